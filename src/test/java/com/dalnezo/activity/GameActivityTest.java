/*
 * Drives GameActivity through a real UnityPlayerActivity. The tests check how it chooses, gates
 * and rotates banner, interstitial, video and exit ads, what it sends back to Unity, and its small
 * game-facing queries. Each test reads the calls AdManager recorded and plays the ad network by
 * invoking the stored listeners. AdStrategyConfig values set per test select a strategy, and
 * absent keys leave the default behaviour. Close times in PrefsManager gate banners and
 * interstitials for 30 s, so tests move those times back rather than wait.
 */
package com.dalnezo.activity;

import static com.dalnezo.Ads.count;
import static com.dalnezo.Ads.listener;
import static com.dalnezo.Ads.names;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;

import com.dalnezo.Ads;
import com.dalnezo.common.utils.PrefsManager;
import com.dalnezo.common.utils.protocol.PrivacyPolicyActivity;
import com.dalnezo.sdk.ad.AdStrategyConfig;
import com.dalnezo.sdk.ad.listener.BannerAdListener;
import com.dalnezo.sdk.ad.listener.FallbackAdListener;
import com.dalnezo.sdk.ad.listener.InterstitialAdListener;
import com.dalnezo.sdk.ad.listener.RewardVideoListener;
import com.dalnezo.sdk.ad.listener.SplashAdListener;
import com.dalnezo.sdk.core.AdConfig;
import com.dalnezo.sdk.core.AdManager;
import com.dalnezo.sdk.core.InitListener;
import com.dalnezo.start.R;
import com.dalnezo.unitybridge.UnityPlayerActivity;
import com.umeng.analytics.MobclickAgent;
import com.unity3d.player.UnityPlayer;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
    private ActivityController<UnityPlayerActivity> controller;
    private GameActivity activity;

    @Before
    public void startUnityActivity() {
        // The game's counters are static and outlive an activity; each test starts them afresh.
        ReflectionHelpers.setStaticField(GameActivity.class, "interstitialFallbackCounter", 0);
        // The starting values matter: with these, round-robin strategies begin with the native ad.
        ReflectionHelpers.setStaticField(GameActivity.class, "interstitialRotationIndex", 1);
        ReflectionHelpers.setStaticField(GameActivity.class, "bannerRotationIndex", 1);
        ReflectionHelpers.setStaticField(GameActivity.class, "interstitialShowCount", 1);
        // Clears strategy overrides, recorded ad calls and messages sent to Unity, since all three
        // are static and would carry over from earlier tests.
        AdStrategyConfig.getInstance().values.clear();
        AdManager.calls.clear();
        UnityPlayer.messages.clear();
        // setup runs create, start and resume, so every test begins with init and onResume already
        // recorded.
        controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        activity = controller.get();
    }

    private void strategy(String name, int value) {
        AdStrategyConfig.getInstance().values.put(name, value);
    }

    @Test
    public void unityActivityStartsAndInitsAds() {
        // Creating the activity registers it as the static instance that the game's static calls
        // use.
        assertSame(activity, GameActivity.instance);
        assertTrue(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0) instanceof UnityPlayer);
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES,
                activity.getWindow().getAttributes().layoutInDisplayCutoutMode);
        AdConfig config = (AdConfig) Ads.call("init").argument;
        // Banner height is the screen width over 7 with integer division; for example, 1080 px
        // gives 154.
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels / 7, config.bannerHeight);
        assertEquals("YOUR_AD_POS_ID_1", config.splashPosId);
        assertEquals(Collections.singletonList("YOUR_AD_POS_ID_5"), config.nativeBannerPosIds);
        InitListener init = listener("init");
        // Cleared so that only the calls triggered by the init callbacks are recorded.
        AdManager.calls.clear();
        // A failed init triggers no ad calls at all.
        init.onFailure(-1, "offline");
        assertTrue(AdManager.calls.isEmpty());
        init.onSuccess();
        // A successful init shows the splash ad and its fallback together, then preloads banner,
        // interstitial, video and reward video.
        assertEquals(Arrays.asList("showSplashAd", "showSplashFallback", "preloadBannerAd",
                "preloadInterstitialAd", "preloadVideoAd", "preloadRewardVideoAd"), names());
        Ads.<SplashAdListener>listener("showSplashAd").onAdClosed();
        Ads.<FallbackAdListener>listener("showSplashFallback").onAdClosed();
        // Closing either splash does not request another one.
        assertEquals(1, count("showSplashAd"));
        assertEquals(1, count("showSplashFallback"));
    }

    @Test
    public void defaultBannerWaits30sAfterClose() {
        // Under the default strategy, any banner is hidden first and then the template banner is
        // requested.
        GameActivity.showBanner();
        assertEquals(Arrays.asList("init", "onResume", "hideBannerAd", "showBannerAd"), names());
        Ads.<BannerAdListener>listener("showBannerAd").onAdClosed();
        // Closing a banner stores the close time, which gates the next banner for 30 s.
        long closed = PrefsManager.getInstance().getLong("banner_close_time_millis");
        assertTrue(closed > 0);
        // MainMenu asks for a banner, but the close is under 30 s old, so nothing new is shown.
        activity.callJava("MainMenu");
        assertEquals(1, count("showBannerAd"));
        // Moving the close time back by exactly 30 000 ms is enough to open the gate.
        PrefsManager.getInstance().putLong("banner_close_time_millis", closed - 30_000);
        activity.ShowBannerChannelAds();
        assertEquals(2, count("showBannerAd"));
        activity.HideBannerChannelAds();
        assertEquals("hideBannerAd", names().get(names().size() - 1));
    }

    @Test
    public void nativeBannerStrategy() {
        // Strategy 1 shows only native banners, and a GameResult scene asks for one.
        strategy("BannerStrategy", 1);
        activity.callJava("GameResult_RED");
        assertEquals(1, count("showNativeBannerAd"));
        assertEquals(0, count("showBannerAd"));
    }

    @Test
    public void templateBannerFallsBackToNativeThreeTimesARequest() {
        // Strategy 2 shows the template banner and falls back to native when loading or showing
        // fails.
        strategy("BannerStrategy", 2);
        activity.callJava("GameResult_BLUE");
        BannerAdListener banner = listener("showBannerAd");
        banner.onAdLoadFailed("no fill");
        banner.onAdShowFailed("render");
        banner.onAdLoadFailed("no fill");
        banner.onAdLoadFailed("no fill");
        // Four failures of one request give only three fallbacks, because the cap is three per
        // request.
        assertEquals(3, count("showNativeBannerAd"));
        // A new request resets the cap, so its first failure falls back again.
        GameActivity.showBanner();
        Ads.<BannerAdListener>listener("showBannerAd").onAdLoadFailed("no fill");
        assertEquals(4, count("showNativeBannerAd"));
    }

    @Test
    public void roundRobinBannerStartsNative() {
        // Strategy 3 alternates; with the index reset to 1, the order is native, template, native.
        strategy("BannerStrategy", 3);
        GameActivity.showBanner();
        GameActivity.showBanner();
        GameActivity.showBanner();
        assertEquals(2, count("showNativeBannerAd"));
        assertEquals(1, count("showBannerAd"));
        assertEquals("showNativeBannerAd", names().get(names().size() - 1));
    }

    @Test
    public void defaultInterstitialEveryFourthRequestBehindCloseGate() {
        // The default strategy counts requests, and only one of these four shows an ad.
        for (int i = 0; i < 4; i++) {
            GameActivity.showInsert();
        }
        assertEquals(1, count("showInterstitialAd"));
        Ads.<InterstitialAdListener>listener("showInterstitialAd").onAdClosed();
        // Each of these scenes requests an interstitial, but none shows while the close is under
        // 30 s old.
        for (String scene : new String[]{"StartGame", "EnterDetail", "LeaveDetail", "EnterDifficolta"}) {
            activity.callJava(scene);
        }
        assertEquals(1, count("showInterstitialAd"));
        // Setting the close time 30 s back opens the gate for the next scene request.
        PrefsManager.getInstance().putLong("interstitial_close_time_millis", System.currentTimeMillis() - 30_000);
        activity.callJava("LeaveDifficolta");
        assertEquals(2, count("showInterstitialAd"));
    }

    @Test
    public void unknownSceneShowsNothing() {
        // A scene with no ad mapping records no call.
        AdManager.calls.clear();
        activity.callJava("Shop");
        assertTrue(AdManager.calls.isEmpty());
    }

    @Test
    public void interstitialStrategies() {
        // The interstitial strategies mirror the banner ones, and strategy 1 shows native only.
        strategy("InterstitialStrategy", 1);
        GameActivity.showInsert();
        assertEquals(1, count("showNativeInterstitialAd"));
        strategy("InterstitialStrategy", 2);
        GameActivity.showInsert();
        // Strategy 2 shows the template ad and falls back to native on failure.
        InterstitialAdListener interstitial = listener("showInterstitialAd");
        for (int i = 0; i < 4; i++) {
            interstitial.onAdShowFailed("render");
        }
        // Four show failures give three native fallbacks, added to the one from strategy 1.
        assertEquals(1 + 3, count("showNativeInterstitialAd"));
        strategy("InterstitialStrategy", 3);
        // Strategy 3 alternates, starting with native here and then the template ad.
        GameActivity.showInsert();
        assertEquals(5, count("showNativeInterstitialAd"));
        GameActivity.showInsert();
        assertEquals(2, count("showInterstitialAd"));
    }

    @Test
    public void videoSwitchMakesEveryIntervalthRequestAVideo() {
        // With the video switch on and no interval set, every fourth request becomes a video, and
        // the other three use the chosen strategy.
        strategy("InterstitialStrategy", 1);
        strategy("InterstitialVideoSwitch", 1);
        for (int i = 0; i < 3; i++) {
            GameActivity.showInsert();
        }
        assertEquals(0, count("showVideoAd"));
        GameActivity.showInsert();
        assertEquals(1, count("showVideoAd"));
        assertEquals(3, count("showNativeInterstitialAd"));
        // Interval 2 takes effect at once, so one of the next two requests is a video.
        strategy("InterstitialVideoInterval", 2);
        GameActivity.showInsert();
        GameActivity.showInsert();
        assertEquals(2, count("showVideoAd"));
    }

    @Test
    public void earnedRewardSendsTrueAndToasts() {
        // A reward counts only if onReward arrives before the close. Unity then gets true on
        // CQWOBJECT.runAction, a toast appears, and the next reward video is preloaded.
        GameActivity.showVideo();
        RewardVideoListener reward = listener("showRewardVideoAd");
        reward.onReward();
        reward.onAdClosed();
        assertArrayEquals(new String[]{"CQWOBJECT", "runAction", "true"}, UnityPlayer.messages.get(0));
        assertEquals("发放奖励成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("preloadRewardVideoAd", names().get(names().size() - 1));
    }

    @Test
    public void unrewardedOrFailedVideoSendsFalse() {
        // ADEvent with RewardVideoAD starts the same reward video that showVideo starts.
        activity.ADEvent("RewardVideoAD", "revive");
        // Closing without onReward sends false and shows no toast.
        Ads.<RewardVideoListener>listener("showRewardVideoAd").onAdClosed();
        assertEquals("false", UnityPlayer.messages.get(0)[2]);
        assertNull(ShadowToast.getTextOfLatestToast());
        GameActivity.showVideo();
        // A failed load also sends false, and it shows a failure toast.
        Ads.<RewardVideoListener>listener("showRewardVideoAd").onAdFailed("no fill");
        assertEquals("false", UnityPlayer.messages.get(1)[2]);
        assertEquals("视频获取失败，请稍后重试", ShadowToast.getTextOfLatestToast());
        // Both outcomes preload the next reward video.
        assertEquals(2, count("preloadRewardVideoAd"));
    }

    @Test
    public void backKeyExitsWithoutAdWhenSwitchOff() {
        // The exit type is set, but the exit switch is off by default, so back exits with no ad.
        strategy("ExitAdType", 1);
        AdManager.calls.clear();
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Exiting stores the current time under the splash close key.
        assertTrue(PrefsManager.getInstance().getLong("splash_close_time_millis") > 0);
        assertEquals(Collections.singletonList("exit"), names());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void exitShowsTheExitAdOfItsType() {
        strategy("ExitAdSwitch", 1);
        // The default interstitial on exit skips the 30 s gate.
        PrefsManager.getInstance().putLong("interstitial_close_time_millis", System.currentTimeMillis());
        // Exit types 1, 2 and 3 map to the native interstitial, the template interstitial and the
        // video, each shown before exit.
        String[] shown = {"showNativeInterstitialAd", "showInterstitialAd", "showVideoAd"};
        for (int type = 1; type <= 3; type++) {
            strategy("ExitAdType", type);
            AdManager.calls.clear();
            // exitGame and onExit both lead into the same exit path.
            if (type == 1) {
                GameActivity.exitGame();
            } else {
                activity.onExit();
            }
            assertEquals(Arrays.asList(shown[type - 1], "exit"), names());
        }
    }

    /**
     * Opens the privacy activity with the given intent and reads the URL its WebView loaded.
     */
    private static String loadedUrl(Intent intent) {
        ViewGroup content = Robolectric.buildActivity(PrivacyPolicyActivity.class, intent).setup().get().findViewById(android.R.id.content);
        return shadowOf((WebView) content.getChildAt(0)).getLastLoadedUrl();
    }

    @Test
    public void privacyPageFromTheGame() {
        // The game's static call starts the privacy activity with no extra, so the policy loads;
        // adding clickAct UA switches it to the agreement.
        GameActivity.yszc();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PrivacyPolicyActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(activity.getString(R.string.privacy_policy_url), loadedUrl(intent));
        assertEquals(activity.getString(R.string.user_agreement_url), loadedUrl(intent.putExtra("clickAct", "UA")));
    }

    @Test
    public void toastsShowTheirMessageAndEmptyShowsNothing() {
        // An empty message shows no toast.
        activity.showToast("");
        assertEquals(0, ShadowToast.shownToastCount());
        // The static call and the instance call both show the text unchanged.
        GameActivity.androidToast("saved");
        assertEquals("saved", ShadowToast.getTextOfLatestToast());
        activity.showToast("loaded");
        assertEquals("loaded", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void analyticsSendsKeyWithOne() {
        MobclickAgent.events.clear();
        // An empty value sends no event; otherwise the key is sent with a map from the value to 1.
        activity.onEventAnalytics("level", "");
        assertTrue(MobclickAgent.events.isEmpty());
        activity.onEventAnalytics("level", "win");
        assertEquals("level", MobclickAgent.events.get(0).getKey());
        assertEquals(Collections.singletonMap("win", 1), MobclickAgent.events.get(0).getValue());
    }

    @Test
    public void gameQueries() throws Exception {
        // getSDKConf returns JSON with scene interstitials off and a stay time of 180.
        JSONObject conf = new JSONObject(activity.getSDKConf());
        assertFalse(conf.getBoolean("scene_interstitial_show"));
        assertEquals(180, conf.getInt("scene_interstitial_stay_time"));
        assertEquals("com.dalnezo.start", activity.getApkPackageName());
        assertEquals("xiaomi", activity.getApkChannel());
        assertEquals(3, activity.getGGtype());
        // In these cases any non-zero GameBoxSwitch opens the game box, while mode 11 needs a
        // positive value; 0 and -1 give mode 1.
        int[] switches = {0, 1, -1, 2};
        boolean[] gameBox = {false, true, true, true};
        String[] mode = {"1", "11", "1", "11"};
        for (int i = 0; i < switches.length; i++) {
            strategy("GameBoxSwitch", switches[i]);
            assertEquals(gameBox[i], activity.isOpenGameBox());
            assertEquals(mode[i], activity.isShowModeGame());
        }
    }

    @Test
    public void vibrateShortVibrates() {
        activity.vibrateShort(40);
        Vibrator vibrator = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
        assertEquals(40, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void lifecycleReachesTheAdSdk() {
        AdManager.calls.clear();
        // Stop is not forwarded, while pause, resume and destroy reach AdManager in order.
        controller.pause().resume().pause().stop().destroy();
        assertEquals(Arrays.asList("onPause", "onResume", "onPause", "onDestroy"), names());
    }
}
