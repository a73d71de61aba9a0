/*
 * Writes a DsApiPostLinkInfo into an Android Parcel as an identity int followed by eight strings
 * and two Dates. read rebuilds a new instance from the same positions. Dates pass through Java
 * serialization by writeSerializable, while strings use writeString. An IdentityCollection
 * collapses a repeated reference to its id on write and resolves it to the shared instance on
 * read.
 */
package com.garlevio.dsapi.v1.type;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelerRuntimeException;
import org.parceler.ParcelWrapper;

public class DsApiPostLinkInfo$$Parcelable
    implements Parcelable, ParcelWrapper<DsApiPostLinkInfo> {

  private DsApiPostLinkInfo dsApiPostLinkInfo;

  public DsApiPostLinkInfo$$Parcelable(DsApiPostLinkInfo dsApiPostLinkInfo$$2) {
    dsApiPostLinkInfo = dsApiPostLinkInfo$$2;
  }

  @Override
  public void writeToParcel(Parcel parcel$$2, int flags) {
    // A fresh collection means back-references link only objects written within this call.
    write(dsApiPostLinkInfo, parcel$$2, flags, new IdentityCollection());
  }

  public static void write(DsApiPostLinkInfo dsApiPostLinkInfo$$1, Parcel parcel$$1, int flags,
      IdentityCollection identityMap$$1) {
    int identity$$1 = identityMap$$1.getKey(dsApiPostLinkInfo$$1);
    if (identity$$1 != -1) {
      parcel$$1.writeInt(identity$$1);
      return;
    }
    parcel$$1.writeInt(identityMap$$1.put(dsApiPostLinkInfo$$1));
    parcel$$1.writeString(dsApiPostLinkInfo$$1.faviconUrl);
    // writeSerializable stores the Date as a serialized object. A null Date is written as null and
    // comes back null.
    parcel$$1.writeSerializable(dsApiPostLinkInfo$$1.createdDate);
    parcel$$1.writeString(dsApiPostLinkInfo$$1.domain);
    parcel$$1.writeString(dsApiPostLinkInfo$$1.name);
    parcel$$1.writeSerializable(dsApiPostLinkInfo$$1.modifiedDate);
    parcel$$1.writeString(dsApiPostLinkInfo$$1.caption);
    parcel$$1.writeString(dsApiPostLinkInfo$$1.description);
    parcel$$1.writeString(dsApiPostLinkInfo$$1.expandedUrl);
    parcel$$1.writeString(dsApiPostLinkInfo$$1.title);
    // This is the last field, so read must also end on url. After any mismatch, every later value
    // lands in the wrong field.
    parcel$$1.writeString(dsApiPostLinkInfo$$1.url);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public DsApiPostLinkInfo getParcel() {
    return dsApiPostLinkInfo;
  }

  public static final Parcelable.Creator<DsApiPostLinkInfo$$Parcelable> CREATOR
      = new Parcelable.Creator<DsApiPostLinkInfo$$Parcelable>() {
    @Override
    public DsApiPostLinkInfo$$Parcelable createFromParcel(Parcel parcel$$3) {
      return new DsApiPostLinkInfo$$Parcelable(read(parcel$$3, new IdentityCollection()));
    }

    @Override
    public DsApiPostLinkInfo$$Parcelable[] newArray(int size) {
      return new DsApiPostLinkInfo$$Parcelable[size];
    }
  };

  public static DsApiPostLinkInfo read(Parcel parcel$$4, IdentityCollection identityMap$$2) {
    int identity$$2 = parcel$$4.readInt();
    if (identityMap$$2.containsKey(identity$$2)) {
      // A known but reserved id names an object still being built, so reading stops with
      // ParcelerRuntimeException.
      if (identityMap$$2.isReserved(identity$$2)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable " +
          "and deseralization cannot continue.  This error is most likely due to using " +
          "@ParcelConstructor or @ParcelFactory.");
      }
      return (DsApiPostLinkInfo) identityMap$$2.get(identity$$2);
    }
    DsApiPostLinkInfo dsApiPostLinkInfo$$0 = new DsApiPostLinkInfo();
    int id$$0 = identityMap$$2.reserve();
    identityMap$$2.put(id$$0, dsApiPostLinkInfo$$0);
    dsApiPostLinkInfo$$0.faviconUrl = parcel$$4.readString();
    // readSerializable returns Object. The cast holds because write placed a Date, or null, in
    // this slot.
    dsApiPostLinkInfo$$0.createdDate = (java.util.Date) parcel$$4.readSerializable();
    dsApiPostLinkInfo$$0.domain = parcel$$4.readString();
    dsApiPostLinkInfo$$0.name = parcel$$4.readString();
    dsApiPostLinkInfo$$0.modifiedDate = (java.util.Date) parcel$$4.readSerializable();
    dsApiPostLinkInfo$$0.caption = parcel$$4.readString();
    dsApiPostLinkInfo$$0.description = parcel$$4.readString();
    dsApiPostLinkInfo$$0.expandedUrl = parcel$$4.readString();
    dsApiPostLinkInfo$$0.title = parcel$$4.readString();
    dsApiPostLinkInfo$$0.url = parcel$$4.readString();
    // Stores the instance under the writer's id, so later occurrences of that id return this same
    // object.
    identityMap$$2.put(identity$$2, dsApiPostLinkInfo$$0);
    return dsApiPostLinkInfo$$0;
  }
}
