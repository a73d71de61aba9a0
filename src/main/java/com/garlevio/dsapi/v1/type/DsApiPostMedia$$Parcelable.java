/*
 * Moves a DsApiPostMedia through an Android Parcel with Parceler. write emits an identity int and
 * then each field in a fixed order, and read consumes the same order into a new instance. The
 * cookies map is flattened as an entry count followed by alternating keys and values, with -1
 * standing for a null map. The boolean hasVideoUrl travels as an int. An IdentityCollection
 * reduces a repeated object to a bare id.
 */
package com.garlevio.dsapi.v1.type;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

import org.parceler.IdentityCollection;
import org.parceler.ParcelerRuntimeException;
import org.parceler.MapsUtil;
import org.parceler.ParcelWrapper;

public class DsApiPostMedia$$Parcelable implements Parcelable, ParcelWrapper<DsApiPostMedia> {

  private DsApiPostMedia dsApiPostMedia;

  public DsApiPostMedia$$Parcelable(DsApiPostMedia dsApiPostMedia$$2) {
    dsApiPostMedia = dsApiPostMedia$$2;
  }

  @Override
  public void writeToParcel(Parcel parcel$$2, int flags) {
    write(dsApiPostMedia, parcel$$2, flags, new IdentityCollection());
  }

  public static void write(DsApiPostMedia dsApiPostMedia$$1, Parcel parcel$$1, int flags,
      IdentityCollection identityMap$$1) {
    int identity$$1 = identityMap$$1.getKey(dsApiPostMedia$$1);
    if (identity$$1 != -1) {
      parcel$$1.writeInt(identity$$1);
      return;
    }
    parcel$$1.writeInt(identityMap$$1.put(dsApiPostMedia$$1));
    parcel$$1.writeString(dsApiPostMedia$$1.role);
    parcel$$1.writeString(dsApiPostMedia$$1.origin);
    parcel$$1.writeString(dsApiPostMedia$$1.description);
    parcel$$1.writeString(dsApiPostMedia$$1.mimeType);
    parcel$$1.writeString(dsApiPostMedia$$1.url);
    // Writing -1 with no entries lets read tell a null map from an empty one. An empty map writes
    // 0 and reads back as an empty HashMap.
    if (dsApiPostMedia$$1.cookies == null) {
      parcel$$1.writeInt(-1);
    } else {
      // For example, {a=1, b=2} is written as 2, "a", "1", "b", "2", or with b first since HashMap
      // order varies. read rebuilds the same mapping either way.
      parcel$$1.writeInt(dsApiPostMedia$$1.cookies.size());
      for (Map.Entry<String, String> entry$$0 : dsApiPostMedia$$1.cookies.entrySet()) {
        parcel$$1.writeString(entry$$0.getKey());
        parcel$$1.writeString(entry$$0.getValue());
      }
    }
    parcel$$1.writeLong(dsApiPostMedia$$1.duration);
    parcel$$1.writeString(dsApiPostMedia$$1.provider);
    parcel$$1.writeString(dsApiPostMedia$$1.name);
    parcel$$1.writeInt(dsApiPostMedia$$1.width);
    parcel$$1.writeString(dsApiPostMedia$$1.html);
    // true is written as 1 and false as 0. read maps only 1 back to true, so any other int becomes
    // false.
    parcel$$1.writeInt(dsApiPostMedia$$1.hasVideoUrl ? 1 : 0);
    parcel$$1.writeInt(dsApiPostMedia$$1.height);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public DsApiPostMedia getParcel() {
    return dsApiPostMedia;
  }

  public static final Parcelable.Creator<DsApiPostMedia$$Parcelable> CREATOR
      = new Parcelable.Creator<DsApiPostMedia$$Parcelable>() {
    @Override
    public DsApiPostMedia$$Parcelable createFromParcel(Parcel parcel$$3) {
      return new DsApiPostMedia$$Parcelable(read(parcel$$3, new IdentityCollection()));
    }

    @Override
    public DsApiPostMedia$$Parcelable[] newArray(int size) {
      return new DsApiPostMedia$$Parcelable[size];
    }
  };

  public static DsApiPostMedia read(Parcel parcel$$4, IdentityCollection identityMap$$2) {
    int identity$$2 = parcel$$4.readInt();
    if (identityMap$$2.containsKey(identity$$2)) {
      // A reserved id means the object with that id is not finished, so the read aborts instead of
      // returning it.
      if (identityMap$$2.isReserved(identity$$2)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable " +
          "and deseralization cannot continue.  This error is most likely due to using " +
          "@ParcelConstructor or @ParcelFactory.");
      }
      return (DsApiPostMedia) identityMap$$2.get(identity$$2);
    }
    DsApiPostMedia dsApiPostMedia$$0 = new DsApiPostMedia();
    int id$$0 = identityMap$$2.reserve();
    identityMap$$2.put(id$$0, dsApiPostMedia$$0);
    dsApiPostMedia$$0.role = parcel$$4.readString();
    dsApiPostMedia$$0.origin = parcel$$4.readString();
    dsApiPostMedia$$0.description = parcel$$4.readString();
    dsApiPostMedia$$0.mimeType = parcel$$4.readString();
    dsApiPostMedia$$0.url = parcel$$4.readString();
    int int$$0 = parcel$$4.readInt();
    // Any negative count restores null. The capacity comes from MapsUtil.initialHashMapCapacity so the map
    // is sized for the entry count.
    dsApiPostMedia$$0.cookies = (int$$0 < 0 ? null : new HashMap<String, String>(MapsUtil
      .initialHashMapCapacity(int$$0)));
    HashMap<String, String> map$$0 = dsApiPostMedia$$0.cookies;
    // With a negative count the loop runs zero times, so a null map$$0 is never dereferenced.
    for (int i$$0 = 0; i$$0 < int$$0; i$$0++) {
      String key$$0 = parcel$$4.readString();
      String value$$0 = parcel$$4.readString();
      // A duplicate key in the parcel would overwrite the earlier value, leaving fewer entries
      // than the count.
      map$$0.put(key$$0, value$$0);
    }
    dsApiPostMedia$$0.duration = parcel$$4.readLong();
    dsApiPostMedia$$0.provider = parcel$$4.readString();
    dsApiPostMedia$$0.name = parcel$$4.readString();
    dsApiPostMedia$$0.width = parcel$$4.readInt();
    dsApiPostMedia$$0.html = parcel$$4.readString();
    dsApiPostMedia$$0.hasVideoUrl = parcel$$4.readInt() == 1;
    dsApiPostMedia$$0.height = parcel$$4.readInt();
    // Maps the writer's id to this instance, so a later back-reference returns it.
    identityMap$$2.put(identity$$2, dsApiPostMedia$$0);
    return dsApiPostMedia$$0;
  }
}
