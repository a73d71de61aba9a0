/*
 * Holds one media item's URLs, MIME type, size, duration, embed HTML and cookies map as public
 * fields for its Parcelable wrapper.
 */
package com.garlevio.dsapi.v1.type;

import java.util.HashMap;

public class DsApiPostMedia {
    public String          role;
    public String          origin;
    public String          description;
    public String          mimeType;
    public String          url;
    public HashMap<String,String> cookies;
    public long duration;
    public String provider;
    public String name;
    public boolean hasVideoUrl;
    public int width;
    public int height;
    public String html;

}
