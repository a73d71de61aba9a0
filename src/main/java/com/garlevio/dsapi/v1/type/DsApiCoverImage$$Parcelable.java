/*
 * Wraps a DsApiCoverImage so it can travel through an Android Parcel. writeToParcel and CREATOR
 * each start a fresh IdentityCollection and hand off to the static write and read, which are the
 * only places that touch the fields. Each object is written as an identity int followed by height,
 * url and width, in that order, and read must consume them in the same order. An object already
 * seen in the same IdentityCollection is written as its key alone and read back as the same
 * instance.
 */
package com.garlevio.dsapi.v1.type;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parceler Generated Parcelable Class for the Class: {@linkplain com.garlevio.dsapi.v1.type.DsApiCoverImage}
 * 
 */
public class DsApiCoverImage$$Parcelable implements
                                         Parcelable,
                                         ParcelWrapper<DsApiCoverImage>
{
    /**
     * A new IdentityCollection is created for every parcel read, so nothing carries over from one parcel to the
     * next.
     */
    public static final Parcelable.Creator<com.garlevio.dsapi.v1.type.DsApiCoverImage$$Parcelable>CREATOR=new Parcelable.Creator<com.garlevio.dsapi.v1.type.DsApiCoverImage$$Parcelable>(){
        public com.garlevio.dsapi.v1.type.DsApiCoverImage$$Parcelable createFromParcel(android.os.Parcel parcel){
            return new com.garlevio.dsapi.v1.type.DsApiCoverImage$$Parcelable(com.garlevio.dsapi.v1.type.DsApiCoverImage$$Parcelable.read(parcel,
                new IdentityCollection()));
        }

        public com.garlevio.dsapi.v1.type.DsApiCoverImage$$Parcelable[] newArray(int size){
            return new com.garlevio.dsapi.v1.type.DsApiCoverImage$$Parcelable[size];
        }
    };
    /**
     * The wrapped instance: writeToParcel serializes it and getParcel returns it as is.
     */
    private DsApiCoverImage coverImage;

    public DsApiCoverImage$$Parcelable(com.garlevio.dsapi.v1.type.DsApiCoverImage coverImage){
        super();
        this.coverImage=coverImage;
    }

    @Override
    public int describeContents(){
        // 0 tells Android the contents hold no file descriptors.
        return 0;
    }

    public void writeToParcel(android.os.Parcel parcel,int flags){
        com.garlevio.dsapi.v1.type.DsApiCoverImage$$Parcelable.write(
            coverImage,
            parcel,
            flags,
            new IdentityCollection());
    }

    public static void write(com.garlevio.dsapi.v1.type.DsApiCoverImage coverImage,android.os.Parcel parcel,int flags,IdentityCollection identityMap){
        // getKey gives -1 when this object has not yet been written with this identityMap.
        int identity=identityMap.getKey(coverImage);
        if(identity!=(-1)){
            // A repeat is written as its key only, and read resolves that key to the instance it
            // already built.
            parcel.writeInt(identity);
        }else{
            // put assigns a new key, which goes first so read can register the object under it
            // before the fields follow.
            parcel.writeInt(identityMap.put(coverImage));
            parcel.writeInt(coverImage.coverImageHeight);
            parcel.writeString(coverImage.coverImageUrl);
            parcel.writeInt(coverImage.coverImageWidth);
        }
    }

    public static com.garlevio.dsapi.v1.type.DsApiCoverImage read(
        android.os.Parcel parcel,
        IdentityCollection identityMap)
    {
        // The first int is always the identity key that write emitted.
        int positionInMap=parcel.readInt();
        if(identityMap.containsKey(positionInMap)){
            // A reserved key belongs to an object still being built, so meeting it again is
            // treated as an instance loop and reading stops.
            if(identityMap.isReserved(positionInMap)){
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            // Returning the stored instance keeps shared references shared after the round trip.
            return (com.garlevio.dsapi.v1.type.DsApiCoverImage)identityMap.get(positionInMap);
        }
        // The slot is reserved and filled with the new object before any field is read.
        int key=identityMap.reserve();
        com.garlevio.dsapi.v1.type.DsApiCoverImage coverImage;
        coverImage=new com.garlevio.dsapi.v1.type.DsApiCoverImage();
        identityMap.put(key,coverImage);
        // Reads must mirror write exactly (int height, String url, int width); swapping two lines
        // would put values into the wrong fields.
        coverImage.coverImageHeight=parcel.readInt();
        coverImage.coverImageUrl=parcel.readString();
        coverImage.coverImageWidth=parcel.readInt();
        // Registering under the key from the parcel lets later references carrying that key
        // resolve to this object.
        identityMap.put(positionInMap,coverImage);
        return coverImage;
    }

    public com.garlevio.dsapi.v1.type.DsApiCoverImage getParcel(){
        return coverImage;
    }
}
