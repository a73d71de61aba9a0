/*
 * Lets a DsApiUserTheme travel in a Parcel. write and read share an IdentityCollection, so an
 * object is written in full once and later references to it are written as its integer key. read
 * registers the new instance before filling its fields. CREATOR and writeToParcel each start a
 * fresh collection.
 */
package com.garlevio.dsapi.v1.type;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcel wrapper for one DsApiUserTheme; write and read list the two strings in the same order.
 */
public class DsApiUserTheme$$Parcelable implements Parcelable, ParcelWrapper<DsApiUserTheme> {
  private DsApiUserTheme dsApiUserTheme$$0;

  public static final Parcelable.Creator<DsApiUserTheme$$Parcelable> CREATOR = new Parcelable.Creator<DsApiUserTheme$$Parcelable>() {
    @Override
    public DsApiUserTheme$$Parcelable createFromParcel(Parcel parcel$$0) {
      // A new IdentityCollection per createFromParcel means references are shared only within one
      // parcel read.
      return new DsApiUserTheme$$Parcelable(read(parcel$$0, new IdentityCollection()));
    }

    @Override
    public DsApiUserTheme$$Parcelable[] newArray(int size) {
      return new DsApiUserTheme$$Parcelable[size];
    }
  };

  public DsApiUserTheme$$Parcelable(DsApiUserTheme dsApiUserTheme$$1) {
    dsApiUserTheme$$0 = dsApiUserTheme$$1;
  }

  @Override
  public void writeToParcel(Parcel parcel$$1, int flags) {
    write(dsApiUserTheme$$0, parcel$$1, flags, new IdentityCollection());
  }

  public static void write(DsApiUserTheme dsApiUserTheme$$2, Parcel parcel$$2, int flags, IdentityCollection identityCollection$$1) {
    // getKey gives -1 when this theme has not yet been written in this pass. Otherwise only its
    // key is written, so a theme referenced twice is stored once.
    int identity$$1 = identityCollection$$1.getKey(dsApiUserTheme$$2);
    if (identity$$1 != -1) {
      parcel$$2.writeInt(identity$$1);
    } else {
      // put assigns a new key. That key is written ahead of the strings, so read can tell a fresh
      // object from a back-reference.
      parcel$$2.writeInt(identityCollection$$1.put(dsApiUserTheme$$2));
      parcel$$2.writeString(dsApiUserTheme$$2.squareLogoUrl);
      parcel$$2.writeString(dsApiUserTheme$$2.primaryColorMobile);
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public DsApiUserTheme getParcel() {
    return dsApiUserTheme$$0;
  }

  public static DsApiUserTheme read(Parcel parcel$$3, IdentityCollection identityCollection$$2) {
    int identity$$2 = parcel$$3.readInt();
    // A known key is a back-reference. If that key is still reserved, the object is still being
    // built, so the reference forms a loop and reading stops with an exception.
    if (identityCollection$$2.containsKey(identity$$2)) {
      if (identityCollection$$2.isReserved(identity$$2)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (DsApiUserTheme) identityCollection$$2.get(identity$$2);
    }
    // A key is reserved and the empty theme is stored under it before its fields are read.
    int key$$0 = identityCollection$$2.reserve();
    DsApiUserTheme dsApiUserTheme$$3 = new DsApiUserTheme();
    identityCollection$$2.put(key$$0, dsApiUserTheme$$3);
    dsApiUserTheme$$3.squareLogoUrl = parcel$$3.readString();
    dsApiUserTheme$$3.primaryColorMobile = parcel$$3.readString();
    // The theme is also stored under the identity read from the parcel, so later back-references
    // to that identity return this same instance.
    identityCollection$$2.put(identity$$2, dsApiUserTheme$$3);
    return dsApiUserTheme$$3;
  }
}
