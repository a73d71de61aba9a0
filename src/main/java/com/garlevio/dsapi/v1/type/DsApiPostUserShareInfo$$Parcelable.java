/*
 * Lets a DsApiPostUserShareInfo cross an Android Parcel as an identity number, two ints and a
 * serialized Date, using the Parceler library's IdentityCollection. writeToParcel and CREATOR each
 * start a fresh context and call the static write and read. That context is used for the pass, so
 * an instance already sent is written again only as its identity.
 */
package com.garlevio.dsapi.v1.type;

import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class DsApiPostUserShareInfo$$Parcelable
    implements Parcelable, ParcelWrapper<com.garlevio.dsapi.v1.type.DsApiPostUserShareInfo>
{

  private com.garlevio.dsapi.v1.type.DsApiPostUserShareInfo dsApiPostUserShareInfo;

  public DsApiPostUserShareInfo$$Parcelable(com.garlevio.dsapi.v1.type.DsApiPostUserShareInfo dsApiPostUserShareInfo$$18) {
    dsApiPostUserShareInfo = dsApiPostUserShareInfo$$18;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(android.os.Parcel parcel$$0, int flags) {
    write(dsApiPostUserShareInfo, parcel$$0, flags, new org.parceler.IdentityCollection());
  }

  public static void write(com.garlevio.dsapi.v1.type.DsApiPostUserShareInfo dsApiPostUserShareInfo$$15, android.os.Parcel parcel$$1, int flags, org.parceler.IdentityCollection parcelContext$$1) {
    int identity$$10 = parcelContext$$1.getKey(dsApiPostUserShareInfo$$15);
    // getKey returns -1 for an instance not yet written; any other value is written alone as a
    // back-reference.
    if (identity$$10 != -1) {
      parcel$$1.writeInt(identity$$10);
    } else {
      parcel$$1.writeInt(parcelContext$$1.put(dsApiPostUserShareInfo$$15));
      // The wire order is shareCount, pointsEarned, then the date, which differs from the field
      // declaration order. read follows this write order, not the class layout.
      parcel$$1.writeInt(dsApiPostUserShareInfo$$15.shareCount);
      parcel$$1.writeInt(dsApiPostUserShareInfo$$15.pointsEarned);
      // The Date goes through Java serialization, and read casts the result back to
      // java.util.Date.
      parcel$$1.writeSerializable(dsApiPostUserShareInfo$$15.mostRecentShareDate);
    }
  }

  public static com.garlevio.dsapi.v1.type.DsApiPostUserShareInfo read(android.os.Parcel parcel$$2, org.parceler.IdentityCollection parcelContext$$2) {
    int identity$$11 = parcel$$2.readInt();
    if (parcelContext$$2.containsKey(identity$$11)) {
      // A reserved identity is a back-reference into an instance whose fields are still being
      // read, so reading stops with an exception.
      if (parcelContext$$2.isReserved(identity$$11)) {
        throw new org.parceler.ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      } else {
        return (com.garlevio.dsapi.v1.type.DsApiPostUserShareInfo) parcelContext$$2.get(identity$$11);
      }
    } else {
      int identity$$12 = parcelContext$$2.reserve();
      com.garlevio.dsapi.v1.type.DsApiPostUserShareInfo dsApiPostUserShareInfo$$16 = new com.garlevio.dsapi.v1.type.DsApiPostUserShareInfo();
      // Parking the instance in a reserved slot first and then storing it under the parcel's
      // identity makes later references return this same object.
      parcelContext$$2.put(identity$$12, dsApiPostUserShareInfo$$16);
      dsApiPostUserShareInfo$$16.shareCount = parcel$$2.readInt();
      dsApiPostUserShareInfo$$16.pointsEarned = parcel$$2.readInt();
      dsApiPostUserShareInfo$$16.mostRecentShareDate = (java.util.Date) parcel$$2.readSerializable();
      parcelContext$$2.put(identity$$11, dsApiPostUserShareInfo$$16);
      return dsApiPostUserShareInfo$$16;
    }
  }

  public static final Parcelable.Creator<DsApiPostUserShareInfo$$Parcelable> CREATOR = new Parcelable.Creator<DsApiPostUserShareInfo$$Parcelable>() {
    @Override
    public DsApiPostUserShareInfo$$Parcelable createFromParcel(android.os.Parcel parcel$$3) {
      return new DsApiPostUserShareInfo$$Parcelable(read(parcel$$3, new org.parceler.IdentityCollection()));
    }

    @Override
    public DsApiPostUserShareInfo$$Parcelable[] newArray(int size) {
      return new DsApiPostUserShareInfo$$Parcelable[size];
    }
  };

  @Override
  public com.garlevio.dsapi.v1.type.DsApiPostUserShareInfo getParcel() {
    return dsApiPostUserShareInfo;
  }
}
