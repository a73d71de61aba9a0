/*
 * Glide transformation that fills transparent areas of a bitmap with one solid color through
 * DrawableUtils.applyBackgroundColor. equals, hashCode and updateDiskCacheKey all depend only on
 * the class identity and the color. This lets Glide reuse cached results for the same color and
 * keep them apart for different colors.
 */
package com.garlevio.android.voicestorm.transform;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.util.Util;
import com.garlevio.android.voicestorm.util.DrawableUtils;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide custom transformation to draw a solid color background on an image with alpha.
 */
public class BackgroundColorTransformation extends BitmapTransformation {
  /**
   * Fixed identity bytes written first into the disk cache key, separating this transformation's
   * cache entries from those of other transformations.
   */
  private static final byte[] idBytes =
      "com.garlevio.android.voicestorm.glide.BitmapBackgroundColorTransformation".getBytes(
          Charset.forName("UTF-8"));
  private int backgroundColor;

  public BackgroundColorTransformation(int backgroundColor) {
    this.backgroundColor = backgroundColor;
  }

  @Override
  protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform,
      int outWidth, int outHeight) {
    // The pool and target size are not used; the output comes entirely from applyBackgroundColor
    // on the input bitmap.
    return DrawableUtils.applyBackgroundColor(toTransform, backgroundColor);
  }

  @Override
  public boolean equals(Object o) {
    // Instances with the same color compare equal, which Glide's memory cache relies on to reuse
    // results.
    return o instanceof BackgroundColorTransformation &&
        backgroundColor == ((BackgroundColorTransformation) o).backgroundColor;
  }

  @Override
  public int hashCode() {
    // Combines the identity string's hash with the color, so equal instances always hash alike, as
    // equals requires.
    return Util.hashCode("com.garlevio.android.voicestorm.glide.BitmapBackgroundColorTransformation".hashCode(),
        Util.hashCode(backgroundColor));
  }

  @Override
  public void updateDiskCacheKey(MessageDigest messageDigest) {
    messageDigest.update(idBytes);
    // Appends the color as 4 big-endian bytes; for example, 0xFF00FF00 adds FF 00 FF 00 after the
    // identity bytes.
    messageDigest.update(ByteBuffer.allocate(4).putInt(backgroundColor).array());
  }
}
