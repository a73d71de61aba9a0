/*
 * Keeps a list of per-account records and app-wide settings in the encrypted ConfigStore, along
 * with a current account index through which account keys are read. Saving or clearing a session
 * builds a key map where null means remove. It decrypts the stored list to find the record
 * matching user id and sphere id, encrypts the new values, merges them in, rewrites the list as
 * JSON and makes that record current. Account writes and editors from openEditorWithVersion stamp
 * the installed version code, which clearIncompatiblePrefs compares against. It also tracks
 * one-shot shown flags and an FCM token tied to the version code, and caches sphere logos
 * downloaded with Glide. Each call opens a fresh ConfigStore, and the list read-modify-write steps
 * run under the class lock.
 */
package com.garlevio.dsapi.v1.cache;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.garlevio.android.voicestorm.util.FileCopier;
import com.garlevio.android.voicestorm.util.ObjectUtils;
import com.garlevio.dsapi.v1.DsApiSettings;
import com.garlevio.dsapi.v1.config.ApiConfig;
import com.garlevio.dsapi.v1.type.DsApiAuthGetSphere;
import com.garlevio.dsapi.v1.type.DsApiUser;

import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ExecutionException;

public class AccountPersister {
    private static final String TAG = "DsApiPersister";
    /**
     * Key strings are persisted, so changing one orphans the values already stored under it.
     */
    private static final String PREF_KEY_ACCESS_TOKEN = "pref102";
    private static final String PREF_KEY_EXPIRATION_DATE = "pref103";
    private static final String PREF_KEY_USER_ID = "pref104";
    private static final String PREF_KEY_USER_HANDLE = "pref105";
    private static final String PREF_KEY_CALLBACKS = "pref106";
    private static final String PREF_KEY_SUBDOMAIN_ID = "pref107";
    static final String PREF_KEY_HOSTNAME = "pref123";
    private static final String PREF_KEY_AUTH_COMPLETE = "pref108";
    private static final String PREF_KEY_FCM_REGISTRATION_TOKEN = "pref109";
    private static final String PREF_KEY_FCM_REGISTRATION_VERSION = "pref110";
    private static final String PREF_KEY_PREF_VERSION = "pref101";
    /**
     * Package-visible because ConfigStore reads the account list and the current account index
     * directly under these two keys.
     */
    static final String PREF_KEY_ACCOUNT_LIST = "pref111";
    static final String PREF_KEY_CURRENT_ACCOUNT_INDEX = "pref112";
    private static final String PREF_KEY_SPHERE_ID = "pref113";
    static final String PREF_KEY_SPHERE_NAME = "pref114";
    private static final String PREF_KEY_REFRESH_TOKEN = "pref115";
    private static final String PREF_KEY_DEVICE_ID = "pref116";
    static final String PREF_KEY_SPHERE_COLOR = "pref117";
    private static final String PREF_KEY_DISMISSED_ACCOUNT = "pref118";
    private static final String PREF_KEY_DISMISSED_PROMO = "pref119";
    static final String PREF_KEY_LOGO_URL = "pref120";
    private static final String PREF_KEY_REACTION_INDEX = "pref121";
    private static final String PREF_KEY_DISMISSED_MAP = "pref122";
    /**
     * Subdirectory of the app files directory that holds cached sphere logos.
     */
    private static final String LOGO_DIR_NAME = "sphere-logos";
    /**
     * Shared by saveAccount for writing and getAccessSettings for parsing stored expiration dates.
     */
    private static final SimpleDateFormat isoDateFormat;

    static {
        isoDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
        // Expiration dates are written and parsed in UTC with no zone suffix, so writing and
        // reading must both use this same formatter, each under its lock, since it is not
        // thread-safe.
        isoDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }
    /**
     * Identifies preferences that are selected when accessing the current account.
     */
    static final List<String> accountPrefKeys = Arrays.asList(
            PREF_KEY_HOSTNAME,
            PREF_KEY_ACCESS_TOKEN,
            PREF_KEY_EXPIRATION_DATE,
            PREF_KEY_REFRESH_TOKEN,
            PREF_KEY_DEVICE_ID,
            PREF_KEY_USER_ID,
            PREF_KEY_USER_HANDLE,
            PREF_KEY_SPHERE_ID,
            PREF_KEY_SPHERE_NAME,
            PREF_KEY_SUBDOMAIN_ID,
            PREF_KEY_SPHERE_COLOR,
            PREF_KEY_LOGO_URL,
            PREF_KEY_DISMISSED_ACCOUNT,
            PREF_KEY_DISMISSED_PROMO
    );
    /**
     * Identifies account preferences that are decrypted when building {@link Account} objects.
     */
    static final List<String> encryptedPrefKeys = Arrays.asList(
            PREF_KEY_HOSTNAME,
            PREF_KEY_USER_ID,
            PREF_KEY_USER_HANDLE,
            PREF_KEY_SPHERE_ID,
            PREF_KEY_SPHERE_NAME,
            PREF_KEY_SPHERE_COLOR,
            PREF_KEY_DISMISSED_ACCOUNT
    );
    /**
     * Identifies preferences that are removed when account authentication is saved.
     */
    static final List<String> clearedOnSaveKeys = Arrays.asList(
            PREF_KEY_CALLBACKS,
            PREF_KEY_AUTH_COMPLETE,
            PREF_KEY_REACTION_INDEX
    );

    static {
        // One-shot tooltip and popup ids
        Arrays.asList(
                "tooltip_id_home_activity_overlay",
                "tooltip_id_broadcast_acknowledge",
                "tooltip_id_first_switch",
                "tooltip_id_first_add",
                "tooltip_id_show_live_stream_welcome_dialog",
                "popup_id_save_post"
        );
    }

    /**
     * Deletes the account at {@code index} from the list of accounts stored in SharedPreferences.
     *
     * @return the size of the account list, or -1 if the index is out of range or an error
     * occurred reading or writing the account list.
     */
    public static synchronized int removeAccount(Context context, int index) {
        try {
            ConfigStore prefs = getConfig(context);
            List<Map<String, String>> accounts = prefs.getAccountList();
            // An absent or unparseable list reads as empty, so any index then returns -1.
            if (index < 0 || accounts.size() <= index) {
                return -1;
            }
            // The list is freshly parsed from JSON by getAccountList, so this removal only
            // persists once the list is rewritten below.
            accounts.remove(index);

            PackageInfo packageInfo = getPackageInfo(context);
            ConfigStore.ConfigEditor editor = prefs.edit()
                    .putInt(PREF_KEY_PREF_VERSION, packageInfo.versionCode);
            // Removing the last account drops the key instead of storing an empty JSON array;
            // getAccountList returns an empty list in both cases.
            if (accounts.isEmpty()) {
                editor.remove(PREF_KEY_ACCOUNT_LIST);
            } else {
                editor.putString(PREF_KEY_ACCOUNT_LIST, new Gson()
                        .toJson(accounts, new TypeToken<List<Map<String, String>>>() {
                        }.getType()));
            }
            // The stored current account index is not adjusted here. For example, removing index 1
            // from three accounts returns 2 while the index stays as it was.
            editor.commit();
            return accounts.size();
        } catch (Exception e) {
            Log.e(TAG, "Exception in removeAccount", e);
            return -1;
        }
    }

    /**
     * Adds or updates the account matching the user id and sphere id with the provided
     * authentication details. Keys in {@link #clearedOnSaveKeys} are removed from the account,
     * and the saved account becomes the current account.
     */
    public static void saveAccount(Context context, String accessToken,
                                   @Nullable Date expirationDate, String refreshToken,
                                   String deviceId, DsApiUser user, String hostname,
                                   String subdomainId, long sphereId,
                                   @Nullable DsApiAuthGetSphere sphere,
                                   @Nullable String logo, @ColorInt Integer color) {
        // writeAccounts treats a null value as "remove this key", so optional fields are put only
        // when present, and absent keys leave an existing record's value unchanged.
        Map<String, String> dataModel = new HashMap<>();
        // An empty refresh token or device id keeps whatever the matched account already stores
        // instead of erasing it.
        if (!TextUtils.isEmpty(refreshToken)) {
            dataModel.put(PREF_KEY_REFRESH_TOKEN, refreshToken);
        }
        if (!TextUtils.isEmpty(deviceId)) {
            dataModel.put(PREF_KEY_DEVICE_ID, deviceId);
        }
        dataModel.put(PREF_KEY_ACCESS_TOKEN, accessToken);
        // Produces text in the yyyy-MM-dd'T'HH:mm:ss pattern in UTC. A null date stores null,
        // which removes any stored expiration.
        synchronized (isoDateFormat) {
            dataModel.put(PREF_KEY_EXPIRATION_DATE, expirationDate != null
                    ? isoDateFormat.format(expirationDate) : null);
        }
        dataModel.put(PREF_KEY_USER_ID, String.valueOf(user.id));
        String userHandle;
        // The label shown for the user falls back from handle to email to display name, taking the
        // first non-empty one.
        if (!TextUtils.isEmpty(user.handle)) {
            userHandle = user.handle;
        } else if (!TextUtils.isEmpty(user.email)) {
            userHandle = user.email;
        } else {
            userHandle = user.displayName;
        }
        dataModel.put(PREF_KEY_USER_HANDLE, userHandle);
        dataModel.put(PREF_KEY_HOSTNAME, hostname);
        dataModel.put(PREF_KEY_SUBDOMAIN_ID, subdomainId);
        // Ids are stored as decimal strings; Account parses them back with Long.parseLong for
        // matching.
        dataModel.put(PREF_KEY_SPHERE_ID, String.valueOf(sphereId));
        if (sphere != null && !TextUtils.isEmpty(sphere.name)) {
            dataModel.put(PREF_KEY_SPHERE_NAME, sphere.name);
        }
        if (color != null) {
            // Stored through ObjectUtils.formatColor and read back in Account with
            // ObjectUtils.parseColor.
            dataModel.put(PREF_KEY_SPHERE_COLOR, ObjectUtils.formatColor(color));
        }
        if (!TextUtils.isEmpty(logo)) {
            dataModel.put(PREF_KEY_LOGO_URL, logo);
        }

        // Null entries strip these keys from an existing matched record, so a new login starts
        // without old callbacks, auth-complete flag or reaction index.
        for (String key : clearedOnSaveKeys) {
            dataModel.put(key, null);
        }

        // The record is found by user id and sphere id, then made the current account by
        // writeAccounts.
        updateAccountByIds(context, user.id, sphereId, dataModel);
    }

    /**
     * Loads hostname information from stored accounts.
     */
    public static synchronized void initHostname(Context context) {
        try {
            ConfigStore prefs = getConfig(context);
            DsApiSettings settings = DsApiSettings.getInstance();
            // getString falls back to the current account record for account keys, so these reads
            // come from the current account when no top-level copy exists.
            String hostname = prefs.getString(PREF_KEY_HOSTNAME, null);
            // An empty hostname leaves the settings' domain as it was. Subdomain and sphere id are
            // always set, to null and 0 when absent.
            if (!TextUtils.isEmpty(hostname)) {
                settings.setDomain(hostname);
            }
            settings.setSubdomain(prefs.getString(PREF_KEY_SUBDOMAIN_ID, null));
            settings.setSphereId(prefs.getLong(PREF_KEY_SPHERE_ID, 0));
        } catch (Exception e) {
            Log.e(TAG, "Exception in initHostname", e);
        }
    }

    /**
     * Sets obfuscated preference data to the account matching {@code userId} and
     * {@code sphereId}.
     *
     * @param dataModel - Values to be stored. Any null values indicate that the associated key
     *                  should be removed.
     */
    private static synchronized void updateAccountByIds(Context context, long userId, long sphereId,
                                                        Map<String, String> dataModel) {
        try {
            ConfigStore prefs = getConfig(context);
            // User and sphere ids sit encrypted inside each record, so the list is decrypted into
            // Account objects just to compare them.
            List<Account> accounts = buildAccounts(prefs, prefs.getAccountList());
            int index = findAccountIndex(accounts, userId, sphereId);
            // Only values add an account: removing keys from one that is not stored (such as the
            // session of no user) leaves the list as it is.
            if (index != -1 || Collections.frequency(dataModel.values(), null) < dataModel.size()) {
                writeAccounts(context, prefs, index, dataModel);
            }
        } catch (Exception e) {
            Log.e(TAG, "Exception in updateAccount", e);
        }
    }

    private static void writeAccounts(Context context, ConfigStore prefs, int index,
                                      Map<String, String> dataModel) {
        try {
            // Encrypts non-null values in place; null values stay as removal markers.
            prefs.encryptAll(dataModel);
            // The raw encrypted list is read again; its indexes line up with the decrypted list
            // used for matching because both come from the same stored list.
            List<Map<String, String>> accounts = prefs.getAccountList();
            if (index != -1) {
                Map<String, String> account = accounts.get(index);
                for (Map.Entry<String, String> model : dataModel.entrySet()) {
                    if (model.getValue() == null) {
                        account.remove(model.getKey());
                    } else {
                        account.put(model.getKey(), model.getValue());
                    }
                }
            } else {
                // A new account is appended, and its position becomes the current account index
                // written below.
                index = accounts.size();
                accounts.add(dataModel);
            }

            String accountList = new Gson().toJson(accounts,
                    new TypeToken<List<Map<String, String>>>() {
                    }.getType());
            PackageInfo packageInfo = getPackageInfo(context);
            // removeAll runs after the puts and drops top-level copies of account keys, so later
            // getString calls fall through to the now-current record. The account list and index
            // keys are not in accountPrefKeys and survive.
            prefs.edit()
                    .putInt(PREF_KEY_PREF_VERSION, packageInfo.versionCode)
                    .putString(PREF_KEY_ACCOUNT_LIST, accountList)
                    .putInt(PREF_KEY_CURRENT_ACCOUNT_INDEX, index)
                    .removeAll(accountPrefKeys)
                    .commit();
        } catch (Exception e) {
            Log.e(TAG, "Exception in updateAccount", e);
        }
    }

    /**
     * Sets obfuscated preference data to the account at {@code index}.
     *
     * @param dataModel - Values to be stored. Any null values indicate that the associated key
     *                  should be removed.
     */
    private static synchronized void updateAccountByIndex(Context context, int index,
                                                          Map<String, String> dataModel) {
        try {
            ConfigStore prefs = getConfig(context);
            // The index is not range-checked here. An out-of-range index throws inside
            // writeAccounts, which logs the error and writes nothing.
            writeAccounts(context, prefs, index, dataModel);
        } catch (Exception e) {
            Log.e(TAG, "Exception in updateAccount", e);
        }
    }

    private static int findAccountIndex(
            List<Account> accounts, long userId, long sphereId) {
        for (int ii = 0; ii < accounts.size(); ++ii) {
            // Returns the first match, so if two records share both ids only the earlier one is
            // ever updated.
            if (matchesAccount(accounts.get(ii), userId, sphereId)) {
                return ii;
            }
        }
        return -1;
    }

    private static boolean matchesAccount(Account account, long userId, long sphereId) {
        // A zero id never matches, so records missing either id cannot be found by id.
        return account != null && account.userId != 0 && account.userId == userId
                && account.sphereId != 0 && account.sphereId == sphereId;
    }

    private static List<Account> buildAccounts(ConfigStore prefs,
                                               List<Map<String, String>> dataModels) {
        List<Account> accounts = new ArrayList<>();
        for (int ii = 0; ii < dataModels.size(); ++ii) {
            Map<String, String> dataModel = dataModels.get(ii);
            // Decrypting a copy leaves the raw encrypted maps untouched for callers that rewrite
            // them.
            Map<String, String> plainText = new HashMap<>(dataModel);
            // Only keys in encryptedPrefKeys are decrypted. Tokens stay encrypted because Account
            // does not read them.
            prefs.decryptSelected(plainText);
            accounts.add(new Account(plainText));
        }
        return accounts;
    }

    /**
     * Searches for and sets the account index to that with the provided {@code sphereId}.
     * If {@code userId} is -5, then a user id will be ignored when searching for a matching
     * sphere.
     *
     * @return - Zero if no change, a positive value if changed, or a negative value if
     * there is no valid current account or the account was not found.
     */
    public static synchronized int selectAccount(Context context, long sphereId, long userId) {
        ConfigStore prefs = getConfig(context);
        int index = prefs.getInt(PREF_KEY_CURRENT_ACCOUNT_INDEX, -1);
        List<Map<String, String>> dataModels = prefs.getAccountList();
        List<Account> accounts = buildAccounts(prefs, dataModels);
        // An unset index reads as -1 here, so "no current account" returns -1 without searching.
        if (index < 0 || index >= accounts.size()) {
            return -1;
        }
        // With userId -5 the current account never matches directly, so the wildcard search runs.
        // It returns 1 even if it picks the same index again.
        if (accounts.get(index).sphereId != sphereId || accounts.get(index).userId != userId) {
            index = findAccountIndexWithWildcard(accounts, sphereId, userId);
            if (index != -1) {
                setCurrentAccountIndex(context, index);
                return 1;
            } else {
                return -1;
            }
        }
        return 0;
    }

    private static synchronized int findAccountIndexWithWildcard(
            List<Account> accounts, long sphereId, long userId) {
        for (int ii = 0; ii < accounts.size(); ++ii) {
            // The sphere must match exactly; only the user id can be wildcarded.
            if (accounts.get(ii).sphereId != sphereId) {
                continue;
            }

            // -5 skips the user check, so the first account in that sphere wins. For example, with
            // records (sphere 7, user 3) and (sphere 7, user 9), a call with -5 picks user 3.
            if (userId != -5 && accounts.get(ii).userId != userId) {
                continue;
            }

            return ii;
        }
        return -1;
    }

    /**
     * Removes all access and session settings for the account matching {@code userId}.
     */
    public static void clearAccountSession(Context context, long userId, long sphereId) {
        Map<String, String> dataModel = new HashMap<>();
        dataModel.put(PREF_KEY_ACCESS_TOKEN, null);
        dataModel.put(PREF_KEY_EXPIRATION_DATE, null);
        dataModel.put(PREF_KEY_REFRESH_TOKEN, null);
        dataModel.put(PREF_KEY_DEVICE_ID, null);
        // Clearing the dismissed flag along with the tokens means the account is no longer
        // reported as dismissed after logout.
        dataModel.put(PREF_KEY_DISMISSED_ACCOUNT, null);
        updateAccountByIds(context, userId, sphereId, dataModel);
    }

    public static synchronized void setFcmRegistrationToken(Context context,
                                                            String fcmRegistrationToken) {
        try {
            // The editor already carries the version stamp, so committing it also records which
            // build last wrote the prefs.
            ConfigStore.ConfigEditor editor = openEditorWithVersion(context);
            PackageInfo packageInfo = getPackageInfo(context);
            if (fcmRegistrationToken == null || fcmRegistrationToken.isEmpty()) {
                editor.remove(PREF_KEY_FCM_REGISTRATION_TOKEN)
                        .remove(PREF_KEY_FCM_REGISTRATION_VERSION);
            } else {
                // The token is paired with the current version code so getFcmRegistrationToken
                // ignores a token saved by another build.
                editor.putString(PREF_KEY_FCM_REGISTRATION_TOKEN, fcmRegistrationToken)
                        .putInt(PREF_KEY_FCM_REGISTRATION_VERSION, packageInfo.versionCode);
            }
            editor.commit();
        } catch (Exception e) {
            Log.e(TAG, "Exception in setFcmRegistrationToken", e);
        }
    }

    public static synchronized boolean consumeCacheReset(Context context) {
        return ConfigStore.consumeCacheReset();
    }

    public static synchronized int getCurrentAccountIndex(Context context) {
        // Defaults to 0 when unset, unlike selectAccount's -1, so setStringPref writes account
        // keys into record 0 when no index has been stored.
        return getConfig(context).getInt(PREF_KEY_CURRENT_ACCOUNT_INDEX, 0);
    }

    public static synchronized void setCurrentAccountIndex(Context context, int accountIndex) {
        ConfigStore.ConfigEditor editor = openEditorWithVersion(context);
        editor.putInt(PREF_KEY_CURRENT_ACCOUNT_INDEX, accountIndex);
        editor.commit();
    }

    /**
     * Removes the stored current account index.
     */
    public static synchronized void clearAccountIndex(Context context) {
        ConfigStore.ConfigEditor editor = openEditorWithVersion(context);
        editor.remove(PREF_KEY_CURRENT_ACCOUNT_INDEX);
        editor.commit();
    }

    public static synchronized String getFcmRegistrationToken(Context context) {
        try {
            ConfigStore prefs = getConfig(context);
            String fcmRegistrationToken = prefs.getString(PREF_KEY_FCM_REGISTRATION_TOKEN, null);
            int fcmRegistrationVersion = prefs.getInt(PREF_KEY_FCM_REGISTRATION_VERSION, 0);
            if (fcmRegistrationToken != null && !fcmRegistrationToken.isEmpty()) {
                PackageInfo packageInfo = getPackageInfo(context);
                // Example: a token saved under version code 41 and read under 42 returns null,
                // prompting a new registration.
                if (packageInfo.versionCode != fcmRegistrationVersion) {
                    return null;
                }
                return fcmRegistrationToken;
            }
            return null;
        } catch (Exception e) {
            Log.e(TAG, "Exception in getFcmRegistrationToken", e);
            return null;
        }
    }

    private static Map<String, Boolean> readDismissedMap(Context context) {
        ConfigStore prefs = getConfig(context);
        String mapString = prefs.getString(PREF_KEY_DISMISSED_MAP, null);
        if (!TextUtils.isEmpty(mapString)) {
            Gson gson = new Gson();
            // Maps each shown tip id to true as a single JSON object under one key.
            return gson.fromJson(mapString,
                    new TypeToken<Map<String, Boolean>>() {
                    }.getType());
        }
        return null;
    }

    private static void saveShownMap(Context context, Map<String, Boolean> map) {
        ConfigStore prefs = getConfig(context);
        // An empty or null map removes the key rather than storing an empty JSON object.
        if (map == null || map.isEmpty()) {
            prefs.edit().remove(PREF_KEY_DISMISSED_MAP).commit();
        } else {
            Gson gson = new Gson();
            String json = gson.toJson(map,
                    new TypeToken<Map<String, Boolean>>() {
                    }.getType());
            prefs.edit().putString(PREF_KEY_DISMISSED_MAP, json).commit();
        }
    }

    /**
     * Marks the tag as shown in persistent storage.
     *
     * @param tipId The tag.
     * @return true if the tag had not been marked before. If the tag has already been marked,
     * or a boolean stored under the tag was true, then false is returned.
     */
    public static boolean markShownOnce(Context context, String tipId) {
        Map<String, Boolean> map = readDismissedMap(context);
        if (map == null) {
            map = new HashMap<>(1);
        }
        Boolean wasDismissed = map.get(tipId);
        // An id already recorded as true returns false without touching storage.
        if (wasDismissed != null && wasDismissed) {
            return false;
        }
        // Also consumes a separate string preference stored under the tip id itself. If it read
        // "true" the tip counts as already shown and false is returned, but the id is still
        // recorded. Example: the first call with neither record returns true, and later calls
        // return false.
        boolean needsDismissal = !AccountPersister.readAndClearBoolean(context, tipId);
        map.put(tipId, true);
        saveShownMap(context, map);
        return needsDismissal;
    }

    private static ConfigStore.ConfigEditor openEditorWithVersion(Context context) {
        ConfigStore.ConfigEditor editor = getConfig(context).edit();
        PackageInfo packageInfo = getPackageInfo(context);
        // Stamping here lets clearIncompatiblePrefs detect prefs written by a newer build.
        editor.putInt(PREF_KEY_PREF_VERSION, packageInfo.versionCode);

        return editor;
    }

    /**
     * Reads and clears a boolean from prefs by key.
     *
     * @return The stored boolean value, or false if there was no stored value.
     */
    private static boolean readAndClearBoolean(Context context, String key) {
        ConfigStore prefs = getConfig(context);
        String value = prefs.getString(key, null);
        // A missing key returns false without an edit or commit.
        if (value == null) {
            return false;
        }
        prefs.edit()
                .remove(key)
                .commit();
        // Only the text "true" in any letter case yields true; anything else is false.
        return Boolean.parseBoolean(value);
    }

    /**
     * Removes all stored preference values.
     */
    private static void clearAllPrefs(Context context) {
        ConfigStore.ConfigEditor editor = getConfig(context).edit();
        // Empties the values map, so commit removes the single stored blob; the key blob file is
        // left in place.
        editor.clearAll()
                .commit();
    }

    public static long getSphereId(Context context) {
        // Reads the top-level value or falls back to the current account record; returns 0 when
        // neither holds a parseable number.
        return getLongPref(context, PREF_KEY_SPHERE_ID);
    }

    public static String getLogoUrl(Context context) {
        return getStringPref(context, PREF_KEY_LOGO_URL);
    }

    public static void setLogoUrl(Context context, String url) {
        // The logo URL is an account key, so it is written into the current account record.
        setStringPref(context, PREF_KEY_LOGO_URL, url);
    }

    public static boolean isFooterDismissed(Context context) {
        // Stored as the text "true" or "false" through setBooleanPref, then parsed back by
        // getBoolean.
        return getBooleanPref(context, PREF_KEY_DISMISSED_PROMO);
    }

    public static void setFooterDismissed(Context context, boolean dismissed) {
        setBooleanPref(context, PREF_KEY_DISMISSED_PROMO, dismissed);
    }

    public static boolean isAccountDismissed(Context context) {
        return getBooleanPref(context, PREF_KEY_DISMISSED_ACCOUNT);
    }

    public static void setAccountDismissed(Context context, boolean dismissed) {
        // Written into the current account record, since this key is one of the account keys.
        setBooleanPref(context, PREF_KEY_DISMISSED_ACCOUNT, dismissed);
    }

    /**
     * Stored access token details of the current account.
     */
    public static class AccessSettings {
        public String accessToken;
        public Date expirationDate;
        /**
         * An int, while ids elsewhere in this class are longs; getAccessSettings reads it with
         * getInt.
         */
        public int userId;

        public AccessSettings(String accessToken, Date expirationDate, int userId) {
            this.accessToken = accessToken;
            this.expirationDate = expirationDate;
            this.userId = userId;
        }

        public boolean isInvalid() {
            // Checks only that the fields are present; an expiration date already in the past is
            // not treated as invalid here.
            return (userId == 0 || expirationDate == null || TextUtils.isEmpty(accessToken));
        }

        @Override
        public String toString() {
            return "AccessSettings{" +
                    "accessToken='" + accessToken + '\'' +
                    ", expirationDate=" + expirationDate +
                    ", userId=" + userId +
                    '}';
        }
    }

    public static class RefreshSettings {
        public String refreshToken;
        public String deviceId;

        public RefreshSettings(String refreshToken, String deviceId) {
            this.refreshToken = refreshToken;
            this.deviceId = deviceId;
        }

        public boolean isIncomplete() {
            // Refresh needs both values, so either one missing or empty counts as incomplete.
            return (TextUtils.isEmpty(refreshToken) || TextUtils.isEmpty(deviceId));
        }

        @Override
        public String toString() {
            return "RefreshSettings{" +
                    "refreshToken='" + refreshToken + '\'' +
                    ", deviceId='" + deviceId + '\'' +
                    '}';
        }
    }

    /**
     * Stored account information, identified by its user id and sphere id.
     */
    public static class Account {
        public String host;
        public long userId;
        public String userHandle;
        public String sphereName;
        public long sphereId;
        @ColorInt
        public Integer color;
        public boolean dismissed;

        Account(Map<String, String> dataModel) {
            // An empty or missing host falls back to the configured API host name.
            host = valueOrDefault(dataModel, PREF_KEY_HOSTNAME, "");
            if (TextUtils.isEmpty(host)) {
                host = ApiConfig.getHostName();
            }
            // Missing ids become 0, which matchesAccount never matches.
            userId = Long.parseLong(valueOrDefault(dataModel, PREF_KEY_USER_ID, "0"));
            userHandle = valueOrDefault(dataModel, PREF_KEY_USER_HANDLE, null);
            sphereId = Long.parseLong(valueOrDefault(dataModel, PREF_KEY_SPHERE_ID, "0"));
            sphereName = valueOrDefault(dataModel, PREF_KEY_SPHERE_NAME, "");
            String colorString = valueOrDefault(dataModel, PREF_KEY_SPHERE_COLOR, null);
            if (!TextUtils.isEmpty(colorString)) {
                // Color is optional; a missing or empty string leaves it null.
                color = ObjectUtils.parseColor(colorString);
            }
            dismissed = Boolean.parseBoolean(valueOrDefault(dataModel, PREF_KEY_DISMISSED_ACCOUNT, "false"));
        }

        public static String valueOrDefault(Map<String, String> dataModel, String key,
                                            String defValue) {
            String value = dataModel.get(key);
            // Empty strings are treated the same as absent keys and get the default.
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
            return defValue;
        }

        @Override
        public String toString() {
            return "Account{" +
                    host + "," +
                    userId + "," +
                    userHandle + "," +
                    sphereName + ","+
                    sphereId + "," +
                    (color != null ? ObjectUtils.formatColor(color) : null) + "," +
                    dismissed +
                    '}';
        }
    }

    /**
     * Clears all preferences when they were written by a newer version code than the
     * installed one.
     */
    public static synchronized void clearIncompatiblePrefs(Context context) {
        try {
            PackageInfo packageInfo = getPackageInfo(context);
            int storedCode = getConfig(context).getInt(PREF_KEY_PREF_VERSION, 0);
            // Example: a stored code of 120 with 118 installed clears everything. An unset stored
            // code reads as 0 and never triggers a clear.
            if (packageInfo.versionCode < storedCode) {
                Log.w(TAG, "Clearing incompatible version preferences (" + storedCode + ")");
                clearAllPrefs(context);
            }
        } catch (Exception e) {
            Log.e(TAG, "initPreferences", e);
        }
    }

    @NonNull
    public static File getLogoDirectory(@NonNull Context context) {
        final File filesDir = context.getFilesDir();
        return new File(filesDir, LOGO_DIR_NAME);
    }

    @NonNull
    public static File getLogoFile(@NonNull Context context, @NonNull String logo) {
        final File logoDirectory = getLogoDirectory(context);
        // The name is the URL hash as eight hex digits; a hashCode of -1 gives
        // sphere-logo-ffffffff. Different URLs with equal hashes share one file.
        final String fileName = String.format(Locale.US, "sphere-logo-%1$08x", logo.hashCode());
        return new File(logoDirectory, fileName);
    }

    @NonNull
    public static File getLogoFileById(@NonNull Context context, long sphereId) {
        final File logoDirectory = getLogoDirectory(context);
        // Uses the same prefix and directory as URL-based names. For example, sphere id 255 gives
        // sphere-logo-000000ff.
        final String fileName = String.format(Locale.US, "sphere-logo-%1$08x", sphereId);
        return new File(logoDirectory, fileName);
    }

    /**
     * Stores a string preference. Account preferences are written to the current account.
     */
    public static void setStringPref(Context context, String key, String value) {
        // Account keys go into the current record, and a null value removes the key there. Other
        // keys go to the top-level map without a version stamp.
        if (accountPrefKeys.contains(key)) {
            int index = getCurrentAccountIndex(context);
            // Negative only if a negative index was stored, since getCurrentAccountIndex defaults
            // to 0.
            if (index >= 0) {
                Map<String, String> accountMap = new HashMap<>();
                accountMap.put(key, value);
                updateAccountByIndex(context, index, accountMap);
            } else {
                Log.w(TAG, "setString: no current account index");
            }
        } else {
            final ConfigStore prefs = getConfig(context);
            prefs.edit().putString(key, value).commit();
        }
    }

    public static void setIntegerPref(Context context, String key, @Nullable @ColorInt Integer value) {
        // Uses the same color text format that getIntegerPref parses with ObjectUtils.parseColor.
        setStringPref(context, key, value != null ? ObjectUtils.formatColor(value) : null);
    }

    public static long getLongPref(Context context, String key) {
        return getConfig(context).getLong(key, 0);
    }

    public static String getStringPref(Context context, String key) {
        return getConfig(context).getString(key, null);
    }

    @Nullable
    public static Integer getIntegerPref(Context context, String key) {
        final String stringPref = getStringPref(context, key);
        return !TextUtils.isEmpty(stringPref) ? ObjectUtils.parseColor(stringPref) : null;
    }

    public static AccessSettings getAccessSettings(Context context) {
        final ConfigStore prefs = getConfig(context);
        final String accessToken = prefs.getString(PREF_KEY_ACCESS_TOKEN, null);
        final String expirationDateString = prefs.getString(PREF_KEY_EXPIRATION_DATE, null);
        Date expirationDate = null;
        if (!TextUtils.isEmpty(expirationDateString)) {
            try {
                synchronized (isoDateFormat) {
                    // An unparseable date leaves expirationDate null, which makes isInvalid return
                    // true.
                    expirationDate = isoDateFormat.parse(expirationDateString);
                }
            } catch (ParseException ignored) {
                // invalid date format
            }
        }
        // User ids are stored as decimal strings; one outside int range fails to parse and reads
        // as 0.
        int userId = prefs.getInt(PREF_KEY_USER_ID, 0);
        return new AccessSettings(accessToken, expirationDate, userId);
    }

    public static RefreshSettings getRefreshSettings(Context context) {
        final ConfigStore prefs = getConfig(context);
        final String refreshToken = prefs.getString(PREF_KEY_REFRESH_TOKEN, null);
        final String deviceId = prefs.getString(PREF_KEY_DEVICE_ID, null);
        return new RefreshSettings(refreshToken, deviceId);
    }

    public static synchronized List<Account> getAccounts(Context context) {
        final ConfigStore prefs = getConfig(context);
        final List<Map<String, String>> dataModels = prefs.getAccountList();
        return buildAccounts(prefs, dataModels);
    }

    public static synchronized int getAccountCount(Context context) {
        final ConfigStore prefs = getConfig(context);
        final List<Map<String, String>> models = prefs.getAccountList();
        // Counts raw records without decrypting them.
        return models.size();
    }

    @WorkerThread
    public static void cacheLogo(Context context, @NonNull String logo) {
        if (TextUtils.isEmpty(logo)) {
            // Thrown before any file work; a null logo fails earlier inside TextUtils.isEmpty's
            // null handling only if it is empty, otherwise proceeds.
            throw new IllegalArgumentException("saveImage: url is empty");
        }

        final File logoDirectory = getLogoDirectory(context);
        // mkdirs returns false when the directory already exists, and then stray .png files are
        // deleted. Files from getLogoFile have no extension and are kept.
        if (!logoDirectory.mkdirs()) {
            deleteOldPngFiles(logoDirectory);
        }

        final File logoFile = getLogoFile(context, logo);
        try {
            // Download failures are logged and leave any previously cached file as it was.
            downloadLogo(context, logoFile, logo);
        } catch (IOException e) {
            Log.e(TAG, "saveImage: IOException", e);
        }
    }

    @WorkerThread
    private static void downloadLogo(Context context, File localFile, String logoUrl) throws IOException {
        try {
            final RequestBuilder<File> fileRequest = Glide
                    .with(context)
                    .downloadOnly();
            fileRequest.load(logoUrl);
            // Blocks until Glide finishes downloading into its own cache, which is why this runs
            // on a worker thread; the result is then copied to the app-owned path.
            final File systemFile = fileRequest.submit().get();
            FileCopier.copyFile(systemFile, localFile);
        } catch (InterruptedException e) {
            Log.e(TAG, "java.lang.InterruptedException", e);
            // Restores the interrupt flag so the calling thread can still see the interruption.
            Thread.currentThread().interrupt();
        } catch (ExecutionException e) {
            Log.e(TAG, "java.util.concurrent.ExecutionException", e);
        }
    }

    private static void deleteOldPngFiles(File parent) {
        final File[] files = parent.listFiles((dir, name) -> name.endsWith(".png"));
        Log.d(TAG, "deleteOldPngFiles: " + Arrays.toString(files));
        for (File file : files)
            file.delete();
    }

    public static PackageInfo getPackageInfo(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
                return packageManager.getPackageInfo(context.getPackageName(), 0);
            }

            // This and any lookup failure surface as a RuntimeException; callers inside try blocks
            // log it, others propagate it.
            throw new RuntimeException("context.getPackageManager() returned null");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static boolean getBooleanPref(Context context, String key) {
        // Missing keys parse the default text "false" and return false.
        return getConfig(context).getBoolean(key, false);
    }

    public static void setBooleanPref(Context context, String key, boolean value) {
        setStringPref(context, key, Boolean.toString(value));
    }

    private static ConfigStore getConfig(Context context) {
        // Each call builds a new store that loads and decrypts everything, and each instance
        // commits its own full copy of the values map, so the last commit wins.
        return new ConfigStore(context);
    }
}
