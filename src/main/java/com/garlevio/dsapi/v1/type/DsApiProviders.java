/*
 * Holds a string-keyed map of provider settings together with a display language string.
 */
package com.garlevio.dsapi.v1.type;

import java.util.HashMap;

public class DsApiProviders
{
  public String displayLanguage;
  public HashMap<String, DsApiProvider> providers;
}
