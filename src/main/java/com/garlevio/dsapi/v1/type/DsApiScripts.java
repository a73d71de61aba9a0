/*
 * Wraps a list of script summaries.
 */
package com.garlevio.dsapi.v1.type;

import java.util.ArrayList;

public class DsApiScripts
{
  public ArrayList<DsApiScriptSummary> scripts;
}
