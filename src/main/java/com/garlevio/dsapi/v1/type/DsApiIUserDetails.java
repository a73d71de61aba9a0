package com.garlevio.dsapi.v1.type;

import java.util.ArrayList;

/**
 * Info interface to hold user details. This interface can be used to hold different user information
 * such as phone numbers, emails, and tags.
 */
public class DsApiIUserDetails {
    public ArrayList<String> answers;

    /**
     * Raw string form of the detail type. getType converts it and returns null for names outside
     * UserDetailsTypeEnum.
     */
    public String type;

    /**
     * User's full name.
     */
    public String displayName;

    public ArrayList<String> divisions;

    public String email;

    /**
     * id and userId are separate long fields, and both read 0 when unset.
     */
    public long id;

    public String name;

    public ArrayList<String> phoneNumbers;

    /**
     * Community names of all users that directly report to the user. List will be empty if no reporting users or if
     * the endpoint wasn't called by a community admin. Note: This is only applicable for Organizational reporting
     * responses.
     */
    public ArrayList<DsApiUserDetailsOrgReport> reports;

    public ArrayList<String> tags;

    /**
     * User's time zone.
     */
    public String timeZone;

    /**
     * User's ID.
     */
    public long userId;

    /**
     * User's value for the type of detail specified.
     */
    public String value;

    /**
     * User's attributes list.
     */
    public ArrayList<String> values;

    /**
     * Gets the type field as its enum equivalent. (Will return null if not possible).
     */
    public DsApiEnums.UserDetailsTypeEnum getType() {
        // valueOf throws NullPointerException for a null type and IllegalArgumentException for an
        // unknown or differently cased name. Both cases return null.
        try {
            return DsApiEnums.UserDetailsTypeEnum.valueOf(type);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Sets the type field using its enum equivalent.
     */
    public void setType(DsApiEnums.UserDetailsTypeEnum userDetailsType) {
        // Throws NullPointerException when passed null. Stores the constant's name, for example
        // Email.
        type = userDetailsType.toString();
    }

}
