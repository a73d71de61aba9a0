/*
 * Holds one value together with the time it was stored, and pushes changes to observers bound to a
 * lifecycle. setValue wraps the value in a new TimedValue and posts a notification to the main
 * thread, where each registered observer receives the current value. observe delivers a value that
 * is not stale right away and registers the wrapper, which delivers again on each ON_START and
 * unregisters itself on ON_DESTROY. A value is stale when it is absent or older than maxAgeMillis.
 * Access to the value is synchronized on the cache, and access to the observer list is
 * synchronized on mObservers.
 */
package com.garlevio.android.voicestorm.submit.cache;

import android.database.Observable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import java.util.Date;

public class ObservableCache<R> extends Observable<ObservableCache.BaseObserver> {

    public interface ValueCallback<T> {
        void onValue(T obtained);
    }

    /**
     * Shared by all instances, so notifications run on the main thread whichever thread calls
     * setValue.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String key;
    private final long maxAgeMillis;
    /**
     * Null means there is no value; passing null to setValue or a constructor clears it rather
     * than storing null.
     */
    private TimedValue<R> entry;

    public ObservableCache(String key) {
        // A maximum age of Long.MAX_VALUE means a stored value never becomes stale through age.
        this(key, Long.MAX_VALUE, null);
    }

    public ObservableCache(String key, long maxAgeMillis) {
        this(key, maxAgeMillis, null);
    }

    public ObservableCache(String key, R obtained) {
        this(key, Long.MAX_VALUE, obtained);
    }

    public ObservableCache(String key, long maxAgeMillis, R obtained) {
        this.key = key;
        this.maxAgeMillis = maxAgeMillis;
        this.entry = obtained == null ? null : new TimedValue<>(obtained);
    }

    private void notifyObservers() {
        // Posted rather than run inline, so observers get the value read when the message runs,
        // which may be newer than the value that triggered it.
        mainHandler.post(() -> {
            synchronized (mObservers) {
                // Iterates from the end, so an observer that unregisters itself during onValue
                // does not shift entries that have not yet been visited.
                for (int i = mObservers.size() - 1; i >= 0; i--) {
                    mObservers.get(i).onValue(getValue());
                }
            }
        });
    }

    public void observe(Lifecycle lifecycle, ValueCallback<R> observer) {
        BaseObserver async = new BaseObserver(lifecycle, observer);
        // A stale or empty cache gives the new observer nothing now; it waits for the next
        // setValue or start.
        if (!isStale()) {
            async.onValue(getValue());
        }
        registerObserver(async);
    }

    public synchronized boolean isStale() {
        // Example: with maxAgeMillis of 60000, a value stored 61 seconds ago is stale, while one
        // stored exactly 60 seconds ago is not, because the check is strictly greater.
        return entry == null || isExpired(entry.getTimestamp(), maxAgeMillis);
    }

    public synchronized void clear() {
        entry = null;
    }

    public synchronized void setValue(R obtained) {
        this.entry = obtained == null ? null : new TimedValue<>(obtained);
        notifyObservers();
    }

    public synchronized R getValue() {
        return entry == null ? null : entry.getValue();
    }

    public boolean isObserverRegistered(ObservableCache<R>.BaseObserver observer) {
        synchronized (mObservers) {
            for (int i = 0; i < mObservers.size(); i++) {
                if (observer == mObservers.get(i)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Wraps a callback so that it only runs while its lifecycle is at least STARTED, and detaches
     * itself once that lifecycle is destroyed.
     */
    class BaseObserver implements ObservableCache.ValueCallback<R>, LifecycleObserver {

        private Lifecycle lifecycle;
        private ValueCallback<R> callback;

        public BaseObserver(Lifecycle lifecycle, ValueCallback<R> callback) {
            this.lifecycle = lifecycle;
            this.callback = callback;
            // LifecycleRegistry replays events up to the owner's current state, so an owner that
            // has already started triggers onStart from inside this constructor.
            this.lifecycle.addObserver(this);
        }

        @Override
        public void onValue(R obtained) {
            if (callback != null) {
                if (lifecycle != null) {
                    // only deliver while the owner is at least started
                    if (lifecycle.getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                        callback.onValue(obtained);
                    }
                } else {
                    callback.onValue(obtained);
                }
            }
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        public void onDestroy() {
            // Checked first because android.database.Observable throws IllegalStateException when
            // asked to unregister an observer it does not hold.
            if (isObserverRegistered(this)) {
                unregisterObserver(this);
            }
            // With both fields cleared, any later onValue call does nothing.
            this.callback = null;
            this.lifecycle = null;
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        public void onStart() {
            // Delivers again each time the owner starts, so a value set while it was stopped still
            // reaches it if the value is not stale.
            if (!isStale()) {
                callback.onValue(getValue());
            }
        }
    }

    /**
     * A null timestamp counts as expired. Example: stored at 10000 ms, now at 15001 ms, with a
     * maximum age of 5000 gives 5001, which is greater than 5000, so it is expired.
     */
    public static boolean isExpired(Date timestamp, long maxAge) {
        if (timestamp == null) {
            return true;
        }
        Date now = new Date();
        return now.getTime() - timestamp.getTime() > maxAge;
    }

    public void logObservers(String tag) {
        synchronized (mObservers) {
            String pre = formatLogPrefix(key, tag);
            if (mObservers.isEmpty()) {
                Log.d("ObservableCache", pre + "no observers");
            }
            for (int i = 0; i < mObservers.size(); i++) {
                Log.d("ObservableCache", pre + "[" + i + "] " + mObservers.get(i));
            }
        }
    }

    /**
     * Example: key "images" and tag "save" give "images: save: "; a null or empty part is left
     * out, so if both are empty the prefix is empty.
     */
    public static String formatLogPrefix(String key, String tag) {
        String text = "";
        if (!TextUtils.isEmpty(key)) {
            text += key + ": ";
        }
        if (!TextUtils.isEmpty(tag)) {
            text += tag + ": ";
        }
        return text;
    }

    /**
     * Pairs a value with the creation time that isStale checks; the timestamp is fixed, so storing
     * a new value means building a new instance.
     */
    private static class TimedValue<S> {

        private S value;
        private Date timestamp;

        public TimedValue(S entry) {
            this.value = entry;
            timestamp = new Date();
        }

        public Date getTimestamp() {
            return timestamp;
        }

        public S getValue() {
            touch();
            return value;
        }

        public void touch() {
            new Date();
        }
    }
}
