/*
 * Describes a survey question with its options, text, display order and required flag. The type is
 * kept as a string, which the accessors map to and from SurveyQuestionTypeEnum.
 */
package com.garlevio.dsapi.v1.type;

import java.util.ArrayList;

public class DsApiSurveyQuestion
{
    public ArrayList<DsApiSurveyOption> options;
    public String text;
    public long surveyQuestionId;
    public String surveyQuestionType;
    public long displayOrder;
    public boolean required;

    /**
     * valueOf throws on null or on a name that matches no constant; both cases are caught and
     * return null.
     */
    public DsApiEnums.SurveyQuestionTypeEnum getSurveyQuestionType()
    {
        try
        {
            return DsApiEnums.SurveyQuestionTypeEnum.valueOf(surveyQuestionType);
        }
        catch(Exception e)
        {
            return null;
        }
    }

    public void setSurveyQuestionType(DsApiEnums.SurveyQuestionTypeEnum sqte)
    {
        this.surveyQuestionType = sqte.toString();
    }

    public DsApiSurveyQuestion()
    {
    }
}
