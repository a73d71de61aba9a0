package com.garlevio.dsapi.v1.type;

/**
 * Data object for information about an image that has been uploaded to the CDN, and is available to be used
 * for an article.
 */
public class DsApiImageInfo implements java.io.Serializable {
    /**
     * The parcel form writes these fields in the order size, width, mimeType, url, height.
     */
    public String size;

    public int width;

    public String mimeType;

    /**
     * The image URL for retrieving this image from the CDN.
     */
    public String url;

    public int height;

}
