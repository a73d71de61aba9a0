/*
 * Writes and rebuilds a DsApiPhoneNumber through an Android Parcel. Each pass uses its own
 * IdentityCollection, so within one pass a phone number already written is sent only as its int
 * key, and read hands back the same instance. The full layout is the identity int followed by
 * primaryNumber as a string.
 */
package com.garlevio.dsapi.v1.type;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class DsApiPhoneNumber$$Parcelable implements Parcelable, ParcelWrapper<DsApiPhoneNumber> {
    private DsApiPhoneNumber phoneNumber$$0;
    public static final Parcelable.Creator<DsApiPhoneNumber$$Parcelable> CREATOR = new Parcelable.Creator<DsApiPhoneNumber$$Parcelable>() {
        public DsApiPhoneNumber$$Parcelable createFromParcel(Parcel parcel) {
            return new DsApiPhoneNumber$$Parcelable(DsApiPhoneNumber$$Parcelable.read(parcel, new IdentityCollection()));
        }

        public DsApiPhoneNumber$$Parcelable[] newArray(int size) {
            return new DsApiPhoneNumber$$Parcelable[size];
        }
    };

    public DsApiPhoneNumber$$Parcelable(DsApiPhoneNumber phoneNumber) {
        phoneNumber$$0 = phoneNumber;
    }

    public int describeContents() {
        // Returning 0 declares no special contents such as file descriptors.
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        write(phoneNumber$$0, parcel, flags, new IdentityCollection());
    }

    public static void write(DsApiPhoneNumber phoneNumber, Parcel parcel, int flags, IdentityCollection identitySet) {
        int identity = identitySet.getKey(phoneNumber);
        // A repeat within the pass writes the key alone. A first write puts the object into
        // identitySet and writes the returned key followed by the number string.
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identitySet.put(phoneNumber));
            parcel.writeString(phoneNumber.primaryNumber);
        }
    }

    /**
     * read must consume the same layout. A known identity returns the earlier instance unless
     * identitySet.isReserved flags it.
     */
    public static DsApiPhoneNumber read(Parcel parcel, IdentityCollection identitySet) {
        int identity = parcel.readInt();
        if (identitySet.containsKey(identity)) {
            if (identitySet.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (DsApiPhoneNumber) identitySet.get(identity);
        }
        DsApiPhoneNumber phoneNumber = new DsApiPhoneNumber();
        // The new instance is held under a reserved slot until primaryNumber is read. It is then
        // filed under the key read from the parcel, so later references to that key resolve to it.
        identitySet.put(identitySet.reserve(), phoneNumber);
        phoneNumber.primaryNumber = parcel.readString();
        identitySet.put(identity, phoneNumber);
        return phoneNumber;
    }

    public DsApiPhoneNumber getParcel() {
        return phoneNumber$$0;
    }
}
