/*
 * Holds app settings as one map of individually encrypted string values, saved as a single
 * encrypted JSON string under "general" in the "general" SharedPreferences, with a key blob in the
 * private file "cache_index" used by every DsApiCrypto call. The constructor loads the blob and
 * the map, recreating both when the file is missing or fails validation or decryption. getString
 * decrypts a top-level value or, for account keys, the matching value in the current account
 * record. ConfigEditor changes the in-memory map immediately and re-encrypts and saves the whole
 * map on commit.
 */
package com.garlevio.dsapi.v1.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.garlevio.dsapi.v1.ApiResponses;

import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

final class ConfigStore {
    private static final String TAG = "Configuration";
    /**
     * Set only when the key blob file was missing; read once and cleared by consumeCacheReset.
     */
    private static boolean cacheReset = false;
    private SharedPreferences prefs = null;
    /**
     * Parsed from the decrypted JSON; each value is still encrypted on its own.
     */
    private Map<String, String> values = null;
    private byte[] indexBytes = null;
    /**
     * Passed together with the key blob to every encrypt and decrypt call.
     */
    private String androidId = null;

    ConfigStore(Context context) {
        this.androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Two passes: a pass that resets the store writes a fresh blob and cleared prefs, and the
        // next pass loads them. Example: a missing file on pass one resets; pass two reads a valid
        // blob, finds no "general" string and breaks.
        for (int remainingAttempts = 2; remainingAttempts-- > 0; ) {
            try {
                FileInputStream input = context.openFileInput("cache_index");
                this.indexBytes = ApiResponses.readBytes(input);
                input.close();
            } catch (FileNotFoundException fileNotFoundException) {
                this.indexBytes = null;
                cacheReset = true;
                resetCache(context, androidId);
                continue;
            } catch (Exception exception) {
                Log.e(TAG, "Unrecoverable configuration corruption detected", exception);
                // Read errors other than a missing file are not retried.
                throw new RuntimeException(exception);
            }

            // A failed blob check resets the store, but unlike the missing-file case it does not
            // set cacheReset.
            if (!DsApiCrypto.isValidKeyBlob(this.indexBytes, androidId)) {
                Log.e(TAG, "Configuration corruption detected");
                this.indexBytes = null;
                resetCache(context, androidId);
            } else {
                this.prefs = context.getSharedPreferences("general", 0);
                final String encryptedString = this.prefs.getString("general", null);
                if (encryptedString == null) {    // no map actually exists, so no decryption needed
                    break;
                }

                try {
                    // The whole map uses the Alt variant, matching encryptStringAlt in
                    // saveEncrypted.
                    final String decryptedString = DsApiCrypto.decryptStringAlt(encryptedString, this.indexBytes, androidId);

                    Gson gson = new Gson();
                    this.values = gson.fromJson(decryptedString, new TypeToken<HashMap<String, String>>() {
                    }.getType());
                    break;
                } catch (Exception exception) {
                    Log.e(TAG, "Configuration corruption detected", exception);
                    this.indexBytes = null;
                    resetCache(context, androidId);
                }
            }
        }
        // Reached with prefs still null only if both passes failed.
        if (this.prefs == null || this.indexBytes == null) {
            throw new RuntimeException("Could not access shared preferences");
        }
        if (this.values == null) {
            this.values = new HashMap();
        }
    }

    static boolean consumeCacheReset() {
        boolean value = cacheReset;
        cacheReset = false;
        return value;
    }

    private static void resetCache(Context context, String androidId) {
        SharedPreferences.Editor prefsEditor = context.getSharedPreferences("general", 0).edit();
        // Stored values are cleared before the new blob is written, so no old data is left paired
        // with the new blob.
        prefsEditor.clear();
        prefsEditor.commit();

        try {
            // Mode 0 is private mode, which overwrites any existing file.
            FileOutputStream output = context.openFileOutput("cache_index", 0);
            byte[] newBlob = DsApiCrypto.createKeyBlob(androidId);
            output.write(newBlob);
            output.close();
        } catch (Exception exception) {
            throw new RuntimeException(exception);
        }
    }

    List<Map<String, String>> getAccountList() {
        List<Map<String, String>> accountList = new ArrayList<>();
        if (!this.values.containsKey(AccountPersister.PREF_KEY_ACCOUNT_LIST)) {
            return accountList;
        }
        String json = getString(AccountPersister.PREF_KEY_ACCOUNT_LIST, null);
        if (TextUtils.isEmpty(json)) {
            return accountList;
        }
        // Malformed JSON leaves the empty list. Each call parses a new list, so callers may mutate
        // it freely.
        try {
            Gson gson = new Gson();
            accountList = gson.fromJson(json, (new TypeToken<List<Map<String, String>>>() {
            }).getType());
        } catch (JsonSyntaxException ignored) {
        }

        return accountList;
    }

    Map<String, String> getCurrentAccount() {
        List<Map<String, String>> accountList = getAccountList();
        // An empty list gives an empty map, and an out-of-range index gives null; getString
        // returns the default in both cases.
        if (accountList.isEmpty()) {
            return new HashMap<>();
        }
        int index = getInt(AccountPersister.PREF_KEY_CURRENT_ACCOUNT_INDEX, -1);
        return (index >= 0 && accountList.size() > index) ? accountList.get(index) : null;
    }

    boolean getBoolean(String key, boolean defaultValue) {
        try {
            // The default is passed through as text, so a missing key parses back to it.
            return Boolean.parseBoolean(getString(key, Boolean.toString(defaultValue)));
        } catch (Exception e) {
            Log.w(TAG, "Boolean parse error", e);
            return defaultValue;
        }
    }

    Map<String, String> encryptAll(Map<String, String> dataModel) {
        final Iterator<Map.Entry<String, String>> iterator = dataModel.entrySet().iterator();
        while (iterator.hasNext()) {
            final Map.Entry<String, String> next = iterator.next();
            // Null values are kept as removal markers for the caller.
            if (next.getValue() == null) {
                continue;
            }
            final String encrypted = DsApiCrypto.encryptString(next.getValue(), this.indexBytes, androidId);
            next.setValue(encrypted);
        }
        return dataModel;
    }

    int getInt(String key, int defaultValue) {
        try {
            return Integer.parseInt(getString(key, Integer.toString(defaultValue)));
        } catch (Exception e) {
            Log.w(TAG, "Integer parse error", e);
            return defaultValue;
        }
    }

    long getLong(String key, long defaultValue) {
        try {
            return Long.parseLong(getString(key, Long.toString(defaultValue)));
        } catch (Exception e) {
            Log.w(TAG, "Long parse error", e);
            return defaultValue;
        }
    }

    String getString(String key, String defaultValue) {
        String encryptedValue;
        if (!this.values.containsKey(key)) {
            // Only account keys fall back to the current record; other missing keys return the
            // default.
            if (!AccountPersister.accountPrefKeys.contains(key)) {
                return defaultValue;
            }
            Map<String, String> account = getCurrentAccount();
            if (account == null || !account.containsKey(key)) {
                return defaultValue;
            }
            encryptedValue = account.get(key);
        } else {
            encryptedValue = this.values.get(key);
        }
        // Reached for both top-level and record values, since each is encrypted with the same
        // blob.
        return DsApiCrypto.decryptString(encryptedValue, this.indexBytes, this.androidId);
    }

    Map<String, String> decryptSelected(Map<String, String> dataModel) {
        final Iterator<Map.Entry<String, String>> iterator = dataModel.entrySet().iterator();
        while (iterator.hasNext()) {
            final Map.Entry<String, String> entry = iterator.next();
            // Changes the given map in place; keys outside encryptedPrefKeys keep their encrypted
            // value.
            if (!AccountPersister.encryptedPrefKeys.contains(entry.getKey())) {
                continue;
            }

            if (null != entry.getValue()) {
                entry.setValue(DsApiCrypto.decryptString(entry.getValue(), this.indexBytes, this.androidId));
            }
        }
        return dataModel;
    }

    ConfigEditor edit() {
        // Edits change this instance's values map at once, so reads through the same store see
        // them even before commit.
        return new ConfigEditor(this.prefs.edit());
    }

    final class ConfigEditor {
        private SharedPreferences.Editor editor = null;

        private ConfigEditor(SharedPreferences.Editor editor) {
            this.editor = editor;
        }

        ConfigEditor putInt(String key, int value) {
            // Integers are stored as decimal text and read back by getInt.
            putString(key, Integer.toString(value));
            return this;
        }

        ConfigEditor putString(String key, String value) {
            if (value == null) {
                // A null value removes the key rather than storing an encrypted null.
                remove(key);
            } else {
                String encryptedValue = DsApiCrypto.encryptString(value, indexBytes, androidId);
                values.put(key, encryptedValue);
            }
            return this;
        }

        ConfigEditor remove(String key) {
            values.remove(key);
            return this;
        }

        ConfigEditor removeAll(Collection<String> keyCollection) {
            values.keySet().removeAll(keyCollection);
            return this;
        }

        ConfigEditor clearAll() {
            values.clear();
            return this;
        }

        boolean commit() {
            // The whole map is serialized before the underlying commit. If encryption fails it is
            // logged, nothing new is staged, and commit still returns the editor's result.
            saveEncrypted();
            return this.editor.commit();
        }

        /**
         * Writes the values map as encrypted JSON, or removes it when empty.
         */
        private void saveEncrypted() {
            if (values == null || values.isEmpty()) {
                this.editor.remove("general");
            } else {
                try {
                    Gson gson = new Gson();
                    Type stringStringMap = new TypeToken<HashMap<String, String>>() {
                    }.getType();
                    String json = gson.toJson(values, stringStringMap);
                    String encrypted = DsApiCrypto.encryptStringAlt(json, indexBytes, androidId);
                    this.editor.putString("general", encrypted);
                } catch (Exception e) {
                    Log.e(TAG, "Configuration corruption detected", e);
                }
            }
        }
    }
}
