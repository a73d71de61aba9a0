package com.garlevio.dsapi.v1.type;

/**
 * For interpreting a livestream state change event.
 */
public class DsApiLiveStreamStateChange {
    public String id;

    /**
     * Must match a LiveStreamStateEnum name exactly.
     */
    public String state;

    /**
     * Gets the state field as its enum equivalent. (Will return null if not possible).
     */
    public DsApiEnums.LiveStreamStateEnum getState() {
        // A null or unknown string gives null.
        try {
            return DsApiEnums.LiveStreamStateEnum.valueOf(state);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Sets the state field using its enum equivalent.
     */
    public void setState(DsApiEnums.LiveStreamStateEnum liveStreamState) {
        // Throws NullPointerException for null. Stores the name, such as Running.
        state = liveStreamState.toString();
    }

}
