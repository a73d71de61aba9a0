/*
 * Builds and holds one process-wide helper that fills the shared settings singleton from the
 * installed package and ApiConfig, and that signs a user in or restores a stored account on a
 * worker thread. attemptAutoLogin tries the in-memory token, then the persisted access token, then
 * refresh tokens. A successful token exchange goes through saveUser, which checks the token
 * against the server, rebuilds the session, loads community data and persists the account.
 * initAccounts wraps this for startup: it selects a stored account, then brings the persisted
 * hostname, name, color and logo in line with the freshly loaded community. The community loaders
 * block on a latch until their pool tasks finish, so all of this must run off the main thread.
 */
package com.garlevio.dsapi.v1.cache;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.garlevio.android.voicestorm.PostRepository;
import com.garlevio.android.voicestorm.AppNotificationManager;
import com.garlevio.android.voicestorm.util.AppCacheManager;
import com.garlevio.android.voicestorm.util.ObjectUtils;
import com.garlevio.android.voicestorm.util.AppLogoutHandler;
import com.garlevio.android.voicestorm.util.ContextUtils;
import com.garlevio.android.voicestorm.util.ErrorUtils;
import com.garlevio.dsapi.v1.ApiResponses;
import com.garlevio.dsapi.v1.BroadcastRequests;
import com.garlevio.dsapi.v1.DsApiCommunityService;
import com.garlevio.dsapi.v1.DsApiCurrentUser;
import com.garlevio.dsapi.v1.DsApiError;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiSettings;
import com.garlevio.dsapi.v1.config.ApiConfig;
import com.garlevio.dsapi.v1.type.DsApiCommunity;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiLanguages;
import com.garlevio.dsapi.v1.type.DsApiLogin;
import com.garlevio.dsapi.v1.type.DsApiUser;

import java.io.File;
import java.net.UnknownHostException;
import java.util.Date;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Sets up the API and gives access to the singleton session and community settings.
 */
public class DsApiHelper {

    private static final String TAG = "DsApiHelper";
    /**
     * Shared cached pool for the community loaders; getExecutor creates and stores a new pool if
     * this field is null.
     */
    static Executor executor = Executors.newCachedThreadPool();
    /**
     * Set by the constructor to the settings singleton; clearSession resets its contents but keeps
     * the reference.
     */
    private DsApiSettings communityConfig = null;
    /**
     * Session singleton captured at construction; attemptAutoLogin and saveUser read and write its
     * token, expiry, user, refresh token and device id.
     */
    private DsApiCurrentUser session = null;

    /**
     * Maps LOGIN_* codes to their constant names for logging; the static block below fills it.
     */
    private static final SparseArray<String> loginResultNames = new SparseArray<>(7);


    /**
     * Returns the registered name for a login code, or the decimal string when none is registered,
     * e.g. 5 yields "5".
     */
    public static String getLoginResultMessage(int errorCode) {
        if (loginResultNames != null) {
            String name = loginResultNames.get(errorCode);
            if (!TextUtils.isEmpty(name)) {
                return name;
            }
        }
        return Integer.toString(errorCode);
    }

    /**
     * Outcome of initAccounts; loginResult holds a LOGIN_* code, and accountResult is set only to
     * -1, when the stored account lookup returns -1, otherwise keeping its default 0.
     */
    public static class InitAccountResult {
        public int loginResult;
        public int accountResult;
        public DsApiError error;

        @Override
        public String toString() {
            // Shows the login code by name through getLoginResultMessage, so logs read as constant
            // names rather than numbers.
            return "InitAccountResult{" +
                    "loginResult=" + getLoginResultMessage(loginResult) +
                    ", accountResult=" + accountResult +
                    ", error=" + error +
                    '}';
        }
    }

    static {
        // The LOGIN_* fields are compile-time constants, so their values are inlined here even
        // though they are declared further down the class.
        loginResultNames.put(DsApiHelper.LOGIN_SUCCESSFUL_REFRESH_TOKEN, "LOGIN_SUCCESSFUL_REFRESH_TOKEN");
        loginResultNames.put(DsApiHelper.LOGIN_SUCCESSFUL_ACCESS_TOKEN, "LOGIN_SUCCESSFUL_ACCESS_TOKEN");
        loginResultNames.put(DsApiHelper.LOGIN_SUCCESSFUL_ALREADY, "LOGIN_SUCCESSFUL_ALREADY");
        loginResultNames.put(DsApiHelper.LOGIN_ACCOUNT_NOT_FOUND, "LOGIN_ACCOUNT_NOT_FOUND ");
        loginResultNames.put(DsApiHelper.LOGIN_ERROR_TOKEN, "LOGIN_ERROR_TOKEN");
        loginResultNames.put(DsApiHelper.LOGIN_ERROR_NO_CREDENTIALS, "LOGIN_ERROR_NO_CREDENTIALS");
        loginResultNames.put(DsApiHelper.LOGIN_ERROR_MUC, "LOGIN_ERROR_MUC");
        loginResultNames.put(DsApiHelper.LOGIN_ERROR_NO_NETWORK_CONNECTION, "LOGIN_ERROR_NO_NETWORK_CONNECTION");
        loginResultNames.put(DsApiHelper.LOGIN_ERROR_NETWORK_UNREACHABLE, "LOGIN_ERROR_NETWORK_UNREACHABLE");
    }

    /**
     * Returns the shared pool, creating and storing a fresh cached pool first when the field is
     * null.
     */
    private static Executor getExecutor() {
        Executor tmp = executor;
        if (tmp == null) {
            tmp = Executors.newCachedThreadPool();
            executor = tmp;
        }
        return tmp;
    }

    /**
     * appVersion joins package name, version code and version name with no separator, and appName
     * becomes a descriptive string such as "Android; OS 14; SDK 34; app 2.1; app code 57". If
     * reading the package info throws, the error is logged and the defaults remain (empty version
     * and agent, appName "Android"), so the settings below are still configured.
     */
    private DsApiHelper(Context context) {

        String appVersion = "";
        String userAgent = "";
        String appName = "Android";
        try {
            final PackageInfo packageInfo = AccountPersister.getPackageInfo(context);
            appVersion = packageInfo.packageName + "" + packageInfo.versionCode + "" + packageInfo.versionName;
            userAgent = packageInfo.versionName;
            final StringBuilder builder = new StringBuilder()
                    .append(appName)
                    .append("; OS ")
                    .append(Build.VERSION.RELEASE)
                    .append("; SDK ")
                    .append(Build.VERSION.SDK_INT)
                    .append("; app ")
                    .append(packageInfo.versionName)
                    .append("; app code ")
                    .append(packageInfo.versionCode);
            appName = builder.toString();
        } catch (Exception e) {
            Log.e(TAG, "Exception in constructor", e);
        }

        // Applies agent, version, endpoints and flags to the settings singleton; because reset
        // builds a new instance, these values are applied again after clearSession resets the
        // settings.
        communityConfig = DsApiSettings.getInstance();
        communityConfig.setUserAgent(userAgent, appName);
        communityConfig.setAppVersion(appVersion);
        communityConfig.setDomain(ApiConfig.getHostName());
        communityConfig.setUrlFormat(ApiConfig.getApiUrlTemplate());
        communityConfig.setLoginUrl(ApiConfig.getLoginUrl());
        communityConfig.setLoggingEnabled(ApiConfig.isDebugEnabled());
        communityConfig.setAnalyticsEnabled(ApiConfig.isAnalyticsEnabled());
        this.session = DsApiCurrentUser.getInstance();
    }

    /**
     * Synchronized lazy creation; only the Context passed on first creation is used for package
     * info, and later ones are ignored until reset clears the instance.
     */
    public static synchronized DsApiHelper getInstance(Context context) {
        if (null == instance) {
            instance = new DsApiHelper(context);
        }
        return instance;
    }

    /**
     * Full wipe for a fresh start: helper, session and settings first, then the post repository,
     * then the cache manager is updated with no user before being cleared.
     */
    public static void init(Context context) {
        DsApiHelper.reset(context);
        PostRepository.reset();
        AppCacheManager.update(context, null);
        AppCacheManager.clear(context);
    }

    /**
     * Logo for the session's user, falling back to the community theme through getSquareLogoUrl.
     */
    public static String getCurrentSquareLogoUrl() {
        return getSquareLogoUrl(DsApiCurrentUser.getInstance().getUser());
    }

    /**
     * Empties the session and settings singletons in place; the next constructor picks up the same
     * objects again.
     */
    private void clearSession() {
        session.clearSession();
        communityConfig.reset();
    }

    public DsApiCurrentUser getSession() {
        return this.session;
    }

    public boolean isLoggedIn() {
        return getSession().isSignedIn();
    }

    /**
     * Exchanges a refresh token and device id for a new login, then validates its access token
     * through saveUser. If saveUser fails, the login response is rewritten as failed with the user
     * request's error and exception, so callers see one combined success flag; on success the
     * loaded user is attached to the login result.
     */
    @WorkerThread
    private static DsApiResponse<DsApiLogin> postLoginToken(Context context, String refreshToken, final String deviceId) {
        DsApiResponse<DsApiLogin> response = BroadcastRequests.postLoginToken(refreshToken, deviceId, DsApiEnums.UserActivitySourceEnum.Android);
        ApiResponses.logResponse(TAG, "postLoginToken", response);
        if (ApiResponses.isSuccessful(response)) {
            DsApiLogin login = response.result;
            DsApiResponse<DsApiUser> userResponse = saveUser(context, login.token, login.expiration, login.refreshToken, login.deviceId);
            if (ApiResponses.isSuccessful(userResponse)) {
                response.result.user = userResponse.result;
            } else {
                response.success = false;
                response.error = userResponse.error;
                response.exception = userResponse.exception;
            }
        }
        return response;
    }

    public static void logout(Context context) {
        // Reads the user id and sphere id from the singletons before reset clears the session and
        // settings they come from.
        AccountPersister.clearAccountSession(context, DsApiCurrentUser.getInstance().getUserId(), DsApiSettings.getInstance().getSphereId());
        reset(context);
    }

    public DsApiSettings getCommunityConfig() {
        return this.communityConfig;
    }

    /**
     * Fetches info, settings and theme on the shared pool and blocks the caller on a one-count
     * latch until the task ends. The latch is counted down whether or not the request succeeds; on
     * failure the settings keep their previous community data. If the waiting thread is
     * interrupted, the trace is printed and the method returns while the task may still update the
     * settings later.
     */
    @WorkerThread
    private static void loadCommunityInfo(final DsApiSettings communityConfig) {
        final CountDownLatch _count = new CountDownLatch(1);
        getExecutor().execute(() -> {
            DsApiResponse<DsApiCommunity> community = DsApiCommunityService.getCommunity(
                    DsApiEnums.CommunityIncludesEnum.Info,
                    DsApiEnums.CommunityIncludesEnum.Settings,
                    DsApiEnums.CommunityIncludesEnum.Theme
            );
            ApiResponses.logResponse(TAG, "getCommunity(1st)", community);
            if (ApiResponses.isSuccessful(community)) {
                communityConfig.updateCommunity(community.result);
            }
            _count.countDown();
        });
        try {
            _count.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs two independent requests in parallel, the remaining community sections and the utility
     * language lists, and waits on a latch of two, so it returns only after both tasks have
     * counted down. Each task counts down regardless of its outcome, so one failed request does
     * not stop the other's update.
     */
    @WorkerThread
    private static void loadCommunityExtras(final DsApiSettings communityConfig) {
        final CountDownLatch _count = new CountDownLatch(2);
        getExecutor().execute(() -> {
            DsApiResponse<DsApiCommunity> community = DsApiCommunityService.getCommunity(DsApiEnums.CommunityIncludesEnum.DedicatedAreas,
                    DsApiEnums.CommunityIncludesEnum.Languages,
                    DsApiEnums.CommunityIncludesEnum.Legal,
                    DsApiEnums.CommunityIncludesEnum.Links,
                    DsApiEnums.CommunityIncludesEnum.Localizations,
                    DsApiEnums.CommunityIncludesEnum.OtherSharingOptions,
                    DsApiEnums.CommunityIncludesEnum.Providers
            );
            ApiResponses.logResponse(TAG, "getCommunity(2nd)", community);
            if (ApiResponses.isSuccessful(community)) {
                communityConfig.updateCommunity(community.result);
            }
            _count.countDown();
        });
        getExecutor().execute(() -> {
            DsApiResponse<DsApiLanguages> response = BroadcastRequests.getUtilityLanguages();
            ApiResponses.logResponse(TAG, "getUtilityLanguages", response);
            if (ApiResponses.isSuccessful(response)) {
                // UI languages, content languages and the content-language-selection flag all come
                // from the same response.
                communityConfig.setLanguages(response.result.languages);
                communityConfig.setContentLanguages(response.result.contentLanguages);
                communityConfig.setContentLanguageSelectionShown(response.result.showUserContentLanguageSelection);
            }
            _count.countDown();
        });
        try {
            _count.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Validates a token by installing it in the session for the duration of a current-user
     * request. An expiry already in the past returns an error response at once without touching
     * the session. On failure the previous token and expiry are put back, so a rejected token
     * never replaces a working one; on success the session is rebuilt with the new credentials and
     * user, community data is loaded and the account is persisted.
     */
    @WorkerThread
    public static DsApiResponse<DsApiUser> saveUser(Context context, String accessToken, Date accessTokenExpiry, String refreshToken, String deviceId) {
        // Logs only whether each token is present, with a placeholder in place of its value.
        Log.d(TAG, "saveUser: context: " + context
                + ", accessToken: " + (accessToken != null ? "<redacted>" : null)
                + ", expirationDate: " + accessTokenExpiry
                + ", refreshToken: " + (refreshToken != null ? "<redacted>" : null)
                + ", deviceId: " + deviceId);

        if (accessTokenExpiry.before(new Date())) {
            return new DsApiResponse<>(new DsApiError("access_token_expired"));
        }
        DsApiCurrentUser session = getInstance(context).getSession();
        // Kept so the current token and expiry can be restored if the check fails.
        String tempAccessToken = session.getAccessToken();
        Date tempAccessTokenExpiry = session.getAccessTokenExpiry();
        session.setAccessToken(accessToken);
        session.setAccessTokenExpiry(accessTokenExpiry);
        DsApiResponse<DsApiUser> currentUserResponse = BroadcastRequests.getCurrentUser(3);
        ApiResponses.logResponse(TAG, "getUser", currentUserResponse);
        if (ApiResponses.isSuccessful(currentUserResponse)) {
            // Clearing first drops any user, refresh token or device id left from an earlier
            // account before the new values are set.
            session.clearSession();
            session.setAccessToken(accessToken);
            session.setAccessTokenExpiry(accessTokenExpiry);
            session.setRefreshToken(refreshToken);
            session.setDeviceId(deviceId);
            session.setUser(currentUserResponse.result);

            DsApiSettings settings = DsApiSettings.getInstance();
            // Community settings must be loaded before the persistence check and theme reads
            // below, which depend on them.
            loadCommunityInfo(settings);
            // Credentials are only persisted when the community allows persistent authentication
            if (!settings.getCommunitySettings().usePersistentAuthentication) {
                // Only the values passed to saveAccount are blanked; the session already holds the
                // real credentials, so the user stays signed in for this run.
                accessToken = null;
                accessTokenExpiry = null;
                refreshToken = null;
                deviceId = null;
            }
            String newLogoUrl = getCurrentSquareLogoUrl();
            final Integer accentColor;
            // The community accent color is parsed only when non-empty; otherwise null is stored
            // with the account.
            if (!TextUtils.isEmpty(settings.getCommunityTheme().mobileAccentColor)) {
                accentColor = Color.parseColor(settings.getCommunityTheme().mobileAccentColor);
            } else {
                accentColor = null;
            }
            AccountPersister.saveAccount(context, accessToken, accessTokenExpiry, refreshToken, deviceId, currentUserResponse.result,
                    settings.getDomain(), settings.getSubdomain(), settings.getSphereId(), settings.getSphere(), newLogoUrl,
                    accentColor);

            // Logo caching and the extras load run after the account is saved, so the persisted
            // account does not wait on them.
            AccountPersister.cacheLogo(context, newLogoUrl);
            loadCommunityExtras(settings);
        } else {
            session.setAccessToken(tempAccessToken);
            session.setAccessTokenExpiry(tempAccessTokenExpiry);
        }
        return currentUserResponse;
    }

    /**
     * The user's theme logo takes precedence when present; otherwise the community theme's logo is
     * returned, which may itself be null.
     */
    public static String getSquareLogoUrl(@Nullable DsApiUser dsApiUser) {
        if (dsApiUser != null && dsApiUser.theme != null && dsApiUser.theme.squareLogoUrl != null) {
            return dsApiUser.theme.squareLogoUrl;
        }
        return DsApiSettings.getInstance().getCommunityTheme().squareLogoUrl;
    }

    /**
     * Startup sequence for a stored account. A positive sphere id first selects that account; any
     * non-zero selection result resets in-memory state, and -1 ends the call at once with
     * LOGIN_ACCOUNT_NOT_FOUND. Otherwise the hostname is initialized and auto-login runs, and when
     * a subdomain is known, community data is reloaded and the stored hostname, sphere name,
     * accent color and logo are synced with it. The session flag, cache manager and notification
     * manager are updated last.
     */
    @WorkerThread
    public static InitAccountResult initAccounts(final Context context, long startingLoggedInSphereId,
                                                 long userIdIgnored) {

        final InitAccountResult initAccountResult = new InitAccountResult();

        // Zero or negative ids skip selection and use whichever account is currently stored.
        if (0L < startingLoggedInSphereId) {
            final int accountResult = AccountPersister.selectAccount(context, startingLoggedInSphereId, userIdIgnored);
            if (accountResult != 0) {
                DsApiHelper.reset(context);
                PostRepository.reset();
            }
            if (accountResult == -1) {
                initAccountResult.accountResult = -1;
                initAccountResult.loginResult = LOGIN_ACCOUNT_NOT_FOUND;
                return initAccountResult;
            }
        }
        AccountPersister.initHostname(context);
        DsApiHelper api = DsApiHelper.getInstance(context);
        DsApiCurrentUser session = api.getSession();
        DsApiSettings settings = api.getCommunityConfig();

        int loginResult = attemptAutoLogin(context);
        initAccountResult.loginResult = loginResult;
        Log.e("AccountsTaskFragment", "attemptAutoLogin returned: " + getLoginResultMessage(loginResult));
        // After a login that needed no token exchange, the stored refresh token and device id are
        // copied into the session when both are present, so a later refresh can use them.
        switch (loginResult) {
            case LOGIN_SUCCESSFUL_ACCESS_TOKEN:
            case LOGIN_SUCCESSFUL_ALREADY: {
                AccountPersister.RefreshSettings refreshSettings = AccountPersister.getRefreshSettings(context);
                if (!refreshSettings.isIncomplete()) {
                    session.setRefreshToken(refreshSettings.refreshToken);
                    session.setDeviceId(refreshSettings.deviceId);
                }
                break;
            }
            default:
                break;
        }
        // Without a subdomain there is no community to query, so syncing and the extras load are
        // skipped.
        if (!TextUtils.isEmpty(settings.getSubdomain())) {
            loadCommunityInfo(settings);
            // When the community disallows persistent authentication, stored credentials for this
            // user and sphere are wiped while the in-memory session stays.
            if (!settings.getCommunitySettings().usePersistentAuthentication) {
                AccountPersister.clearAccountSession(context, DsApiCurrentUser.getInstance().getUserId(), DsApiSettings.getInstance().getSphereId());
            }

            String dsApiPersisterDomain = AccountPersister.getStringPref(context, AccountPersister.PREF_KEY_HOSTNAME);
            String currentDomain = ApiConfig.getHostName();
            // An empty stored hostname is filled from the current config; a non-empty one is left
            // unchanged.
            if (TextUtils.isEmpty(dsApiPersisterDomain)) {
                Log.d(TAG, "initAccounts: DsApiPersister has empty Base Domain: "
                        + dsApiPersisterDomain
                        + ", replacing with DsApiCustomization Base Domain: "
                        + currentDomain);
                AccountPersister.setStringPref(context, AccountPersister.PREF_KEY_HOSTNAME, currentDomain);
            }
            String dsapiPersistedSphereName = AccountPersister.getStringPref(context, AccountPersister.PREF_KEY_SPHERE_NAME);
            String currentCommunityName = settings.getCommunityBasicInfo().name;
            // Null-aware comparison, so a missing stored name is also replaced.
            if (!ObjectUtils.areEqual(dsapiPersistedSphereName, currentCommunityName)) {
                Log.d(TAG, "initAccounts: DsApiPersister has Sphere Name: "
                        + dsapiPersistedSphereName
                        + ", replacing with DsApiCommunityInfo.communityName: "
                        + currentCommunityName);
                AccountPersister.setStringPref(context, AccountPersister.PREF_KEY_SPHERE_NAME, currentCommunityName);
            }
            Integer dsApiPersisterAccentColor = AccountPersister.getIntegerPref(context, AccountPersister.PREF_KEY_SPHERE_COLOR);
            Integer currentDsapiAccentColor = getCurrentAccentColor();
            // Same null-aware sync for the accent color; a null current color overwrites a stored
            // one.
            if (!ObjectUtils.areEqual(dsApiPersisterAccentColor, currentDsapiAccentColor)) {
                AccountPersister.setIntegerPref(context, AccountPersister.PREF_KEY_SPHERE_COLOR, currentDsapiAccentColor);
            }
            String squareLogoUrl = getCurrentSquareLogoUrl();
            if (!TextUtils.isEmpty(squareLogoUrl)) {
                String dsapiPersistedLogoUrl = AccountPersister.getStringPref(context, AccountPersister.PREF_KEY_LOGO_URL);

                File logoFile = AccountPersister.getLogoFile(context, squareLogoUrl);
                boolean logoMissing = !logoFile.exists();
                // The logo is fetched again when its cached file is gone or the URL differs, e.g.
                // a stored URL ending in /a.png and a current one ending in /b.png triggers a
                // download.
                if (logoMissing || !squareLogoUrl.equals(dsapiPersistedLogoUrl)) {
                    AccountPersister.setLogoUrl(context, squareLogoUrl);
                    AccountPersister.cacheLogo(context, AccountPersister.getLogoUrl(context));
                }
            }

            loadCommunityExtras(settings);
        }
        session.setLoggedIn(AccountPersister.isAccountDismissed(context));
        AppCacheManager.update(context, session.getUser());
        AppNotificationManager.getInstance().setEnabled(false);

        return initAccountResult;
    }

    /**
     * Runs the logout hooks, clears and drops the held instance, then immediately builds a new one
     * so the settings are configured again from ApiConfig. With no instance held, only the hooks
     * run before a new instance is created.
     */
    public static void reset(Context context) {
        AppLogoutHandler.onLogout();
        DsApiHelper instance = DsApiHelper.instance;
        if (instance != null) {
            instance.clearSession();
            DsApiHelper.instance = null;
        }
        DsApiHelper.getInstance(context);
    }

    /**
     * Non-negative codes mean the user is signed in; negative codes are failures.
     */
    public static final int LOGIN_SUCCESSFUL_ALREADY = 0;
    public static final int LOGIN_SUCCESSFUL_ACCESS_TOKEN = 1;
    public static final int LOGIN_SUCCESSFUL_REFRESH_TOKEN = 2;

    public static final int LOGIN_ACCOUNT_NOT_FOUND = -1;
    public static final int LOGIN_ERROR_TOKEN = -2;
    public static final int LOGIN_ERROR_NO_CREDENTIALS = -3;
    public static final int LOGIN_ERROR_MUC = -4;
    public static final int LOGIN_ERROR_NO_NETWORK_CONNECTION = -10;
    public static final int LOGIN_ERROR_NETWORK_UNREACHABLE = -20;

    /**
     * Held helper; getInstance creates it and reset clears it.
     */
    private static DsApiHelper instance;

    /**
     * Tries sources in a fixed order and returns at the first success: an unexpired session token
     * that already has a user (no request, ALREADY); an unexpired session token without a user,
     * checked by fetching the user (ALREADY); the persisted access token (ACCESS_TOKEN); the
     * session's refresh token and device id, then the persisted refresh settings (both
     * REFRESH_TOKEN). Each failed attempt overwrites errno, so the last failure's code is what is
     * returned.
     */
    @WorkerThread
    public static int attemptAutoLogin(Context context) {
        DsApiCurrentUser result = getInstance(context).getSession();
        int errno = 0;
        DsApiUser user;
        DsApiResponse<DsApiUser> response;

        AccountPersister.initHostname(context);

        if (!TextUtils.isEmpty(result.getAccessToken())
                && !result.hasExpiredAccessToken()
                && result.getUser() != null) {
            return LOGIN_SUCCESSFUL_ALREADY;
        }
        if (!TextUtils.isEmpty(result.getAccessToken())
                && !result.hasExpiredAccessToken()) {
            response = BroadcastRequests.getCurrentUser(3);
            ApiResponses.logResponse(TAG, "getUser", response);
            user = response.result;

            if (ApiResponses.isSuccessful(response)) {
                result.setUser(user);
                return LOGIN_SUCCESSFUL_ALREADY;
            } else {
                errno = toErrorCode(context, response);
            }
        }

        // A valid stored token replaces the session's; with missing or invalid stored settings the
        // session token is kept, and the next block checks it again.
        AccountPersister.AccessSettings accessSettings = AccountPersister.getAccessSettings(context);
        if (accessSettings != null && !accessSettings.isInvalid()) {
            result.setAccessToken(accessSettings.accessToken);
            result.setAccessTokenExpiry(accessSettings.expirationDate);
        }

        if (!TextUtils.isEmpty(result.getAccessToken())
                && !result.hasExpiredAccessToken()) {
            response = BroadcastRequests.getCurrentUser(3);
            ApiResponses.logResponse(TAG, "getUser", response);
            user = response.result;
            if (ApiResponses.isSuccessful(response)) {
                result.setUser(user);
                return LOGIN_SUCCESSFUL_ACCESS_TOKEN;
            } else {
                errno = toErrorCode(context, response);
            }
        }
        if (!TextUtils.isEmpty(result.getRefreshToken()) && !TextUtils.isEmpty(result.getDeviceId())) {
            DsApiResponse<DsApiLogin> loginResponse = postLoginToken(context, result.getRefreshToken(), result.getDeviceId());
            if (ApiResponses.isSuccessful(loginResponse)) {
                return LOGIN_SUCCESSFUL_REFRESH_TOKEN;
            } else {
                errno = toErrorCode(context, loginResponse);
            }
        }
        // Last resort; whether this exchange fails or no complete refresh settings exist, the
        // session is cleared.
        final AccountPersister.RefreshSettings refreshSettings = AccountPersister.getRefreshSettings(context);
        if (refreshSettings != null && !refreshSettings.isIncomplete()) {
            DsApiResponse<DsApiLogin> loginResponse = postLoginToken(context, refreshSettings.refreshToken, refreshSettings.deviceId);
            if (ApiResponses.isSuccessful(loginResponse)) {
                return LOGIN_SUCCESSFUL_REFRESH_TOKEN;
            } else {
                result.clearSession();
                errno = toErrorCode(context, loginResponse);
            }
        } else {
            result.clearSession();
        }
        // errno is still 0 only when no attempt was made, e.g. nothing stored at all, and then
        // becomes LOGIN_ERROR_NO_CREDENTIALS.
        if (0L <= errno) {
            errno = LOGIN_ERROR_NO_CREDENTIALS;
        }
        return errno;
    }

    /**
     * An UnknownHostException maps to NETWORK_UNREACHABLE when there is no active network and to
     * NO_NETWORK_CONNECTION when there is one. An error recognized by ErrorUtils.isMucError maps
     * to LOGIN_ERROR_MUC, and anything else to LOGIN_ERROR_TOKEN, so every result is negative.
     */
    private static int toErrorCode(final Context context, final DsApiResponse<?> response) {
        if (response.exception instanceof UnknownHostException) {
            if (ContextUtils.getActiveNetworkInfo(context) == null) {
                return LOGIN_ERROR_NETWORK_UNREACHABLE;
            } else {
                return LOGIN_ERROR_NO_NETWORK_CONNECTION;
            }
        }
        if (ErrorUtils.isMucError(response.error)) {
            return LOGIN_ERROR_MUC;
        }
        return LOGIN_ERROR_TOKEN;
    }

    /**
     * Accent color for the session's user, with the same fallback as getAccentColor.
     */
    public static Integer getCurrentAccentColor() {
        return getAccentColor(DsApiCurrentUser.getInstance().getUser());
    }

    /**
     * The user theme's mobile primary color is used when non-empty, otherwise the community's
     * mobile accent color. The chosen string is parsed through ObjectUtils.parseColor, and null is
     * returned when both strings are empty.
     */
    public static Integer getAccentColor(@Nullable DsApiUser dsApiUser) {
        final String accentColorString;
        if (dsApiUser != null && dsApiUser.theme != null && !TextUtils.isEmpty(dsApiUser.theme.primaryColorMobile)) {
            accentColorString = dsApiUser.theme.primaryColorMobile;
        } else {
            accentColorString = DsApiSettings.getInstance().getCommunityTheme().mobileAccentColor;
        }
        if (!TextUtils.isEmpty(accentColorString)) {
            return ObjectUtils.parseColor(accentColorString);
        } else {
            return null;
        }
    }

}
