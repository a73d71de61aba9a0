/*
 * Holds a post author's names, ids and profile links as public fields, which its Parcelable
 * wrapper reads and writes directly.
 */
package com.garlevio.dsapi.v1.type;

public class DsApiPostAuthor {
    public String        profileUrl;
    public String        postSourceName;
    public long          postSourceId;
    public String        author;
    public String        providerUserName;
    public String        postSourceSite;
    public long          userId;
    public String        profileImageUrl;
    public String        providerUserId;

}
