/*
 * Wraps a DsApiUserAffiliation so it can cross a Parcel, writing an identity number and then its
 * question and answer through their own wrappers, and reading them back in that order. The same
 * IdentityCollection is passed down, so a question or answer shared with other records in the pass
 * is written once and restored as one instance.
 */
package com.garlevio.dsapi.v1.type;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Wrapper that lets a DsApiUserAffiliation be written to and read from a Parcel.
 */
public class DsApiUserAffiliation$$Parcelable
    implements Parcelable, ParcelWrapper<DsApiUserAffiliation>
{

    public static final Creator<DsApiUserAffiliation$$Parcelable> CREATOR = new Creator<DsApiUserAffiliation$$Parcelable>() {


        public DsApiUserAffiliation$$Parcelable createFromParcel(Parcel parcel) {
            return new DsApiUserAffiliation$$Parcelable(read(parcel, new IdentityCollection()));
        }

        public DsApiUserAffiliation$$Parcelable[] newArray(int size) {
            return new DsApiUserAffiliation$$Parcelable[size];
        }

    };
    /**
     * Affiliation held by this wrapper, written by writeToParcel and returned by getParcel.
     */
    private DsApiUserAffiliation affiliation;

    public DsApiUserAffiliation$$Parcelable(DsApiUserAffiliation affiliation) {
        this.affiliation = affiliation;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        // A fresh IdentityCollection per call keeps numbering local to this top-level write.
        write(affiliation, parcel, flags, new IdentityCollection());
    }

    public static void write(DsApiUserAffiliation affiliation, Parcel parcel, int flags, IdentityCollection identityMap) {
        int identity = identityMap.getKey(affiliation);
        // -1 means this affiliation has not been written in this pass; any other number is a
        // back-reference and ends the record there.
        if (identity != -1) {
            parcel.writeInt(identity);
            return;
        }
        parcel.writeInt(identityMap.put(affiliation));
        // Question must come before answer, because read consumes them in that order.
        DsApiAffiliationQuestion$$Parcelable.write(affiliation.question, parcel, flags, identityMap);
        DsApiAffiliationAnswer$$Parcelable.write(affiliation.answer, parcel, flags, identityMap);
    }

    /**
     * The affiliation is registered before its nested reads, mirroring write, and is stored under
     * identity once question and answer are set.
     */
    public static DsApiUserAffiliation read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            // A repeat number returns the instance built earlier, without reading a question or
            // answer.
            return (DsApiUserAffiliation)identityMap.get(identity);
        }
        DsApiUserAffiliation affiliation = new DsApiUserAffiliation();
        identityMap.put(identityMap.reserve(), affiliation);
        affiliation.question = DsApiAffiliationQuestion$$Parcelable.read(parcel, identityMap);
        affiliation.answer = DsApiAffiliationAnswer$$Parcelable.read(parcel, identityMap);
        identityMap.put(identity, affiliation);
        return affiliation;
    }

    public DsApiUserAffiliation getParcel() {
        return affiliation;
    }

}
