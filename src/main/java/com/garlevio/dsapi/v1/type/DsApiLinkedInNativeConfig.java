package com.garlevio.dsapi.v1.type;

/**
 * Represents the configuration for LinkedIn native.
 */
public class DsApiLinkedInNativeConfig {
    /**
     * Plain boolean, false until assigned.
     */
    public boolean isEnabled;

    public String shareUrlBase;

    public String displayName;

}
