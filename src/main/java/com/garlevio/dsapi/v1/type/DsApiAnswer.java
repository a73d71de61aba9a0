/*
 * Plain data holder for one answer option, all fields public.
 */
package com.garlevio.dsapi.v1.type;

public class DsApiAnswer {

    public long questionId;
    public long displayOrder;
    public long optionId;
    public boolean isFreeForm;
    public String text;
}
