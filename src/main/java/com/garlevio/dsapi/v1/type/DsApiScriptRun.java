/*
 * Pairs an execution history id with the run's data, kept as a Gson JsonObject.
 */
package com.garlevio.dsapi.v1.type;

import com.google.gson.JsonObject;

public class DsApiScriptRun
{
  public String executionHistoryId;
  public JsonObject data;
}
