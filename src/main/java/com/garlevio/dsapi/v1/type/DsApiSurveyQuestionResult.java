/*
 * Holds the per-answer results of one survey question. The type is kept as a string, which the
 * accessors convert to and from SurveyQuestionTypeEnum.
 */
package com.garlevio.dsapi.v1.type;

import java.util.ArrayList;

public class DsApiSurveyQuestionResult
{
    public ArrayList<DsApiSurveyAnswerResults> answers;
    public long questionId;
    public String type;
    public String text;

    /**
     * A null or unmatched type string makes valueOf throw, and the catch turns that into null.
     */
    public DsApiEnums.SurveyQuestionTypeEnum getType()
    {
        try
        {
            return DsApiEnums.SurveyQuestionTypeEnum.valueOf(type);
        }
        catch(Exception e)
        {
            return null;
        }
    }

    public void setType(DsApiEnums.SurveyQuestionTypeEnum sqte)
    {
        this.type = sqte.toString();
    }

    public DsApiSurveyQuestionResult()
    {
    }
}
