/*
 * Produces new bitmaps for the image transformations: a copy on a solid background, a copy with a
 * corner badge drawn by a BadgeProvider, and a bitmap rendered from a drawable resource. Alongside
 * these, a bounds-only pass computes per-image thumbnail scale factors. The input bitmaps are
 * never drawn on; each method allocates its own ARGB_8888 result.
 */
package com.garlevio.android.voicestorm.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Bitmap drawing for the image transformations.
 */
public final class DrawableUtils {

    /** Draws a badge in a square of its size ratio of the image's shorter side. */
    public interface BadgeProvider {
        void draw(Canvas canvas, Rect badgeBounds);

        /**
         * A ratio of 0.25 on a 200 by 120 image gives a 30 pixel badge.
         */
        float getSizeRatio();
    }

    private DrawableUtils() {
    }

    /** A copy of the bitmap on a solid background of the colour. */
    public static Bitmap applyBackgroundColor(Bitmap bitmap, int color) {
        // ARGB_8888 gives the result an alpha channel; drawColor fills it before the source is
        // drawn, so transparent pixels of the source show the colour.
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(color);
        canvas.drawBitmap(bitmap, 0, 0, null);
        return result;
    }

    /** A copy of the bitmap with the badge in its bottom right corner. */
    public static Bitmap drawBadge(Bitmap bitmap, BadgeProvider badge) {
        // copy(..., true) makes a mutable bitmap, which a Canvas needs to draw into; the source
        // bitmap stays untouched.
        Bitmap result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        int size = Math.round(Math.min(result.getWidth(), result.getHeight()) * badge.getSizeRatio());
        // For the 200 by 120 image with a 30 pixel badge, the bounds are left 170, top 90, right
        // 200, bottom 120.
        Rect bounds = new Rect(result.getWidth() - size, result.getHeight() - size, result.getWidth(), result.getHeight());
        badge.draw(new Canvas(result), bounds);
        return result;
    }

    /**
     * For each image, the part of its full size that fills a cell of width by height: the factor
     * a thumbnail request takes (above 0, at most 1). 1 for an image that is no larger or cannot be read.
     */
    public static List<Float> computeThumbnailSizes(List<Uri> images, int width, int height, Context context) {
        List<Float> sizes = new ArrayList<>(images.size());
        for (Uri image : images) {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            // inJustDecodeBounds reads only the header into outWidth and outHeight; no pixel
            // memory is allocated.
            bounds.inJustDecodeBounds = true;
            try (InputStream in = context.getContentResolver().openInputStream(image)) {
                BitmapFactory.decodeStream(in, null, bounds);
            } catch (Exception e) {
                // A failed open or decode leaves outWidth at 0, which sends the factor below to 1.
                bounds.outWidth = 0;
            }
            // The larger ratio makes the scaled image cover the cell on both sides: a 4000 by 3000
            // image for a 400 by 600 cell gives max(0.1, 0.2) = 0.2, i.e. 800 by 600.
            float factor = bounds.outWidth > 0 && bounds.outHeight > 0
                    ? Math.max(width / (float) bounds.outWidth, height / (float) bounds.outHeight) : 1f;
            // Clamped to 0.01..1: an image smaller than the cell gives a factor above 1 and is
            // kept at full size, and no request asks for less than 1% of the image.
            sizes.add(Math.max(0.01f, Math.min(1f, factor)));
        }
        return sizes;
    }

    /** The drawable resource drawn into a bitmap of its own size. */
    public static Bitmap getBitmap(android.content.Context context, int drawableId) {
        android.graphics.drawable.Drawable drawable = androidx.core.content.ContextCompat.getDrawable(context, drawableId);
        // A drawable without an intrinsic size, such as a plain colour, reports -1; Math.max keeps
        // the bitmap at least 1 by 1, since createBitmap rejects sizes of 0 or less.
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }
}
