/*
 * Describes an activity with its sender and text. The activity type is stored as a string and
 * mapped to DsApiEnums.ActivityActionEnum by the getter and setter.
 */
package com.garlevio.dsapi.v1.type;

public class DsApiNotificationActivity {
    public long activityId;
    public String activityType; // DsApiEnums.ActivityActionEnum
    public String description;
    public DsApiUserOverview senderInfo;
    public String title;

    public DsApiEnums.ActivityActionEnum getActivityType() {
        // Returns null whenever valueOf throws, such as for an unrecognized or null name.
        try {
            return DsApiEnums.ActivityActionEnum.valueOf(activityType);
        } catch (Exception e) {
            return null;
        }
    }

    public void setActivityType(DsApiEnums.ActivityActionEnum activityType) {
        this.activityType = activityType.toString();
    }
}
