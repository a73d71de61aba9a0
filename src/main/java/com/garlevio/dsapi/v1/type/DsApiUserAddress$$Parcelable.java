package com.garlevio.dsapi.v1.type;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.a;
import org.parceler.d_2;
import org.parceler.e_2;

/**
 * Parcelable wrapper for DsApiUserAddress. The six strings go out in a fixed order (city,
 * mailingAddress2, countryCode, mailingAddress1, postalCode, stateProvince) that differs from
 * declaration order. read must match it exactly.
 */
public class DsApiUserAddress$$Parcelable
    implements Parcelable, d_2<DsApiUserAddress>
{

    private DsApiUserAddress address;
    public static final Creator<DsApiUserAddress$$Parcelable> CREATOR = new Creator<DsApiUserAddress$$Parcelable>() {


        public DsApiUserAddress$$Parcelable createFromParcel(Parcel parcel) {
            return new DsApiUserAddress$$Parcelable(read(parcel, new a()));
        }

        public DsApiUserAddress$$Parcelable[] newArray(int size) {
            return new DsApiUserAddress$$Parcelable[size];
        }

    };

    public DsApiUserAddress$$Parcelable(DsApiUserAddress address) {
        this.address = address;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        write(address, parcel, flags, new a());
    }

    /**
     * If identityMap.a returns anything other than -1, only that number is written and no fields
     * follow.
     */
    public static void write(DsApiUserAddress address, Parcel parcel, int flags, a identityMap) {
        int i = identityMap.a(address);
        if (i != -1) {
            parcel.writeInt(i);
            return;
        }
        parcel.writeInt(identityMap.b(address));
        parcel.writeString(address.city);
        parcel.writeString(address.mailingAddress2);
        parcel.writeString(address.countryCode);
        parcel.writeString(address.mailingAddress1);
        parcel.writeString(address.postalCode);
        parcel.writeString(address.stateProvince);
    }

    /**
     * Mirrors write. The new address is registered before its fields are read, then stored again
     * under i, and null strings read back as null.
     */
    public static DsApiUserAddress read(Parcel parcel, a identityMap) {
        int i = parcel.readInt();
        if (identityMap.a(i)) {
            if (identityMap.c(i)) {
                throw new e_2("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (DsApiUserAddress)identityMap.b(i);
        }
        DsApiUserAddress address = new DsApiUserAddress();
        identityMap.a(identityMap.a(), address);
        address.city = parcel.readString();
        address.mailingAddress2 = parcel.readString();
        address.countryCode = parcel.readString();
        address.mailingAddress1 = parcel.readString();
        address.postalCode = parcel.readString();
        address.stateProvince = parcel.readString();
        identityMap.a(i, address);
        return address;
    }

    public DsApiUserAddress getParcel() {
        return address;
    }

}
