package com.garlevio.dsapi.v1;

public class DsApiAuthenticatedRequest<T> extends DsApiRequest<T> {
    public DsApiAuthenticatedRequest(Class<T> responseClass) {
        super(responseClass);
        // The client key is copied from the global settings when the request is built, so later
        // settings changes do not reach it.
        this.clientKey = DsApiSettings.getInstance().getClientKey();
        this.authenticated = false;
    }
}
