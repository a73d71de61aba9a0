/*
 * Flattens a DsApiPostAuthor into an Android Parcel and rebuilds it, so the object can go anywhere
 * the platform asks for a Parcelable. The static write and read methods walk the nine fields in
 * one fixed order. An IdentityCollection passed through a call records the objects already
 * handled, so a repeated reference is reduced to a single int id. writeToParcel and the CREATOR
 * each start a fresh collection, while the static methods accept a collection from their caller.
 */
package com.garlevio.dsapi.v1.type;

import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelerRuntimeException;
import org.parceler.ParcelWrapper;

public class DsApiPostAuthor$$Parcelable
    implements Parcelable, ParcelWrapper<com.garlevio.dsapi.v1.type.DsApiPostAuthor> {

  /**
   * The wrapped model; getParcel returns this same reference.
   */
  private com.garlevio.dsapi.v1.type.DsApiPostAuthor dsApiPostAuthor;

  public DsApiPostAuthor$$Parcelable(
      com.garlevio.dsapi.v1.type.DsApiPostAuthor dsApiPostAuthor$$2) {
    dsApiPostAuthor = dsApiPostAuthor$$2;
  }

  @Override
  public void writeToParcel(android.os.Parcel parcel$$2, int flags) {
    // A new collection per call means ids link only objects written within this one call.
    write(dsApiPostAuthor, parcel$$2, flags, new IdentityCollection());
  }

  public static void write(com.garlevio.dsapi.v1.type.DsApiPostAuthor dsApiPostAuthor$$1,
      android.os.Parcel parcel$$1, int flags, IdentityCollection identityMap$$1) {
    int identity$$1 = identityMap$$1.getKey(dsApiPostAuthor$$1);
    // getKey returns -1 for an object not yet seen. A known object is written as its id alone, so a
    // shared reference is not written twice.
    if (identity$$1 != -1) {
      parcel$$1.writeInt(identity$$1);
      return;
    }
    // put registers the object and returns its new id. The id is written ahead of the fields so
    // that read can tell a first occurrence from a back-reference.
    parcel$$1.writeInt(identityMap$$1.put(dsApiPostAuthor$$1));
    // The field order must match read exactly, because a Parcel is consumed by position. Moving
    // one write without its read shifts every later field.
    parcel$$1.writeString(dsApiPostAuthor$$1.profileUrl);
    parcel$$1.writeString(dsApiPostAuthor$$1.postSourceName);
    parcel$$1.writeLong(dsApiPostAuthor$$1.postSourceId);
    parcel$$1.writeString(dsApiPostAuthor$$1.author);
    parcel$$1.writeString(dsApiPostAuthor$$1.providerUserName);
    parcel$$1.writeString(dsApiPostAuthor$$1.postSourceSite);
    parcel$$1.writeLong(dsApiPostAuthor$$1.userId);
    parcel$$1.writeString(dsApiPostAuthor$$1.profileImageUrl);
    parcel$$1.writeString(dsApiPostAuthor$$1.providerUserId);
  }

  @Override
  public int describeContents() {
    // Zero declares that the parcel holds no file descriptors.
    return 0;
  }

  @Override
  public com.garlevio.dsapi.v1.type.DsApiPostAuthor getParcel() {
    return dsApiPostAuthor;
  }

  public static final Parcelable.Creator<DsApiPostAuthor$$Parcelable> CREATOR
      = new Parcelable.Creator<DsApiPostAuthor$$Parcelable>() {
    @Override
    public DsApiPostAuthor$$Parcelable createFromParcel(android.os.Parcel parcel$$3) {
      return new DsApiPostAuthor$$Parcelable(read(parcel$$3, new IdentityCollection()));
    }

    @Override
    public DsApiPostAuthor$$Parcelable[] newArray(int size) {
      return new DsApiPostAuthor$$Parcelable[size];
    }
  };

  public static com.garlevio.dsapi.v1.type.DsApiPostAuthor read(android.os.Parcel parcel$$4,
      IdentityCollection identityMap$$2) {
    int identity$$2 = parcel$$4.readInt();
    // An id already in the map means this object was read earlier with the same collection.
    // Returning the stored instance keeps shared references shared: an author written twice comes
    // back as one object.
    if (identityMap$$2.containsKey(identity$$2)) {
      if (identityMap$$2.isReserved(identity$$2)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (com.garlevio.dsapi.v1.type.DsApiPostAuthor) identityMap$$2.get(identity$$2);
    }
    com.garlevio.dsapi.v1.type.DsApiPostAuthor dsApiPostAuthor$$0 = new com.garlevio.dsapi.v1.type.DsApiPostAuthor();
    int id$$0 = identityMap$$2.reserve();
    identityMap$$2.put(id$$0, dsApiPostAuthor$$0);
    dsApiPostAuthor$$0.profileUrl = parcel$$4.readString();
    dsApiPostAuthor$$0.postSourceName = parcel$$4.readString();
    dsApiPostAuthor$$0.postSourceId = parcel$$4.readLong();
    dsApiPostAuthor$$0.author = parcel$$4.readString();
    dsApiPostAuthor$$0.providerUserName = parcel$$4.readString();
    dsApiPostAuthor$$0.postSourceSite = parcel$$4.readString();
    dsApiPostAuthor$$0.userId = parcel$$4.readLong();
    dsApiPostAuthor$$0.profileImageUrl = parcel$$4.readString();
    dsApiPostAuthor$$0.providerUserId = parcel$$4.readString();
    // Storing the object under the writer's id lets a later back-reference to that id resolve at
    // the containsKey check.
    identityMap$$2.put(identity$$2, dsApiPostAuthor$$0);
    return dsApiPostAuthor$$0;
  }
}
