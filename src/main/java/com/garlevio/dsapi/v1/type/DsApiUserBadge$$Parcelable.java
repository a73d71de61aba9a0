/*
 * Turns a DsApiUserBadge into an Android Parcel and back, so a badge can be passed between Android
 * components. The CREATOR and writeToParcel each start a fresh IdentityCollection and hand off to
 * the static write and read. Other Parcelable classes can also call write and read with a
 * collection they share. The four fields go out as strings in the fixed order name, description,
 * value, url, and read must take them back in that same order.
 */
package com.garlevio.dsapi.v1.type;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class DsApiUserBadge$$Parcelable implements Parcelable, ParcelWrapper<DsApiUserBadge> {
  private DsApiUserBadge dsApiUserBadge$$0;

  public static final Parcelable.Creator<DsApiUserBadge$$Parcelable> CREATOR = new Parcelable.Creator<DsApiUserBadge$$Parcelable>() {
    @Override
    public DsApiUserBadge$$Parcelable createFromParcel(Parcel parcel$$0) {
      return new DsApiUserBadge$$Parcelable(DsApiUserBadge$$Parcelable.read(parcel$$0, new org.parceler.IdentityCollection()));
    }

    @Override
    public DsApiUserBadge$$Parcelable[] newArray(int size) {
      return new DsApiUserBadge$$Parcelable[size];
    }
  };

  public DsApiUserBadge$$Parcelable(DsApiUserBadge dsApiUserBadge$$2) {
    dsApiUserBadge$$0 = dsApiUserBadge$$2;
  }

  @Override
  public void writeToParcel(Parcel parcel$$1, int flags) {
    write(dsApiUserBadge$$0, parcel$$1, flags, new org.parceler.IdentityCollection());
  }

  /**
   * If this exact instance is already in the collection, only its identity key is written, so a
   * repeated reference costs one int. Otherwise a new key is written first and then the fields.
   */
  public static void write(DsApiUserBadge dsApiUserBadge$$3, Parcel parcel$$2, int flags$$0, org.parceler.IdentityCollection identityCollection$$2) {
    int identity$$2 = identityCollection$$2.getKey(dsApiUserBadge$$3);
    if (identity$$2 != -1) {
      parcel$$2.writeInt(identity$$2);
    } else {
      parcel$$2.writeInt(identityCollection$$2.put(dsApiUserBadge$$3));
      parcel$$2.writeString(dsApiUserBadge$$3.name);
      parcel$$2.writeString(dsApiUserBadge$$3.description);
      parcel$$2.writeString(dsApiUserBadge$$3.value);
      parcel$$2.writeString(dsApiUserBadge$$3.url);
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public DsApiUserBadge getParcel() {
    return dsApiUserBadge$$0;
  }

  /**
   * Mirrors write. A key seen before returns the instance already built for it, so shared
   * references come back shared. A key that is still only reserved means a loop, and the method
   * throws.
   */
  public static DsApiUserBadge read(Parcel parcel$$4, org.parceler.IdentityCollection identityCollection$$3) {
    int identity$$3 = parcel$$4.readInt();
    if (identityCollection$$3.containsKey(identity$$3)) {
      if (identityCollection$$3.isReserved(identity$$3)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (DsApiUserBadge) identityCollection$$3.get(identity$$3);
    }
    int key$$1 = identityCollection$$3.reserve();
    DsApiUserBadge dsApiUserBadge$$1 = new DsApiUserBadge();
    identityCollection$$3.put(key$$1, dsApiUserBadge$$1);
    dsApiUserBadge$$1.name = parcel$$4.readString();
    dsApiUserBadge$$1.description = parcel$$4.readString();
    dsApiUserBadge$$1.value = parcel$$4.readString();
    dsApiUserBadge$$1.url = parcel$$4.readString();
    identityCollection$$3.put(identity$$3, dsApiUserBadge$$1);
    return dsApiUserBadge$$1;
  }
}
