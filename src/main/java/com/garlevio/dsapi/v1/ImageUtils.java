/*
 * Chooses one image from a map of server-offered sizes for a target width in a single pass over
 * the values.
 */
package com.garlevio.dsapi.v1;

import com.garlevio.dsapi.v1.type.DsApiImageInfo;

import java.util.Map;

/**
 * Picks among the sizes in which the server offers an image.
 */
public final class ImageUtils {

    private ImageUtils() {
    }

    /** The narrowest image at least width wide, else the widest; null when there is none. */
    public static DsApiImageInfo getImageForWidth(Map<String, DsApiImageInfo> images, int width) {
        DsApiImageInfo best = null;
        if (images != null) {
            for (DsApiImageInfo image : images.values()) {
                // While best is narrower than the target, any wider image wins; once best reaches
                // it, only a narrower image still at least as wide wins. For widths 100, 300, 200
                // and target 150, best goes 100, 300, 200. Equal widths keep the earlier one.
                boolean better = best == null
                        || (best.width < width ? image.width > best.width
                        : image.width >= width && image.width < best.width);
                if (better) {
                    best = image;
                }
            }
        }
        return best;
    }
}
