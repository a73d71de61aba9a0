/*
 * Holds one image's URLs, MIME type and pixel dimensions as public fields.
 */
package com.garlevio.dsapi.v1.type;

public class DsApiPostCandidateImage {
    public String	sslUrl;
    public int		width;
    public String	mimeType;
    public String	url;
    public int		height;

}
