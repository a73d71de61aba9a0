package com.garlevio.dsapi.v1.type;

import java.util.Date;

/**
 * Dates stay null until assigned. The boolean fields default to false.
 */
public class DsApiSurveySettings
{
    public boolean isAnonymous;
    public boolean isEditableAfterComplete;
    public int pointsAwarded;
    public Date surveyEndDate;
    public Date surveyStartDate;

    public DsApiSurveySettings()
    {
    }
}
