/*
 * Answers the profile calls of DsApiMethods by forwarding each one directly to the matching static
 * BroadcastRequests method, with no state or caching of its own.
 */
package com.garlevio.dsapi.v1;

import com.garlevio.dsapi.v1.type.DsApiDivisions;
import com.garlevio.dsapi.v1.type.DsApiProfile;
import com.garlevio.dsapi.v1.type.DsApiUser;

/**
 * The API requests of DsApiMethods, sent to the server.
 */
public class DsApiMethodsImpl implements DsApiMethods {

    // region Profile

    @Override
    public DsApiResponse<DsApiDivisions> getDivisions() {
        return BroadcastRequests.getDivisions();
    }

    @Override
    public DsApiResponse<DsApiUser> getCurrentUser() {
        // Unlike the other calls, this one passes a fixed argument, 3, unchanged to
        // BroadcastRequests.getCurrentUser.
        return BroadcastRequests.getCurrentUser(3);
    }

    @Override
    public DsApiResponse<DsApiUser> getUser(long userId) {
        return BroadcastRequests.getUser(userId);
    }

    @Override
    public DsApiResponse<DsApiProfile> getUserProfile(long userId) {
        return BroadcastRequests.getUserProfile(userId);
    }

    // endregion
}
