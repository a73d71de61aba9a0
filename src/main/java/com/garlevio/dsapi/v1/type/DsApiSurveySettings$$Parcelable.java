/*
 * Flattens a DsApiSurveySettings into an Android Parcel and back. write lays out the identity int,
 * then two booleans as 1 or 0, the points int, and the start and end dates as serialized objects.
 * read takes them in the same order. DsApiSurveyWithAnswers$$Parcelable calls both static methods
 * with its own IdentityCollection, so the settings share numbering with the survey; CREATOR and
 * writeToParcel each start a new collection.
 */
package com.garlevio.dsapi.v1.type;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class DsApiSurveySettings$$Parcelable
    implements Parcelable, ParcelWrapper<DsApiSurveySettings>
{

    public static final Parcelable.Creator<DsApiSurveySettings$$Parcelable> CREATOR = new Parcelable.Creator<DsApiSurveySettings$$Parcelable>()
    {

        public DsApiSurveySettings$$Parcelable createFromParcel(Parcel parcel)
        {
            return new DsApiSurveySettings$$Parcelable(DsApiSurveySettings$$Parcelable.read(parcel, new IdentityCollection()));
        }

        public DsApiSurveySettings$$Parcelable[] newArray(int size)
        {
            return new DsApiSurveySettings$$Parcelable[size];
        }

    }
;
    private DsApiSurveySettings dsApiSurveySettings$$0;

    public DsApiSurveySettings$$Parcelable(DsApiSurveySettings dsapisurveysettings)
    {
        dsApiSurveySettings$$0 = dsapisurveysettings;
    }

    public static DsApiSurveySettings read(Parcel parcel, IdentityCollection identityMap)
    {
        // An identity already in the collection means these settings were read earlier from this
        // parcel, and that instance is returned without reading any fields.
        int identity = parcel.readInt();
        if(identityMap.containsKey(identity))
        {
            if(identityMap.isReserved(identity))
            {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (DsApiSurveySettings)identityMap.get(identity);
        }
        int reservation = identityMap.reserve();
        DsApiSurveySettings dsapisurveysettings = new DsApiSurveySettings();
        identityMap.put(reservation, dsapisurveysettings);
        // Only 1 reads as true; any other int gives false.
        dsapisurveysettings.isAnonymous = parcel.readInt() == 1;
        dsapisurveysettings.isEditableAfterComplete = parcel.readInt() == 1;
        dsapisurveysettings.pointsAwarded = parcel.readInt();
        // The dates go through Java serialization, and the cast expects each slot to hold a Date
        // or null.
        dsapisurveysettings.surveyStartDate = (Date)parcel.readSerializable();
        dsapisurveysettings.surveyEndDate = (Date)parcel.readSerializable();
        // Registered under the parcel's identity so that a later reference in the same parcel
        // resolves to this object.
        identityMap.put(identity, dsapisurveysettings);
        return dsapisurveysettings;
    }

    public static void write(DsApiSurveySettings dsapisurveysettings, Parcel parcel, int flags, IdentityCollection identityMap)
    {
        // When identityMap.getKey returns anything but -1, only the identity int is written.
        int identity = identityMap.getKey(dsapisurveysettings);
        if(identity != -1)
        {
            parcel.writeInt(identity);
            return;
        } else
        {
            // put assigns and returns the identity, which read consumes before the fields.
            parcel.writeInt(identityMap.put(dsapisurveysettings));
            parcel.writeInt(dsapisurveysettings.isAnonymous ? 1 : 0);
            parcel.writeInt(dsapisurveysettings.isEditableAfterComplete ? 1 : 0);
            parcel.writeInt(dsapisurveysettings.pointsAwarded);
            parcel.writeSerializable(dsapisurveysettings.surveyStartDate);
            parcel.writeSerializable(dsapisurveysettings.surveyEndDate);
            return;
        }
    }

    public int describeContents()
    {
        return 0;
    }

    public DsApiSurveySettings getParcel()
    {
        return dsApiSurveySettings$$0;
    }

    public void writeToParcel(Parcel parcel, int flags)
    {
        // Each top-level write starts its own IdentityCollection.
        write(dsApiSurveySettings$$0, parcel, flags, new IdentityCollection());
    }

}
