/*
 * Converts a DsApiPostCandidateImage to and from an Android Parcel through Parceler's
 * IdentityCollection. write emits an id followed by three strings and two ints, and read rebuilds
 * a new instance from the same sequence. An object already recorded in the collection is written
 * as its id alone and read back the same way.
 */
package com.garlevio.dsapi.v1.type;

import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelerRuntimeException;
import org.parceler.ParcelWrapper;

public class DsApiPostCandidateImage$$Parcelable
    implements Parcelable, ParcelWrapper<DsApiPostCandidateImage> {

  private com.garlevio.dsapi.v1.type.DsApiPostCandidateImage dsApiPostCandidateImage;

  public DsApiPostCandidateImage$$Parcelable(
      com.garlevio.dsapi.v1.type.DsApiPostCandidateImage dsApiPostCandidateImage$$2) {
    dsApiPostCandidateImage = dsApiPostCandidateImage$$2;
  }

  @Override
  public void writeToParcel(android.os.Parcel parcel$$2, int flags) {
    write(dsApiPostCandidateImage, parcel$$2, flags, new IdentityCollection());
  }

  public static void write(
      com.garlevio.dsapi.v1.type.DsApiPostCandidateImage dsApiPostCandidateImage$$1, 
      android.os.Parcel parcel$$1, int flags, IdentityCollection identityMap$$1) {
    int identity$$1 = identityMap$$1.getKey(dsApiPostCandidateImage$$1);
    // -1 from getKey marks an object not yet written with this collection. Any other value is its
    // earlier id, so only that int is written.
    if (identity$$1 != -1) {
      parcel$$1.writeInt(identity$$1);
      return;
    }
    parcel$$1.writeInt(identityMap$$1.put(dsApiPostCandidateImage$$1));
    // The order is sslUrl, width, mimeType, url, height. read consumes this same order, so the two
    // lists must change together.
    parcel$$1.writeString(dsApiPostCandidateImage$$1.sslUrl);
    parcel$$1.writeInt(dsApiPostCandidateImage$$1.width);
    parcel$$1.writeString(dsApiPostCandidateImage$$1.mimeType);
    parcel$$1.writeString(dsApiPostCandidateImage$$1.url);
    parcel$$1.writeInt(dsApiPostCandidateImage$$1.height);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public com.garlevio.dsapi.v1.type.DsApiPostCandidateImage getParcel() {
    return dsApiPostCandidateImage;
  }

  public static final Parcelable.Creator<DsApiPostCandidateImage$$Parcelable> CREATOR
      = new Parcelable.Creator<DsApiPostCandidateImage$$Parcelable>() {
    @Override
    public DsApiPostCandidateImage$$Parcelable createFromParcel(android.os.Parcel parcel$$3) {
      // Each unparcel starts an empty collection, so ids from one parcel never match objects from
      // another.
      return new DsApiPostCandidateImage$$Parcelable(read(parcel$$3, new IdentityCollection()));
    }

    @Override
    public DsApiPostCandidateImage$$Parcelable[] newArray(int size) {
      return new DsApiPostCandidateImage$$Parcelable[size];
    }
  };

  public static com.garlevio.dsapi.v1.type.DsApiPostCandidateImage read(
      android.os.Parcel parcel$$4, IdentityCollection identityMap$$2) {
    int identity$$2 = parcel$$4.readInt();
    if (identityMap$$2.containsKey(identity$$2)) {
      // A known id that is still marked reserved names an object whose read has not finished,
      // which is an instance loop. read stops with an exception instead of returning a half-built
      // object.
      if (identityMap$$2.isReserved(identity$$2)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable " +
          "and deseralization cannot continue.  This error is most likely due to using " +
          "@ParcelConstructor or @ParcelFactory.");
      }
      return (com.garlevio.dsapi.v1.type.DsApiPostCandidateImage) identityMap$$2
        .get(identity$$2);
    }
    com.garlevio.dsapi.v1.type.DsApiPostCandidateImage dsApiPostCandidateImage$$0 = new com.garlevio.dsapi.v1.type.DsApiPostCandidateImage();
    int id$$0 = identityMap$$2.reserve();
    // The fresh instance takes a reserved slot before any of its fields are read.
    identityMap$$2.put(id$$0, dsApiPostCandidateImage$$0);
    dsApiPostCandidateImage$$0.sslUrl = parcel$$4.readString();
    dsApiPostCandidateImage$$0.width = parcel$$4.readInt();
    dsApiPostCandidateImage$$0.mimeType = parcel$$4.readString();
    dsApiPostCandidateImage$$0.url = parcel$$4.readString();
    dsApiPostCandidateImage$$0.height = parcel$$4.readInt();
    // Mapping the writer's id to the instance lets a later occurrence of the same id return it at
    // the containsKey check.
    identityMap$$2.put(identity$$2, dsApiPostCandidateImage$$0);
    return dsApiPostCandidateImage$$0;
  }
}
