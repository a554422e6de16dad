/*
 * Stand-in for the ad and login SDK com.dalnezo.sdk (not served by any registry): the ad strategy that
 * the SDK's server sends. Every value is 0 until set, as when the server can't be reached.
 */
package com.dalnezo.sdk.ad;

import java.util.HashMap;
import java.util.Map;

public class AdStrategyConfig {
    private static final AdStrategyConfig INSTANCE = new AdStrategyConfig();

    /** The server's values by name: the getter's name without "get", e.g. "BannerStrategy". */
    public final Map<String, Integer> values = new HashMap<>();

    public static AdStrategyConfig getInstance() {
        return INSTANCE;
    }

    private int value(String name) {
        Integer value = values.get(name);
        return value == null ? 0 : value;
    }

    public int getBannerStrategy() {
        return value("BannerStrategy");
    }

    public int getInterstitialStrategy() {
        return value("InterstitialStrategy");
    }

    public int getInterstitialVideoSwitch() {
        return value("InterstitialVideoSwitch");
    }

    public int getInterstitialVideoInterval() {
        return value("InterstitialVideoInterval");
    }

    public int getExitAdSwitch() {
        return value("ExitAdSwitch");
    }

    public int getExitAdType() {
        return value("ExitAdType");
    }

    public int getGameBoxSwitch() {
        return value("GameBoxSwitch");
    }
}
