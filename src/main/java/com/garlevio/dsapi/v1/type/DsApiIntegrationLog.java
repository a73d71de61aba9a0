package com.garlevio.dsapi.v1.type;

import java.util.HashMap;

/**
 * Represents a log entry for a specific user action taken while interacting with the community.
 */
public class DsApiIntegrationLog {
    /**
     * Must be a LogLevelEnum name such as Warning for getLevel to return a constant.
     */
    public String level;

    public String message;

    /**
     * Additional information related to the log entry.
     */
    public HashMap<String, String> meta;

    public String stackTrace;

    /**
     * Describes the user agent that generated the log event.
     */
    public String userAgent;

    /**
     * Gets the level field as its enum equivalent. (Will return null if not possible).
     */
    public DsApiEnums.LogLevelEnum getLevel() {
        try {
            // A null or unknown level makes valueOf throw, and both cases return null.
            return DsApiEnums.LogLevelEnum.valueOf(level);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Sets the level field using its enum equivalent.
     */
    public void setLevel(DsApiEnums.LogLevelEnum logLevel) {
        // Throws NullPointerException for null.
        level = logLevel.toString();
    }

}
