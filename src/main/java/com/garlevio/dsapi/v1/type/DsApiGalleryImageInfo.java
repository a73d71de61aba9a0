package com.garlevio.dsapi.v1.type;

/**
 * Information about a post's gallery.
 */
public class DsApiGalleryImageInfo {
    /**
     * Defaults to 0, so entries that never set it tie on ordering.
     */
    public int displayOrder;

    public String id;

    public String name;

}
