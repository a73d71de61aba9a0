/*
 * Moves a DsApiOption through an Android Parcel. writeToParcel and CREATOR each start a fresh
 * IdentityCollection, so an object met twice in one pass is written in full once and afterwards
 * only as its identity key. write and read must follow the same field order: identity, image map,
 * displayOrder, description, optionId, isFreeForm, text. Image values pass through
 * DsApiImageInfo$$Parcelable with the same identity set, so this sharing also covers nested
 * objects.
 */
package com.garlevio.dsapi.v1.type;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.parceler.IdentityCollection;
import org.parceler.MapsUtil;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class DsApiOption$$Parcelable implements Parcelable, ParcelWrapper<DsApiOption> {
    private DsApiOption option$$0;
    public static final Parcelable.Creator<DsApiOption$$Parcelable> CREATOR = new Parcelable.Creator<DsApiOption$$Parcelable>() {
        public DsApiOption$$Parcelable createFromParcel(Parcel parcel) {
            return new DsApiOption$$Parcelable(DsApiOption$$Parcelable.read(parcel, new IdentityCollection()));
        }

        public DsApiOption$$Parcelable[] newArray(int size) {
            return new DsApiOption$$Parcelable[size];
        }
    };

    public DsApiOption$$Parcelable(DsApiOption option) {
        option$$0 = option;
    }

    public int describeContents() {
        // Returning 0 declares that the parcel holds no special contents such as file descriptors.
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        write(option$$0, parcel, flags, new IdentityCollection());
    }

    public static void write(DsApiOption option, Parcel parcel, int flags, IdentityCollection identitySet) {
        // getKey yields -1 for an option not yet written in this pass. Otherwise only the stored
        // key is written, and read returns the earlier instance for it.
        int identity = identitySet.getKey(option);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identitySet.put(option));
            // A null map is written as size -1, which read turns back into null. An empty map
            // writes 0 and reads back as an empty map.
            if (option.images == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(option.images.size());
                Iterator<Map.Entry<String, DsApiImageInfo>> it = option.images.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<String, DsApiImageInfo> pairs = it.next();
                    parcel.writeString(pairs.getKey());
                    // Each entry is the key string followed by the image body. For example, two
                    // images give: size 2, key, image, key, image.
                    DsApiImageInfo$$Parcelable.write(pairs.getValue(), parcel, flags, identitySet);
                }
            }
            parcel.writeLong(option.displayOrder);
            parcel.writeString(option.description);
            parcel.writeLong(option.optionId);
            // The boolean travels as an int, and read treats only 1 as true.
            parcel.writeInt(option.isFreeForm ? 1 : 0);
            parcel.writeString(option.text);
        }
    }

    /**
     * Reads the leading int first. A known identity returns the earlier instance, or throws
     * ParcelerRuntimeException when identitySet.isReserved flags it.
     */
    public static DsApiOption read(Parcel parcel, IdentityCollection identitySet) {
        HashMap<String, DsApiImageInfo> images;
        int identity = parcel.readInt();
        if (identitySet.containsKey(identity)) {
            if (!identitySet.isReserved(identity)) {
                return (DsApiOption) identitySet.get(identity);
            }
            throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
        }
        DsApiOption option = new DsApiOption();
        // The option is held under a reserved slot while its fields are read. It is filed under
        // its parcel identity only at the end, once every field is set.
        identitySet.put(identitySet.reserve(), option);
        int size = parcel.readInt();
        if (size < 0) {
            images = null;
        } else {
            // The capacity comes from MapsUtil for the read count. Each value is read through
            // DsApiImageInfo$$Parcelable, sharing this identity set.
            images = new HashMap<String, DsApiImageInfo>(MapsUtil.initialHashMapCapacity(size));
            for (int idx = 0; idx < size; idx++) {
                images.put(parcel.readString(), DsApiImageInfo$$Parcelable.read(parcel, identitySet));
            }
        }
        option.images = images;
        option.displayOrder = parcel.readLong();
        option.description = parcel.readString();
        option.optionId = parcel.readLong();
        option.isFreeForm = parcel.readInt() == 1;
        option.text = parcel.readString();
        identitySet.put(identity, option);
        return option;
    }

    public DsApiOption getParcel() {
        return option$$0;
    }
}
