/*
 * Holds a survey option's text and the order it is displayed in.
 */
package com.garlevio.dsapi.v1.type;

public class DsApiSurveyOption
{
    public long displayOrder;
    public String text;

    public DsApiSurveyOption() {
    }
}
