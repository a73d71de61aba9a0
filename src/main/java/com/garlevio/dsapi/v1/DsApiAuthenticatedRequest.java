package com.garlevio.dsapi.v1;

public class DsApiAuthenticatedRequest<T> extends DsApiRequest<T> {
    public DsApiAuthenticatedRequest(Class<T> responseClass) {
        super(responseClass);
        // The login URL is copied from the global settings when the request is built, so later
        // settings changes do not reach it.
        this.loginUrl = DsApiSettings.getInstance().getLoginUrl();
        this.authenticated = false;
    }
}
