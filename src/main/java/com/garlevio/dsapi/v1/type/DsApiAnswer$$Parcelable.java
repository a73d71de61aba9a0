/*
 * Wraps a DsApiAnswer as an Android Parcelable with Parceler's identity tracking. Each top-level
 * write or createFromParcel starts a fresh IdentityCollection, shared by the static write and
 * read. The field order is questionId, displayOrder, optionId, isFreeForm, text, and write and
 * read must keep it identical because the Parcel stores values by position only.
 */
package com.garlevio.dsapi.v1.type;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class DsApiAnswer$$Parcelable implements Parcelable, ParcelWrapper<DsApiAnswer> {
    private DsApiAnswer dsApiAnswer;

    public static final Parcelable.Creator<DsApiAnswer$$Parcelable> CREATOR = new Parcelable.Creator<DsApiAnswer$$Parcelable>() {
        @Override
        public DsApiAnswer$$Parcelable createFromParcel(Parcel parcel) {
            return new DsApiAnswer$$Parcelable(DsApiAnswer$$Parcelable.read(parcel, new IdentityCollection()));
        }

        @Override
        public DsApiAnswer$$Parcelable[] newArray(int size) {
            return new DsApiAnswer$$Parcelable[size];
        }
    };

    /**
     * Stores the answer by reference for getParcel to return.
     */
    public DsApiAnswer$$Parcelable(DsApiAnswer dsApiAnswer) {
        this.dsApiAnswer = dsApiAnswer;
    }

    @Override
    public DsApiAnswer getParcel() {
        return this.dsApiAnswer;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(this.dsApiAnswer, parcel, flags, new IdentityCollection());
    }

    /**
     * A new instance gets an identity from put followed by five fields, and an instance already in
     * the map is reduced to its identity int.
     */
    public static void write(DsApiAnswer answer, Parcel parcel, int flags, IdentityCollection identityMap) {
        int identity = identityMap.getKey(answer);
        if (identity != -1) {
            parcel.writeInt(identity);
            return;
        }
        parcel.writeInt(identityMap.put(answer));
        parcel.writeLong(answer.questionId);
        parcel.writeLong(answer.displayOrder);
        parcel.writeLong(answer.optionId);
        // isFreeForm is written as 1 or 0, and read maps only 1 back to true.
        parcel.writeInt(answer.isFreeForm ? 1 : 0);
        parcel.writeString(answer.text);
    }

    /**
     * A known and finished identity returns the existing object, while a reserved one means
     * construction is in progress and read throws.
     */
    public static DsApiAnswer read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            if (!identityMap.isReserved(identity)) {
                return (DsApiAnswer) identityMap.get(identity);
            }
            throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
        }
        // The reserve-then-put step registers the object before its fields are read.
        int reservedIdentity = identityMap.reserve();
        DsApiAnswer answer = new DsApiAnswer();
        identityMap.put(reservedIdentity, answer);
        answer.questionId = parcel.readLong();
        answer.displayOrder = parcel.readLong();
        answer.optionId = parcel.readLong();
        answer.isFreeForm = parcel.readInt() == 1;
        answer.text = parcel.readString();
        // Registers under the parcel's identity so repeats in the same pass resolve to this
        // instance.
        identityMap.put(identity, answer);
        return answer;
    }
}
