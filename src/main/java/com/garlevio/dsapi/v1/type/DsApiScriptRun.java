package com.garlevio.dsapi.v1.type;

import d.c.b.o;

/**
 * Holds an execution history id together with its data field.
 */
public class DsApiScriptRun
{
  public String executionHistoryId;
  public o data;
}
