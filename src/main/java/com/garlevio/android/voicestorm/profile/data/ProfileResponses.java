/*
 * Bundles the results of up to three API calls, a post, a user fetch and a providers fetch. The
 * three-argument constructor also records the error and exception of the first failure. Null
 * responses are skipped. Checking stops at the first unsuccessful response, so a later failure's
 * details are never stored. The no-argument constructor leaves every field null.
 */
package com.garlevio.android.voicestorm.profile.data;

import com.garlevio.dsapi.v1.ApiResponses;
import com.garlevio.dsapi.v1.DsApiError;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiProviders;
import com.garlevio.dsapi.v1.type.DsApiUser;

public final class ProfileResponses {
    private DsApiResponse<DsApiUser> postResponse;
    private DsApiResponse<DsApiUser> userResponse;
    private DsApiResponse<DsApiProviders> providersResponse;
    private DsApiError error;
    private Exception exception;

    public final DsApiResponse<DsApiUser> getPostResponse() {
        return this.postResponse;
    }

    public final DsApiResponse<DsApiProviders> getProvidersResponse() {
        return this.providersResponse;
    }

    public final DsApiResponse<DsApiUser> getUserResponse() {
        return this.userResponse;
    }

    /** The error of the first call that failed, in the order post, user, providers. */
    public final DsApiError getError() {
        return this.error;
    }

    public final Exception getException() {
        return this.exception;
    }

    /**
     * None of the setters recompute error or exception; those keep the values found at
     * construction.
     */
    public final void setPostResponse(DsApiResponse<DsApiUser> dsApiResponse) {
        this.postResponse = dsApiResponse;
    }

    public final void setProvidersResponse(DsApiResponse<DsApiProviders> dsApiResponse) {
        this.providersResponse = dsApiResponse;
    }

    public final void setUserResponse(DsApiResponse<DsApiUser> dsApiResponse) {
        this.userResponse = dsApiResponse;
    }

    public ProfileResponses(DsApiResponse<DsApiUser> postResponse, DsApiResponse<DsApiUser> userResponse, DsApiResponse<DsApiProviders> providersResponse) {
        this();
        this.postResponse = postResponse;
        this.userResponse = userResponse;
        this.providersResponse = providersResponse;
        // Example: post succeeds, user fails with error A, providers fails with error B; error
        // becomes A and providers is not examined.
        if (this.postResponse != null) {
            if (!ApiResponses.isSuccessful(this.postResponse)) {
                this.error = this.postResponse.error;
                this.exception = this.postResponse.exception;
                return;
            }
        }
        if (this.userResponse != null) {
            if (!ApiResponses.isSuccessful(this.userResponse)) {
                this.error = this.userResponse.error;
                this.exception = this.userResponse.exception;
                return;
            }
        }
        if (this.providersResponse != null) {
            if (!ApiResponses.isSuccessful(this.providersResponse)) {
                this.error = this.providersResponse.error;
                this.exception = this.providersResponse.exception;
            }
        }
    }

    public ProfileResponses() {
    }
}
