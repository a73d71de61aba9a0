/*
 * Plain data holder for one affiliation answer, all fields public.
 */
package com.garlevio.dsapi.v1.type;

public class DsApiAffiliationAnswer {

    public long answerId;
    public String answer;
    public String freeText;
    public boolean declineToAnswer;
    public long position;
    public double score;
}
