package com.garlevio.dsapi.v1.type;

/**
 * Represents the configuration for Facebook Messenger.
 */
public class DsApiFacebookMessengerConfig {
    /**
     * Plain boolean field, false until assigned.
     */
    public boolean isEnabled;

    public String messengerAppId;

    public String pageId;

    public String verificationToken;

}
