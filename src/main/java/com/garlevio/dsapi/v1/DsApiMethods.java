package com.garlevio.dsapi.v1;

import com.garlevio.dsapi.v1.type.DsApiDivisions;
import com.garlevio.dsapi.v1.type.DsApiProfile;
import com.garlevio.dsapi.v1.type.DsApiUser;

/**
 * API requests grouped for the screens that use them: static requests for the feed's Kotlin
 * requests, instance requests (implemented by DsApiMethodsImpl) that profile caches can replace.
 */
public interface DsApiMethods {

    // region Feed

    // endregion

    // region Profile

    DsApiResponse<DsApiDivisions> getDivisions();

    /** The signed-in user in full. */
    DsApiResponse<DsApiUser> getCurrentUser();

    DsApiResponse<DsApiUser> getUser(long userId);

    DsApiResponse<DsApiProfile> getUserProfile(long userId);

    // endregion
}
