/*
 * Holds one search hit with post and user fields, a string-keyed map of match regions and a raw
 * type string. getType parses the type string into SearchRequestResponseType and returns null for
 * a null or unknown string.
 */
package com.garlevio.dsapi.v1.type;

import java.util.HashMap;

public class DsApiSearchResult
{
  public HashMap<String, DsApiMatchRegion> matches;
  public DsApiPost post;
  public String type;
  public DsApiUser user;
  
  public DsApiEnums.SearchRequestResponseType getType()
  {
    try
    {
      return DsApiEnums.SearchRequestResponseType.valueOf(this.type);
    }
    catch (Exception e) {}
    return null;
  }
  
  public void setType(DsApiEnums.SearchRequestResponseType value) {
    this.type = value.toString();
  }
}
