/*
 * Stand-in for the ad and login SDK com.dalnezo.sdk (not served by any registry): the ad settings that
 * GameActivity hands to init.
 */
package com.dalnezo.sdk.core;

import java.util.List;

public class AdConfig {
    public int orientation;
    public int bannerWidthRatio;
    public int adIntervalSeconds;
    public int bannerGravity;
    public int bannerHeight;
    public String splashPosId;
    public String bannerPosId;
    public String interstitialPosId;
    public String rewardVideoPosId;
    public List<String> nativeBannerPosIds;
    public List<String> nativeInterstitialPosIds;

    public static class AdConfigBuilder {
        private final AdConfig config = new AdConfig();

        public AdConfigBuilder setOrientation(int orientation) {
            config.orientation = orientation;
            return this;
        }

        public AdConfigBuilder setBannerWidthRatio(int bannerWidthRatio) {
            config.bannerWidthRatio = bannerWidthRatio;
            return this;
        }

        public AdConfigBuilder setAdIntervalSeconds(int adIntervalSeconds) {
            config.adIntervalSeconds = adIntervalSeconds;
            return this;
        }

        public AdConfigBuilder setBannerGravity(int bannerGravity) {
            config.bannerGravity = bannerGravity;
            return this;
        }

        public AdConfigBuilder setBannerHeight(int bannerHeight) {
            config.bannerHeight = bannerHeight;
            return this;
        }

        public AdConfigBuilder setSplashPosId(String splashPosId) {
            config.splashPosId = splashPosId;
            return this;
        }

        public AdConfigBuilder setBannerPosId(String bannerPosId) {
            config.bannerPosId = bannerPosId;
            return this;
        }

        public AdConfigBuilder setInterstitialPosId(String interstitialPosId) {
            config.interstitialPosId = interstitialPosId;
            return this;
        }

        public AdConfigBuilder setRewardVideoPosId(String rewardVideoPosId) {
            config.rewardVideoPosId = rewardVideoPosId;
            return this;
        }

        public AdConfigBuilder setNativeBannerPosIds(List<String> nativeBannerPosIds) {
            config.nativeBannerPosIds = nativeBannerPosIds;
            return this;
        }

        public AdConfigBuilder setNativeInterstitialPosIds(List<String> nativeInterstitialPosIds) {
            config.nativeInterstitialPosIds = nativeInterstitialPosIds;
            return this;
        }

        public AdConfig build() {
            return config;
        }
    }
}
