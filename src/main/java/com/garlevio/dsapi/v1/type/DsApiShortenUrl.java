/*
 * Holds an email URL, one short URL and a map of short URLs keyed by long ids.
 */
package com.garlevio.dsapi.v1.type;

import java.util.HashMap;

public class DsApiShortenUrl
{
  public String emailUrl;
  public String shortUrl;
  public HashMap<Long, String> shortUrls;
}
