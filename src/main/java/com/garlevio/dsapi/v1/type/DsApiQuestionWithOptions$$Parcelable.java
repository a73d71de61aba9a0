/*
 * Carries a DsApiQuestionWithOptions through an Android Parcel using the Parceler runtime.
 * writeToParcel and CREATOR each start a fresh IdentityCollection and pass it to the static write
 * or read. Those methods pass it on to DsApiOption$$Parcelable for every option, so an instance
 * already written in the same parcel is sent again only as its integer key. The fields move in one
 * fixed order: identity key, displayOrder, option count and options, id, text, isOptional, then
 * type. write and read must keep that order in step.
 */
package com.garlevio.dsapi.v1.type;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class DsApiQuestionWithOptions$$Parcelable
  implements Parcelable, ParcelWrapper<DsApiQuestionWithOptions>
{
  private DsApiQuestionWithOptions dsApiQuestionWithOptions;
  /**
   * Each createFromParcel call starts reading with a new IdentityCollection.
   */
  public static final Parcelable.Creator<DsApiQuestionWithOptions$$Parcelable> CREATOR = new Parcelable.Creator<DsApiQuestionWithOptions$$Parcelable>() {
    public DsApiQuestionWithOptions$$Parcelable createFromParcel(Parcel parcel) {
      return new DsApiQuestionWithOptions$$Parcelable(DsApiQuestionWithOptions$$Parcelable.read(parcel, new IdentityCollection()));
    }
    
    public DsApiQuestionWithOptions$$Parcelable[] newArray(int size) {
      return new DsApiQuestionWithOptions$$Parcelable[size];
    }
  };
  
  public DsApiQuestionWithOptions$$Parcelable(DsApiQuestionWithOptions dsApiQuestionWithOptions) { this.dsApiQuestionWithOptions = dsApiQuestionWithOptions; }
  

  public DsApiQuestionWithOptions getParcel() { return this.dsApiQuestionWithOptions; }
  
  /**
   * Only ints, longs and strings are written and no file descriptors, so no content flags are
   * reported.
   */
  public int describeContents()
  {
    return 0;
  }
  
  public void writeToParcel(Parcel parcel, int flags) { write(this.dsApiQuestionWithOptions, parcel, flags, new IdentityCollection()); }
  
  public static void write(DsApiQuestionWithOptions dsApiQuestionWithOptions, Parcel parcel, int flags, IdentityCollection identityCollection) {
    // getKey gives -1 for an instance not yet seen. Any other value means this object was already
    // written earlier in the parcel, so only its key goes out and the reader reuses the earlier
    // object.
    int identity = identityCollection.getKey(dsApiQuestionWithOptions);
    if (identity != -1) {
      parcel.writeInt(identity);
    } else {
      // put registers the instance and returns its new key, which is written ahead of the body so
      // read can tell a first occurrence from a back-reference.
      parcel.writeInt(identityCollection.put(dsApiQuestionWithOptions));
      parcel.writeLong(dsApiQuestionWithOptions.displayOrder);
      if (dsApiQuestionWithOptions.options == null) {
        // -1 marks a null list, which keeps it apart from an empty list, whose size of 0 is
        // written instead.
        parcel.writeInt(-1);
      }
      else {
        parcel.writeInt(dsApiQuestionWithOptions.options.size());
        for (DsApiOption option : dsApiQuestionWithOptions.options) {
          DsApiOption$$Parcelable.write(option, parcel, flags, identityCollection);
        }
      }
      parcel.writeLong(dsApiQuestionWithOptions.id);
      parcel.writeString(dsApiQuestionWithOptions.text);
      // The boolean travels as an int, 1 for true and 0 for false.
      parcel.writeInt(dsApiQuestionWithOptions.isOptional ? 1 : 0);
      parcel.writeString(dsApiQuestionWithOptions.type);
    }
  }
  
  public static DsApiQuestionWithOptions read(Parcel parcel, IdentityCollection identityCollection) {
    // The first int is either a key already in the collection (a back-reference) or a new key
    // followed by the full body.
    int identity = parcel.readInt();
    if (identityCollection.containsKey(identity)) {
      // A reserved key belongs to an instance still being built further up the call stack, so a
      // reference to it cannot be resolved and reading stops with an exception.
      if (identityCollection.isReserved(identity)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (DsApiQuestionWithOptions)identityCollection.get(identity);
    }
    DsApiQuestionWithOptions question = new DsApiQuestionWithOptions();
    // The new object is stored under a freshly reserved key before its fields are read, so it is
    // already in the collection while the nested option reads run.
    int key = identityCollection.reserve();
    identityCollection.put(key, question);
    question.displayOrder = parcel.readLong();
    int optionsSize = parcel.readInt();
    ArrayList<DsApiOption> options;
    // A negative count brings back null; a count of 0 gives an empty list.
    if (optionsSize < 0) {
      options = null;
    } else {
      options = new ArrayList<>(optionsSize);
      for (int i = 0; i < optionsSize; i++)
        options.add(DsApiOption$$Parcelable.read(parcel, identityCollection));
    }
    question.options = options;
    question.id = parcel.readLong();
    question.text = parcel.readString();
    // Only 1 reads as true, matching the 1 or 0 written for isOptional.
    question.isOptional = (parcel.readInt() == 1);
    question.type = parcel.readString();
    // Stores the finished object under the key read from the parcel, so later back-references to
    // that key return this same instance.
    identityCollection.put(identity, question);
    return question;
  }
}
