/*
 * Holds one post comment with its user, channels, dates and statistics. sharableItemType and
 * status are kept as raw strings, and the accessor pairs convert them to and from DsApiEnums
 * constants.
 */
package com.garlevio.dsapi.v1.type;

import java.util.ArrayList;
import java.util.Date;

public class DsApiPostComment {
    public long                                         id;
    public String                                       comment;
    public String                                       sharableItemType;
    public Date                                         modifiedDate;
    public DsApiUser                                    postUser;
    public ArrayList<DsApiPostCommentChannel>           channels;
    public boolean                                      isBlocked;
    public long                                         postUserId;
    public int                                          totalPoints;
    public String                                       postId;
    public Date                                         createdDate;
    public long                                         sourceId;
    public long                                         scheduledShareId;
    public ArrayList<Date>                              shareDate;
    public DsApiPostStatistics                          statistics;
    public boolean                                      scheduled;
    public String                                       status;
    
    /**
     * valueOf throws on null or on a string that names no constant. The catch turns both cases
     * into null, so callers must handle a null result.
     */
    public DsApiEnums.SharableItemTypeEnum getSharableItemType() {
        try {
            return DsApiEnums.SharableItemTypeEnum.valueOf(sharableItemType);
        } catch (Exception e) {
            return null;
        }
    }
    
    public void setSharableItemType(DsApiEnums.SharableItemTypeEnum site) {
        // Stores site.toString(), and a null argument throws NullPointerException. The getter can
        // parse the value back only while toString matches the constant's name.
        sharableItemType = site.toString();
    }
    
    public DsApiEnums.StatusEnum getStatus() {
        // As with getSharableItemType, a null or unknown status string yields null rather than an
        // exception.
        try {
            return DsApiEnums.StatusEnum.valueOf(status);
        } catch (Exception e) {
            return null;
        }
    }
    
    public void setStatus(DsApiEnums.StatusEnum se) {
        status = se.toString();
    }
    
}
