package com.garlevio.dsapi.v1.type;

import java.util.Date;

/**
 * Determines whether the livestream started successfully.
 */
public class DsApiLiveStreamStarted {
    /**
     * Independent flags, and both default to false.
     */
    public boolean disconnected;

    public String id;

    public Date startDate;

    public boolean started;

    public Date endDate;

}
