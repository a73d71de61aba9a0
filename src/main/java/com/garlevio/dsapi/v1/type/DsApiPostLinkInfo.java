/*
 * Describes one link in a post, with its URLs, domain, favicon, display text and two Dates. These
 * are public fields that its Parcelable wrapper writes and reads in a fixed order.
 */
package com.garlevio.dsapi.v1.type;

import java.util.Date;

public class DsApiPostLinkInfo {
    public             String          faviconUrl;
    public             Date            createdDate;
    public             String          domain;
    public             String          name;
    public             Date            modifiedDate;
    public             String          caption;
    public             String          description;
    public             String          expandedUrl;
    public             String          title;
    public             String          url;

}
