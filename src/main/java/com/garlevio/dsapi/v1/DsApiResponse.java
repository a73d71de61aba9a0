/*
 * Carries one API call's outcome. The result constructor alone sets success to true, even for a
 * null result; the others set it false and fill in an error, an exception or both.
 */
package com.garlevio.dsapi.v1;

@SuppressWarnings("WeakerAccess") public class DsApiResponse<T> {
    public T result;
    public boolean success;
    public DsApiError error;
    public Exception exception;

    public DsApiResponse(T result) {
        this.result = result;
        this.success = true;
    }

    public DsApiResponse(DsApiError error) {
        this.error = error;
        this.success = false;
    }

    public DsApiResponse(Exception exception) {
        this.exception = exception;
        this.success = false;
    }

    public DsApiResponse(DsApiError error, Exception exception) {
        this.error = error;
        this.exception = exception;
        this.success = false;
    }
}
