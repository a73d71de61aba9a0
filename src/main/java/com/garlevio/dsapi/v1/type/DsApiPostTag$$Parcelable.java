/*
 * Lets a DsApiPostTag pass through an Android Parcel as an identity number followed by name, value
 * and urlSafeName, using the Parceler library's IdentityCollection. writeToParcel and CREATOR each
 * create a new context and delegate to the static write and read. Within one pass, repeated
 * references collapse to the identity alone.
 */
package com.garlevio.dsapi.v1.type;

import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class DsApiPostTag$$Parcelable
    implements Parcelable, ParcelWrapper<com.garlevio.dsapi.v1.type.DsApiPostTag>
{

  private com.garlevio.dsapi.v1.type.DsApiPostTag dsApiPostTag;

  public DsApiPostTag$$Parcelable(com.garlevio.dsapi.v1.type.DsApiPostTag dsApiPostTag$$9) {
    dsApiPostTag = dsApiPostTag$$9;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(android.os.Parcel parcel$$0, int flags) {
    write(dsApiPostTag, parcel$$0, flags, new org.parceler.IdentityCollection());
  }

  public static void write(com.garlevio.dsapi.v1.type.DsApiPostTag dsApiPostTag$$6, android.os.Parcel parcel$$1, int flags, org.parceler.IdentityCollection parcelContext$$1) {
    int identity$$1 = parcelContext$$1.getKey(dsApiPostTag$$6);
    // An identity other than -1 means the tag was already written in this pass, so only that
    // number goes out.
    if (identity$$1 != -1) {
      parcel$$1.writeInt(identity$$1);
    } else {
      parcel$$1.writeInt(parcelContext$$1.put(dsApiPostTag$$6));
      // read takes the three strings in this same order; reordering one side alone would swap the
      // tag's fields.
      parcel$$1.writeString(dsApiPostTag$$6.name);
      parcel$$1.writeString(dsApiPostTag$$6.value);
      parcel$$1.writeString(dsApiPostTag$$6.urlSafeName);
    }
  }

  public static com.garlevio.dsapi.v1.type.DsApiPostTag read(android.os.Parcel parcel$$2, org.parceler.IdentityCollection parcelContext$$2) {
    int identity$$2 = parcel$$2.readInt();
    if (parcelContext$$2.containsKey(identity$$2)) {
      // A reserved identity points into a tag still being read, which cannot be returned, so
      // reading aborts.
      if (parcelContext$$2.isReserved(identity$$2)) {
        throw new org.parceler.ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      } else {
        return (com.garlevio.dsapi.v1.type.DsApiPostTag) parcelContext$$2.get(identity$$2);
      }
    } else {
      int identity$$3 = parcelContext$$2.reserve();
      com.garlevio.dsapi.v1.type.DsApiPostTag dsApiPostTag$$7 = new com.garlevio.dsapi.v1.type.DsApiPostTag();
      // The tag occupies a reserved slot while its strings are read, then is filed under the
      // parcel's identity so later references to it return this instance.
      parcelContext$$2.put(identity$$3, dsApiPostTag$$7);
      dsApiPostTag$$7.name = parcel$$2.readString();
      dsApiPostTag$$7.value = parcel$$2.readString();
      dsApiPostTag$$7.urlSafeName = parcel$$2.readString();
      parcelContext$$2.put(identity$$2, dsApiPostTag$$7);
      return dsApiPostTag$$7;
    }
  }

  public static final Parcelable.Creator<DsApiPostTag$$Parcelable> CREATOR = new Parcelable.Creator<DsApiPostTag$$Parcelable>() {
    @Override
    public DsApiPostTag$$Parcelable createFromParcel(android.os.Parcel parcel$$3) {
      return new DsApiPostTag$$Parcelable(read(parcel$$3, new org.parceler.IdentityCollection()));
    }

    @Override
    public DsApiPostTag$$Parcelable[] newArray(int size) {
      return new DsApiPostTag$$Parcelable[size];
    }
  };

  @Override
  public com.garlevio.dsapi.v1.type.DsApiPostTag getParcel() {
    return dsApiPostTag;
  }
}
