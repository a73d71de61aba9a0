package com.garlevio.dsapi.v1;

import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiLanguages;
import com.garlevio.dsapi.v1.type.DsApiLogin;
import com.garlevio.dsapi.v1.type.DsApiSuccess;
import com.garlevio.dsapi.v1.type.DsApiUser;

import java.util.HashMap;
import java.util.Map;

/**
 * The community API's calls, one method each, against the community's API URL.
 */
public final class BroadcastRequests {

    private BroadcastRequests() {
    }

    static <T> DsApiResponse<T> send(Class<T> type, String method, String path, Object body) {
        return new DsApiRequest<>(type).execute(path, method, body);
    }

    static Map<String, Object> params(Object... keysAndValues) {
        Map<String, Object> params = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            if (keysAndValues[i + 1] != null) {
                params.put((String) keysAndValues[i], keysAndValues[i + 1]);
            }
        }
        return params;
    }

    // region Session

    /** The signed-in user, as much of it as detailLevel asks for. */
    public static DsApiResponse<DsApiUser> getCurrentUser(int detailLevel) {
        return send(DsApiUser.class, "GET", "users/current", params("detailLevel", detailLevel));
    }

    /** A new access token for the refresh token of this device; needs no access token. */
    public static DsApiResponse<DsApiLogin> postLoginToken(String refreshToken, String deviceId,
                                                           DsApiEnums.UserActivitySourceEnum source) {
        DsApiRequest<DsApiLogin> request = new DsApiRequest<>(DsApiLogin.class);
        request.authenticated = false;
        return request.execute("login/token", "POST",
                params("refreshToken", refreshToken, "deviceId", deviceId, "source", source.toString()));
    }

    /** The user's answer to the community's agree page. */
    public static DsApiResponse<DsApiSuccess> postLoginCompliance(boolean agreed) {
        return send(DsApiSuccess.class, "POST", "login/compliance", params("agreed", agreed));
    }

    public static DsApiResponse<DsApiLanguages> getUtilityLanguages() {
        return send(DsApiLanguages.class, "GET", "utility/languages", null);
    }

    // endregion

    // region Feed: subscriptions, categories, posts, search, bookmarks, likes

    // endregion

    // region Posts, comments, events and tracking

    // endregion

    // region Submit

    // endregion

    // region Broadcasts and messages

    // endregion

    // region Shares, notifications and user activity

    // endregion

    // region Users, profiles and leaderboards

    // endregion

    // region Surveys

    // endregion

    // region Live streams

    /** Starts or joins the live stream of a post: where and how to connect to its media server. */
    public static DsApiResponse<com.garlevio.dsapi.v1.type.DsApiStartLiveStream> startLiveStream(
            String postId, DsApiEnums.LiveStreamConnectionType connectionType) {
        return send(com.garlevio.dsapi.v1.type.DsApiStartLiveStream.class, "POST",
                "posts/" + postId + "/livestream/start", params("connectionType", connectionType));
    }

    // endregion
}
