/*
 * Holds a user's profile, account flags, point totals, settings and related records as public
 * fields that the Parcelable wrapper copies one by one. Display name format, gender and status are
 * stored as strings; the typed getters parse them into enums and return null instead of throwing,
 * while the setters store the enum's toString.
 */
package com.garlevio.dsapi.v1.type;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class DsApiUser {
    public long id;
    public String userName;
    public String fullName;
    public String gender;
    public Date birthday;
    public double age;
    public String aboutMe;
    public String title;
    public String firstName;
    public String lastName;
    public String organizationName;
    public String location;
    public int followerCount;
    public com.garlevio.dsapi.v1.type.DsApiUserDefaults defaults;
    public ArrayList<String> profileUrls;
    public long pointBalance;
    public long redeemedPoints;
    public long unredeemedPoints;
    public String displayName;
    public String handle;
    public String email;
    public boolean isEmailVerified;
    public String status;
    public String externalApiUserId;
    public String apiInfo;
    public boolean isPublic;
    public boolean isAccountVerified;
    /**
     * Raw value behind the display-name-format getter and setter; any string is accepted, and one
     * that names no constant reads back as null.
     */
    public String displayNameFormat;
    public boolean postsRequireApproval;
    public long managerUserId;
    public boolean profileCompleted;
    public boolean welcomeBannerDismissed;
    public boolean isSso;
    public boolean canSubmitPosts;
    public boolean canCommentPosts;
    public DsApiUserScheduleSettings scheduleSettings;
    public DsApiPostStatistics statistics;
    public DsApiUserAddress address;
    public DsApiPhoneNumber phoneNumber;
    public Date createdDate;
    public Date modifiedDate;
    public Date lastActivityDate;
    public String primaryLanguage;
    public ArrayList<String> languages;
    public ArrayList<String> securityGroups;
    public String timeZone;
    public String selectedTimeZone;
    public boolean mustChangePassword;
    public boolean hasPassword;
    public HashMap<String,DsApiUserTag> tags;
    public HashMap<String,DsApiUserBadge> badges;
    public ArrayList<DsApiDivision> divisions;
    public ArrayList<DsApiUserChannel> channels;
    public ArrayList<DsApiTargetOverview> targets;
    public ArrayList<DsApiWhitelistIdentifiers> identifiers;
    public HashMap<String, DsApiImageInfo> profilePictureImages;
    public ArrayList<DsApiUserAffiliation> affiliations;
    public DsApiUserPermissions permissions;
    public DsApiUserPrivileges privileges;

    public boolean canBroadcast;
    public boolean canSharePosts;

    public DsApiUserTheme theme;

    /**
     * Enum.valueOf throws NullPointerException for a null string and IllegalArgumentException for
     * an unknown name; both are caught, so null here means unset or unrecognized.
     */
    public DsApiEnums.UserDisplayNameEnum getDisplayNameFormat() {
        try {
            return Enum.valueOf(DsApiEnums.UserDisplayNameEnum.class, displayNameFormat);
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Same parsing as getDisplayNameFormat, applied to gender.
     */
    public DsApiEnums.GenderEnum getGender() {
        try {
            return Enum.valueOf(DsApiEnums.GenderEnum.class, gender);
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Same parsing as getDisplayNameFormat, applied to status.
     */
    public DsApiEnums.UserStatusEnum getStatus() {
        try {
            return Enum.valueOf(DsApiEnums.UserStatusEnum.class, status);
        } catch (Exception ex) {
            return null;
        }
    }

    public void setDisplayNameFormat(DsApiEnums.UserDisplayNameEnum displayNameFormat) {
        // Stores toString(), while the getter looks up by constant name, so a round trip depends
        // on toString returning that name; a null argument throws NullPointerException.
        this.displayNameFormat = displayNameFormat.toString();
    }

    public void setGender(DsApiEnums.GenderEnum gender) {
        // Same rule as setDisplayNameFormat: a null argument throws, and the stored text is
        // toString().
        this.gender = gender.toString();
    }

    public void setStatus(DsApiEnums.UserStatusEnum status) {
        // Same rule as setDisplayNameFormat, applied to status.
        this.status = status.toString();
    }

}
