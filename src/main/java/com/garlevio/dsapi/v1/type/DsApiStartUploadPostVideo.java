/*
 * Holds the ticket and URL for a post video upload, with no per-part URLs.
 */
package com.garlevio.dsapi.v1.type;

public class DsApiStartUploadPostVideo
{
    public String ticket;
    public String url;

    public DsApiStartUploadPostVideo()
    {
    }
}
