/*
 * Holds the settings for starting a live stream: video size, frame rate, bitrates, buffer and
 * duration limits, STUN and TURN server lists with TURN credentials, named ports and hosts. Every
 * field is public and set directly, as DsApiStartLiveStream$$Parcelable does when it reads.
 */
package com.garlevio.dsapi.v1.type;

import java.util.ArrayList;
import java.util.HashMap;

public class DsApiStartLiveStream
{
    public boolean enableAdaptiveBitrateBroadcaster;
    public boolean enableAdaptiveBitrateSubscriber;
    public int bufferTimeSeconds;
    public String contextName;
    public HashMap<String, Integer> ports;
    public ArrayList<String> stunServers;
    public String streamName;
    public String statisticsHost;
    public String turnServerPassword;
    public int fps;
    public ArrayList<String> turnServers;
    public int audioBitrate;
    public int maxDurationSeconds;
    public String turnServerUser;
    public String licenseKey;
    public String id;
    public String token;
    public int width;
    public int height;
    public String host;
    public int videoBitrate;
    public boolean record;

    public DsApiStartLiveStream()
    {
    }
}
