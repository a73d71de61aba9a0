/*
 * Holds a chosen option id and free-form text for one submitted answer.
 */
package com.garlevio.dsapi.v1.type;

public class DsApiSubmittedAnswer
{
    public long optionId;
    public String freeFormText;

    public DsApiSubmittedAnswer()
    {
    }
}
