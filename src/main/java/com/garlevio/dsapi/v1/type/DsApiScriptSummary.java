/*
 * Holds a script's name, its string id and a numeric sphere id.
 */
package com.garlevio.dsapi.v1.type;

public class DsApiScriptSummary
{
  public String name;
  public String scriptId;
  public long sphereId;
}
