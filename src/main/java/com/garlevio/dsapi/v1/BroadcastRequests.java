package com.garlevio.dsapi.v1;

import com.garlevio.dsapi.v1.type.DsApiDivision;
import com.garlevio.dsapi.v1.type.DsApiDivisions;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiLanguages;
import com.garlevio.dsapi.v1.type.DsApiLeaderboardList;
import com.garlevio.dsapi.v1.type.DsApiLeaderboardRanking;
import com.garlevio.dsapi.v1.type.DsApiLogin;
import com.garlevio.dsapi.v1.type.DsApiPhoneNumber;
import com.garlevio.dsapi.v1.type.DsApiProfile;
import com.garlevio.dsapi.v1.type.DsApiProviders;
import com.garlevio.dsapi.v1.type.DsApiSuccess;
import com.garlevio.dsapi.v1.type.DsApiUser;
import com.garlevio.dsapi.v1.type.DsApiUserAddress;
import com.garlevio.dsapi.v1.type.DsApiUserAffiliation;
import com.garlevio.dsapi.v1.type.DsApiUserLeaderboards;
import com.garlevio.dsapi.v1.type.DsApiUserScheduleSettings;

import java.util.ArrayList;
import java.util.Date;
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

    public static DsApiResponse<DsApiUser> getUser(long userId) {
        return send(DsApiUser.class, "GET", "users/" + userId, null);
    }

    public static DsApiResponse<DsApiProfile> getUserProfile(long userId) {
        return send(DsApiProfile.class, "GET", "users/" + userId + "/profile", null);
    }

    /** Changes the user's editable fields; fields sent as null keep their value. */
    public static DsApiResponse<DsApiUser> postUser(long id, DsApiUserAddress address,
                                                    ArrayList<DsApiUserAffiliation> affiliations, String apiInfo,
                                                    Date birthday, ArrayList<DsApiDivision> divisions, String email,
                                                    String externalApiUserId, String firstName, String gender,
                                                    ArrayList<String> languages, String lastName, String location,
                                                    long managerUserId, DsApiPhoneNumber phoneNumber,
                                                    String primaryLanguage, ArrayList<String> profileUrls,
                                                    String timeZone, String title,
                                                    DsApiUserScheduleSettings scheduleSettings) {
        return send(DsApiUser.class, "POST", "users/" + id, params("address", address,
                "affiliations", affiliations, "apiInfo", apiInfo, "birthday", birthday, "divisions", divisions,
                "email", email, "externalApiUserId", externalApiUserId, "firstName", firstName, "gender", gender,
                "languages", languages, "lastName", lastName, "location", location, "managerUserId", managerUserId,
                "phoneNumber", phoneNumber, "primaryLanguage", primaryLanguage, "profileUrls", profileUrls,
                "timeZone", timeZone, "title", title, "scheduleSettings", scheduleSettings));
    }

    /** The share providers offered to the signed-in user, named in the user's display language. */
    public static DsApiResponse<DsApiProviders> getProviders(DsApiEnums.ProviderListTypeEnum listType) {
        return send(DsApiProviders.class, "GET", "users/current/providers", params("listType", listType.name()));
    }

    public static DsApiResponse<DsApiDivisions> getDivisions() {
        return send(DsApiDivisions.class, "GET", "divisions", null);
    }

    public static DsApiResponse<DsApiLeaderboardList> getLeaderboards() {
        return send(DsApiLeaderboardList.class, "GET", "leaderboards", null);
    }

    /** count rankings of the leaderboard from offset on; next is the offset of the page after, 0 at the end. */
    public static DsApiResponse<DsApiLeaderboardRanking> getLeaderboardRanking(long leaderboardId, int offset, int count,
                                                                              int detailLevel,
                                                                              DsApiEnums.LeaderboardSortModeEnum sortMode) {
        return send(DsApiLeaderboardRanking.class, "GET", "leaderboards/" + leaderboardId + "/rankings",
                params("offset", offset, "count", count, "detailLevel", detailLevel, "sortMode", sortMode.name()));
    }

    /** The user's rank in each leaderboard the user is ranked in. */
    public static DsApiResponse<DsApiUserLeaderboards> getUserLeaderboards(long userId) {
        return send(DsApiUserLeaderboards.class, "GET", "users/" + userId + "/leaderboards", null);
    }

    // endregion

    // region Surveys

    // endregion

    // region Live streams

    // endregion
}
