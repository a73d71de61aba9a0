/*
 * Writes a DsApiUserTag to a Parcel as an int key followed by its name and value strings, and
 * rebuilds it the same way. CREATOR and writeToParcel start a fresh IdentityCollection and call
 * the static read and write, which share it so a tag already written in the pass is sent again
 * only as its key. read must take name before value, in the order write emits them.
 */
package com.garlevio.dsapi.v1.type;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class DsApiUserTag$$Parcelable
    implements Parcelable, ParcelWrapper<DsApiUserTag> {
  /**
   * The wrapped tag, returned unchanged by getParcel.
   */
  private DsApiUserTag tag;

  public static final Parcelable.Creator<DsApiUserTag$$Parcelable> CREATOR
      = new Parcelable.Creator<DsApiUserTag$$Parcelable>() {
    @Override
    public DsApiUserTag$$Parcelable createFromParcel(Parcel parcel) {
      // Each top-level read gets its own new IdentityCollection() instance.
      return new DsApiUserTag$$Parcelable(read(parcel, new IdentityCollection()));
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
    // A new IdentityCollection per call keeps keys from one top-level write separate from any
    // other.
    write(tag, parcel, flags, new IdentityCollection());
  }

  public static void write(DsApiUserTag tag, Parcel parcel, int flags, IdentityCollection identityMap) {
    int identity = identityMap.getKey(tag);
    // On this branch only the int from identityMap.getKey is written, with no strings after it.
    if (identity != -1) {
      parcel.writeInt(identity);
    } else {
      // put registers the tag and returns the key written ahead of its two strings.
      parcel.writeInt(identityMap.put(tag));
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
   * Reads the key; a known key returns the stored tag without reading strings, matching write's
   * short form.
   */
  public static DsApiUserTag read(Parcel parcel, IdentityCollection identityMap) {
    int identity = parcel.readInt();
    if (identityMap.containsKey(identity)) {
      // A key that is only reserved points at an object still being built, so it cannot be
      // returned.
      if (identityMap.isReserved(identity)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (DsApiUserTag) identityMap.get(identity);
    } else {
      // The new tag takes a reserved key before its strings are read.
      int key = identityMap.reserve();
      DsApiUserTag tag;
      tag = new DsApiUserTag();
      identityMap.put(key, tag);
      tag.name = parcel.readString();
      tag.value = parcel.readString();
      // Also stores the tag under the key from the parcel for later references in this stream.
      identityMap.put(identity, tag);
      return tag;
    }
  }
}
