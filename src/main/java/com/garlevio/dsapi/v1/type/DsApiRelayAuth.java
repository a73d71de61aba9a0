/*
 * Pairs a token string with a URL string for relay authentication.
 */
package com.garlevio.dsapi.v1.type;

public class DsApiRelayAuth
{
  public String token;
  public String url;
}
