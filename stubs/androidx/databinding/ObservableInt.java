// Stand-in for the data-binding runtime's ObservableInt (databinding-runtime is not served).
package androidx.databinding;

/**
 * Not Parcelable or Serializable, unlike the library's.
 */
public class ObservableInt extends BaseObservable {
    private int value;

    public ObservableInt(int value) {
        this.value = value;
    }

    public ObservableInt() {
    }

    public int get() {
        return value;
    }

    public void set(int value) {
        if (value != this.value) {
            this.value = value;
            notifyChange();
        }
    }
}
