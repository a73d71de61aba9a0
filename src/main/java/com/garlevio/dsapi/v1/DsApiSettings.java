/*
 * Holds the process-wide API configuration: the pieces of the server URL, login URL, user agent,
 * app version, the current sphere and the community's configuration, providers and languages.
 * HttpDsApiNetwork reads the user agent and app version from here for every request header.
 * Community data arrives through updateCommunity, which merges parts into one stored
 * DsApiCommunity. The info, settings and theme getters create empty defaults when a part is
 * missing. The sphere and sphereId setters keep those two fields in agreement.
 */
package com.garlevio.dsapi.v1;

import android.util.Log;

import androidx.annotation.NonNull;

import com.garlevio.android.voicestorm.PostRepository;
import com.garlevio.dsapi.v1.type.DsApiAuthGetSphere;
import com.garlevio.dsapi.v1.type.DsApiCommunity;
import com.garlevio.dsapi.v1.type.DsApiCommunityBasicInfo;
import com.garlevio.dsapi.v1.type.DsApiCommunityLegal;
import com.garlevio.dsapi.v1.type.DsApiCommunityLocalizations;
import com.garlevio.dsapi.v1.type.DsApiCommunitySecurity;
import com.garlevio.dsapi.v1.type.DsApiCommunitySettings;
import com.garlevio.dsapi.v1.type.DsApiCommunityTheme;
import com.garlevio.dsapi.v1.type.DsApiCustomLinks;
import com.garlevio.dsapi.v1.type.DsApiFacebookMessengerConfig;
import com.garlevio.dsapi.v1.type.DsApiLanguage;
import com.garlevio.dsapi.v1.type.DsApiMobileAppInfo;
import com.garlevio.dsapi.v1.type.DsApiMobileApps;
import com.garlevio.dsapi.v1.type.DsApiOtherSharingOptionConfig;
import com.garlevio.dsapi.v1.type.DsApiProvider;
import com.garlevio.dsapi.v1.type.DsApiRegistration;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Process-wide configuration singleton. reset() defines the empty state, and
 * contentLanguageSelectionShown stays false until setContentLanguageSelectionShown(true).
 */
public class DsApiSettings {
    /**
     * Created eagerly when the class loads, so getInstance never returns null and the
     * constructor's reset call sets every field to its default first.
     */
    private static DsApiSettings instance = new DsApiSettings();

    private String domain;
    private String subdomain;
    private String urlFormat;
    private String loginUrl;
    private boolean loggingEnabled;
    private String userAgent;
    private String appVersion;
    /**
     * Kept consistent with sphere: setSphere derives this id, and setSphereId drops a stored
     * sphere whose id differs.
     */
    private long sphereId;
    private DsApiAuthGetSphere sphere;
    /**
     * Replaced only by reset; updateCommunity writes into this object part by part instead of
     * swapping it.
     */
    private DsApiCommunity community;
    private Map<String, DsApiProvider> providers;
    private List<DsApiLanguage> languages;
    /**
     * Starts as null after reset, unlike languages, which starts as an empty list, so callers must
     * check it.
     */
    private List<String> contentLanguages;

    private boolean contentLanguageSelectionShown;

    /**
     * Private Constructor to create singleton and reset to default values
     */
    private DsApiSettings() {
        this.reset();
    }

    /**
     * Get instance of the {@code DsApiSettings} singleton.
     * You can expect this to be non-null
     * @return Instance of {@code DsApiSettings}.
     */
    @NonNull
    public static DsApiSettings getInstance() {
        return instance;
    }

    public void setLoginUrl(@NonNull String loginUrl) { this.loginUrl = loginUrl; }

    public void setDomain(@NonNull String domain) { this.domain = domain; }

    public String getLoginUrl() {
        return this.loginUrl;
    }

    public String getDomain() {
        return this.domain;
    }

    public String buildUrl() {
        if (this.urlFormat != null && this.subdomain != null) {
            if (this.subdomain.contains(".") || this.domain == null)
                return String.format(this.urlFormat, this.subdomain);
            return String.format(this.urlFormat, this.subdomain + "." + this.domain);
        }
        return null;
    }

    public String getApiBaseUrl() {
        // Null, as buildUrl, until both urlFormat and subdomain are set.
        String url = DsApiSettings.getInstance().buildUrl();
        return url != null ? url.replaceFirst("/v\\d+$", "") : null;
    }

    public String getAppVersion() {
        return this.appVersion;
    }

    @NonNull
    public DsApiCommunityBasicInfo getCommunityBasicInfo() {
        // Fills a missing info with empty objects, down to mobileApps.android, so callers can
        // dereference that chain. This runs only when info itself is null. An info set by
        // updateCommunity whose mobileApps is null is returned as is.
        if (community.info == null) {
            Log.e("DsApiSettings", "getCommunityBasicInfo: DsApiCommunityBasicInfo not set, constructing new");
            community.info = new DsApiCommunityBasicInfo();
            community.info.mobileApps = new DsApiMobileApps();
            community.info.mobileApps.android = new DsApiMobileAppInfo();
        }
        return this.community.info;
    }

    @NonNull
    public DsApiCommunityLocalizations getCommunityLocalizations() {
        return this.community.localizations;
    }

    @NonNull
    public List<DsApiOtherSharingOptionConfig> getOtherSharingOptions() {
        return this.community.otherSharingOptions;
    }

    @NonNull
    public DsApiCommunitySettings getCommunitySettings() {
        // Creates default settings with an empty Messenger config when none were stored, logging
        // an error each time this happens.
        if (community.settings == null) {
            Log.e("DsApiSettings", "getCommunityBasicInfo: DsApiCommunitySettings not set, constructing new");
            community.settings = new DsApiCommunitySettings();
            community.settings.facebookMessengerConfig = new DsApiFacebookMessengerConfig();
        }
        return this.community.settings;
    }

    @NonNull
    public DsApiCommunityTheme getCommunityTheme() {
        // Creates a default theme on first access when none was stored.
        if (community.theme == null) {
            Log.e("DsApiSettings", "getCommunityTheme: DsApiCommunityTheme not set, constructing new");
            community.theme = new DsApiCommunityTheme();
        }
        return this.community.theme;
    }

    public List<String> getContentLanguages() {
        return this.contentLanguages;
    }

    public void setAnalyticsEnabled(boolean analyticsEnabled) { }

    @NonNull
    public List<DsApiLanguage> getLanguages() {
        return this.languages;
    }

    @NonNull
    public Map<String, DsApiProvider> getProviders() {
        return this.providers;
    }

    public boolean isContentLanguageSelectionShown() {
        return this.contentLanguageSelectionShown;
    }

    public DsApiAuthGetSphere getSphere() {
        return this.sphere;
    }

    public long getSphereId() { return this.sphereId; }

    public String getUserAgent() {
        return this.userAgent;
    }

    public boolean isShareDialogEnabled() {
        // Goes through getCommunitySettings, so before any settings arrive this reads the field of
        // a freshly constructed DsApiCommunitySettings.
        return this.getCommunitySettings().enableShareDialogV8;
    }

    public void reset() {
        this.domain = null;
        this.subdomain = null;
        this.urlFormat = null;
        this.loginUrl = null;
        this.loggingEnabled = false;
        // The same fallback that setUserAgent uses for an empty version name.
        this.userAgent = "VoiceStorm/0.0";
        this.appVersion = null;
        this.sphereId = 0;
        this.sphere = null;
        this.community = new DsApiCommunity();
        // Collections.emptyMap and emptyList are immutable, so changing what getProviders or
        // getLanguages return fails until a setter or updateCommunity replaces them.
        this.providers = Collections.emptyMap();
        this.languages = Collections.emptyList();
        this.contentLanguages = null;
        this.contentLanguageSelectionShown = false;
    }

    public boolean isLoggingEnabled() {
        return this.loggingEnabled;
    }

    public String getSubdomain() {
        return subdomain;
    }

    public void setSubdomain(@NonNull String subdomain) {
        this.subdomain = subdomain;
    }

    public void setUrlFormat(@NonNull String urlFormat) {
        this.urlFormat = urlFormat;
    }

    public void setAppVersion(@NonNull String appVersion) { this.appVersion = appVersion; }

    public void setLoggingEnabled(boolean loggingEnabled) { this.loggingEnabled = loggingEnabled; }

    public void setLanguages(@NonNull List<DsApiLanguage> languages) { this.languages = languages; }

    public void setContentLanguageSelectionShown(boolean contentLanguageSelectionShown) {
        this.contentLanguageSelectionShown = contentLanguageSelectionShown;
    }

    public void setUserAgent(@NonNull String versionName, @NonNull String extra) {
        // Null is handled despite the annotation. Example: "2.3" with extra "Android 13" gives
        // "VoiceStorm/2.3 (Android 13)". An empty or null version gives "VoiceStorm/0.0", and an
        // empty or null extra adds no parenthesised part.
        if (versionName == null || versionName.isEmpty()) {
            this.userAgent = "VoiceStorm/0.0";
        } else {
            this.userAgent = "VoiceStorm/" + versionName;
        }

        if (extra != null && !extra.isEmpty()) {
            this.userAgent += " (" + extra + ")";
        }
    }

    public void setSphereId(long sphereId) {
        this.sphereId = sphereId;
        // Clears the sphere when the ids differ, so getSphere never describes a different sphere
        // than getSphereId. Setting the same id keeps the stored sphere.
        if (this.sphere != null && this.sphere.id != sphereId)
            this.sphere = null;
    }

    public void setSphere(@NonNull DsApiAuthGetSphere sphere) {
        this.sphere = sphere;
        // A null sphere resets the id to 0, the same value reset uses.
        this.sphereId = sphere != null ? sphere.id : 0;
    }

    /**
     * Merges rather than replaces. Only non-null parts overwrite, so a partial payload cannot
     * clear parts stored earlier, but a non-null empty list does overwrite. Languages and
     * providers go to this object's own fields, not to community. Dedicated areas and custom links
     * are passed to PostRepository's static setters.
     */
    public void updateCommunity(@NonNull DsApiCommunity updatedCommunity) {
        if (updatedCommunity.info != null)
            this.community.info = updatedCommunity.info;
        if (updatedCommunity.settings != null)
            this.community.settings = updatedCommunity.settings;
        if (updatedCommunity.theme != null)
            this.community.theme = updatedCommunity.theme;
        if (updatedCommunity.otherSharingOptions != null)
            this.community.otherSharingOptions = updatedCommunity.otherSharingOptions;
        if (updatedCommunity.legal != null)
            this.community.legal = updatedCommunity.legal;
        if (updatedCommunity.localizations != null)
            this.community.localizations = updatedCommunity.localizations;
        if (updatedCommunity.registration != null)
            this.community.registration = updatedCommunity.registration;
        if (updatedCommunity.security != null)
            this.community.security = updatedCommunity.security;
        if (updatedCommunity.languages != null)
            this.languages = updatedCommunity.languages;
        if (updatedCommunity.providers != null)
            this.providers = updatedCommunity.providers;
        if (updatedCommunity.dedicatedAreas != null)
            PostRepository.setDedicatedAreas(updatedCommunity.dedicatedAreas);
        if (updatedCommunity.links != null)
            PostRepository.setCustomLinks(updatedCommunity.links);
    }

    public void setProviders(@NonNull Map<String, DsApiProvider> providers) {
        this.providers = providers;
    }

    /**
     * The only setter here without a NonNull annotation; passing null returns contentLanguages to
     * its reset state.
     */
    public void setContentLanguages(List<String> contentLanguages) {
        this.contentLanguages = contentLanguages;
    }

}
