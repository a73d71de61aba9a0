/*
 * Lets a DsApiPostShareCommentRules travel through an Android Parcel using the Parceler library's
 * identity tracking. writeToParcel and CREATOR each open a fresh IdentityCollection and pass it to
 * the static write or read. That context is kept for the whole pass, so an object reached twice is
 * written in full once and afterwards only as its identity number. read must take values in
 * exactly the order write puts them.
 */
package com.garlevio.dsapi.v1.type;

import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class DsApiPostShareCommentRules$$Parcelable
    implements Parcelable, ParcelWrapper<com.garlevio.dsapi.v1.type.DsApiPostShareCommentRules>
{

  private com.garlevio.dsapi.v1.type.DsApiPostShareCommentRules dsApiPostShareCommentRules;

  public DsApiPostShareCommentRules$$Parcelable(com.garlevio.dsapi.v1.type.DsApiPostShareCommentRules dsApiPostShareCommentRules$$20) {
    dsApiPostShareCommentRules = dsApiPostShareCommentRules$$20;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(android.os.Parcel parcel$$0, int flags) {
    write(dsApiPostShareCommentRules, parcel$$0, flags, new org.parceler.IdentityCollection());
  }

  public static void write(com.garlevio.dsapi.v1.type.DsApiPostShareCommentRules dsApiPostShareCommentRules$$17, android.os.Parcel parcel$$1, int flags, org.parceler.IdentityCollection parcelContext$$1) {
    // getKey answers -1 for an object not yet written in this context; otherwise only that
    // identity is written, as a back-reference.
    int identity$$10 = parcelContext$$1.getKey(dsApiPostShareCommentRules$$17);
    if (identity$$10 != -1) {
      parcel$$1.writeInt(identity$$10);
    } else {
      parcel$$1.writeInt(parcelContext$$1.put(dsApiPostShareCommentRules$$17));
      // provider is stored as its raw string, so a value that getProvider cannot map to an enum
      // constant still round-trips unchanged. A limit of 280 then follows as the next int.
      parcel$$1.writeString(dsApiPostShareCommentRules$$17.provider);
      parcel$$1.writeInt(dsApiPostShareCommentRules$$17.shareMaxCharacterLimit);
    }
  }

  public static com.garlevio.dsapi.v1.type.DsApiPostShareCommentRules read(android.os.Parcel parcel$$2, org.parceler.IdentityCollection parcelContext$$2) {
    int identity$$11 = parcel$$2.readInt();
    if (parcelContext$$2.containsKey(identity$$11)) {
      // A reserved identity means the parcel refers back into an object whose fields are still
      // being read, which cannot be resolved, so reading stops.
      if (parcelContext$$2.isReserved(identity$$11)) {
        throw new org.parceler.ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      } else {
        return (com.garlevio.dsapi.v1.type.DsApiPostShareCommentRules) parcelContext$$2.get(identity$$11);
      }
    } else {
      // The new object is held in a reserved slot while its fields are read, then stored under the
      // identity from the parcel so later back-references return this same instance.
      int identity$$12 = parcelContext$$2.reserve();
      com.garlevio.dsapi.v1.type.DsApiPostShareCommentRules dsApiPostShareCommentRules$$14 = new com.garlevio.dsapi.v1.type.DsApiPostShareCommentRules();
      parcelContext$$2.put(identity$$12, dsApiPostShareCommentRules$$14);
      dsApiPostShareCommentRules$$14.provider = parcel$$2.readString();
      dsApiPostShareCommentRules$$14.shareMaxCharacterLimit = parcel$$2.readInt();
      parcelContext$$2.put(identity$$11, dsApiPostShareCommentRules$$14);
      return dsApiPostShareCommentRules$$14;
    }
  }

  public static final Parcelable.Creator<DsApiPostShareCommentRules$$Parcelable> CREATOR = new Parcelable.Creator<DsApiPostShareCommentRules$$Parcelable>() {
    @Override
    public DsApiPostShareCommentRules$$Parcelable createFromParcel(android.os.Parcel parcel$$3) {
      return new DsApiPostShareCommentRules$$Parcelable(read(parcel$$3, new org.parceler.IdentityCollection()));
    }

    @Override
    public DsApiPostShareCommentRules$$Parcelable[] newArray(int size) {
      return new DsApiPostShareCommentRules$$Parcelable[size];
    }
  };

  @Override
  public com.garlevio.dsapi.v1.type.DsApiPostShareCommentRules getParcel() {
    return dsApiPostShareCommentRules;
  }
}
