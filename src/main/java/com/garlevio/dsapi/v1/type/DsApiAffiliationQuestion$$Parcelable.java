/*
 * Wraps a DsApiAffiliationQuestion as an Android Parcelable in the same identity-tracked way as
 * the answer wrapper. Each top-level write or createFromParcel uses a fresh IdentityCollection,
 * and repeats within one pass become a bare identity int. The field order is scorePosition,
 * questionId, isPubliclyVisible, name, description, questionType, required. Reordering fields on
 * one side only would shift every later value, for example reading the long questionId from int
 * data.
 */
package com.garlevio.dsapi.v1.type;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class DsApiAffiliationQuestion$$Parcelable implements Parcelable, ParcelWrapper<DsApiAffiliationQuestion> {
    private DsApiAffiliationQuestion dsApiAffiliationQuestion;

    public static final Parcelable.Creator<DsApiAffiliationQuestion$$Parcelable> CREATOR = new Parcelable.Creator<DsApiAffiliationQuestion$$Parcelable>() {
        @Override
        public DsApiAffiliationQuestion$$Parcelable createFromParcel(Parcel parcel) {
            return new DsApiAffiliationQuestion$$Parcelable(DsApiAffiliationQuestion$$Parcelable.read(parcel, new IdentityCollection()));
        }

        @Override
        public DsApiAffiliationQuestion$$Parcelable[] newArray(int size) {
            return new DsApiAffiliationQuestion$$Parcelable[size];
        }
    };

    /**
     * Keeps the question by reference; getParcel hands back the same object.
     */
    public DsApiAffiliationQuestion$$Parcelable(DsApiAffiliationQuestion dsApiAffiliationQuestion) {
        this.dsApiAffiliationQuestion = dsApiAffiliationQuestion;
    }

    @Override
    public DsApiAffiliationQuestion getParcel() {
        return this.dsApiAffiliationQuestion;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(this.dsApiAffiliationQuestion, parcel, flags, new IdentityCollection());
    }

    /**
     * The first sighting writes the identity and the seven fields, and a later sighting of the
     * same instance writes just its identity.
     */
    public static void write(DsApiAffiliationQuestion question, Parcel parcel, int flags, IdentityCollection identityMap) {
        int identity = identityMap.getKey(question);
        // -1 from getKey means this instance has not been registered in this pass.
        if (identity != -1) {
            parcel.writeInt(identity);
            return;
        }
        parcel.writeInt(identityMap.put(question));
        // scorePosition is written as an int and questionId as a long, and read must use the
        // matching readInt and readLong.
        parcel.writeInt(question.scorePosition);
        parcel.writeLong(question.questionId);
        // Booleans are encoded as 1 or 0, and on read any value other than 1 becomes false.
        parcel.writeInt(question.isPubliclyVisible ? 1 : 0);
        parcel.writeString(question.name);
        parcel.writeString(question.description);
        // Writes the raw questionType string, so values that match no ProfileQuestionTypeEnum
        // constant survive the round trip unchanged.
        parcel.writeString(question.questionType);
        parcel.writeInt(question.required ? 1 : 0);
    }

    /**
     * Returns an already built instance for a known identity, and throws if that identity is
     * reserved but the object behind it is not finished.
     */
    public static DsApiAffiliationQuestion read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            if (!identityMap.isReserved(identity)) {
                return (DsApiAffiliationQuestion) identityMap.get(identity);
            }
            throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
        }
        // Reserving and registering before the field reads puts the object under a slot while its
        // fields are read.
        int reservedIdentity = identityMap.reserve();
        DsApiAffiliationQuestion question = new DsApiAffiliationQuestion();
        identityMap.put(reservedIdentity, question);
        question.scorePosition = parcel.readInt();
        question.questionId = parcel.readLong();
        question.isPubliclyVisible = parcel.readInt() == 1;
        question.name = parcel.readString();
        question.description = parcel.readString();
        question.questionType = parcel.readString();
        question.required = parcel.readInt() == 1;
        // Re-registers under the identity read from the parcel so later references to it return
        // this same object.
        identityMap.put(identity, question);
        return question;
    }
}
