/*
 * An ExpiringMap that also keeps a list of ItemObservers and notifies them of single-item and
 * whole-list changes on the main-thread executor produced by ExecutorFactory. Subclasses call
 * notifyItemChanged or notifyItemsChanged, and each call posts one task that loops over every
 * registered observer. reset empties both the map contents and the observer list.
 */
package com.garlevio.android.voicestorm.messaging;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garlevio.android.voicestorm.executor.AppExecutors;
import com.garlevio.android.voicestorm.executor.MainThreadExecutor;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ObservableStore<K extends Serializable, V> extends ExpiringMap<K, V> {
    @NonNull protected List<ItemObserver<V>> observers = new ArrayList<>();
    protected MainThreadExecutor executor;

    public ObservableStore() {
        // The executor is created here; setExecutorFactory can replace it later.
        setExecutorFactory(new ExecutorFactory());
    }

    public void setExecutorFactory(@NonNull ExecutorFactory factory) {
        this.executor = factory.createExecutor();
    }

    public void removeObserver(@NonNull ItemObserver<V> observer) {
        observers.remove(observer);
    }

    @Override
    public void reset() {
        super.reset();
        observers.clear();
    }

    @NonNull
    @Override
    public String toString() {
        return super.toString()
                + "Observers-> "
                + observers + "\n";
    }

    public void addObserver(@NonNull ItemObserver<V> observer) {
        // Registering the same observer twice throws instead of delivering each event twice, so
        // every addObserver needs a matching removeObserver, as NewMessageViewModel does in
        // onCleared.
        if (observers.contains(observer)) {
            throw new IllegalStateException(
                    observer.getClass().getSimpleName() + " is already added");
        }
        observers.add(observer);
    }

    protected void notifyItemChanged(int requestToken, final int status, @NonNull final V item,
                                     @Nullable final Object data) {
        // The list is read when the task runs, not when the event is raised, so an observer
        // removed in between receives nothing. Adding or removing observers from inside a callback
        // changes the ArrayList during the loop.
        executor.execute(() -> {
            for (ItemObserver<V> observer : observers) {
                observer.onItemChanged(requestToken, status, item, data);
            }
        });
    }

    protected void notifyItemsChanged(int reason, @NonNull final List<V> items,
                                      @Nullable final Object data) {
        executor.execute(() -> {
            for (ItemObserver<V> observer : observers) {
                observer.onItemsChanged(reason, items, data);
            }
        });
    }

    interface ItemObserver<T> {

        void onItemChanged(int requestToken, int status, @NonNull T item,
                           @Nullable Object data);

        void onItemsChanged(int status, @NonNull List<T> items,
                            @Nullable Object data);
    }

    static class ExecutorFactory {
        MainThreadExecutor createExecutor() {
            return AppExecutors.mainThread();
        }
    }
}
