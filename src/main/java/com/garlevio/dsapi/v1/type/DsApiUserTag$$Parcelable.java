package com.garlevio.dsapi.v1.type;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.a;
import org.parceler.d_2;
import org.parceler.e_2;

/**
 * Carries a DsApiUserTag through a Parcel: a leading int, then name, then value.
 */
public class DsApiUserTag$$Parcelable
    implements Parcelable, d_2<DsApiUserTag> {
  private DsApiUserTag tag;

  public static final Parcelable.Creator<DsApiUserTag$$Parcelable> CREATOR
      = new Parcelable.Creator<DsApiUserTag$$Parcelable>() {
    @Override
    public DsApiUserTag$$Parcelable createFromParcel(Parcel parcel) {
      // Each top-level read gets its own new a() instance.
      return new DsApiUserTag$$Parcelable(read(parcel, new a()));
    }

    @Override
    public DsApiUserTag$$Parcelable[] newArray(int size) {
      return new DsApiUserTag$$Parcelable[size];
    }
  };

  public DsApiUserTag$$Parcelable(DsApiUserTag tag) {
    this.tag = tag;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    write(tag, parcel, flags, new a());
  }

  /**
   * The order is name then value, and read must use the same order.
   */
  public static void write(DsApiUserTag tag, Parcel parcel, int flags, a identityMap) {
    int identity = identityMap.a(tag);
    // On this branch only the int from identityMap.a is written, with no strings after it.
    if (identity != -1) {
      parcel.writeInt(identity);
    } else {
      parcel.writeInt(identityMap.b(tag));
      parcel.writeString(tag.name);
      parcel.writeString(tag.value);
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public com.garlevio.dsapi.v1.type.DsApiUserTag getParcel() {
    return tag;
  }

  /**
   * Reads name before value. Reversing the order swaps the two strings.
   */
  public static DsApiUserTag read(Parcel parcel, a identityMap) {
    int identity = parcel.readInt();
    if (identityMap.a(identity)) {
      if (identityMap.c(identity)) {
        throw new e_2("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (DsApiUserTag) identityMap.b(identity);
    } else {
      int key = identityMap.a();
      DsApiUserTag tag;
      tag = new DsApiUserTag();
      identityMap.a(key, tag);
      tag.name = parcel.readString();
      tag.value = parcel.readString();
      identityMap.a(identity, tag);
      return tag;
    }
  }
}
