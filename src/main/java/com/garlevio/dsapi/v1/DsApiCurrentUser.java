/*
 * Holds the signed-in user's session in one shared instance, created eagerly: tokens, expiry,
 * device id, the user record, profile images and defaults. Setters fill it in, and clearSession
 * sets almost every field back to empty, which is also how the constructor starts it. Sign-in
 * checks combine the stored user with the token expiry, while the loggedIn flag is kept separately
 * and changes only through setLoggedIn. Profile picture lookups favour a locally set "content" URL
 * over the user's server image map.
 */
package com.garlevio.dsapi.v1;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.garlevio.android.voicestorm.util.DateFormatter;
import com.garlevio.dsapi.v1.type.DsApiImageInfo;
import com.garlevio.dsapi.v1.type.DsApiUser;
import com.garlevio.dsapi.v1.type.DsApiUserChannel;
import com.garlevio.dsapi.v1.type.DsApiUserDefaults;
import com.garlevio.dsapi.v1.type.DsApiUserOverview;
import com.garlevio.dsapi.v1.type.DsApiUserPermissions;
import com.garlevio.dsapi.v1.type.DsApiUserPrivileges;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DsApiCurrentUser {
    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static DsApiCurrentUser instance = new DsApiCurrentUser();
    private long userId;
    private DsApiUser user;
    private String profileImageUrl;
    private Map<String, DsApiImageInfo> profileImages;
    private String accessToken;
    private Date accessTokenExpiry;
    private boolean loggedIn;
    private String refreshToken;
    private String deviceId;
    private DsApiUserDefaults defaults;
    /**
     * Set true by setProfileImageUrl and through setCustomPicture; clearSession leaves it as it
     * is.
     */
    private boolean customPicture;

    //----------------------------------------------------------------------------------------------
    // Blank ctor (initializes data members)
    private DsApiCurrentUser() {
        // Gives the fields their empty values: null, 0 and false.
        clearSession();
    }

    //----------------------------------------------------------------------------------------------
    public static DsApiCurrentUser getInstance() {
        return instance;
    }

    //----------------------------------------------------------------------------------------------
    private boolean isAccessTokenExpired() {
        final Date expiry = getAccessTokenExpiry();
        final Date now = new Date(System.currentTimeMillis());
        // Missing expiry counts as expired. An expiry exactly equal to now is not expired here,
        // because before() is strict.
        final boolean tokenExpired = (expiry == null || expiry.before(now));
        return tokenExpired;
    }

    //----------------------------------------------------------------------------------------------
    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    //----------------------------------------------------------------------------------------------
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    //----------------------------------------------------------------------------------------------
    public String getAccessToken() {
        return accessToken;
    }

    //----------------------------------------------------------------------------------------------
    public String getDeviceId() {
        return deviceId;
    }

    //----------------------------------------------------------------------------------------------
    public Date getAccessTokenExpiry() {
        return accessTokenExpiry;
    }

    //----------------------------------------------------------------------------------------------
    public String getProfileImageUrl() {
        if (null == profileImageUrl) {
            // Fills the URL lazily from the user's "Original" image and caches it. If that lookup
            // gives null, it is tried again on the next call.
            profileImageUrl = getProfileImageUrlForSize(user, "Original");
        }

        return profileImageUrl;
    }

    //----------------------------------------------------------------------------------------------
    public String getRefreshToken() {
        return refreshToken;
    }

    //----------------------------------------------------------------------------------------------
    public Map<String, DsApiImageInfo> getProfileImages()
    {
        Map<String, DsApiImageInfo> res = null;
        // A URL beginning with "content" is one set locally, so it is wrapped as a one-entry map
        // under "Original" instead of using the user's server images.
        if(profileImageUrl !=null && profileImageUrl.startsWith("content")) {
            // The map is built once and reused until setProfileImageUrl or clearSession sets it
            // back to null.
            if(profileImages ==null) {
                DsApiImageInfo ii = new DsApiImageInfo();
                ii.size = "Original";
                ii.url = profileImageUrl;
                profileImages = new HashMap<>();
                profileImages.put(ii.size, ii);
            }
            res = profileImages;
        }
        else {
            // Reads the user directly, so this branch needs setUser to have stored a non-null
            // user.
            res = getUser().profilePictureImages;
        }
        return res;
    }

    //----------------------------------------------------------------------------------------------
    public boolean isLoggedIn() {
        return loggedIn;
    }

    //----------------------------------------------------------------------------------------------
    public DsApiUser getUser() {
        return user;
    }

    //----------------------------------------------------------------------------------------------
    public long getUserId() {
        return userId;
    }

    /**
     * Creates a DsApiUserOverview from the current session's cached user data.
     */
    public DsApiUserOverview createUserOverview() {
        final DsApiUserOverview userOverview = new DsApiUserOverview();
        userOverview.userId = userId;
        // Reads the cached user's fields directly, so setUser must have stored a user first.
        userOverview.displayName = user.displayName;
        userOverview.profilePictureImages = user.profilePictureImages;
        // Always marked active, because it stands for the current user.
        userOverview.isActive = true;
        userOverview.createdDate = user.createdDate;
        return userOverview;
    }

    //----------------------------------------------------------------------------------------------
    public DsApiUserPermissions getPermissions() {
        // Returns a fresh default object when no permissions are known, so callers can read fields
        // without null checks.
        return user != null && user.permissions != null ? user.permissions : new DsApiUserPermissions();
    }

    //----------------------------------------------------------------------------------------------
    public DsApiUserPrivileges getPrivileges() {
        return user != null && user.privileges != null ? user.privileges : new DsApiUserPrivileges();
    }

    //----------------------------------------------------------------------------------------------
    public boolean canBroadcastOrManage() {
        final DsApiUserPrivileges privileges = getPrivileges();
        // True if either privilege is set; with no user, both come from a default
        // DsApiUserPrivileges.
        return privileges.canBroadcast || privileges.canManageOrganization;
    }

    //----------------------------------------------------------------------------------------------
    public boolean hasExpiredAccessToken() {
        // Unlike isAccessTokenExpired, an expiry equal to the current millisecond counts as
        // expired.
        return accessTokenExpiry == null
                || accessTokenExpiry.getTime() <= System.currentTimeMillis();
    }

    //----------------------------------------------------------------------------------------------
    public boolean isSignedIn() {
        // Requires both a stored user and an expiry later than now; the loggedIn flag plays no
        // part.
        return (getUser() != null && !isAccessTokenExpired());
    }

    //----------------------------------------------------------------------------------------------
    @Deprecated
    public DsApiResponse<DsApiUser> fetchUser() {
        // Checks run in order: missing user id, then missing token, then expiry. Each failure
        // returns its own error code without a network call.
        if (userId == 0) {
            return new DsApiResponse<DsApiUser>(new DsApiError("user_id_unknown"));
        }

        if (accessToken == null) {
            return new DsApiResponse<DsApiUser>(new DsApiError("no_access_token"));
        }

        // Has our session expired?
        Date now = new Date();
        if (accessTokenExpiry.before(now)) {
            // An expired token wipes the whole session before the error is returned.
            clearSession();
            return new DsApiResponse<DsApiUser>(new DsApiError("access_token_expired"));
        }

        DsApiResponse<DsApiUser> response = BroadcastRequests.getCurrentUser(3);
        ApiResponses.logResponse("DsApiCurrentUser", "getUser", response);
        if (ApiResponses.isSuccessful(response)) {
            // On success the fetched user replaces the cached one, which also updates userId.
            setUser(response.result);
        } else {
            // A failed fetch drops the cached user, and setUser then sets userId to 0.
            setUser(null);
        }

        return response;
    }

    //----------------------------------------------------------------------------------------------
    public void clearSession() {
        // customPicture is not reset here.
        refreshToken = null;
        deviceId = null;
        user = null;
        userId = 0;
        profileImageUrl = null;
        profileImages = null;
        accessToken = null;
        accessTokenExpiry = null;
        loggedIn = false;
        defaults = null;
    }

    //----------------------------------------------------------------------------------------------
    public boolean isCustomPicture() {
        return customPicture;
    }

    //----------------------------------------------------------------------------------------------
    public void setAccessTokenExpiry(Date accessTokenExpiry) {
        this.accessTokenExpiry = accessTokenExpiry;
    }

    //----------------------------------------------------------------------------------------------
    public boolean shouldShowCreatorInfoByDefault() {
        // Without loaded defaults, creator info is hidden by default.
        return null == defaults ? false : defaults.defaultPostShowCreatorInfo;
    }

    //----------------------------------------------------------------------------------------------
    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    //----------------------------------------------------------------------------------------------
    public void setProfileImageUrl(String profileImageUrl) {
        this.profileImageUrl = profileImageUrl;
        // Dropping the cached map makes getProfileImages rebuild it around the new URL.
        profileImages = null;
        customPicture = true;
    }

    //----------------------------------------------------------------------------------------------
    public void setUser(final DsApiUser user) {
        this.user = user;
        // userId follows the user: 0 for null, user.id otherwise.
        this.userId = 0;
        if (this.user != null) {
            this.userId = this.user.id;
            // Each non-null user passes through DateFormatter.formatDates when stored.
            DateFormatter.formatDates(this.user);
        }
    }

    //----------------------------------------------------------------------------------------------
    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    //----------------------------------------------------------------------------------------------
    public void setDefaults(DsApiUserDefaults defaults) {
        this.defaults = defaults;
    }

    //----------------------------------------------------------------------------------------------
    @NonNull public String getDisplayName(@NonNull final Context context) {
        return ApiResponses.getDisplayName(context, user);
    }

    //----------------------------------------------------------------------------------------------
    public static String getProfileImageUrlForSize(final DsApiUser u, String size) {
        // Returns null when the user, the image map, the entry for size, or its URL is missing.
        String url = null;
        if (null != u) {
            HashMap<String, DsApiImageInfo> pictureImages = u.profilePictureImages;
            if (null != pictureImages) {
                DsApiImageInfo imageInfo = pictureImages.get(size);
                if (null != imageInfo) {
                    url = imageInfo.url;
                }
                if (null == url) {
                    // Logs only when the user has an image map that gives no URL for the size; a
                    // missing user or map is silent.
                    Log.e("DsApiCurrentUser", "getProfileImageUrl: no user image for size: " + size);
                }
            }
        }
        return url;
    }

    //----------------------------------------------------------------------------------------------
    public void setCustomPicture(boolean customPicture) {
        this.customPicture = customPicture;
    }

    //----------------------------------------------------------------------------------------------
    public List<DsApiUserChannel> getChannelsByIds(List<Long> channelIds) {
        // Returns null, not an empty list, if the user, the user's channels or the id list is
        // missing.
        if (null == user || null == user.channels || null == channelIds) {
            return null;
        }
        final List<DsApiUserChannel> channels = new ArrayList<>(channelIds.size());

        // Results keep the order of user.channels, not of channelIds, and an id listed twice still
        // adds its channel once.
        for (DsApiUserChannel channel : user.channels) {
            if (channelIds.contains(channel.userChannelId)) {
                channels.add(channel);
            }
        }
        return channels;
    }

    //----------------------------------------------------------------------------------------------
    public boolean canSharePosts() {
        // With no user or privileges this reads a default DsApiUserPrivileges.
        return getPrivileges().canSharePosts;
    }
}
