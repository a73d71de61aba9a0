// Stand-in for the data-binding runtime's ObservableArrayList (databinding-runtime is not served): an
// ArrayList that tells its list callbacks about each change.
package androidx.databinding;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Unlike the library class, addAll(int, Collection) and removeRange are not overridden here. Bulk
 * inserts at an index, and subList(...).clear(), therefore change the list without telling any
 * callback.
 */
public class ObservableArrayList<T> extends ArrayList<T> implements ObservableList<T> {
    private transient ListChangeRegistry listeners = new ListChangeRegistry();

    @Override
    public void addOnListChangedCallback(OnListChangedCallback<? extends ObservableList<T>> callback) {
        listeners.add(callback);
    }

    @Override
    public void removeOnListChangedCallback(OnListChangedCallback<? extends ObservableList<T>> callback) {
        listeners.remove(callback);
    }

    @Override
    public boolean add(T object) {
        super.add(object);
        notifyAdd(size() - 1, 1);
        return true;
    }

    @Override
    public void add(int index, T object) {
        super.add(index, object);
        notifyAdd(index, 1);
    }

    @Override
    public boolean addAll(Collection<? extends T> collection) {
        int oldSize = size();
        boolean added = super.addAll(collection);
        if (added) {
            notifyAdd(oldSize, size() - oldSize);
        }
        return added;
    }

    @Override
    public void clear() {
        int oldSize = size();
        super.clear();
        if (oldSize != 0) {
            notifyRemove(0, oldSize);
        }
    }

    @Override
    public T remove(int index) {
        T value = super.remove(index);
        notifyRemove(index, 1);
        return value;
    }

    @Override
    public boolean remove(Object object) {
        int index = indexOf(object);
        if (index < 0) {
            return false;
        }
        remove(index);
        return true;
    }

    @Override
    public T set(int index, T object) {
        T value = super.set(index, object);
        listeners.notifyChanged(this, index, 1);
        return value;
    }

    private void notifyAdd(int start, int count) {
        listeners.notifyInserted(this, start, count);
    }

    private void notifyRemove(int start, int count) {
        listeners.notifyRemoved(this, start, count);
    }

    /** Tells the list callbacks of this list what changed. */
    private static class ListChangeRegistry
            extends CallbackRegistry<OnListChangedCallback, ObservableList, ListChangeRegistry.Change> {
        static final class Change {
            final int kind;
            final int start;
            final int count;

            Change(int kind, int start, int count) {
                this.kind = kind;
                this.start = start;
                this.count = count;
            }
        }

        private static final NotifierCallback<OnListChangedCallback, ObservableList, Change> NOTIFIER =
                new NotifierCallback<OnListChangedCallback, ObservableList, Change>() {
                    @SuppressWarnings("unchecked")
                    @Override
                    public void onNotifyCallback(OnListChangedCallback callback, ObservableList sender, int kind, Change change) {
                        if (kind == 1) {
                            callback.onItemRangeChanged(sender, change.start, change.count);
                        } else if (kind == 2) {
                            callback.onItemRangeInserted(sender, change.start, change.count);
                        } else {
                            callback.onItemRangeRemoved(sender, change.start, change.count);
                        }
                    }
                };

        ListChangeRegistry() {
            super(NOTIFIER);
        }

        void notifyChanged(ObservableList list, int start, int count) {
            notifyCallbacks(list, 1, new Change(1, start, count));
        }

        void notifyInserted(ObservableList list, int start, int count) {
            notifyCallbacks(list, 2, new Change(2, start, count));
        }

        void notifyRemoved(ObservableList list, int start, int count) {
            notifyCallbacks(list, 3, new Change(3, start, count));
        }
    }
}
