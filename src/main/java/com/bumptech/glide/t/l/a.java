package com.bumptech.glide.t.l;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.util.Pools;

import java.util.ArrayList;
import java.util.List;

/**
 * Factory methods for creating commonly used {@link androidx.core.util.Pools.Pool Pools}.
 */
public final class a {
  private static final String TAG = "FactoryPools";

  /**
   * One shared resetter serves every element type. It never reads its argument, so it leaves
   * released objects untouched.
   */
  private static final g_2<Object> a =
      new g_2<Object>() {
        @Override
        public void a(@NonNull Object object) {
          // Do nothing.
        }
      };

  @NonNull
  public static <T extends f_2> Pools.Pool<T> a(int size, @NonNull d_2<T> factory) {
    // Pools built here are synchronized, so acquire and release may be called from different
    // threads.
    return a(new Pools.SynchronizedPool<T>(size), factory);
  }

  @NonNull
  public static <T> Pools.Pool<List<T>> b() {
    return a(20);
  }

  @NonNull
  public static <T> Pools.Pool<List<T>> a(int size) {
    return a(new Pools.SynchronizedPool<List<T>>(size), new d_2<List<T>>() {
      @NonNull
      @Override
      public List<T> a() {
        return new ArrayList<>();
      }
    }, new g_2<List<T>>() {
      @Override
      public void a(@NonNull List<T> object) {
        // Lists are cleared on release, so a list taken from this pool is always empty.
        object.clear();
      }
    });
  }

  @NonNull
  private static <T extends f_2> Pools.Pool<T> a(
      @NonNull Pools.Pool<T> pool, @NonNull d_2<T> factory) {
    return a(pool, factory, a());
  }

  @NonNull
  private static <T> g_2<T> a() {
    // This unchecked cast holds for any T because the shared resetter ignores its argument.
    return (g_2<T>) a;
  }

  @NonNull
  private static <T> Pools.Pool<T> a(
      @NonNull Pools.Pool<T> pool, @NonNull d_2<T> factory, @NonNull g_2<T> resetter) {
    return new e_2<>(pool, factory, resetter);
  }

  private static final class e_2<T> implements Pools.Pool<T> {
    private final d_2<T> a;
    private final g_2<T> b;
    private final Pools.Pool<T> c;

    e_2(@NonNull Pools.Pool<T> pool, @NonNull d_2<T> factory, @NonNull g_2<T> resetter) {
      this.c = pool;
      this.a = factory;
      this.b = resetter;
    }

    @Override
    public T acquire() {
      T result = c.acquire();
      // An empty underlying pool yields null. A new object is then made by the factory, so acquire
      // never hands back null from here.
      if (result == null) {
        result = a.a();
        if (Log.isLoggable(TAG, Log.VERBOSE)) {
          Log.v(TAG, "Created new " + result.getClass());
        }
      }
      // Objects implementing f_2 get a(false) on acquire and a(true) on release, through the
      // object returned by d().
      if (result instanceof f_2) {
        ((f_2) result).d().a(false);
      }
      return result;
    }

    @Override
    public boolean release(@NonNull T instance) {
      if (instance instanceof f_2) {
        ((f_2) instance).d().a(true);
      }
      // The resetter runs before the object goes back. If the underlying pool is full, release
      // returns false and the object is not kept.
      b.a(instance);
      return c.release(instance);
    }
  }

  public interface f_2 {
    @NonNull
    c_2 d();
  }

  /** Tracks whether a pooled object is released (Glide keeps its StateVerifier's setter to itself). */
  public interface c_2 {
    void a(boolean isRecycled);
  }

  public interface d_2<T> {
    T a();
  }

  public interface g_2<T> {
    void a(@NonNull T object);
  }
}
