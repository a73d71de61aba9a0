/*
 * Holds an affiliation question and its answer; either may be null.
 */
package com.garlevio.dsapi.v1.type;

public class DsApiUserAffiliation {
    public DsApiAffiliationQuestion question;
    public DsApiAffiliationAnswer answer;
}
