/*
 * Describes a survey with user start and completion dates, a question count, settings and images.
 * Status and type are stored as strings and mapped to DsApiEnums.SurveyStatusEnum and
 * DsApiEnums.SurveyType by getter and setter pairs.
 */
package com.garlevio.dsapi.v1.type;

import java.util.Date;
import java.util.HashMap;

public class DsApiNotificationSurvey {

    public long surveyId;
    public Date userStartDate;
    public Date userCompleteDate;
    public String status; //DsApiEnums.SurveyStatusEnum
    public String title;
    public int questionCount;
    public DsApiSurveySettings settings;
    public String type; //DsApiEnums.SurveyType
    public HashMap<String, DsApiImageInfo> images;

    public DsApiEnums.SurveyStatusEnum getStatus() {
        // If valueOf throws, for example on an unknown or null status name, the getter returns
        // null.
        try {
            return DsApiEnums.SurveyStatusEnum.valueOf(status);
        } catch (Exception e) {
            return null;
        }
    }

    public DsApiEnums.SurveyType getType() {
        // Behaves like getStatus: a type name that valueOf rejects yields null.
        try {
            return DsApiEnums.SurveyType.valueOf(type);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Both setters store toString of their argument and throw NullPointerException if given null.
     */
    public void setStatus(DsApiEnums.SurveyStatusEnum status) {
        this.status = status.toString();
    }

    public void setType(DsApiEnums.SurveyType type) {
        this.type = type.toString();
    }
}
