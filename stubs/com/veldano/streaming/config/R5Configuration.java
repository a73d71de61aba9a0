// Stand-in for the streaming library's R5Configuration (the library is not served): what a
// connection to the media server is made from. A plain data holder; the licence key is kept as
// given, and nothing here or in the other stand-ins accepts it.
package com.veldano.streaming.config;

import com.veldano.streaming.R5StreamProtocol;

public class R5Configuration {

    private final R5StreamProtocol protocol;
    private final String host;
    private final int port;
    private final String contextName;
    private int bufferTime;
    private String streamName;
    private String licenseKey;
    private String parameters;
    private String bundleID;

    public R5Configuration(R5StreamProtocol protocol, String host, int port, String contextName) {
        this.protocol = protocol;
        this.host = host;
        this.port = port;
        this.contextName = contextName;
    }

    public R5StreamProtocol getProtocol() {
        return protocol;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    public String getContextName() {
        return contextName;
    }

    /** Seconds of media to hold before playing. */
    public void setBufferTime(int seconds) {
        bufferTime = seconds;
    }

    public int getBufferTime() {
        return bufferTime;
    }

    public void setStreamName(String streamName) {
        this.streamName = streamName;
    }

    public String getStreamName() {
        return streamName;
    }

    public void setLicenseKey(String licenseKey) {
        this.licenseKey = licenseKey;
    }

    /** The connection parameters, "key=value;" pairs. */
    public void setParameters(String parameters) {
        this.parameters = parameters;
    }

    /** The app the licence key must be bound to. */
    public void setBundleID(String bundleID) {
        this.bundleID = bundleID;
    }
}
