/*
 * Holds one survey question: id, text, display order, optional flag, answer options and a raw type
 * string. getType parses the type string into SurveyQuestionTypeEnum and returns null if it is
 * null or unknown.
 */
package com.garlevio.dsapi.v1.type;

import java.util.ArrayList;

public class DsApiQuestionWithOptions
{
  public long displayOrder;
  public ArrayList<DsApiOption> options;
  public long id;
  public String text;
  public boolean isOptional;
  public String type;
  
  public DsApiEnums.SurveyQuestionTypeEnum getType()
  {
    try
    {
      return DsApiEnums.SurveyQuestionTypeEnum.valueOf(this.type);
    }
    catch (Exception e) {}
    return null;
  }
  
  public void setType(DsApiEnums.SurveyQuestionTypeEnum value) {
    this.type = value.toString();
  }
}
