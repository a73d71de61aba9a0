/*
 * Carries a DsApiUserDefaults through an Android Parcel. CREATOR and writeToParcel each open a
 * fresh IdentityCollection and delegate to the static write and read. Other generated classes can
 * call write and read with their own shared collection. The five fields go out as a string, three
 * booleans as 1 or 0, then a string, and read must consume them in the same order.
 */
package com.garlevio.dsapi.v1.type;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class DsApiUserDefaults$$Parcelable implements Parcelable, ParcelWrapper<DsApiUserDefaults> {
  private DsApiUserDefaults dsApiUserDefaults$$0;

  public static final Parcelable.Creator<DsApiUserDefaults$$Parcelable> CREATOR = new Parcelable.Creator<DsApiUserDefaults$$Parcelable>() {
    @Override
    public DsApiUserDefaults$$Parcelable createFromParcel(Parcel parcel$$0) {
      return new DsApiUserDefaults$$Parcelable(DsApiUserDefaults$$Parcelable.read(parcel$$0, new org.parceler.IdentityCollection()));
    }

    @Override
    public DsApiUserDefaults$$Parcelable[] newArray(int size) {
      return new DsApiUserDefaults$$Parcelable[size];
    }
  };

  public DsApiUserDefaults$$Parcelable(DsApiUserDefaults dsApiUserDefaults$$2) {
    dsApiUserDefaults$$0 = dsApiUserDefaults$$2;
  }

  @Override
  public void writeToParcel(Parcel parcel$$1, int flags) {
    write(dsApiUserDefaults$$0, parcel$$1, flags, new org.parceler.IdentityCollection());
  }

  /**
   * An instance already in the collection is written as its key alone. A new one gets a fresh key
   * followed by its fields. Write and read stay in step only while both list the fields in this
   * order.
   */
  public static void write(DsApiUserDefaults dsApiUserDefaults$$3, Parcel parcel$$2, int flags$$0, org.parceler.IdentityCollection identityCollection$$2) {
    int identity$$2 = identityCollection$$2.getKey(dsApiUserDefaults$$3);
    if (identity$$2 != -1) {
      parcel$$2.writeInt(identity$$2);
    } else {
      parcel$$2.writeInt(identityCollection$$2.put(dsApiUserDefaults$$3));
      parcel$$2.writeString(dsApiUserDefaults$$3.defaultPostApprovalState);
      parcel$$2.writeInt(dsApiUserDefaults$$3.defaultPostShowInternalDiscussions ? 1 : 0);
      parcel$$2.writeInt(dsApiUserDefaults$$3.defaultPostShowCreatorComments ? 1 : 0);
      parcel$$2.writeInt(dsApiUserDefaults$$3.defaultPostShowCreatorInfo ? 1 : 0);
      parcel$$2.writeString(dsApiUserDefaults$$3.defaultPostState);
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public DsApiUserDefaults getParcel() {
    return dsApiUserDefaults$$0;
  }

  /**
   * A key already finished returns the earlier instance; a key that is only reserved throws
   * ParcelerRuntimeException for a loop. A new instance is reserved before its fields are read,
   * then stored under the parcel's key so later references to it resolve. Booleans read as true
   * only for 1.
   */
  public static DsApiUserDefaults read(Parcel parcel$$4, org.parceler.IdentityCollection identityCollection$$3) {
    int identity$$3 = parcel$$4.readInt();
    if (identityCollection$$3.containsKey(identity$$3)) {
      if (identityCollection$$3.isReserved(identity$$3)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (DsApiUserDefaults) identityCollection$$3.get(identity$$3);
    }
    int key$$1 = identityCollection$$3.reserve();
    DsApiUserDefaults dsApiUserDefaults$$1 = new DsApiUserDefaults();
    identityCollection$$3.put(key$$1, dsApiUserDefaults$$1);
    dsApiUserDefaults$$1.defaultPostApprovalState = parcel$$4.readString();
    dsApiUserDefaults$$1.defaultPostShowInternalDiscussions = parcel$$4.readInt() == 1;
    dsApiUserDefaults$$1.defaultPostShowCreatorComments = parcel$$4.readInt() == 1;
    dsApiUserDefaults$$1.defaultPostShowCreatorInfo = parcel$$4.readInt() == 1;
    dsApiUserDefaults$$1.defaultPostState = parcel$$4.readString();
    identityCollection$$3.put(identity$$3, dsApiUserDefaults$$1);
    return dsApiUserDefaults$$1;
  }
}
