/*
 * Declares the feed and profile API calls. The feed calls are static and go straight to
 * BroadcastRequests. The profile calls are instance methods, so DsApiMethodsImpl or another
 * implementation can answer them. Each call builds a path and a parameter map and returns the
 * parsed DsApiResponse.
 */
package com.garlevio.dsapi.v1;

import com.garlevio.dsapi.v1.type.DsApiDivisions;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPostStream;
import com.garlevio.dsapi.v1.type.DsApiProfile;
import com.garlevio.dsapi.v1.type.DsApiRecommendedPosts;
import com.garlevio.dsapi.v1.type.DsApiTrendingPosts;
import com.garlevio.dsapi.v1.type.DsApiUser;

/**
 * API requests grouped for the screens that use them: static requests for the feed's Kotlin
 * requests, instance requests (implemented by DsApiMethodsImpl) that profile caches can replace.
 */
public interface DsApiMethods {

    // region Feed

    /** One page (skip, take) of a category's posts; pinnedOnly keeps only its pinned posts. */
    static DsApiResponse<DsApiPostStream> getPostsCategory(long categoryId, int include, boolean pinnedOnly,
                                                           int skip, int take) {
        // pinnedOnly is sent as true or as null, never as false, so an unpinned request passes a
        // null value for that key.
        return BroadcastRequests.send(DsApiPostStream.class, "GET", "categories/" + categoryId + "/posts",
                BroadcastRequests.params("include", include, "pinnedOnly", pinnedOnly ? true : null,
                        "skip", skip, "take", take));
    }

    /** One page (skip, take) of the posts that trend by the given measure. */
    static DsApiResponse<DsApiTrendingPosts> getPostsTrending(DsApiEnums.TrendingTypeEnum type, int skip, int take,
                                                              int include) {
        // The measure is sent as the enum constant's name, so a null type throws a
        // NullPointerException here before any request is made.
        return BroadcastRequests.send(DsApiTrendingPosts.class, "GET", "posts/trending",
                BroadcastRequests.params("type", type.name(), "skip", skip, "take", take, "include", include));
    }

    /** The next take posts recommended to the user after the cursor (null for the first page). */
    static DsApiResponse<DsApiRecommendedPosts> getPostsRecommended(int take, String after, int include) {
        // after is passed on unchanged, so the first page hands a null cursor to params.
        return BroadcastRequests.send(DsApiRecommendedPosts.class, "GET", "posts/recommended",
                BroadcastRequests.params("take", take, "after", after, "include", include));
    }

    // endregion

    // region Profile

    DsApiResponse<DsApiDivisions> getDivisions();

    /** The signed-in user in full. */
    DsApiResponse<DsApiUser> getCurrentUser();

    /**
     * These are two separate calls for one user id. getUser yields a DsApiUser and getUserProfile
     * yields a DsApiProfile, each fetched on its own.
     */
    DsApiResponse<DsApiUser> getUser(long userId);

    DsApiResponse<DsApiProfile> getUserProfile(long userId);

    // endregion
}
