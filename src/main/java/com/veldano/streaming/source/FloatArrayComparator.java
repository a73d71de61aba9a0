/*
 * Orders float arrays by their fourth element; differences under 0.01 compare as equal.
 */
package com.veldano.streaming.source;

import java.util.Comparator;

final class FloatArrayComparator implements Comparator<float[]> {
  @Override
  public int compare(float[] aFloats, float[] bFloats) {
    return (int) (100 * (aFloats[3] - bFloats[3]));
  }
}
