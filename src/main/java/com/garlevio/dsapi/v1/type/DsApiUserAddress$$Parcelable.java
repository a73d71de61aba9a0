/*
 * Serializes a DsApiUserAddress as an identity number followed by its six strings, and rebuilds it
 * in the same order. It can be used on its own through CREATOR and writeToParcel, each starting a
 * fresh IdentityCollection, and it is also called from the user wrapper with that wrapper's
 * collection, so an address shared within one pass is sent once.
 */
package com.garlevio.dsapi.v1.type;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class DsApiUserAddress$$Parcelable
    implements Parcelable, ParcelWrapper<DsApiUserAddress>
{

    /**
     * Address held by this wrapper, written by writeToParcel and returned by getParcel.
     */
    private DsApiUserAddress address;
    public static final Creator<DsApiUserAddress$$Parcelable> CREATOR = new Creator<DsApiUserAddress$$Parcelable>() {


        public DsApiUserAddress$$Parcelable createFromParcel(Parcel parcel) {
            // A fresh IdentityCollection means identity numbers here only match objects within
            // this one parcel.
            return new DsApiUserAddress$$Parcelable(read(parcel, new IdentityCollection()));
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
        write(address, parcel, flags, new IdentityCollection());
    }

    /**
     * If identityMap.getKey returns anything other than -1, only that number is written and no fields
     * follow.
     */
    public static void write(DsApiUserAddress address, Parcel parcel, int flags, IdentityCollection identityMap) {
        int identity = identityMap.getKey(address);
        if (identity != -1) {
            parcel.writeInt(identity);
            return;
        }
        // put returns the number written ahead of the fields; reordering any writeString below
        // needs the same change in read.
        parcel.writeInt(identityMap.put(address));
        parcel.writeString(address.city);
        parcel.writeString(address.mailingAddress2);
        parcel.writeString(address.countryCode);
        parcel.writeString(address.mailingAddress1);
        parcel.writeString(address.postalCode);
        parcel.writeString(address.stateProvince);
    }

    /**
     * Mirrors write. The new address is registered before its fields are read, then stored again
     * under identity, and null strings read back as null.
     */
    public static DsApiUserAddress read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        // A number seen before means write sent no fields, so the existing address is returned
        // without reading further.
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                // Reached when the number belongs to an object still being built in this pass.
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (DsApiUserAddress)identityMap.get(identity);
        }
        DsApiUserAddress address = new DsApiUserAddress();
        identityMap.put(identityMap.reserve(), address);
        address.city = parcel.readString();
        address.mailingAddress2 = parcel.readString();
        address.countryCode = parcel.readString();
        address.mailingAddress1 = parcel.readString();
        address.postalCode = parcel.readString();
        address.stateProvince = parcel.readString();
        identityMap.put(identity, address);
        return address;
    }

    public DsApiUserAddress getParcel() {
        return address;
    }

}
