/*
 * Converts a DsApiSurveyWithAnswers, together with its nested settings, image map, question list
 * and answer list, to and from an Android Parcel. Nested objects go to the read and write methods
 * of their own wrapper classes with the same IdentityCollection. For this class and
 * DsApiSurveySettings, an instance met again in the same parcel is written as its identity int
 * alone. write and read must visit the fields in the same order: the settings come right after
 * questionCount, and each of the three collections starts with a size or -1.
 */
package com.garlevio.dsapi.v1.type;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.parceler.IdentityCollection;
import org.parceler.MapsUtil;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class DsApiSurveyWithAnswers$$Parcelable
    implements Parcelable, ParcelWrapper<DsApiSurveyWithAnswers>
{

    public static final Parcelable.Creator<DsApiSurveyWithAnswers$$Parcelable> CREATOR = new Parcelable.Creator<DsApiSurveyWithAnswers$$Parcelable>()
    {

        public DsApiSurveyWithAnswers$$Parcelable createFromParcel(Parcel parcel)
        {
            return new DsApiSurveyWithAnswers$$Parcelable(DsApiSurveyWithAnswers$$Parcelable.read(parcel, new IdentityCollection()));
        }

        public DsApiSurveyWithAnswers$$Parcelable[] newArray(int size)
        {
            return new DsApiSurveyWithAnswers$$Parcelable[size];
        }

    }
;
    private DsApiSurveyWithAnswers dsApiSurveyWithAnswers$$0;

    public DsApiSurveyWithAnswers$$Parcelable(DsApiSurveyWithAnswers dsapisurveywithanswers)
    {
        dsApiSurveyWithAnswers$$0 = dsapisurveywithanswers;
    }

    public static DsApiSurveyWithAnswers read(Parcel parcel, IdentityCollection identityMap)
    {
        // A known identity returns the instance already built from this parcel.
        int identity = parcel.readInt();
        if(identityMap.containsKey(identity))
        {
            if(identityMap.isReserved(identity))
            {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (DsApiSurveyWithAnswers)identityMap.get(identity);
        }
        // The instance is registered before the nested reads below, which receive the same
        // collection.
        int reservation = identityMap.reserve();
        DsApiSurveyWithAnswers dsapisurveywithanswers = new DsApiSurveyWithAnswers();
        identityMap.put(reservation, dsapisurveywithanswers);
        dsapisurveywithanswers.questionCount = parcel.readInt();
        // The settings are read inline right after questionCount, matching write. A settings
        // identity seen earlier in this parcel yields the shared instance.
        dsapisurveywithanswers.settings = DsApiSurveySettings$$Parcelable.read(parcel, identityMap);
        HashMap<String, DsApiImageInfo> images;
        ArrayList<DsApiQuestionWithOptions> questions;
        ArrayList<DsApiAnswer> answers;
        // a negative size marks a null collection
        int imageCount = parcel.readInt();
        if(imageCount < 0)
        {
            images = null;
        } else
        {
            // Each entry is a key string followed by the image's own parceled form, read with the
            // shared collection.
            images = new HashMap<String, DsApiImageInfo>(MapsUtil.initialHashMapCapacity(imageCount));
            for(int index = 0; index < imageCount; index++)
            {
                String key = parcel.readString();
                images.put(key, DsApiImageInfo$$Parcelable.read(parcel, identityMap));
            }

        }
        dsapisurveywithanswers.images = images;
        dsapisurveywithanswers.totalCompleted = parcel.readInt();
        // Example: two questions arrive as the count 2 and then two question records. A count of
        // -1 leaves questions null, and 0 gives an empty list.
        int questionTotal = parcel.readInt();
        if(questionTotal < 0)
        {
            questions = null;
        } else
        {
            questions = new ArrayList<DsApiQuestionWithOptions>(questionTotal);
            for(int index = 0; index < questionTotal; index++)
            {
                DsApiQuestionWithOptions dsapiquestionwithoptions = DsApiQuestionWithOptions$$Parcelable.read(parcel, identityMap);
                questions.add(dsapiquestionwithoptions);
            }

        }
        dsapisurveywithanswers.questions = questions;
        int answerTotal = parcel.readInt();
        if(answerTotal < 0)
        {
            answers = null;
        } else
        {
            answers = new ArrayList<DsApiAnswer>(answerTotal);
            for(int index = 0; index < answerTotal; index++)
            {
                DsApiAnswer dsapianswer = DsApiAnswer$$Parcelable.read(parcel, identityMap);
                answers.add(dsapianswer);
            }

        }
        dsapisurveywithanswers.answers = answers;
        dsapisurveywithanswers.description = parcel.readString();
        // Only 1 reads as true.
        dsapisurveywithanswers.showResultsAfterCompletion = parcel.readInt() == 1;
        dsapisurveywithanswers.title = parcel.readString();
        dsapisurveywithanswers.type = parcel.readString();
        // The completion and start dates use Java serialization and are cast back to Date.
        dsapisurveywithanswers.userCompleteDate = (Date)parcel.readSerializable();
        // id is a long and pairs with writeLong in write, so all 64 bits survive.
        dsapisurveywithanswers.id = parcel.readLong();
        dsapisurveywithanswers.userStartDate = (Date)parcel.readSerializable();
        dsapisurveywithanswers.status = parcel.readString();
        // Stored under the parcel's identity so that later references in the same parcel resolve
        // to this instance.
        identityMap.put(identity, dsapisurveywithanswers);
        return dsapisurveywithanswers;
    }

    public static void write(DsApiSurveyWithAnswers dsapisurveywithanswers, Parcel parcel, int flags, IdentityCollection identityMap)
    {
        // When identityMap.getKey returns anything but -1, only the identity int is written and read
        // stops there.
        int identity = identityMap.getKey(dsapisurveywithanswers);
        if(identity != -1)
        {
            parcel.writeInt(identity);
            return;
        }
        // The identity returned by put is written before any field.
        parcel.writeInt(identityMap.put(dsapisurveywithanswers));
        parcel.writeInt(dsapisurveywithanswers.questionCount);
        // The settings are written inline with the same collection. Their position here fixes
        // where read expects them.
        DsApiSurveySettings$$Parcelable.write(dsapisurveywithanswers.settings, parcel, flags, identityMap);
        if(dsapisurveywithanswers.images == null)
        {
            parcel.writeInt(-1);
        } else
        {
            // A null map writes -1; otherwise the size is followed by key and image pairs.
            parcel.writeInt(dsapisurveywithanswers.images.size());
            for(Map.Entry<String, DsApiImageInfo> entry : dsapisurveywithanswers.images.entrySet())
            {
                parcel.writeString(entry.getKey());
                DsApiImageInfo$$Parcelable.write(entry.getValue(), parcel, flags, identityMap);
            }

        }
        parcel.writeInt(dsapisurveywithanswers.totalCompleted);
        if(dsapisurveywithanswers.questions == null)
        {
            parcel.writeInt(-1);
        } else
        {
            // The size goes first so that read can size the list and knows how many records
            // follow.
            parcel.writeInt(dsapisurveywithanswers.questions.size());
            for(DsApiQuestionWithOptions question : dsapisurveywithanswers.questions)
            {
                DsApiQuestionWithOptions$$Parcelable.write(question, parcel, flags, identityMap);
            }
        }
        if(dsapisurveywithanswers.answers == null)
        {
            parcel.writeInt(-1);
        } else
        {
            parcel.writeInt(dsapisurveywithanswers.answers.size());
            for(DsApiAnswer answer : dsapisurveywithanswers.answers)
            {
                DsApiAnswer$$Parcelable.write(answer, parcel, flags, identityMap);
            }
        }
        parcel.writeString(dsapisurveywithanswers.description);
        // Written as 1 or 0 to match read's == 1 test.
        parcel.writeInt(dsapisurveywithanswers.showResultsAfterCompletion ? 1 : 0);
        parcel.writeString(dsapisurveywithanswers.title);
        parcel.writeString(dsapisurveywithanswers.type);
        parcel.writeSerializable(dsapisurveywithanswers.userCompleteDate);
        parcel.writeLong(dsapisurveywithanswers.id);
        parcel.writeSerializable(dsapisurveywithanswers.userStartDate);
        parcel.writeString(dsapisurveywithanswers.status);
    }

    public int describeContents()
    {
        return 0;
    }

    public DsApiSurveyWithAnswers getParcel()
    {
        return dsApiSurveyWithAnswers$$0;
    }

    public void writeToParcel(Parcel parcel, int flags)
    {
        // Each top-level write starts a new IdentityCollection.
        write(dsApiSurveyWithAnswers$$0, parcel, flags, new IdentityCollection());
    }

}
