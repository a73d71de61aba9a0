/*
 * Converts a DsApiCategory, including its nested child categories, to and from an Android Parcel.
 * writeToParcel and CREATOR.createFromParcel are the entry points, and both hand off to the static
 * recursive write and read. Those two share an IdentityCollection, so an instance met a second
 * time is written only as its key. The field order in write and read must stay identical, because
 * the parcel carries no field names.
 */
package com.garlevio.dsapi.v1.type;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class DsApiCategory$$Parcelable
    implements Parcelable, ParcelWrapper<com.garlevio.dsapi.v1.type.DsApiCategory> {
  /**
   * The wrapped category; getParcel returns it and writeToParcel serializes it.
   */
  private com.garlevio.dsapi.v1.type.DsApiCategory dsApiCategory$$0;

  public DsApiCategory$$Parcelable(com.garlevio.dsapi.v1.type.DsApiCategory dsApiCategory$$2) {
    dsApiCategory$$0 = dsApiCategory$$2;
  }

  @Override
  public void writeToParcel(Parcel parcel$$0, int flags) {
    // Each top-level write starts with a fresh IdentityCollection, which the recursive child writes share.
    write(dsApiCategory$$0, parcel$$0, flags, new IdentityCollection());
  }

  /**
   * Writes either a back-reference or a full record. A category already in identity gets only its
   * key; a new one gets the key returned by put, then its fields, then its children by recursion.
   * Example: a root with two leaf children writes the root key, six fields, the count 2, then each
   * child's full record (key, six fields, -1, four fields), then the root's last four fields.
   */
  public static void write(com.garlevio.dsapi.v1.type.DsApiCategory dsApiCategory$$1, Parcel parcel$$1, int flags, IdentityCollection identity$$1) {
    int identityKey$$1 = identity$$1.getKey(dsApiCategory$$1);
    if (identityKey$$1 != -1) {
      parcel$$1.writeInt(identityKey$$1);
    } else  {
      parcel$$1.writeInt(identity$$1.put(dsApiCategory$$1));
      // Booleans are stored as the ints 1 or 0; read turns any value other than 1 into false.
      parcel$$1.writeInt(dsApiCategory$$1.isSubscribed ? 1 : 0);
      parcel$$1.writeInt(dsApiCategory$$1.isPinned ? 1 : 0);
      parcel$$1.writeString(dsApiCategory$$1.name);
      parcel$$1.writeInt(dsApiCategory$$1.displayOrder);
      parcel$$1.writeString(dsApiCategory$$1.description);
      parcel$$1.writeLong(dsApiCategory$$1.parentCategoryId);
      // -1 marks a null list, distinct from 0 for an empty one, so read can restore null or an
      // empty ArrayList as written.
      if (dsApiCategory$$1.childCategories == null) {
        parcel$$1.writeInt(-1);
      } else  {
        parcel$$1.writeInt(dsApiCategory$$1.childCategories.size());
        for (com.garlevio.dsapi.v1.type.DsApiCategory dsApiCategory$$3 : dsApiCategory$$1.childCategories) {
          write(dsApiCategory$$3, parcel$$1, flags, identity$$1);
        }
      }
      parcel$$1.writeLong(dsApiCategory$$1.id);
      parcel$$1.writeInt(dsApiCategory$$1.isUserSelectable ? 1 : 0);
      parcel$$1.writeInt(dsApiCategory$$1.isForced ? 1 : 0);
      parcel$$1.writeInt(dsApiCategory$$1.isHidden ? 1 : 0);
    }
  }

  @Override
  public int describeContents() {
    // 0 declares that the content holds no special objects such as file descriptors.
    return 0;
  }

  @Override
  public com.garlevio.dsapi.v1.type.DsApiCategory getParcel() {
    return dsApiCategory$$0;
  }

  /**
   * Android looks up this static field named CREATOR to rebuild the wrapper; each rebuild starts
   * read with a fresh IdentityCollection.
   */
  public static final Parcelable.Creator<DsApiCategory$$Parcelable> CREATOR = new Parcelable.Creator<DsApiCategory$$Parcelable>() {
    @Override
    public DsApiCategory$$Parcelable createFromParcel(Parcel parcel$$2) {
      return new DsApiCategory$$Parcelable(read(parcel$$2, new IdentityCollection()));
    }

    @Override
    public DsApiCategory$$Parcelable[] newArray(int size) {
      return new DsApiCategory$$Parcelable[size];
    }
  };

  /**
   * Reads one category in exactly the order write produced. A key already in identity returns the
   * stored instance, so a shared reference comes back as the same object; a key that is still
   * reserved throws ParcelerRuntimeException instead.
   */
  public static com.garlevio.dsapi.v1.type.DsApiCategory read(Parcel parcel$$3, IdentityCollection identity$$2) {
    int identityKey$$2 = parcel$$3.readInt();
    if (identity$$2.containsKey(identityKey$$2)) {
      if (identity$$2.isReserved(identityKey$$2)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (com.garlevio.dsapi.v1.type.DsApiCategory) identity$$2.get(identityKey$$2);
    }
    // The new, empty instance is registered under a reserved key before any of its fields or
    // children are read.
    int realIdentityKey$$0 = identity$$2.reserve();
    com.garlevio.dsapi.v1.type.DsApiCategory dsApiCategory$$4 = new com.garlevio.dsapi.v1.type.DsApiCategory();
    identity$$2.put(realIdentityKey$$0, dsApiCategory$$4);
    dsApiCategory$$4.isSubscribed = parcel$$3.readInt() == 1;
    dsApiCategory$$4.isPinned = parcel$$3.readInt() == 1;
    dsApiCategory$$4.name = parcel$$3.readString();
    dsApiCategory$$4.displayOrder = parcel$$3.readInt();
    dsApiCategory$$4.description = parcel$$3.readString();
    dsApiCategory$$4.parentCategoryId = parcel$$3.readLong();
    // A negative count restores a null list; otherwise the list is presized and filled by
    // recursive reads.
    int int$$0 = parcel$$3.readInt();
    java.util.ArrayList<com.garlevio.dsapi.v1.type.DsApiCategory> list$$0;
    if (int$$0 < 0) {
      list$$0 = null;
    } else {
      list$$0 = new java.util.ArrayList<com.garlevio.dsapi.v1.type.DsApiCategory>(int$$0);
      for (int int$$1 = 0; int$$1 < int$$0; int$$1++) {
        com.garlevio.dsapi.v1.type.DsApiCategory dsApiCategory$$2 = read(parcel$$3, identity$$2);
        list$$0.add(dsApiCategory$$2);
      }
    }
    dsApiCategory$$4.childCategories = list$$0;
    dsApiCategory$$4.id = parcel$$3.readLong();
    dsApiCategory$$4.isUserSelectable = parcel$$3.readInt() == 1;
    dsApiCategory$$4.isForced = parcel$$3.readInt() == 1;
    dsApiCategory$$4.isHidden = parcel$$3.readInt() == 1;
    // Once the object is complete, it is stored again under the key that was read from the parcel.
    identity$$2.put(identityKey$$2, dsApiCategory$$4);
    return dsApiCategory$$4;
  }
}
