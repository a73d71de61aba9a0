/*
 * Data holder for one affiliation question whose questionType is a raw string with typed
 * accessors.
 */
package com.garlevio.dsapi.v1.type;

public class DsApiAffiliationQuestion {

    public int scorePosition;
    public long questionId;
    public boolean isPubliclyVisible;
    public String name;
    public String description;
    public String questionType;
    public boolean required;

    /**
     * Returns null for a null or unrecognized string instead of throwing.
     */
    public DsApiEnums.ProfileQuestionTypeEnum getQuestionType() {
        try {
            return DsApiEnums.ProfileQuestionTypeEnum.valueOf(this.questionType);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A null argument throws NullPointerException.
     */
    public void setQuestionType(DsApiEnums.ProfileQuestionTypeEnum profileQuestionTypeEnum) {
        this.questionType = profileQuestionTypeEnum.toString();
    }
}
