/*
 * Writes a DsApiUserScheduleSettings to a Parcel as an int key and two string lists, and reads it
 * back, with IdentityCollection tracking instances so one already written in the pass is sent only
 * as its key. Each list is stored as a count followed by that many strings, and -1 stands for a
 * null list. For example, times of two entries and null days give key, 2, first, second, -1. read
 * takes the lists in the same order, times first and then days.
 */
package com.garlevio.dsapi.v1.type;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class DsApiUserScheduleSettings$$Parcelable
    implements Parcelable, ParcelWrapper<DsApiUserScheduleSettings> {
  /**
   * The wrapped settings, returned as is by getParcel.
   */
  private DsApiUserScheduleSettings settings;

  public static final Parcelable.Creator<DsApiUserScheduleSettings$$Parcelable> CREATOR
      = new Parcelable.Creator<DsApiUserScheduleSettings$$Parcelable>() {
    @Override
    public DsApiUserScheduleSettings$$Parcelable createFromParcel(Parcel parcel) {
      // Each top-level read gets its own new IdentityCollection() instance.
      return new DsApiUserScheduleSettings$$Parcelable(read(parcel, new IdentityCollection()));
    }

    @Override
    public DsApiUserScheduleSettings$$Parcelable[] newArray(int size) {
      return new DsApiUserScheduleSettings$$Parcelable[size];
    }
  };

  public DsApiUserScheduleSettings$$Parcelable(DsApiUserScheduleSettings settings) {
    this.settings = settings;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    // Each top-level write starts with a new IdentityCollection() instance.
    write(settings, parcel, flags, new IdentityCollection());
  }

  public static void write(DsApiUserScheduleSettings settings, Parcel parcel, int flags, IdentityCollection identityMap) {
    int identity = identityMap.getKey(settings);
    // On this branch only the int from identityMap.getKey is written, and neither list follows.
    if (identity != -1) {
      parcel.writeInt(identity);
    } else {
      // put registers the instance before its lists, so a later getKey for it in this pass finds
      // the key.
      parcel.writeInt(identityMap.put(settings));
      if (settings.times == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(settings.times.size());
        // Elements go through writeString one by one, so a null element comes back as a null
        // entry.
        for (String time : settings.times) {
          parcel.writeString(time);
        }
      }
      // days follows times directly; read relies on this order to tell the two counts apart.
      if (settings.days == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(settings.days.size());
        for (String day : settings.days) {
          parcel.writeString(day);
        }
      }
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public com.garlevio.dsapi.v1.type.DsApiUserScheduleSettings getParcel() {
    return settings;
  }

  /**
   * Reads the key; a known key returns the stored instance without reading any list, matching the
   * short form from write.
   */
  public static DsApiUserScheduleSettings read(Parcel parcel, IdentityCollection identityMap) {
    int identity = parcel.readInt();
    if (identityMap.containsKey(identity)) {
      // A key that is only reserved points at an object still being built, so it cannot be
      // returned.
      if (identityMap.isReserved(identity)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (DsApiUserScheduleSettings) identityMap.get(identity);
    } else {
      // The new instance is placed under a reserved key before its lists are read.
      int key = identityMap.reserve();
      DsApiUserScheduleSettings settings;
      settings = new DsApiUserScheduleSettings();
      identityMap.put(key, settings);
      int timesSize = parcel.readInt();
      ArrayList<String> times;
      // A count of -1 restores null, while 0 gives an empty list, so null and empty stay distinct
      // across the parcel.
      if (timesSize < 0) {
        times = null;
      } else {
        // The initial capacity equals the stored count, so the list is filled without resizing.
        times = new ArrayList<String>(timesSize);
        for (int i = 0 ; i < timesSize ; i++) {
          times.add(parcel.readString());
        }
      }
      settings.times = times;
      int daysSize = parcel.readInt();
      ArrayList<String> days;
      if (daysSize < 0) {
        days = null;
      } else {
        days = new ArrayList<String>(daysSize);
        for (int i = 0 ; i < daysSize ; i++) {
          days.add(parcel.readString());
        }
      }
      settings.days = days;
      // Also stores the instance under the key read from the parcel for later references in this
      // stream.
      identityMap.put(identity, settings);
      return settings;
    }
  }
}
