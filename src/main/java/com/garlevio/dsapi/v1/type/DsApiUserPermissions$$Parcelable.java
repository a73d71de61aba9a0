/*
 * Writes a DsApiUserPermissions to a Parcel as an int key followed by twelve flags, each stored as
 * an int, and rebuilds it the same way. CREATOR and writeToParcel begin with a fresh
 * IdentityCollection and delegate to the static read and write, which share that collection so an
 * instance already seen in the pass is written only as its key. The twelve flags must be read in
 * the same order they are written, because changing the order on one side shifts every later flag
 * into the wrong field.
 */
package com.garlevio.dsapi.v1.type;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class DsApiUserPermissions$$Parcelable
    implements Parcelable, ParcelWrapper<DsApiUserPermissions> {
  /**
   * The wrapped permissions, set by the constructor and returned as is by getParcel.
   */
  private DsApiUserPermissions permissions;

  public static final Parcelable.Creator<DsApiUserPermissions$$Parcelable> CREATOR
      = new Parcelable.Creator<DsApiUserPermissions$$Parcelable>() {
    @Override
    public DsApiUserPermissions$$Parcelable createFromParcel(Parcel parcel) {
      // Each top-level read gets its own new IdentityCollection() instance.
      return new DsApiUserPermissions$$Parcelable(read(parcel, new IdentityCollection()));
    }

    @Override
    public DsApiUserPermissions$$Parcelable[] newArray(int size) {
      return new DsApiUserPermissions$$Parcelable[size];
    }
  };

  public DsApiUserPermissions$$Parcelable(DsApiUserPermissions permissions) {
    this.permissions = permissions;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    // Each top-level write starts with a new IdentityCollection() instance.
    write(permissions, parcel, flags, new IdentityCollection());
  }

  /**
   * A first-seen instance costs thirteen ints: its key from put, then each flag as 1 for true or 0
   * for false.
   */
  public static void write(DsApiUserPermissions permissions, Parcel parcel, int flags, IdentityCollection identityMap) {
    int identity = identityMap.getKey(permissions);
    // On this branch only the int from identityMap.getKey is written, and no flag ints follow.
    if (identity != -1) {
      parcel.writeInt(identity);
    } else {
      parcel.writeInt(identityMap.put(permissions));
      // The order of these writes fixes the order on the wire; read lists the same twelve fields
      // in the same sequence.
      parcel.writeInt(permissions.viewPost ? 1 : 0);
      parcel.writeInt(permissions.communitySettings ? 1 : 0);
      parcel.writeInt(permissions.editPost ? 1 : 0);
      parcel.writeInt(permissions.viewPostStats ? 1 : 0);
      parcel.writeInt(permissions.listSurvey ? 1 : 0);
      parcel.writeInt(permissions.listBroadcast ? 1 : 0);
      parcel.writeInt(permissions.editBroadcast ? 1 : 0);
      parcel.writeInt(permissions.viewBroadcastStats ? 1 : 0);
      parcel.writeInt(permissions.listPost ? 1 : 0);
      parcel.writeInt(permissions.viewBroadcast ? 1 : 0);
      parcel.writeInt(permissions.viewSurvey ? 1 : 0);
      parcel.writeInt(permissions.editSurvey ? 1 : 0);
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public com.garlevio.dsapi.v1.type.DsApiUserPermissions getParcel() {
    return permissions;
  }

  /**
   * Reads the leading key first; a known key returns the stored instance and skips the flags
   * entirely, which matches write emitting no flags for a repeated instance.
   */
  public static DsApiUserPermissions read(Parcel parcel, IdentityCollection identityMap) {
    int identity = parcel.readInt();
    if (identityMap.containsKey(identity)) {
      // A key that is only reserved points at an object still being built, so it cannot be
      // returned.
      if (identityMap.isReserved(identity)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (DsApiUserPermissions) identityMap.get(identity);
    } else {
      // The new object takes a reserved key before its flags are read, mirroring put in write.
      int key = identityMap.reserve();
      DsApiUserPermissions permissions;
      permissions = new DsApiUserPermissions();
      identityMap.put(key, permissions);
      // Only an exact 1 gives true, so any other stored int, including -1, reads as false.
      permissions.viewPost = parcel.readInt() == 1;
      permissions.communitySettings = parcel.readInt() == 1;
      permissions.editPost = parcel.readInt() == 1;
      permissions.viewPostStats = parcel.readInt() == 1;
      permissions.listSurvey = parcel.readInt() == 1;
      permissions.listBroadcast = parcel.readInt() == 1;
      permissions.editBroadcast = parcel.readInt() == 1;
      permissions.viewBroadcastStats = parcel.readInt() == 1;
      permissions.listPost = parcel.readInt() == 1;
      permissions.viewBroadcast = parcel.readInt() == 1;
      permissions.viewSurvey = parcel.readInt() == 1;
      permissions.editSurvey = parcel.readInt() == 1;
      // Also keeps the object under the key read from the parcel, so later references in the same
      // stream resolve to this instance.
      identityMap.put(identity, permissions);
      return permissions;
    }
  }
}
