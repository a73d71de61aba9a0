/*
 * Lets a DsApiDivision cross an Android Parcel by delegating from writeToParcel and CREATOR to
 * static write and read, each run with its own new IdentityCollection. write puts an identity int,
 * then memberHidden, parentDivisionId, name and divisionId, and read takes them back in exactly
 * that order. A division seen earlier in the same IdentityCollection is written as its key only
 * and read back as the instance already built. read stops with ParcelerRuntimeException if a key
 * is still reserved.
 */
package com.garlevio.dsapi.v1.type;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parceler Generated Parcelable Class for the Class: {@linkplain com.garlevio.dsapi.v1.type.DsApiDivision }
 * 
 */
public class DsApiDivision$$Parcelable implements
                                         Parcelable,
                                         ParcelWrapper<DsApiDivision>
{
    /**
     * A new IdentityCollection is created for every parcel read, so nothing carries over from one parcel to the
     * next.
     */
    public static final Parcelable.Creator<com.garlevio.dsapi.v1.type.DsApiDivision$$Parcelable>CREATOR=new Parcelable.Creator<com.garlevio.dsapi.v1.type.DsApiDivision$$Parcelable>(){
        public com.garlevio.dsapi.v1.type.DsApiDivision$$Parcelable createFromParcel(android.os.Parcel parcel){
            return new com.garlevio.dsapi.v1.type.DsApiDivision$$Parcelable(com.garlevio.dsapi.v1.type.DsApiDivision$$Parcelable.read(parcel,
                new IdentityCollection()));
        }

        public com.garlevio.dsapi.v1.type.DsApiDivision$$Parcelable[] newArray(int size){
            return new com.garlevio.dsapi.v1.type.DsApiDivision$$Parcelable[size];
        }
    };
    /**
     * The wrapped division: writeToParcel serializes it and getParcel returns it unchanged.
     */
    private DsApiDivision division;

    public DsApiDivision$$Parcelable(com.garlevio.dsapi.v1.type.DsApiDivision division){
        super();
        this.division=division;
    }

    @Override
    public int describeContents(){
        // 0 means no file descriptors are among the parcelled contents.
        return 0;
    }

    public void writeToParcel(android.os.Parcel parcel,int flags){
        com.garlevio.dsapi.v1.type.DsApiDivision$$Parcelable.write(
            division,
            parcel,
            flags,
            new IdentityCollection());
    }

    public static void write(com.garlevio.dsapi.v1.type.DsApiDivision division,android.os.Parcel parcel,int flags,IdentityCollection identityMap){
        // -1 marks a division not yet written in this IdentityCollection.
        int identity=identityMap.getKey(division);
        if(identity!=(-1)){
            // Only the earlier key is written, so read hands back the same instance.
            parcel.writeInt(identity);
        }else{
            // The new key goes first so read can register the object before its fields.
            parcel.writeInt(identityMap.put(division));
            // A boolean is written as int 1 or 0, because the field is sent as an int.
            parcel.writeInt(((division.memberHidden)?1:0));
            parcel.writeLong(division.parentDivisionId);
            parcel.writeString(division.name);
            parcel.writeLong(division.divisionId);
        }
    }

    public static com.garlevio.dsapi.v1.type.DsApiDivision read(
        android.os.Parcel parcel,
        IdentityCollection identityMap)
    {
        // This int is the identity key write put first.
        int positionInMap=parcel.readInt();
        if(identityMap.containsKey(positionInMap)){
            if(identityMap.isReserved(positionInMap)){
                // A reserved key is an object still under construction, so seeing it again counts
                // as an instance loop.
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (com.garlevio.dsapi.v1.type.DsApiDivision)identityMap.get(positionInMap);
        }
        // The slot is reserved and the new division stored in it before any field is read.
        int key=identityMap.reserve();
        com.garlevio.dsapi.v1.type.DsApiDivision division;
        division=new com.garlevio.dsapi.v1.type.DsApiDivision();
        identityMap.put(key,division);
        // Only 1 becomes true; 0 or any other int becomes false, matching write's 1/0 encoding.
        division.memberHidden=parcel.readInt()==1;
        // The order must match write: long parent id, String name, long division id; a mismatch
        // shifts every later value.
        division.parentDivisionId=parcel.readLong();
        division.name=parcel.readString();
        division.divisionId=parcel.readLong();
        // Registering under the parcel's key lets later repeats of that key return this object.
        identityMap.put(positionInMap,division);
        return division;
    }

    public com.garlevio.dsapi.v1.type.DsApiDivision getParcel(){
        return division;
    }
}
