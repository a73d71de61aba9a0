/*
 * Holds one imported contact's email and names, plus a raw result string. getResult parses that
 * string into MergedContactResultEnum and returns null for a null or unknown string. setResult
 * stores the enum's toString().
 */
package com.garlevio.dsapi.v1.type;

public class DsApiPrivateMobileContactImport
{
  public String email;
  public String firstName;
  public String lastName;
  public String result;
  
  public DsApiEnums.MergedContactResultEnum getResult() {
    try {
      return DsApiEnums.MergedContactResultEnum.valueOf(this.result);
    }
    catch (Exception e) {}
    return null;
  }
  
  public void setResult(DsApiEnums.MergedContactResultEnum value) {
    this.result = value.toString();
  }
}
