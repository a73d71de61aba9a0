/*
 * Holds a survey with its settings, images by key, questions, the user's answers, completion
 * counts and dates. Status and type are kept as strings, which the accessors map to and from
 * enums.
 */
package com.garlevio.dsapi.v1.type;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class DsApiSurveyWithAnswers
{
    public DsApiSurveySettings settings;
    public HashMap<String, DsApiImageInfo> images;
    public int questionCount;
    public int totalCompleted;
    public ArrayList<DsApiQuestionWithOptions> questions;
    public ArrayList<DsApiAnswer> answers;
    public String description;
    public boolean showResultsAfterCompletion;
    public String title;
    public String type;
    public Date userCompleteDate;
    public long id;
    public Date userStartDate;
    public String status;

    /**
     * valueOf throws for a null or unmatched status, and the catch turns either case into null.
     */
    public DsApiEnums.SurveyStatusEnum getStatus()
    {
        try
        {
            return DsApiEnums.SurveyStatusEnum.valueOf(status);
        }
        catch(Exception e)
        {
            return null;
        }
    }

    public DsApiEnums.SurveyType getType()
    {
        try
        {
            return DsApiEnums.SurveyType.valueOf(type);
        }
        catch(Exception e)
        {
            return null;
        }
    }

    /**
     * Stores toString() of the constant, so getStatus returns it again only while that string
     * equals the constant's name. A null argument throws NullPointerException.
     */
    public void setStatus(DsApiEnums.SurveyStatusEnum sse)
    {
        this.status = sse.toString();
    }

    public void setType(DsApiEnums.SurveyType type)
    {
        this.type = type.toString();
    }

    public DsApiSurveyWithAnswers()
    {
    }
}
