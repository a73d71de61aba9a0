/*
 * Wraps a DsApiAffiliationAnswer as an Android Parcelable using Parceler's identity scheme.
 * writeToParcel and CREATOR.createFromParcel each start a fresh IdentityCollection. The static
 * write and read share that collection, so an instance seen once in the same pass is written as
 * its identity number alone and read back as the same object. Fields carry no names in the Parcel,
 * so write and read must keep the same order: answerId, score, answer, freeText, declineToAnswer,
 * position.
 */
package com.garlevio.dsapi.v1.type;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class DsApiAffiliationAnswer$$Parcelable implements Parcelable, ParcelWrapper<DsApiAffiliationAnswer> {
    private DsApiAffiliationAnswer dsApiAffiliationAnswer;

    public static final Parcelable.Creator<DsApiAffiliationAnswer$$Parcelable> CREATOR = new Parcelable.Creator<DsApiAffiliationAnswer$$Parcelable>() {
        @Override
        public DsApiAffiliationAnswer$$Parcelable createFromParcel(Parcel parcel) {
            return new DsApiAffiliationAnswer$$Parcelable(DsApiAffiliationAnswer$$Parcelable.read(parcel, new IdentityCollection()));
        }

        @Override
        public DsApiAffiliationAnswer$$Parcelable[] newArray(int size) {
            return new DsApiAffiliationAnswer$$Parcelable[size];
        }
    };

    /**
     * Holds the answer by reference; getParcel returns that same object.
     */
    public DsApiAffiliationAnswer$$Parcelable(DsApiAffiliationAnswer dsApiAffiliationAnswer) {
        this.dsApiAffiliationAnswer = dsApiAffiliationAnswer;
    }

    @Override
    public DsApiAffiliationAnswer getParcel() {
        return this.dsApiAffiliationAnswer;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(this.dsApiAffiliationAnswer, parcel, flags, new IdentityCollection());
    }

    /**
     * A first occurrence writes the identity returned by put, then the six fields; a repeat writes
     * only the stored identity and nothing else.
     */
    public static void write(DsApiAffiliationAnswer answer, Parcel parcel, int flags, IdentityCollection identityMap) {
        // getKey returns -1 when the object has not yet been registered in this collection.
        int identity = identityMap.getKey(answer);
        if (identity != -1) {
            parcel.writeInt(identity);
            return;
        }
        parcel.writeInt(identityMap.put(answer));
        parcel.writeLong(answer.answerId);
        parcel.writeDouble(answer.score);
        parcel.writeString(answer.answer);
        parcel.writeString(answer.freeText);
        // The boolean travels as an int, and read treats only 1 as true.
        parcel.writeInt(answer.declineToAnswer ? 1 : 0);
        parcel.writeLong(answer.position);
    }

    /**
     * Reads the identity first. A known, finished identity returns the existing instance. A known
     * identity that is still only reserved means the object is being built, and read throws
     * instead of looping.
     */
    public static DsApiAffiliationAnswer read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            if (!identityMap.isReserved(identity)) {
                return (DsApiAffiliationAnswer) identityMap.get(identity);
            }
            throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
        }
        // Registers the new object under a reserved slot before reading its fields, so the slot is
        // occupied while the fields are being read.
        int reservedIdentity = identityMap.reserve();
        DsApiAffiliationAnswer answer = new DsApiAffiliationAnswer();
        identityMap.put(reservedIdentity, answer);
        answer.answerId = parcel.readLong();
        answer.score = parcel.readDouble();
        answer.answer = parcel.readString();
        answer.freeText = parcel.readString();
        answer.declineToAnswer = parcel.readInt() == 1;
        answer.position = parcel.readLong();
        // Also registers the object under the identity from the parcel, so later references to
        // that number resolve to this instance.
        identityMap.put(identity, answer);
        return answer;
    }
}
