/*
 * Lets a DsApiPostStatistics pass through an Android Parcel by writing its counters and tracking
 * id behind an identity number, using the Parceler library's IdentityCollection. writeToParcel and
 * CREATOR each start a fresh context and call the static write and read. That context lasts for
 * the pass, so an instance seen again costs only its identity int. read rebuilds the object by
 * taking values in the order write produced them.
 */
package com.garlevio.dsapi.v1.type;

import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class DsApiPostStatistics$$Parcelable
    implements Parcelable, ParcelWrapper<com.garlevio.dsapi.v1.type.DsApiPostStatistics>
{

  private com.garlevio.dsapi.v1.type.DsApiPostStatistics dsApiPostStatistics;

  public DsApiPostStatistics$$Parcelable(com.garlevio.dsapi.v1.type.DsApiPostStatistics dsApiPostStatistics$$29) {
    dsApiPostStatistics = dsApiPostStatistics$$29;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(android.os.Parcel parcel$$0, int flags) {
    // Each call gets its own context, so identities are matched only within this one write.
    write(dsApiPostStatistics, parcel$$0, flags, new org.parceler.IdentityCollection());
  }

  public static void write(com.garlevio.dsapi.v1.type.DsApiPostStatistics dsApiPostStatistics$$26, android.os.Parcel parcel$$1, int flags, org.parceler.IdentityCollection parcelContext$$1) {
    int identity$$13 = parcelContext$$1.getKey(dsApiPostStatistics$$26);
    // A key other than -1 means this instance is already in the parcel, so only its identity is
    // written.
    if (identity$$13 != -1) {
      parcel$$1.writeInt(identity$$13);
    } else {
      parcel$$1.writeInt(parcelContext$$1.put(dsApiPostStatistics$$26));
      parcel$$1.writeLong(dsApiPostStatistics$$26.shareCount);
      parcel$$1.writeLong(dsApiPostStatistics$$26.commentLikeCount);
      parcel$$1.writeLong(dsApiPostStatistics$$26.clickCount);
      parcel$$1.writeLong(dsApiPostStatistics$$26.viewedCount);
      // totalInAppShareCount is the one int among the counters. Its writeInt must pair with the
      // readInt in read, since a width mismatch would shift every value after it.
      parcel$$1.writeInt(dsApiPostStatistics$$26.totalInAppShareCount);
      parcel$$1.writeLong(dsApiPostStatistics$$26.likeCount);
      parcel$$1.writeLong(dsApiPostStatistics$$26.impressionCount);
      parcel$$1.writeLong(dsApiPostStatistics$$26.reactionCount);
      // trackingId is the only string. With shareCount 12, the parcel holds the identity, 12,
      // three more longs, the int, three longs, trackingId, and then commentCount as the final
      // long.
      parcel$$1.writeString(dsApiPostStatistics$$26.trackingId);
      parcel$$1.writeLong(dsApiPostStatistics$$26.commentCount);
    }
  }

  public static com.garlevio.dsapi.v1.type.DsApiPostStatistics read(android.os.Parcel parcel$$2, org.parceler.IdentityCollection parcelContext$$2) {
    int identity$$14 = parcel$$2.readInt();
    if (parcelContext$$2.containsKey(identity$$14)) {
      if (parcelContext$$2.isReserved(identity$$14)) {
        // A reserved identity marks an object whose fields are still being read, so a reference
        // back to it cannot be resolved and reading stops.
        throw new org.parceler.ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      } else {
        return (com.garlevio.dsapi.v1.type.DsApiPostStatistics) parcelContext$$2.get(identity$$14);
      }
    } else {
      int identity$$15 = parcelContext$$2.reserve();
      com.garlevio.dsapi.v1.type.DsApiPostStatistics dsApiPostStatistics$$27 = new com.garlevio.dsapi.v1.type.DsApiPostStatistics();
      // The empty instance is parked in a reserved slot before its fields are read, then stored
      // under the parcel's identity so later references get this same object.
      parcelContext$$2.put(identity$$15, dsApiPostStatistics$$27);
      dsApiPostStatistics$$27.shareCount = parcel$$2.readLong();
      dsApiPostStatistics$$27.commentLikeCount = parcel$$2.readLong();
      dsApiPostStatistics$$27.clickCount = parcel$$2.readLong();
      dsApiPostStatistics$$27.viewedCount = parcel$$2.readLong();
      dsApiPostStatistics$$27.totalInAppShareCount = parcel$$2.readInt();
      dsApiPostStatistics$$27.likeCount = parcel$$2.readLong();
      dsApiPostStatistics$$27.impressionCount = parcel$$2.readLong();
      dsApiPostStatistics$$27.reactionCount = parcel$$2.readLong();
      dsApiPostStatistics$$27.trackingId = parcel$$2.readString();
      dsApiPostStatistics$$27.commentCount = parcel$$2.readLong();
      parcelContext$$2.put(identity$$14, dsApiPostStatistics$$27);
      return dsApiPostStatistics$$27;
    }
  }

  public static final Parcelable.Creator<DsApiPostStatistics$$Parcelable> CREATOR = new Parcelable.Creator<DsApiPostStatistics$$Parcelable>() {
    @Override
    public DsApiPostStatistics$$Parcelable createFromParcel(android.os.Parcel parcel$$3) {
      return new DsApiPostStatistics$$Parcelable(read(parcel$$3, new org.parceler.IdentityCollection()));
    }

    @Override
    public DsApiPostStatistics$$Parcelable[] newArray(int size) {
      return new DsApiPostStatistics$$Parcelable[size];
    }
  };

  @Override
  public com.garlevio.dsapi.v1.type.DsApiPostStatistics getParcel() {
    return dsApiPostStatistics;
  }
}
