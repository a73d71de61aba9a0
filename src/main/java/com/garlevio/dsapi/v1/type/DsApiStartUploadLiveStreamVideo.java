/*
 * Holds the ticket, the URL and a map of per-part URLs for a live stream video upload.
 */
package com.garlevio.dsapi.v1.type;

import java.util.HashMap;

public class DsApiStartUploadLiveStreamVideo
{
    public String ticket;
    public String url;
    public HashMap<String, String> partUrls;

    public DsApiStartUploadLiveStreamVideo()
    {
    }
}
