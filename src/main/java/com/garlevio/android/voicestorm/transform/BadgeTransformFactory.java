package com.garlevio.android.voicestorm.transform;

import android.util.Log;
import android.util.Pair;

import java.util.HashMap;
import java.util.Map;

/**
 * Convenience utility class for getting Transformations that place a badge on top of another image
 * and caching those generated objects for re-use. Use of these transformations with Glide allows
 * efficient in-memory caching of the results.
 *
 * @see com.bumptech.glide.load.resource.bitmap.BitmapTransformation
 */
public class BadgeTransformFactory {

  /**
   * One map holds both kinds of entry. Provider entries are keyed by a Pair of provider and flag,
   * and text entries by the text itself, so the two kinds never share a key. Entries are never
   * removed.
   */
  private static Map<Object, BadgeTransformation> cache;

  /**
   * Returns an Bitmap Transformation to draw a channel source provider icon. If transformation was
   * already created by this or a prior invocation, it is returned from the cache.
   *
   * @param sourceProvider channel source provider for which to draw the icon
   * @param enabled whether the provider icon is drawn in its enabled state
   *
   * @return transformation object that draws a channel source provider icon
   */
  public static BadgeTransformation forProvider(String sourceProvider, boolean enabled) {
    // Pair equality compares both members, so the same provider with a different enabled flag gets
    // its own instance.
    Pair<String, Boolean> key = new Pair<>(sourceProvider, enabled);
    BadgeTransformation transformation;

    // The map is created lazily, so the very first call always builds a new transformation.
    if (cache == null) {
      cache = new HashMap<>();
    } else if (cache.containsKey(key)) {
      transformation = cache.get(key);
      // A key mapped to null is logged, then replaced with a fresh transformation rather than
      // returned.
      if (transformation != null) {
        return transformation;
      } else {
        Log.w("BadgeTransformation", "forProvider: null transformation for provider: " + sourceProvider + " and enabled: " + enabled);
      }
    }

    transformation = new BadgeTransformation.IconBadge(sourceProvider, enabled);
    cache.put(key, transformation);

    return transformation;
  }

  /**
   * Returns an Bitmap Transformation to draw a text badge. If transformation was already
   * created by this or a prior invocation, it is returned from the cache.
   *
   * @param text badge text to draw
   *
   * @return transformation object that draws a text badge
   */
  public static BadgeTransformation forText(String text) {
    BadgeTransformation transformation;

    if (cache == null) {
      cache = new HashMap<>();
    } else if (cache.containsKey(text)) {
      transformation = cache.get(text);
      if (transformation != null) {
        return transformation;
      } else {
        Log.w("BadgeTransformation", "forText: null transformation for " + text);
      }
    }

    transformation = new BadgeTransformation.TextBadge(text);
    cache.put(text, transformation);

    return transformation;
  }
}
