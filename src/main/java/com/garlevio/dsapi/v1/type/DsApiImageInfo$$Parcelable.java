package com.garlevio.dsapi.v1.type;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.a;
import org.parceler.d_2;
import org.parceler.e_2;

/**
 * Parcel form of DsApiImageInfo. read and write must handle the same values in the same order,
 * because a Parcel is read back by position.
 */
public class DsApiImageInfo$$Parcelable implements Parcelable, d_2<DsApiImageInfo> {
  private DsApiImageInfo dsApiImageInfo;
  public static final Parcelable.Creator<DsApiImageInfo$$Parcelable> CREATOR = new Parcelable.Creator<DsApiImageInfo$$Parcelable>() {
    @Override public DsApiImageInfo$$Parcelable createFromParcel(Parcel parcel) {
      // Each unparcel starts with a fresh identity collection.
      return new DsApiImageInfo$$Parcelable(read(parcel, new a()));
    }

    @Override public DsApiImageInfo$$Parcelable[] newArray(int size) {
      return new DsApiImageInfo$$Parcelable[size];
    }
  };

  public DsApiImageInfo$$Parcelable(DsApiImageInfo info) {
    dsApiImageInfo = info;
  }

  public static DsApiImageInfo read(Parcel parcel, a identityCollection) {
    // write always puts one int first, so read must consume it before anything else.
    int token = parcel.readInt();
    if (identityCollection.a(token)) {
      if (identityCollection.c(token)) {
        throw new e_2("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (DsApiImageInfo) identityCollection.b(token);
    }
    int identity = identityCollection.a();
    DsApiImageInfo info = new DsApiImageInfo();
    identityCollection.a(identity, info);
    // Same order as write: size, width, mimeType, url, height. Reordering either side shifts every
    // later value. readString returns null when the written string was null.
    info.size = parcel.readString();
    info.width = parcel.readInt();
    info.mimeType = parcel.readString();
    info.url = parcel.readString();
    info.height = parcel.readInt();
    identityCollection.a(token, info);
    return info;
  }

  public static void write(DsApiImageInfo info, Parcel parcel, int flags, a identityCollection) {
    int identity = identityCollection.a(info);
    // When this is not -1, only the int is written and no fields follow; read returns early for
    // it.
    if (identity != -1) {
      parcel.writeInt(identity);
    } else {
      parcel.writeInt(identityCollection.b(info));
      parcel.writeString(info.size);
      parcel.writeInt(info.width);
      parcel.writeString(info.mimeType);
      parcel.writeString(info.url);
      parcel.writeInt(info.height);
    }
  }

  @Override public void writeToParcel(Parcel parcel, int flags) {
    // A fresh identity collection per writeToParcel call.
    write(dsApiImageInfo, parcel, flags, new a());
  }

  @Override public int describeContents() {
    // No file descriptors are carried, so the flags are 0.
    return 0;
  }

  @Override public DsApiImageInfo getParcel() {
    return dsApiImageInfo;
  }
}
