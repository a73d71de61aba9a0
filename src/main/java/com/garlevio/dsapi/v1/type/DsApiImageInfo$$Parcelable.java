/*
 * Lets a DsApiImageInfo travel through an Android Parcel by wrapping it and writing or reading its
 * five fields in a fixed order. The static write and read methods share one IdentityCollection per
 * call. An instance met twice is written in full once; after that only its key is written, and
 * read maps that key back to the same object.
 */
package com.garlevio.dsapi.v1.type;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class DsApiImageInfo$$Parcelable implements Parcelable, ParcelWrapper<DsApiImageInfo> {
  private DsApiImageInfo dsApiImageInfo;
  public static final Parcelable.Creator<DsApiImageInfo$$Parcelable> CREATOR = new Parcelable.Creator<DsApiImageInfo$$Parcelable>() {
    @Override public DsApiImageInfo$$Parcelable createFromParcel(Parcel parcel) {
      return new DsApiImageInfo$$Parcelable(read(parcel, new IdentityCollection()));
    }

    @Override public DsApiImageInfo$$Parcelable[] newArray(int size) {
      return new DsApiImageInfo$$Parcelable[size];
    }
  };

  public DsApiImageInfo$$Parcelable(DsApiImageInfo info) {
    dsApiImageInfo = info;
  }

  public static DsApiImageInfo read(Parcel parcel, IdentityCollection identityCollection) {
    int token = parcel.readInt();
    // A known token is a back reference. If its slot is still only reserved, that object is
    // unfinished, so the read stops with an error.
    if (identityCollection.containsKey(token)) {
      if (identityCollection.isReserved(token)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (DsApiImageInfo) identityCollection.get(token);
    }
    int identity = identityCollection.reserve();
    DsApiImageInfo info = new DsApiImageInfo();
    identityCollection.put(identity, info);
    // Fields are read in the order write stores them; changing one side alone misaligns the
    // parcel.
    info.size = parcel.readString();
    info.width = parcel.readInt();
    info.mimeType = parcel.readString();
    info.url = parcel.readString();
    info.height = parcel.readInt();
    identityCollection.put(token, info);
    return info;
  }

  public static void write(DsApiImageInfo info, Parcel parcel, int flags, IdentityCollection identityCollection) {
    int identity = identityCollection.getKey(info);
    // getKey gives -1 for an unseen instance; a seen one is written as its key alone.
    if (identity != -1) {
      parcel.writeInt(identity);
    } else {
      parcel.writeInt(identityCollection.put(info));
      parcel.writeString(info.size);
      parcel.writeInt(info.width);
      parcel.writeString(info.mimeType);
      parcel.writeString(info.url);
      parcel.writeInt(info.height);
    }
  }

  @Override public void writeToParcel(Parcel parcel, int flags) {
    write(dsApiImageInfo, parcel, flags, new IdentityCollection());
  }

  @Override public int describeContents() {
    return 0;
  }

  @Override public DsApiImageInfo getParcel() {
    return dsApiImageInfo;
  }
}
