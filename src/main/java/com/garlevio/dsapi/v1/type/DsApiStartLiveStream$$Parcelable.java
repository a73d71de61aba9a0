/*
 * Converts a DsApiStartLiveStream to and from an Android Parcel. CREATOR rebuilds the wrapper by
 * calling read with a fresh IdentityCollection, writeToParcel calls write the same way, and
 * getParcel hands back the wrapped object. write and read walk the fields in one fixed sequence of
 * ints and strings. Any field that is added or moved must change in both methods together, or
 * every later value is read from the wrong position.
 */
package com.garlevio.dsapi.v1.type;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.parceler.IdentityCollection;
import org.parceler.MapsUtil;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class DsApiStartLiveStream$$Parcelable
    implements Parcelable, ParcelWrapper<DsApiStartLiveStream>
{

    /**
     * Android finds this static field by name when unparceling the type. Each createFromParcel
     * call starts a new IdentityCollection, so identity numbers from one parcel are never mixed
     * with those of another.
     */
    public static final Parcelable.Creator<DsApiStartLiveStream$$Parcelable> CREATOR = new Parcelable.Creator<DsApiStartLiveStream$$Parcelable>()
    {

        public DsApiStartLiveStream$$Parcelable createFromParcel(Parcel parcel)
        {
            return new DsApiStartLiveStream$$Parcelable(DsApiStartLiveStream$$Parcelable.read(parcel, new IdentityCollection()));
        }

        // Required by Parcelable.Creator; the returned array holds only nulls.
        public DsApiStartLiveStream$$Parcelable[] newArray(int size)
        {
            return new DsApiStartLiveStream$$Parcelable[size];
        }

    }
;
    /**
     * The instance that writeToParcel serializes and getParcel returns.
     */
    private DsApiStartLiveStream dsApiStartLiveStream$$0;

    public DsApiStartLiveStream$$Parcelable(DsApiStartLiveStream dsapistartlivestream)
    {
        dsApiStartLiveStream$$0 = dsapistartlivestream;
    }

    public static DsApiStartLiveStream read(Parcel parcel, IdentityCollection identityMap)
    {
        // The first int is the identity that write assigned. If the collection already holds it,
        // this object was read earlier from the same parcel, and that shared instance is returned
        // without reading any fields.
        int identity = parcel.readInt();
        if(identityMap.containsKey(identity))
        {
            // A still-reserved identity has no finished instance behind it, so a reference back to
            // it cannot be satisfied and reading stops with an exception.
            if(identityMap.isReserved(identity))
            {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (DsApiStartLiveStream)identityMap.get(identity);
        }
        // The empty instance is stored under a reserved key before any field is read. The put at
        // the end stores it again under the identity taken from the parcel.
        int reservation = identityMap.reserve();
        DsApiStartLiveStream dsapistartlivestream = new DsApiStartLiveStream();
        identityMap.put(reservation, dsapistartlivestream);
        dsapistartlivestream.statisticsHost = parcel.readString();
        dsapistartlivestream.contextName = parcel.readString();
        dsapistartlivestream.bufferTimeSeconds = parcel.readInt();
        dsapistartlivestream.fps = parcel.readInt();
        dsapistartlivestream.turnServerPassword = parcel.readString();
        HashMap<String, Integer> ports;
        ArrayList<String> stunServers;
        ArrayList<String> turnServers;
        // a negative size marks a null collection
        int portCount = parcel.readInt();
        if(portCount < 0)
        {
            ports = null;
        } else
        {
            // MapsUtil sizes the map from the entry count up front. A count of zero yields an
            // empty map rather than null.
            ports = new HashMap<String, Integer>(MapsUtil.initialHashMapCapacity(portCount));
            for(int index = 0; index < portCount; index++)
            {
                String key = parcel.readString();
                Integer value;
                // write emits -1 for a null value, or 1 followed by the int. A negative marker
                // leaves the value null, and any other marker means one more int follows. Example:
                // {"a"=5000} is written as 1, "a", 1, 5000 and reads back the same way.
                if(parcel.readInt() < 0)
                {
                    value = null;
                } else
                {
                    value = Integer.valueOf(parcel.readInt());
                }
                ports.put(key, value);
            }

        }
        dsapistartlivestream.ports = ports;
        dsapistartlivestream.streamName = parcel.readString();
        dsapistartlivestream.audioBitrate = parcel.readInt();
        dsapistartlivestream.token = parcel.readString();
        dsapistartlivestream.videoBitrate = parcel.readInt();
        dsapistartlivestream.licenseKey = parcel.readString();
        int stunCount = parcel.readInt();
        if(stunCount < 0)
        {
            stunServers = null;
        } else
        {
            stunServers = new ArrayList<String>(stunCount);
            for(int index = 0; index < stunCount; index++)
            {
                String server = parcel.readString();
                stunServers.add(server);
            }

        }
        dsapistartlivestream.stunServers = stunServers;
        dsapistartlivestream.turnServerUser = parcel.readString();
        // Booleans travel as ints, and only 1 reads as true, so any other value becomes false.
        dsapistartlivestream.record = parcel.readInt() == 1;
        dsapistartlivestream.host = parcel.readString();
        dsapistartlivestream.width = parcel.readInt();
        dsapistartlivestream.enableAdaptiveBitrateBroadcaster = parcel.readInt() == 1;
        dsapistartlivestream.id = parcel.readString();
        dsapistartlivestream.maxDurationSeconds = parcel.readInt();
        int turnCount = parcel.readInt();
        if(turnCount < 0)
        {
            turnServers = null;
        } else
        {
            turnServers = new ArrayList<String>(turnCount);
            for(int index = 0; index < turnCount; index++)
            {
                String server = parcel.readString();
                turnServers.add(server);
            }

        }
        dsapistartlivestream.turnServers = turnServers;
        dsapistartlivestream.height = parcel.readInt();
        dsapistartlivestream.enableAdaptiveBitrateSubscriber = parcel.readInt() == 1;
        // Stored under the parcel's identity so that later references to it in the same parcel
        // resolve to this instance.
        identityMap.put(identity, dsapistartlivestream);
        return dsapistartlivestream;
    }

    /**
     * Writes the identity int first. When identityMap.getKey returns anything but -1, only that int
     * goes out and every field is skipped. read relies on that to stop early.
     */
    public static void write(DsApiStartLiveStream dsapistartlivestream, Parcel parcel, int flags, IdentityCollection identityMap)
    {
        int identity = identityMap.getKey(dsapistartlivestream);
        if(identity != -1)
        {
            parcel.writeInt(identity);
            return;
        }
        // put returns the new identity, which is written ahead of every field because read
        // consumes that int first.
        parcel.writeInt(identityMap.put(dsapistartlivestream));
        parcel.writeString(dsapistartlivestream.statisticsHost);
        parcel.writeString(dsapistartlivestream.contextName);
        parcel.writeInt(dsapistartlivestream.bufferTimeSeconds);
        parcel.writeInt(dsapistartlivestream.fps);
        parcel.writeString(dsapistartlivestream.turnServerPassword);
        if(dsapistartlivestream.ports == null)
        {
            // -1 stands for a null map. An empty map writes 0 and reads back as empty, not null.
            parcel.writeInt(-1);
        } else
        {
            parcel.writeInt(dsapistartlivestream.ports.size());
            for(Map.Entry<String, Integer> entry : dsapistartlivestream.ports.entrySet())
            {
                parcel.writeString(entry.getKey());
                if(entry.getValue() == null)
                {
                    parcel.writeInt(-1);
                } else
                {
                    // The 1 marker tells read that an int value follows.
                    parcel.writeInt(1);
                    parcel.writeInt(entry.getValue().intValue());
                }
            }

        }
        parcel.writeString(dsapistartlivestream.streamName);
        parcel.writeInt(dsapistartlivestream.audioBitrate);
        parcel.writeString(dsapistartlivestream.token);
        parcel.writeInt(dsapistartlivestream.videoBitrate);
        parcel.writeString(dsapistartlivestream.licenseKey);
        if(dsapistartlivestream.stunServers == null)
        {
            parcel.writeInt(-1);
        } else
        {
            parcel.writeInt(dsapistartlivestream.stunServers.size());
            for(String server : dsapistartlivestream.stunServers)
            {
                parcel.writeString(server);
            }

        }
        parcel.writeString(dsapistartlivestream.turnServerUser);
        // true is written as 1 and false as 0, which matches read's == 1 test.
        parcel.writeInt(dsapistartlivestream.record ? 1 : 0);
        parcel.writeString(dsapistartlivestream.host);
        parcel.writeInt(dsapistartlivestream.width);
        parcel.writeInt(dsapistartlivestream.enableAdaptiveBitrateBroadcaster ? 1 : 0);
        parcel.writeString(dsapistartlivestream.id);
        parcel.writeInt(dsapistartlivestream.maxDurationSeconds);
        if(dsapistartlivestream.turnServers == null)
        {
            parcel.writeInt(-1);
        } else
        {
            parcel.writeInt(dsapistartlivestream.turnServers.size());
            for(String server : dsapistartlivestream.turnServers)
            {
                parcel.writeString(server);
            }

        }
        parcel.writeInt(dsapistartlivestream.height);
        parcel.writeInt(dsapistartlivestream.enableAdaptiveBitrateSubscriber ? 1 : 0);
    }

    /**
     * 0 declares that the flattened data holds no file descriptors.
     */
    public int describeContents()
    {
        return 0;
    }

    public DsApiStartLiveStream getParcel()
    {
        return dsApiStartLiveStream$$0;
    }

    public void writeToParcel(Parcel parcel, int flags)
    {
        // A fresh IdentityCollection on each call means identities are numbered from scratch for
        // every parcel write.
        write(dsApiStartLiveStream$$0, parcel, flags, new IdentityCollection());
    }

}
