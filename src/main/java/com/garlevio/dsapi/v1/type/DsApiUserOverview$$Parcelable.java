/*
 * Converts a DsApiUserOverview to and from an Android Parcel using Parceler's IdentityCollection,
 * so an instance met twice in one pass is written once and afterwards only referenced by its int
 * key. CREATOR and writeToParcel each start a new collection and delegate to the static read and
 * write, which must handle the fields in exactly the same order. write passes every image map
 * value to DsApiImageInfo$$Parcelable with the same identityMap, so images shared inside one tree
 * keep a single key.
 */
package com.garlevio.dsapi.v1.type;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.parceler.IdentityCollection;
import org.parceler.MapsUtil;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class DsApiUserOverview$$Parcelable
    implements Parcelable, ParcelWrapper<DsApiUserOverview> {
  /**
   * The wrapped instance, set by the constructor and returned unchanged by getParcel.
   */
  private DsApiUserOverview overview;

  public static final Parcelable.Creator<DsApiUserOverview$$Parcelable> CREATOR
      = new Parcelable.Creator<DsApiUserOverview$$Parcelable>() {
    @Override
    public DsApiUserOverview$$Parcelable createFromParcel(Parcel parcel) {
      // Each top-level read gets its own new IdentityCollection() instance, which is then shared by the nested
      // image reads.
      return new DsApiUserOverview$$Parcelable(read(parcel, new IdentityCollection()));
    }

    @Override
    public DsApiUserOverview$$Parcelable[] newArray(int size) {
      return new DsApiUserOverview$$Parcelable[size];
    }
  };

  public DsApiUserOverview$$Parcelable(DsApiUserOverview overview) {
    this.overview = overview;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    // Each top-level write starts with a new IdentityCollection() instance, passed down to every nested
    // DsApiImageInfo write.
    write(overview, parcel, flags, new IdentityCollection());
  }

  /**
   * For a first-seen instance the layout is: the key from put, the date as a Serializable, the
   * name, the map count (-1 for a null map) followed by key and image pairs, the flag as 1 or 0,
   * then the long id. For example, a map of two images writes 2, key, image, key, image.
   */
  public static void write(DsApiUserOverview overview, Parcel parcel, int flags, IdentityCollection identityMap) {
    int identity = identityMap.getKey(overview);
    // On this branch only the int from identityMap.getKey is written, and no fields follow it.
    if (identity != -1) {
      parcel.writeInt(identity);
    } else {
      // put registers the instance before any nested writes, so a later getKey for it during this
      // pass returns its key instead of -1.
      parcel.writeInt(identityMap.put(overview));
      parcel.writeSerializable(overview.createdDate);
      parcel.writeString(overview.displayName);
      if (overview.profilePictureImages == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(overview.profilePictureImages.size());
        for (Map.Entry<String, DsApiImageInfo> entry : overview.profilePictureImages.entrySet()) {
          parcel.writeString(entry.getKey());
          DsApiImageInfo$$Parcelable.write(entry.getValue(), parcel, flags, identityMap);
        }
      }
      parcel.writeInt(overview.isActive ? 1 : 0);
      parcel.writeLong(overview.userId);
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public com.garlevio.dsapi.v1.type.DsApiUserOverview getParcel() {
    return overview;
  }

  /**
   * Mirrors write: it reads the int key, returns the already built instance for a known key, and
   * otherwise fills a new object field by field in the order write emits them.
   */
  public static DsApiUserOverview read(Parcel parcel, IdentityCollection identityMap) {
    int identity = parcel.readInt();
    if (identityMap.containsKey(identity)) {
      // A key that is only reserved points at an object whose read has not finished, so it cannot
      // be handed back.
      if (identityMap.isReserved(identity)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (DsApiUserOverview) identityMap.get(identity);
    } else {
      // The new object is stored under a reserved key before its fields are read, so nested image
      // reads already see an entry for it.
      int key = identityMap.reserve();
      DsApiUserOverview overview;
      overview = new DsApiUserOverview();
      identityMap.put(key, overview);
      overview.createdDate = (Date) parcel.readSerializable();
      overview.displayName = parcel.readString();
      int size = parcel.readInt();
      HashMap<String, DsApiImageInfo> map;
      // The -1 written for a null map comes back as null here, while a count of 0 gives an empty
      // map.
      if (size < 0) {
        map = null;
      } else {
        map = new HashMap<String, DsApiImageInfo>(MapsUtil.initialHashMapCapacity(size));
        for (int i = 0 ; i < size ; i++) {
          map.put(parcel.readString(), DsApiImageInfo$$Parcelable.read(parcel, identityMap));
        }
      }
      overview.profilePictureImages = map;
      // Only a stored 1 gives true; any other int reads as false.
      overview.isActive = parcel.readInt() == 1;
      overview.userId = parcel.readLong();
      // Also stores the object under the key read from the parcel, which later references to it in
      // this stream look up.
      identityMap.put(identity, overview);
      return overview;
    }
  }
}
