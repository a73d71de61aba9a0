/*
 * Lets a DsApiTypeAheadResult travel through an Android Parcel by wrapping it and writing or
 * reading its fields in one fixed order. CREATOR rebuilds the wrapper from a parcel through read,
 * and writeToParcel goes through write. Each of them starts a fresh IdentityCollection, so an
 * object already seen in that pass is stored only as its identity number and later references
 * reuse it. The image map is written as a count followed by key and nested DsApiImageInfo pairs,
 * with -1 standing for a null map. read must consume values in exactly the order write produced
 * them.
 */
package com.garlevio.dsapi.v1.type;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

import org.parceler.IdentityCollection;
import org.parceler.MapsUtil;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class DsApiTypeAheadResult$$Parcelable
        implements Parcelable, ParcelWrapper<DsApiTypeAheadResult> {
  private DsApiTypeAheadResult dsApiTypeAheadResult;

    public static final Parcelable.Creator<DsApiTypeAheadResult$$Parcelable> CREATOR = new Parcelable.Creator<DsApiTypeAheadResult$$Parcelable>() {

        @Override
        public DsApiTypeAheadResult$$Parcelable createFromParcel(Parcel parcel) {
            return new DsApiTypeAheadResult$$Parcelable(DsApiTypeAheadResult$$Parcelable.read(parcel,
                new IdentityCollection()));
        }

        @Override
        public DsApiTypeAheadResult$$Parcelable[] newArray(int size) {
            return new DsApiTypeAheadResult$$Parcelable[size];
        }
    };

    public DsApiTypeAheadResult$$Parcelable(DsApiTypeAheadResult result) {
        dsApiTypeAheadResult = result;
    }

   @Override
    public int describeContents() {
        return 0;
    }

   @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(dsApiTypeAheadResult, parcel, flags, new IdentityCollection());
    }

    public static void write(DsApiTypeAheadResult result, Parcel parcel, int flags, IdentityCollection identityMap) {
        // A result already written in this pass is written only as its identity number; getKey
        // gives -1 when the result is new.
        int identity = identityMap.getKey(result);
        if (identity != -1) {
            parcel.writeInt(identity);
            return;
        }
        // Registering the result before its fields means any later reference to this same result
        // within the pass is written as just its number.
        parcel.writeInt(identityMap.put(result));
        if (result.images == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(result.images.size());
            for (Map.Entry<String, DsApiImageInfo> entry : result.images.entrySet()) {
                parcel.writeString(entry.getKey());
                DsApiImageInfo$$Parcelable.write(entry.getValue(), parcel, flags, identityMap);
            }
        }
        parcel.writeString(result.provider);
        parcel.writeString(result.name);
        parcel.writeString(result.id);
        parcel.writeString(result.type);
        // The boolean travels as an int, 1 for true and 0 for false.
        parcel.writeInt(result.isWhitelisted ? 1 : 0);
        parcel.writeString(result.email);
    }

    public static DsApiTypeAheadResult read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        // A known identity either returns the instance already built or, if the slot is still only
        // reserved, signals a reference loop that cannot be resolved.
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
            throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (DsApiTypeAheadResult) identityMap.get(identity);
        }
        // Reserve a slot so nested references can resolve while this instance is being built
        int reservation = identityMap.reserve();
        DsApiTypeAheadResult result = new DsApiTypeAheadResult();
        identityMap.put(reservation, result);
        HashMap<String, DsApiImageInfo> images = null;
        int size = parcel.readInt();
        // A negative count, the -1 written for a null map, restores null rather than an empty map.
        if (size < 0) {
            images = null;
        } else {
            images = new HashMap<String, DsApiImageInfo>(MapsUtil.initialHashMapCapacity(size));
            for (int i = 0;
             i < size; i++) {
                images.put(parcel.readString(), DsApiImageInfo$$Parcelable.read(parcel, identityMap));
            }
        }
        result.images = images;
        result.provider = parcel.readString();
        result.name = parcel.readString();
        result.id = parcel.readString();
        result.type = parcel.readString();
        result.isWhitelisted = (parcel.readInt() == 1);
        result.email = parcel.readString();
        // Storing the result under the identity read from the parcel lets later references with
        // this number resolve to this same instance.
        identityMap.put(identity, result);
        return result;
    }

    @Override
    public DsApiTypeAheadResult getParcel() {
        return dsApiTypeAheadResult;
    }
}
