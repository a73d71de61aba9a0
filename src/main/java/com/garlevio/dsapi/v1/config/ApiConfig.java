/*
 * Holds one process-wide configuration provider in a static field and turns every setting into a
 * static call that forwards to it. A DefaultConfigProvider is installed when the class
 * initializes, and setProvider replaces it. After a replacement, every later read and both setters
 * go to the new provider. Values written earlier through setSandboxEnabled or
 * setEmailClientPackageName therefore stay with the provider that received them.
 */
package com.garlevio.dsapi.v1.config;

/**
 * Static access to the currently installed configuration provider.
 */
public class ApiConfig {

    /**
     * Contract every provider implements; only the two set methods change state, and the rest are
     * reads.
     */
    public interface ConfigProvider {
        String getClientId();

        boolean isCacheEnabled();

        boolean isDebugEnabled();

        String getApiUrlTemplate();

        boolean isRetryEnabled();

        boolean isSandboxEnabled();

        boolean isAnalyticsEnabled();

        String getHostName();

        boolean isOfflineModeEnabled();

        String getEmailClientPackageName();

        String getWebConnectHost();

        String getLoginUrl();

        void setSandboxEnabled(boolean enabled);

        void setEmailClientPackageName(String packageName);
    }

    /**
     * Initialized eagerly so the static getters work before anyone calls setProvider.
     */
    private static ConfigProvider provider = new DefaultConfigProvider();

    /**
     * There is no null check, so passing null makes every later static call throw
     * NullPointerException.
     */
    public static void setProvider(ConfigProvider configProvider) {
        provider = configProvider;
    }

    public static String getClientId() {
        return provider.getClientId();
    }

    public static boolean isAnalyticsEnabled() {
        return provider.isAnalyticsEnabled();
    }

    public static boolean isCacheEnabled() {
        return provider.isCacheEnabled();
    }

    public static boolean isDebugEnabled() {
        return provider.isDebugEnabled();
    }

    public static boolean isRetryEnabled() {
        return provider.isRetryEnabled();
    }

    public static boolean isSandboxEnabled() {
        return provider.isSandboxEnabled();
    }

    public static boolean isOfflineModeEnabled() {
        return provider.isOfflineModeEnabled();
    }

    public static String getApiUrlTemplate() {
        return provider.getApiUrlTemplate();
    }

    public static String getHostName() {
        return provider.getHostName();
    }

    public static String getEmailClientPackageName() {
        return provider.getEmailClientPackageName();
    }

    public static String getLoginUrl() {
        return provider.getLoginUrl();
    }

    public static String getWebConnectHost() {
        return provider.getWebConnectHost();
    }

    /**
     * Writes into whichever provider is current at call time, not into a shared static value.
     */
    public static void setSandboxEnabled(boolean enabled) {
        provider.setSandboxEnabled(enabled);
    }

    public static void setEmailClientPackageName(String emailClientPackageName) {
        provider.setEmailClientPackageName(emailClientPackageName);
    }
}
