package com.garlevio.android.voicestorm.util;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Sizes and draws the app's images.
 */
public final class DrawableUtils {

    private DrawableUtils() {
    }

    /**
     * For each image, the part of its full size that fills a cell of width by height: the factor
     * a thumbnail request takes (above 0, at most 1). 1 for an image that is no larger or cannot be read.
     */
    public static List<Float> computeThumbnailSizes(List<Uri> images, int width, int height, Context context) {
        List<Float> sizes = new ArrayList<>(images.size());
        for (Uri image : images) {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            try (InputStream in = context.getContentResolver().openInputStream(image)) {
                BitmapFactory.decodeStream(in, null, bounds);
            } catch (Exception e) {
                bounds.outWidth = 0;
            }
            float factor = bounds.outWidth > 0 && bounds.outHeight > 0
                    ? Math.max(width / (float) bounds.outWidth, height / (float) bounds.outHeight) : 1f;
            sizes.add(Math.max(0.01f, Math.min(1f, factor)));
        }
        return sizes;
    }
}
