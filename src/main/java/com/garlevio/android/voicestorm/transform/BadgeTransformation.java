package com.garlevio.android.voicestorm.transform;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.channel.ChannelTypes;
import com.garlevio.android.voicestorm.util.DrawableUtils;

import java.security.MessageDigest;

/**
 * Glide custom transformation implementation to draw a text badge or the channel's source provider icon on the bitmap, within a
 * circle which is sized by its {@link DrawableUtils.BadgeProvider}. This enables us to display small badges on large images.
 */
public abstract class BadgeTransformation extends BitmapTransformation implements DrawableUtils.BadgeProvider {
  /**
   * Badge size and placement come from DrawableUtils, which calls back into getSizeRatio and draw
   * on this object.
   */
  @Override
  protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform,
      int outWidth, int outHeight) {
    return DrawableUtils.drawBadge(toTransform, this);
  }

  /**
   * Adds nothing here; each badge below adds its class and what it draws, so that cached results
   * with different badges do not share a key.
   *
   * @param messageDigest ignored
   */
  @Override
  public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
  }

  /**
   * Text badge transformation.
   */
  public static class TextBadge extends BadgeTransformation {
    /**
     * These paints are static and shared by every text badge; draw only reads them, so any change
     * here affects all text badges.
     */
    private static TextPaint textPaint;
    private static TextPaint borderPaint;
    private static TextPaint fillPaint;

    static {
      textPaint = new TextPaint();
      textPaint.setAntiAlias(true);
      textPaint.setLinearText(true);
      textPaint.setColor(Color.LTGRAY);
      textPaint.setTextSize(30);

      borderPaint = new TextPaint();
      borderPaint.setAntiAlias(true);
      borderPaint.setStrokeWidth(1);
      borderPaint.setColor(Color.LTGRAY);
      borderPaint.setStyle(Paint.Style.STROKE);

      fillPaint = new TextPaint();
      fillPaint.setAntiAlias(true);
      fillPaint.setColor(Color.WHITE);
      fillPaint.setStyle(Paint.Style.FILL);
    }

    private String text;

    public TextBadge(String text) {
      this.text = text;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
      messageDigest.update((getClass().getName() + text).getBytes(CHARSET));
    }

    @Override
    public void draw(Canvas canvas, Rect badgeBounds) {
      // The fill is drawn before the stroke so the light gray border stays on top. The radius is
      // half the bounds width.
      canvas.drawCircle(badgeBounds.centerX(), badgeBounds.centerY(), badgeBounds.width() / 2f, fillPaint);

      canvas.drawCircle(badgeBounds.centerX(), badgeBounds.centerY(), badgeBounds.width() / 2f, borderPaint);

      final Rect bounds = new Rect();
      // The text must not be null, because its length is read here.
      textPaint.getTextBounds(text, 0, text.length(), bounds);

      // Centers the measured text box. For example, with a badge 52 wide and text 20 wide, x =
      // left + 16. With a badge 52 high and text 20 high, the baseline sits 16 above the bottom.
      float x = badgeBounds.left + (badgeBounds.width() - bounds.width()) / 2f;
      float y = badgeBounds.bottom - (badgeBounds.height() - bounds.height()) / 2f;
      canvas.drawText(text, 0, text.length(), x, y, textPaint);
    }

    @Override
    public float getSizeRatio() {
      // 13/24 is about 0.54, larger than the icon badge's ratio.
      return 13f / 24;
    }
  }

  /**
   * Icon badge transformation for a channel source provider.
   */
  public static class IconBadge extends BadgeTransformation {
    private String provider;
    private boolean enabled;

    public IconBadge(String provider, boolean enabled) {
      this.provider = provider;
      this.enabled = enabled;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
      messageDigest.update((getClass().getName() + provider + enabled).getBytes(CHARSET));
    }

    @Override
    public void draw(Canvas canvas, Rect badgeBounds) {
      VoiceStormApp ctx = VoiceStormApp.getInstance();
      // The icon resource is resolved on every draw from the application instance. A null drawable
      // leaves the badge area undrawn.
      Drawable icon = ContextCompat.getDrawable(ctx, ChannelTypes.getIconResource(ctx, provider, enabled));

      if (icon != null) {
        icon.setBounds(badgeBounds);
        icon.draw(canvas);
      }
    }

    @Override
    public float getSizeRatio() {
      // 5/12 is about 0.42.
      return 5f / 12;
    }
  }
}
