package com.garlevio.dsapi.v1.type;

import java.util.Date;

/**
 * Represents the information about a leaderboard.
 */
public class DsApiLeaderboard {
    /**
     * Must match a LeaderboardPrivacySettingEnum name exactly, or getPrivacySetting returns null.
     */
    public String privacySetting;

    /**
     * Must match LeaderboardRankingThresholdTypeEnum exactly. None displays all ranks.
     */
    public String rankingThresholdType;

    /**
     * Must match a DurationEnum name exactly: "daily" in lowercase gives null from getDuration.
     */
    public String duration;

    public String description;

    public boolean published;

    public long leaderboardId;

    public String title;

    public Date userRanksLastUpdateDate;

    public Date startDate;

    public Date createdDate;

    public Date modifiedDate;

    /**
     * Read together with rankingThresholdType. Defaults to 0.
     */
    public int rankingThreshold;

    /**
     * Gets the privacySetting field as its enum equivalent. (Will return null if not possible).
     */
    public DsApiEnums.LeaderboardPrivacySettingEnum getPrivacySetting() {
        // A null or unknown string makes valueOf throw, and both cases return null.
        try {
            return DsApiEnums.LeaderboardPrivacySettingEnum.valueOf(privacySetting);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Sets the privacySetting field using its enum equivalent.
     */
    public void setPrivacySetting(DsApiEnums.LeaderboardPrivacySettingEnum privacySettingEnum) {
        // Throws NullPointerException for null.
        privacySetting = privacySettingEnum.toString();
    }

    /**
     * Gets the rankingThresholdType field as its enum equivalent. (Will return null if not possible).
     */
    public DsApiEnums.LeaderboardRankingThresholdTypeEnum getRankingThresholdType() {
        try {
            // A null or unknown string gives null.
            return DsApiEnums.LeaderboardRankingThresholdTypeEnum.valueOf(rankingThresholdType);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Sets the rankingThresholdType field using its enum equivalent.
     */
    public void setRankingThresholdType(DsApiEnums.LeaderboardRankingThresholdTypeEnum rankingThresholdTypeEnum) {
        // Throws NullPointerException for null.
        rankingThresholdType = rankingThresholdTypeEnum.toString();
    }

    /**
     * Gets the duration field as its enum equivalent. (Will return null if not possible).
     */
    public DsApiEnums.DurationEnum getDuration() {
        try {
            // A null or unknown string gives null.
            return DsApiEnums.DurationEnum.valueOf(duration);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Sets the duration field using its enum equivalent.
     */
    public void setDuration(DsApiEnums.DurationEnum durationEnum) {
        // Throws NullPointerException for null.
        duration = durationEnum.toString();
    }

}
