/*
 * Supplies fixed defaults: constant strings for the client id, hosts and URLs, and false for every
 * boolean flag. Sandbox and email client package are held in nullable fields where null means
 * never set. Their getters fall back to false or to BuildConfig.EMAIL_CLIENT_PACKAGE_NAME in that
 * case.
 */
package com.garlevio.dsapi.v1.config;

import com.garlevio.android.voicestorm.BuildConfig;

public class DefaultConfigProvider implements ApiConfig.ConfigProvider {
    private String emailClientPackageName;
    /**
     * Boxed so that null can mean "never set", as distinct from an explicit false.
     */
    private Boolean sandboxEnabled;

    @Override
    public String getClientId() {
        return "YOUR_CLIENT_ID";
    }

    @Override
    public boolean isCacheEnabled() {
        return Boolean.valueOf("false");
    }

    @Override
    public boolean isDebugEnabled() {
        return Boolean.valueOf("false");
    }

    @Override
    public String getApiUrlTemplate() {
        return "https://%s/v1";
    }

    @Override
    public boolean isRetryEnabled() {
        return Boolean.valueOf("false");
    }

    @Override
    public boolean isSandboxEnabled() {
        // Until setSandboxEnabled is called the field is null, and returning it directly would
        // throw on unboxing.
        if (this.sandboxEnabled == null) {
            return Boolean.valueOf("false");
        }
        return this.sandboxEnabled;
    }

    @Override
    public boolean isAnalyticsEnabled() {
        return Boolean.valueOf("false");
    }

    @Override
    public String getHostName() {
        return "platform.example";
    }

    @Override
    public boolean isOfflineModeEnabled() {
        return Boolean.valueOf("false");
    }

    @Override
    public String getEmailClientPackageName() {
        // Calling setEmailClientPackageName(null) brings back this BuildConfig default.
        if (this.emailClientPackageName == null) {
            return BuildConfig.EMAIL_CLIENT_PACKAGE_NAME;
        }
        return this.emailClientPackageName;
    }

    @Override
    public String getWebConnectHost() {
        return "connect.partner.example";
    }

    @Override
    public String getLoginUrl() {
        return "https://login.platform.example/v1";
    }

    @Override
    public void setSandboxEnabled(boolean enabled) {
        this.sandboxEnabled = Boolean.valueOf(enabled);
    }

    @Override
    public void setEmailClientPackageName(String packageName) {
        this.emailClientPackageName = packageName;
    }
}
