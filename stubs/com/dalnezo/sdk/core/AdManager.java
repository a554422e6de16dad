/*
 * Stand-in for the ad and login SDK com.dalnezo.sdk (not served by any registry): it shows no ad
 * and reaches no server. Each call is kept by its method name, in order, with what it was handed,
 * and whoever plays the ad network or the login server fires the kept listener's callbacks.
 */
package com.dalnezo.sdk.core;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;

import com.dalnezo.sdk.ad.AdRequest;
import com.dalnezo.sdk.ad.listener.BannerAdListener;
import com.dalnezo.sdk.ad.listener.FallbackAdListener;
import com.dalnezo.sdk.ad.listener.InterstitialAdListener;
import com.dalnezo.sdk.ad.listener.RewardVideoListener;
import com.dalnezo.sdk.ad.listener.SplashAdListener;
import com.dalnezo.sdk.ad.listener.VideoAdListener;
import com.dalnezo.sdk.api.LoginListener;
import com.dalnezo.sdk.api.PlatformConfig;
import com.dalnezo.sdk.api.PlatformInitListener;

import java.util.ArrayList;
import java.util.List;

public class AdManager {
    public static final class Call {
        public final String name;
        /** The config or request handed in, or null. */
        public final Object argument;
        /** The listener handed in, or null. */
        public final Object listener;

        Call(String name, Object argument, Object listener) {
            this.name = name;
            this.argument = argument;
            this.listener = listener;
        }
    }

    public static final List<Call> calls = new ArrayList<>();
    private static Context context;

    private static void keep(String name, Object argument, Object listener) {
        calls.add(new Call(name, argument, listener));
    }

    public static void init(Context context, PlatformConfig config, PlatformInitListener listener) {
        AdManager.context = context.getApplicationContext();
        keep("init", config, listener);
    }

    public static void init(Context context, AdConfig config, InitListener listener) {
        AdManager.context = context.getApplicationContext();
        keep("init", config, listener);
    }

    public static void login(Activity activity, LoginListener listener) {
        keep("login", null, listener);
    }

    public static void showSplashAd(Activity activity, AdRequest request, SplashAdListener listener) {
        keep("showSplashAd", request, listener);
    }

    public static void showSplashAd(Activity activity, SplashAdListener listener) {
        keep("showSplashAd", null, listener);
    }

    public static void closeSplashAd(Activity activity) {
        keep("closeSplashAd", null, null);
    }

    public static void showSplashFallback(Activity activity, FallbackAdListener listener) {
        keep("showSplashFallback", null, listener);
    }

    public static void showBannerAd(Activity activity, BannerAdListener listener) {
        keep("showBannerAd", null, listener);
    }

    public static void showNativeBannerAd(Activity activity) {
        keep("showNativeBannerAd", null, null);
    }

    public static void hideBannerAd(Activity activity) {
        keep("hideBannerAd", null, null);
    }

    public static void showInterstitialAd(Activity activity, InterstitialAdListener listener) {
        keep("showInterstitialAd", null, listener);
    }

    public static void showNativeInterstitialAd(Activity activity) {
        keep("showNativeInterstitialAd", null, null);
    }

    public static void showVideoAd(Activity activity, VideoAdListener listener) {
        keep("showVideoAd", null, listener);
    }

    public static void showRewardVideoAd(Activity activity, RewardVideoListener listener) {
        keep("showRewardVideoAd", null, listener);
    }

    public static void preloadBannerAd(Activity activity) {
        keep("preloadBannerAd", null, null);
    }

    public static void preloadInterstitialAd(Activity activity) {
        keep("preloadInterstitialAd", null, null);
    }

    public static void preloadVideoAd(Activity activity) {
        keep("preloadVideoAd", null, null);
    }

    public static void preloadRewardVideoAd(Activity activity) {
        keep("preloadRewardVideoAd", null, null);
    }

    public static void onPause(Context context) {
        keep("onPause", null, null);
    }

    public static void onResume(Context context) {
        keep("onResume", null, null);
    }

    public static void onDestroy(Context context) {
        keep("onDestroy", null, null);
    }

    public static void exit(Activity activity) {
        keep("exit", null, null);
        activity.finish();
    }

    public static void vibrateShort(int milliseconds) {
        keep("vibrateShort", null, null);
        ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(milliseconds);
    }
}
