/*
 * Stand-in for the ad and login SDK com.dalnezo.sdk (not served by any registry): the platform settings
 * that SplashActivity hands to init.
 */
package com.dalnezo.sdk.api;

public class PlatformConfig {
    public boolean debug;
    public boolean landscape;
    public String appId;
    public String appKey;
    public String platformName;

    public static class ConfigBuilder {
        private final PlatformConfig config = new PlatformConfig();

        public ConfigBuilder setDebug(boolean debug) {
            config.debug = debug;
            return this;
        }

        public ConfigBuilder setLandscape(boolean landscape) {
            config.landscape = landscape;
            return this;
        }

        public ConfigBuilder setAppId(String appId) {
            config.appId = appId;
            return this;
        }

        public ConfigBuilder setAppKey(String appKey) {
            config.appKey = appKey;
            return this;
        }

        public ConfigBuilder setPlatformName(String platformName) {
            config.platformName = platformName;
            return this;
        }

        public PlatformConfig build() {
            return config;
        }
    }
}
