/*
 * Hands out reusable byte arrays from one shared static ring of slots. Slots start empty, and each
 * is filled with a 2001-byte array the first time it is reached.
 */
package com.veldano.streaming.source;

import java.util.ArrayList;

class BufferPool {

  private static final int MIN_POOL_SIZE = 2;
  private static ArrayList pool;
  private static int cursor;
  private static int capacity;

  /**
   * Grows the ring to twice the count and never shrinks it. For example, count 3 gives 6 slots,
   * and a later count of 2 changes nothing.
   */
  static void ensureCapacity(int count) {
    int size = count * MIN_POOL_SIZE;
    if (size > capacity) {
      if (pool == null) {
        pool = new ArrayList();
        cursor = -1;
      }

      for (int i = capacity; i < size; i++) {
        pool.add(null);
      }

      capacity = size;
    }
  }

  static byte[] nextBuffer() {
    if (pool == null) {
      ensureCapacity(1);
    }

    // The cursor starts at -1, so the first call gets slot 0. After the last slot it wraps, so the
    // same array comes back after capacity further calls.
    cursor++;
    if (cursor >= capacity) {
      cursor = 0;
    }

    byte[] data = (byte[]) pool.get(cursor);
    if (data == null) {
      data = new byte[2001];
      pool.remove(cursor);
      pool.add(cursor, data);
    }

    return data;
  }
}
