/*
 * Moves a DsApiUserChannel into an Android Parcel and back. The CREATOR and writeToParcel open a
 * fresh IdentityCollection and call the static write and read. Those pass the same collection down
 * to the nested image and statistics writers and readers. Scalars go out in one fixed order:
 * strings as strings, longs as longs, ints as ints and booleans as 1 or 0. Read must consume them
 * in exactly that order, or every later field shifts.
 */
package com.garlevio.dsapi.v1.type;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

import org.parceler.MapsUtil;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class DsApiUserChannel$$Parcelable implements Parcelable, ParcelWrapper<DsApiUserChannel> {
  private DsApiUserChannel dsApiUserChannel$$0;

  public static final Parcelable.Creator<DsApiUserChannel$$Parcelable> CREATOR = new Parcelable.Creator<DsApiUserChannel$$Parcelable>() {
    @Override
    public DsApiUserChannel$$Parcelable createFromParcel(Parcel parcel$$0) {
      return new DsApiUserChannel$$Parcelable(DsApiUserChannel$$Parcelable.read(parcel$$0, new org.parceler.IdentityCollection()));
    }

    @Override
    public DsApiUserChannel$$Parcelable[] newArray(int size) {
      return new DsApiUserChannel$$Parcelable[size];
    }
  };

  public DsApiUserChannel$$Parcelable(DsApiUserChannel dsApiUserChannel$$2) {
    dsApiUserChannel$$0 = dsApiUserChannel$$2;
  }

  @Override
  public void writeToParcel(Parcel parcel$$1, int flags) {
    write(dsApiUserChannel$$0, parcel$$1, flags, new org.parceler.IdentityCollection());
  }

  /**
   * If the collection already holds this instance, only its key is written; otherwise a new key
   * comes first, then every field. A field added to DsApiUserChannel is not carried unless it is
   * added here and at the same position in read.
   */
  public static void write(DsApiUserChannel dsApiUserChannel$$3, Parcel parcel$$2, int flags$$0, org.parceler.IdentityCollection identityCollection$$2) {
    int identity$$2 = identityCollection$$2.getKey(dsApiUserChannel$$3);
    if (identity$$2 != -1) {
      parcel$$2.writeInt(identity$$2);
    } else {
      parcel$$2.writeInt(identityCollection$$2.put(dsApiUserChannel$$3));
      parcel$$2.writeString(dsApiUserChannel$$3.sourceDisplayName);
      parcel$$2.writeLong(dsApiUserChannel$$3.userChannelId);
      parcel$$2.writeString(dsApiUserChannel$$3.displayName);
      parcel$$2.writeInt(dsApiUserChannel$$3.reach);
      // The map is written as a size followed by key and value pairs. A null map is written as -1
      // so read can tell it apart from an empty map, which writes 0 and no pairs.
      if (dsApiUserChannel$$3.profilePictureImages == null) {
        parcel$$2.writeInt(-1);
      } else {
        parcel$$2.writeInt(dsApiUserChannel$$3.profilePictureImages.size());
        for (java.util.Map.Entry<String, com.garlevio.dsapi.v1.type.DsApiImageInfo> entry$$0 : dsApiUserChannel$$3.profilePictureImages.entrySet()) {
          parcel$$2.writeString(entry$$0.getKey());
          // Each value is written by DsApiImageInfo$$Parcelable with the same flags and
          // collection, right after its key, so read can take key and value back in pairs whatever
          // the map's iteration order.
          DsApiImageInfo$$Parcelable.write(entry$$0.getValue(), parcel$$2, flags$$0, identityCollection$$2);
        }
      }
      // Booleans are stored as 1 or 0; read treats only 1 as true.
      parcel$$2.writeInt(dsApiUserChannel$$3.sharable ? 1 : 0);
      parcel$$2.writeLong(dsApiUserChannel$$3.userId);
      parcel$$2.writeString(dsApiUserChannel$$3.providerUserId);
      parcel$$2.writeInt(dsApiUserChannel$$3.posts);
      parcel$$2.writeInt(dsApiUserChannel$$3.canDirectShare ? 1 : 0);
      parcel$$2.writeString(dsApiUserChannel$$3.url);
      parcel$$2.writeInt(dsApiUserChannel$$3.friends);
      parcel$$2.writeInt(dsApiUserChannel$$3.authRequired ? 1 : 0);
      parcel$$2.writeInt(dsApiUserChannel$$3.followers);
      parcel$$2.writeString(dsApiUserChannel$$3.provider);
      parcel$$2.writeString(dsApiUserChannel$$3.providerDisplayName);
      parcel$$2.writeInt(dsApiUserChannel$$3.sharingDefault ? 1 : 0);
      parcel$$2.writeInt(dsApiUserChannel$$3.following);
      parcel$$2.writeString(dsApiUserChannel$$3.name);
      parcel$$2.writeInt(dsApiUserChannel$$3.views);
      parcel$$2.writeLong(dsApiUserChannel$$3.pointBalance);
      parcel$$2.writeString(dsApiUserChannel$$3.status);
      // statistics is written last, through DsApiPostStatistics$$Parcelable with the shared
      // collection, and read takes it last as well.
      DsApiPostStatistics$$Parcelable.write(dsApiUserChannel$$3.statistics, parcel$$2, flags$$0, identityCollection$$2);
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public DsApiUserChannel getParcel() {
    return dsApiUserChannel$$0;
  }

  /**
   * Reads the identity key first. A key already completed returns that earlier instance. A key
   * that is only reserved means the channel is being read inside itself, and the method throws
   * ParcelerRuntimeException. Otherwise it builds a new channel and registers it under a reserved
   * key before reading fields, then under the key read from the parcel.
   */
  public static DsApiUserChannel read(Parcel parcel$$4, org.parceler.IdentityCollection identityCollection$$3) {
    int identity$$3 = parcel$$4.readInt();
    if (identityCollection$$3.containsKey(identity$$3)) {
      if (identityCollection$$3.isReserved(identity$$3)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (DsApiUserChannel) identityCollection$$3.get(identity$$3);
    }
    int key$$1 = identityCollection$$3.reserve();
    DsApiUserChannel dsApiUserChannel$$1 = new DsApiUserChannel();
    identityCollection$$3.put(key$$1, dsApiUserChannel$$1);
    dsApiUserChannel$$1.sourceDisplayName = parcel$$4.readString();
    dsApiUserChannel$$1.userChannelId = parcel$$4.readLong();
    dsApiUserChannel$$1.displayName = parcel$$4.readString();
    dsApiUserChannel$$1.reach = parcel$$4.readInt();
    int int$$1 = parcel$$4.readInt();
    // A negative count gives a null map and 0 gives an empty one. For example, a count of 3 sizes
    // the HashMap with MapsUtil.initialHashMapCapacity(3), and the loop then reads three key and
    // value pairs.
    java.util.HashMap<String, com.garlevio.dsapi.v1.type.DsApiImageInfo> map$$1 = int$$1 < 0 ? null : new HashMap<String, com.garlevio.dsapi.v1.type.DsApiImageInfo>(MapsUtil.initialHashMapCapacity(int$$1));
    for (int i$$1 = 0; i$$1 < int$$1; i$$1++) {
      map$$1.put(parcel$$4.readString(), DsApiImageInfo$$Parcelable.read(parcel$$4, identityCollection$$3));
    }
    dsApiUserChannel$$1.profilePictureImages = map$$1;
    dsApiUserChannel$$1.sharable = parcel$$4.readInt() == 1;
    dsApiUserChannel$$1.userId = parcel$$4.readLong();
    dsApiUserChannel$$1.providerUserId = parcel$$4.readString();
    dsApiUserChannel$$1.posts = parcel$$4.readInt();
    dsApiUserChannel$$1.canDirectShare = parcel$$4.readInt() == 1;
    dsApiUserChannel$$1.url = parcel$$4.readString();
    dsApiUserChannel$$1.friends = parcel$$4.readInt();
    dsApiUserChannel$$1.authRequired = parcel$$4.readInt() == 1;
    dsApiUserChannel$$1.followers = parcel$$4.readInt();
    dsApiUserChannel$$1.provider = parcel$$4.readString();
    dsApiUserChannel$$1.providerDisplayName = parcel$$4.readString();
    dsApiUserChannel$$1.sharingDefault = parcel$$4.readInt() == 1;
    dsApiUserChannel$$1.following = parcel$$4.readInt();
    dsApiUserChannel$$1.name = parcel$$4.readString();
    dsApiUserChannel$$1.views = parcel$$4.readInt();
    dsApiUserChannel$$1.pointBalance = parcel$$4.readLong();
    dsApiUserChannel$$1.status = parcel$$4.readString();
    dsApiUserChannel$$1.statistics = DsApiPostStatistics$$Parcelable.read(parcel$$4, identityCollection$$3);
    // Registering under the key read from the parcel lets a later occurrence of that key, which
    // carries no fields, resolve to this instance.
    identityCollection$$3.put(identity$$3, dsApiUserChannel$$1);
    return dsApiUserChannel$$1;
  }
}
