/*
 * Holds one channel a comment was shared to, with reward points, dates, profile images keyed by
 * string, and share statistics. Default Java serialization succeeds only when every non-transient
 * field's runtime value is serializable too.
 */
package com.garlevio.dsapi.v1.type;

import java.util.Date;
import java.util.HashMap;

public class DsApiPostCommentChannel implements java.io.Serializable {
    public int                           rewardPointValue;
    public String                        provider;
    public String                        providerPostId;
    public Date                          shareAfterDate;
    public String                        displayName;
    public boolean                       pointsAwarded;
    public Date                          lastVerifiedDate;
    public Date                          createdDate;
    public String                        permalink;
    public HashMap<String,DsApiImageInfo>profilePictureImages;
    public DsApiPostShareStatistics      statistics;
    public long                          userChannelId;
    
}
