/*
 * Plain data holder for one activity, whose activityType is kept as a raw string with typed
 * accessors over it.
 */
package com.garlevio.dsapi.v1.type;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class DsApiActivity {

    public long activityId;
    public String activityType;
    public String articleId;
    public boolean completed;
    public Date createdDate;
    public String description;
    public Date endDate;
    public HashMap<String, DsApiImageInfo> images;
    public ArrayList<String> keywords;
    public String pageTemplateName;
    public int points;
    public ArrayList<DsApiSurveyQuestion> questions;
    public Date startDate;
    public String title;

    /**
     * Matches the string against ActivityActionEnum constant names exactly; a null or unknown
     * string makes valueOf throw, and null is returned instead.
     */
    public DsApiEnums.ActivityActionEnum getActivityType() {
        try {
            return DsApiEnums.ActivityActionEnum.valueOf(this.activityType);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A null argument throws NullPointerException.
     */
    public void setActivityType(DsApiEnums.ActivityActionEnum activityActionEnum) {
        this.activityType = activityActionEnum.toString();
    }
}
