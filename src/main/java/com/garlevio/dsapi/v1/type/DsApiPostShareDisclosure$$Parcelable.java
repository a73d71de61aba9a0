/*
 * Lets a DsApiPostShareDisclosure travel through an Android Parcel as three strings behind an
 * identity number, using the Parceler library's IdentityCollection. writeToParcel and
 * CREATOR.createFromParcel each begin a new context and delegate to the static write and read,
 * which keep that context for the whole pass. Within one context, an object already written is
 * sent again only as its identity.
 */
package com.garlevio.dsapi.v1.type;

import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class DsApiPostShareDisclosure$$Parcelable
    implements Parcelable, ParcelWrapper<com.garlevio.dsapi.v1.type.DsApiPostShareDisclosure>
{

  private com.garlevio.dsapi.v1.type.DsApiPostShareDisclosure dsApiPostShareDisclosure;

  public DsApiPostShareDisclosure$$Parcelable(com.garlevio.dsapi.v1.type.DsApiPostShareDisclosure dsApiPostShareDisclosure$$17) {
    dsApiPostShareDisclosure = dsApiPostShareDisclosure$$17;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(android.os.Parcel parcel$$0, int flags) {
    write(dsApiPostShareDisclosure, parcel$$0, flags, new org.parceler.IdentityCollection());
  }

  public static void write(com.garlevio.dsapi.v1.type.DsApiPostShareDisclosure dsApiPostShareDisclosure$$14, android.os.Parcel parcel$$1, int flags, org.parceler.IdentityCollection parcelContext$$1) {
    int identity$$9 = parcelContext$$1.getKey(dsApiPostShareDisclosure$$14);
    if (identity$$9 != -1) {
      parcel$$1.writeInt(identity$$9);
    } else {
      // put registers the object and returns its new identity, which is written before the fields
      // so read can record the instance under the same number.
      parcel$$1.writeInt(parcelContext$$1.put(dsApiPostShareDisclosure$$14));
      // Field order here is the wire format: shareDisclosureText, provider, providerDisplayName.
      // read takes the same three strings in the same sequence, and swapping two lines in only one
      // method would silently exchange their values.
      parcel$$1.writeString(dsApiPostShareDisclosure$$14.shareDisclosureText);
      parcel$$1.writeString(dsApiPostShareDisclosure$$14.provider);
      parcel$$1.writeString(dsApiPostShareDisclosure$$14.providerDisplayName);
    }
  }

  public static com.garlevio.dsapi.v1.type.DsApiPostShareDisclosure read(android.os.Parcel parcel$$2, org.parceler.IdentityCollection parcelContext$$2) {
    int identity$$10 = parcel$$2.readInt();
    if (parcelContext$$2.containsKey(identity$$10)) {
      // A reserved identity is a back-reference to an object still under construction, so a
      // ParcelerRuntimeException ends reading.
      if (parcelContext$$2.isReserved(identity$$10)) {
        throw new org.parceler.ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      } else {
        return (com.garlevio.dsapi.v1.type.DsApiPostShareDisclosure) parcelContext$$2.get(identity$$10);
      }
    } else {
      int identity$$11 = parcelContext$$2.reserve();
      com.garlevio.dsapi.v1.type.DsApiPostShareDisclosure dsApiPostShareDisclosure$$12 = new com.garlevio.dsapi.v1.type.DsApiPostShareDisclosure();
      // Registering the empty object first keeps its slot occupied while the strings are read. The
      // final put under the parcel's identity lets a later occurrence of that number return this
      // instance instead of a copy.
      parcelContext$$2.put(identity$$11, dsApiPostShareDisclosure$$12);
      dsApiPostShareDisclosure$$12.shareDisclosureText = parcel$$2.readString();
      dsApiPostShareDisclosure$$12.provider = parcel$$2.readString();
      dsApiPostShareDisclosure$$12.providerDisplayName = parcel$$2.readString();
      parcelContext$$2.put(identity$$10, dsApiPostShareDisclosure$$12);
      return dsApiPostShareDisclosure$$12;
    }
  }

  public static final Parcelable.Creator<DsApiPostShareDisclosure$$Parcelable> CREATOR = new Parcelable.Creator<DsApiPostShareDisclosure$$Parcelable>() {
    @Override
    public DsApiPostShareDisclosure$$Parcelable createFromParcel(android.os.Parcel parcel$$3) {
      return new DsApiPostShareDisclosure$$Parcelable(read(parcel$$3, new org.parceler.IdentityCollection()));
    }

    @Override
    public DsApiPostShareDisclosure$$Parcelable[] newArray(int size) {
      return new DsApiPostShareDisclosure$$Parcelable[size];
    }
  };

  @Override
  public com.garlevio.dsapi.v1.type.DsApiPostShareDisclosure getParcel() {
    return dsApiPostShareDisclosure;
  }
}
