package com.garlevio.android.voicestorm.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * Bitmap drawing for the image transformations.
 */
public final class DrawableUtils {

    /** Draws a badge in a square of its size ratio of the image's shorter side. */
    public interface BadgeProvider {
        void draw(Canvas canvas, Rect badgeBounds);

        float getSizeRatio();
    }

    private DrawableUtils() {
    }

    /** A copy of the bitmap on a solid background of the colour. */
    public static Bitmap applyBackgroundColor(Bitmap bitmap, int color) {
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(color);
        canvas.drawBitmap(bitmap, 0, 0, null);
        return result;
    }

    /** A copy of the bitmap with the badge in its bottom right corner. */
    public static Bitmap drawBadge(Bitmap bitmap, BadgeProvider badge) {
        Bitmap result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        int size = Math.round(Math.min(result.getWidth(), result.getHeight()) * badge.getSizeRatio());
        Rect bounds = new Rect(result.getWidth() - size, result.getHeight() - size, result.getWidth(), result.getHeight());
        badge.draw(new Canvas(result), bounds);
        return result;
    }

    /** The drawable resource drawn into a bitmap of its own size. */
    public static Bitmap getBitmap(android.content.Context context, int drawableId) {
        android.graphics.drawable.Drawable drawable = androidx.core.content.ContextCompat.getDrawable(context, drawableId);
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }
}
