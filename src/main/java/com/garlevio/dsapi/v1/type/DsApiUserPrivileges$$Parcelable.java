/*
 * Writes a DsApiUserPrivileges to a Parcel as an int key followed by nine flags stored as ints,
 * and reads it back the same way. CREATOR and writeToParcel each begin with a fresh
 * IdentityCollection and call the static read and write, which share it so an instance seen twice
 * in one pass is sent once and then only as its key. read must take the nine flags in the order
 * write emits them, or every later flag lands in the wrong field.
 */
package com.garlevio.dsapi.v1.type;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class DsApiUserPrivileges$$Parcelable
    implements Parcelable, ParcelWrapper<DsApiUserPrivileges> {
  /**
   * The wrapped privileges, returned unchanged by getParcel.
   */
  private DsApiUserPrivileges privileges;

  public static final Parcelable.Creator<DsApiUserPrivileges$$Parcelable> CREATOR
      = new Parcelable.Creator<DsApiUserPrivileges$$Parcelable>() {
    @Override
    public DsApiUserPrivileges$$Parcelable createFromParcel(Parcel parcel) {
      // Each top-level read gets its own new IdentityCollection() instance.
      return new DsApiUserPrivileges$$Parcelable(read(parcel, new IdentityCollection()));
    }

    @Override
    public DsApiUserPrivileges$$Parcelable[] newArray(int size) {
      return new DsApiUserPrivileges$$Parcelable[size];
    }
  };

  public DsApiUserPrivileges$$Parcelable(DsApiUserPrivileges privileges) {
    this.privileges = privileges;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    // Each top-level write starts with a new IdentityCollection() instance.
    write(privileges, parcel, flags, new IdentityCollection());
  }

  /**
   * A first-seen instance writes ten ints: the key from put, then each flag as 1 for true or 0 for
   * false.
   */
  public static void write(DsApiUserPrivileges privileges, Parcel parcel, int flags, IdentityCollection identityMap) {
    int identity = identityMap.getKey(privileges);
    // On this branch only the int from identityMap.getKey is written, and no flag ints follow.
    if (identity != -1) {
      parcel.writeInt(identity);
    } else {
      parcel.writeInt(identityMap.put(privileges));
      // This order sets the wire format; read assigns the same nine fields in the same sequence.
      parcel.writeInt(privileges.canManageOrganization ? 1 : 0);
      parcel.writeInt(privileges.canLiveStream ? 1 : 0);
      parcel.writeInt(privileges.canCommentPosts ? 1 : 0);
      parcel.writeInt(privileges.canLikePosts ? 1 : 0);
      parcel.writeInt(privileges.canManageCommunity ? 1 : 0);
      parcel.writeInt(privileges.canSetPostShareable ? 1 : 0);
      parcel.writeInt(privileges.canBroadcast ? 1 : 0);
      parcel.writeInt(privileges.canSharePosts ? 1 : 0);
      parcel.writeInt(privileges.canSubmitPosts ? 1 : 0);
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public com.garlevio.dsapi.v1.type.DsApiUserPrivileges getParcel() {
    return privileges;
  }

  /**
   * Reads the key first; for a key already in the collection the stored instance is returned and
   * no flags are consumed, matching the short form that write emits.
   */
  public static DsApiUserPrivileges read(Parcel parcel, IdentityCollection identityMap) {
    int identity = parcel.readInt();
    if (identityMap.containsKey(identity)) {
      // A key that is only reserved points at an object still being filled, so it cannot be
      // returned.
      if (identityMap.isReserved(identity)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (DsApiUserPrivileges) identityMap.get(identity);
    } else {
      // The new instance is placed under a reserved key before its flags are read.
      int key = identityMap.reserve();
      DsApiUserPrivileges privileges;
      privileges = new DsApiUserPrivileges();
      identityMap.put(key, privileges);
      // Only an exact 1 becomes true; any other int reads as false.
      privileges.canManageOrganization = parcel.readInt() == 1;
      privileges.canLiveStream = parcel.readInt() == 1;
      privileges.canCommentPosts = parcel.readInt() == 1;
      privileges.canLikePosts = parcel.readInt() == 1;
      privileges.canManageCommunity = parcel.readInt() == 1;
      privileges.canSetPostShareable = parcel.readInt() == 1;
      privileges.canBroadcast = parcel.readInt() == 1;
      privileges.canSharePosts = parcel.readInt() == 1;
      privileges.canSubmitPosts = parcel.readInt() == 1;
      // Also stores the instance under the key taken from the parcel, so later references in this
      // stream map to it.
      identityMap.put(identity, privileges);
      return privileges;
    }
  }
}
