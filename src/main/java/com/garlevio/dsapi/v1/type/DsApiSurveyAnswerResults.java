/*
 * Holds one option's id and text and the count of answers given for it.
 */
package com.garlevio.dsapi.v1.type;

public class DsApiSurveyAnswerResults
{
    public String text;
    public int count;
    public long optionId;

    public DsApiSurveyAnswerResults()
    {
    }
}
