// Stand-in for the data-binding runtime's ObservableBoolean (databinding-runtime is not served).
package androidx.databinding;

/**
 * Not Parcelable or Serializable, unlike the library's class.
 */
public class ObservableBoolean extends BaseObservable {
    private boolean value;

    public ObservableBoolean(boolean value) {
        this.value = value;
    }

    public ObservableBoolean() {
    }

    public boolean get() {
        return value;
    }

    public void set(boolean value) {
        if (value != this.value) {
            this.value = value;
            notifyChange();
        }
    }
}
