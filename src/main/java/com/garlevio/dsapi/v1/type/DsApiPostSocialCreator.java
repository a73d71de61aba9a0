/*
 * Holds a comment creator's id, name parts, display names and profile image.
 */
package com.garlevio.dsapi.v1.type;

public class DsApiPostSocialCreator implements java.io.Serializable {
    public String displayName;
    public String lastName;
    public String firstname;
    public String profileImage;
    public long id;
    public String fullName;
}
