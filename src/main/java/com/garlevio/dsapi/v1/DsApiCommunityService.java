/*
 * Fetches the signed-in user's community through BroadcastRequests, sending the wanted includes as
 * one comma-separated query value.
 */
package com.garlevio.dsapi.v1;

import android.text.TextUtils;

import com.garlevio.dsapi.v1.type.DsApiCommunity;
import com.garlevio.dsapi.v1.type.DsApiEnums;

/**
 * The signed-in user's community, with the parts named by includes.
 */
public final class DsApiCommunityService {

    private DsApiCommunityService() {
    }

    public static DsApiResponse<DsApiCommunity> getCommunity(DsApiEnums.CommunityIncludesEnum... includes) {
        // Each constant is joined by its toString, so two includes give a single value such as
        // "A,B".
        return BroadcastRequests.send(DsApiCommunity.class, "GET", "community",
                BroadcastRequests.params("includes", TextUtils.join(",", includes)));
    }
}
