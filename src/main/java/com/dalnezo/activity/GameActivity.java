/*
 * Hosts the Unity game and links it to the ad SDK: static entry points and public methods route
 * into AdManager, and reward results go back to Unity through UnitySendMessage. onCreate stores
 * the activity in the static instance field, which the static entry points and ad callbacks
 * dereference, then initializes AdManager; the splash ad and preloading start only after init
 * succeeds. Banner and interstitial requests choose between template, native and video formats
 * from AdStrategyConfig values, using static counters for alternation, frequency and a cap on
 * fallback retries. Close times kept in PrefsManager enforce a 30-second gap for some template
 * ads, and many query methods return fixed answers.
 */
package com.dalnezo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.dalnezo.common.utils.Log;
import com.dalnezo.common.utils.PrefsManager;
import com.dalnezo.common.utils.ScreenUtils;
import com.dalnezo.common.utils.SdkUtils;
import com.dalnezo.common.utils.protocol.PrivacyPolicyActivity;
import com.dalnezo.sdk.ad.listener.BannerAdListener;
import com.dalnezo.sdk.ad.listener.FallbackAdListener;
import com.dalnezo.sdk.ad.listener.InterstitialAdListener;
import com.dalnezo.sdk.ad.listener.RewardVideoListener;
import com.dalnezo.sdk.ad.listener.SplashAdListener;
import com.dalnezo.sdk.ad.listener.VideoAdListener;
import com.dalnezo.sdk.ad.AdStrategyConfig;
import com.dalnezo.sdk.ad.AdOrderMode;
import com.dalnezo.sdk.ad.BannerOrderMode;
import com.dalnezo.sdk.core.InitListener;
import com.dalnezo.sdk.core.AdConfig;
import com.dalnezo.sdk.core.AdManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GameActivity extends Activity {

    private static final String TAG = "a";

    /**
     * Set in onCreate; the static methods below dereference it, so they need onCreate to have run
     * first or they throw NullPointerException.
     */
    public static GameActivity instance;

    // ==================== 静态成员变量 ====================
    private static boolean rewardCompleted;
    /**
     * Counts calls on the fallback interstitial path; it starts at 0, so the very first fallback
     * call is allowed through.
     */
    private static int interstitialFallbackCounter;
    /**
     * Parity picks the format in interstitial round robin; starting at 1 makes the first pick
     * native.
     */
    private static int interstitialRotationIndex = 1;
    /**
     * Same parity scheme for banner round robin, also starting at 1 so the first pick is native.
     */
    private static int bannerRotationIndex = 1;
    /**
     * One-based count of interstitial requests made while the video switch is on; a multiple of
     * the interval turns that request into a video.
     */
    private static int interstitialShowCount = 1;
    /**
     * Records the position id of the latest reward request.
     */
    private static int rewardPosId = 0;
    /**
     * Reset by each showBannerAd call; caps the native fallbacks from template banner failures at
     * three.
     */
    private static int bannerFailCount;
    /**
     * Reset by showInterstitialAd(int, String); caps native fallbacks from template interstitial
     * show failures at three.
     */
    private static int interstitialFailCount;
    /**
     * Filled in initAds and handed to AdConfig together with the native interstitial list.
     */
    private static List<String> nativeBannerPosIds;
    private static List<String> nativeInterstitialPosIds;
    private static AdConfig adConfig;

    // ==================== 静态工具方法 ====================

    protected static void notifyRewardResult() {
        // Sends the outcome to the Unity object CQWOBJECT via runAction as the string "true" or
        // "false", read from rewardCompleted; the success toast shows only when the reward was
        // granted. It runs from both the close and the failure callbacks, so a failure before any
        // onReward reports "false".
        Log.info(TAG, "执行RewardOnClickListener发放奖励");
        String result = "true";
        if (!rewardCompleted) {
            result = "false";
        } else {
            SdkUtils.showToast(instance, "发放奖励成功！");
        }
        UnityPlayer.UnitySendMessage("CQWOBJECT", "runAction", result);
    }

    public static void androidToast(final String message) {
        // Posts to the UI thread so it can be called from any thread; any exception from building
        // or showing the toast is swallowed so the caller never sees it.
        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Toast.makeText(GameActivity.instance, message, Toast.LENGTH_SHORT).show();
                } catch (Exception ignored) {
                }
            }
        });
    }

    public static void enterVivoGameCenter() {
    }

    /**
     * Goes through quit, so an exit ad may be shown before AdManager.exit.
     */
    public static void exitGame() {
        instance.quit();
    }

    public static void hideNative() {
    }

    public static void more() {
    }

    public static void showBanner() {
        // Passes "BOTTOM", whereas callJava and the no-argument showBannerAd pass "TOP".
        instance.showBannerAd("BOTTOM");
    }

    public static void showInsert() {
        // Requests position 1; the interstitial overloads decide between video, template and
        // native themselves.
        instance.showInterstitialAd(1);
    }

    public static void showNative(int x, int y, int type) {
    }

    public static void showVideo() {
        instance.showRewardVideoAd(1);
    }

    public static void yszc() {
        // Opens the privacy policy screen on top of the game through the shared instance.
        instance.showPrivacyPolicy();
    }

    // ==================== 生命周期方法 ====================

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.debug(TAG, "onActivityResult onActivityResult=" + requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On Android 9 (API 28) and later, lets the window draw into the display cutout along the
        // short edges so the game fills notched screens.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            final WindowManager.LayoutParams attributes = this.getWindow().getAttributes();
            attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            this.getWindow().setAttributes(attributes);
        }
        // instance must be set before the permission request and initAds, since both pass it on
        // and the ad callbacks read it later.
        instance = this;
        // Calls MiCommplatform's permission request with this activity before ads are initialized.
        MiCommplatform.getInstance().requestPermission(instance);
        this.initAds();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lifecycle events are forwarded to AdManager here and in onPause and onResume so it can
        // track the activity state.
        AdManager.onDestroy(instance);
    }

    public void onEventAnalytics(String eventId, String eventValue) {
        // Forwards the event id and value unchanged to the analytics helper.
        SdkUtils.trackEvent(this, eventId, eventValue);
    }

    public void onExit() {
        this.quit();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AdManager.onPause(this);
    }

    public void onRenderMain() {
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdManager.onResume(this);
    }

    //ad
    public void ADEvent(String ADType, String ADSpot) {
        Log.info(TAG, "ADEvent ADType: " + ADType + "\nADSpot:" + ADSpot);
        // Only "RewardVideoAD" triggers an ad; other types and the ADSpot value are only logged.
        if ("RewardVideoAD".equals(ADType)) {
            showRewardVideoAd(1);
        }
    }

    public void CloseBanner() {
        Log.debug(TAG, "关闭Banner");
    }

    public void CloseFullVideo() {
        Log.debug(TAG, "关闭全屏视频");
    }

    public void CloseInterstitial() {
        Log.debug(TAG, "关闭插屏");
    }

    public void CloseVideo() {
        Log.debug(TAG, "关闭激励视频");
    }

    public boolean buydnuGlobalData() {
        return false;
    }

    public void CreateChannelAds(String params) {
    }

    public void HideBannerChannelAds() {
        // Both channel-ad entry points map onto the banner helpers; ShowBannerChannelAds uses the
        // TOP overload.
        this.closeBannerAd();
    }

    /**
     * The loaded checks return true without asking AdManager, so callers go straight to showing.
     */
    public boolean IsFullVideoLoaded() {
        return true;
    }

    public boolean IsInterstitialLoaded() {
        return true;
    }

    public boolean IsVideoLoaded() {
        return true;
    }

    public void LoadBanner() {
        Log.debug(TAG, "加载Banner");
    }

    public void LoadFullVideo() {
        Log.debug(TAG, "加载全屏视频");
    }

    public void LoadInterstitial() {
        Log.debug(TAG, "加载插屏");
    }

    public void LoadVideo() {
        Log.debug(TAG, "加载激励视频");
    }

    public void ShowBanner() {
        Log.debug(TAG, "展示Banner");
    }

    public void ShowBannerChannelAds() {
        this.showBannerAd();
    }

    public void ShowFullVideo() {
        Log.debug(TAG, "展示全屏视频");
    }

    public void ShowInterstitial() {
        Log.debug(TAG, "展示插屏");
    }

    public void ShowVideo() {
        Log.debug(TAG, "展示激励视频");
    }

    /**
     * Maps scene names to ads: the main menu and both result screens show a TOP banner, while
     * StartGame and the Detail and Difficolta enter and leave scenes request an interstitial; any
     * other name is only logged. scene must not be null, because equals is called on it. The
     * checks are independent, but the names differ, so at most one matches.
     */
    public void callJava(String scene) {
        Log.info(TAG, scene);
        if (scene.equals("MainMenu")) {
            this.showBannerAd("TOP");
        }

        if (scene.equals("GameResult_RED")) {
            this.showBannerAd("TOP");
        }

        if (scene.equals("GameResult_BLUE")) {
            this.showBannerAd("TOP");
        }

        if (scene.equals("StartGame")) {
            this.showInterstitialAd(1);
        }

        if (scene.equals("EnterDetail")) {
            this.showInterstitialAd(1);
        }

        if (scene.equals("LeaveDetail")) {
            this.showInterstitialAd(1);
        }

        if (scene.equals("EnterDifficolta")) {
            this.showInterstitialAd(1);
        }

        if (scene.equals("LeaveDifficolta")) {
            this.showInterstitialAd(1);
        }

    }

    public void closeBannerAd() {
        Log.debug(TAG, "关闭Banner");
        // Hides the banner through AdManager; the template and native banner paths call this
        // before showing a new one.
        AdManager.hideBannerAd(instance);
    }

    public void closeFloatIconAd() {
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Requiring repeat count 0 means holding the back key calls quit only once. The event still
        // goes to super afterwards.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
            this.quit();
        }

        return super.dispatchKeyEvent(event);
    }

    public void doPay(String productId, String price, String extra) {
    }

    public String getApkChannel() {
        Log.debug(TAG, "平台号");
        return "xiaomi";
    }

    public String getApkPackageName() {
        Log.info(TAG, "包名");
        return SdkUtils.getAppPackageName(this);
    }

    public String getApkVersion() {
        return "v1.0.0";
    }

    public int getGGtype() {
        return 3;
    }

    public int getLanguageType() {
        return 1;
    }

    public int getRewardType() {
        return 0;
    }

    public String getSDKConf() {
        // Builds the scene-ad settings as a JSON string with fixed values. put declares the
        // checked JSONException, which is only logged, and the keys added before it are still
        // returned.
        JSONObject conf = new JSONObject();

        try {
            conf.put("scene_interstitial_show", false);
            conf.put("scene_interstitial_stay_time", 180);
            conf.put("scene_interstitial_task_show_time", 30);
            conf.put("scene_interstitial_delay_show_time", 500);
            conf.put("scene_banner_refresh_interval_time", 0);
            conf.put("scene_float_icon_delay_show_time", 0);
            conf.put("scene_float_icon_refresh_interval_time", 0);
        } catch (JSONException e) {
            Log.debug(TAG, e.getMessage());
        }

        return conf.toString();
    }

    public String getVersionName() {
        return "";
    }

    public void initCollection(int collectionId) {
        Log.debug(TAG, "合集collectionId=" + collectionId);
    }

    public String isChangeSplashLogo() {
        return "default";
    }

    public String isChangeSplashTexture() {
        return "default";
    }

    public boolean isHltytBool() {
        return false;
    }

    public boolean isHltytIsbnBool() {
        return false;
    }

    public boolean isHltytLogoBool() {
        return false;
    }

    public boolean isOpenAdCheckbox() {
        return false;
    }

    public boolean isOpenGameBox() {
        // Any switch value other than 0 opens the game box: 1 returns true, and negatives or
        // values above 1 reach the final return true as well.
        if (AdStrategyConfig.getInstance().getGameBoxSwitch() == 0) {
            return false;
        }
        if (AdStrategyConfig.getInstance().getGameBoxSwitch() == 1) {
            return true;
        }
        return true;
    }

    public boolean isOpenGiftCode() {
        return false;
    }

    public boolean isOpenShare() {
        return false;
    }

    public boolean isOppoBool() {
        return false;
    }

    public boolean isShowAdButton() {
        return true;
    }

    public boolean isShowDeathFx() {
        return true;
    }

    public boolean isShowFeedback() {
        return false;
    }

    public boolean isShowISBN() {
        return false;
    }

    public String isShowMode() {
        return "2";
    }

    public String isShowModeGame() {
        // Maps the game-box switch to a mode string: 0 or any negative gives "1", 1 or anything
        // above gives "11"; for example -1 gives "1" and 5 gives "11".
        if (AdStrategyConfig.getInstance().getGameBoxSwitch() == 0) {
            return "1";
        }
        if (AdStrategyConfig.getInstance().getGameBoxSwitch() == 1) {
            return "11";
        } else if (AdStrategyConfig.getInstance().getGameBoxSwitch() < 0) {
            return "1";
        }
        return "11";
    }

    public String isShowModeGameName() {
        return "11";
    }

    public boolean isShowMoreGame() {
        return false;
    }

    public boolean isShowPrivacyPolicy() {
        return false;
    }

    public boolean isShowShopButton() {
        return false;
    }

    public boolean isTytBool() {
        return true;
    }

    public void payOrderAttachStart() {
        Log.debug(TAG, "开始补单");
    }

    public void quit() {
        // Stores the current time under splash_close_time_millis, optionally shows one exit ad,
        // then calls AdManager.exit straight away without waiting for that ad's callbacks.
        PrefsManager.getInstance().putLong("splash_close_time_millis", System.currentTimeMillis());
        if (AdStrategyConfig.getInstance().getExitAdSwitch() > 0) {
            // Type 1 shows a native interstitial, 2 a template interstitial without the 30-second
            // gate and 3 an interstitial video; other types show nothing.
            switch (AdStrategyConfig.getInstance().getExitAdType()) {
                case 1:
                    this.showNativeInterstitial();
                    break;
                case 2:
                    this.showDefaultInterstitial(false);
                    break;
                case 3:
                    this.showInterstitialVideo();
                    break;
                default:
                    break;
            }
        }
        AdManager.exit(this);
    }

    public void showBannerAd() {
        this.showBannerAd("TOP");
    }

    /**
     * Resets bannerFailCount so this request gets up to three native fallbacks from the template
     * listener. A positive strategy selects native first, template first or alternation, and a
     * positive value matching none of the three modes shows nothing; zero or below shows a
     * template banner behind the 30-second close gate.
     */
    public void showBannerAd(String position) {
        Log.debug(TAG, "按广告策略展示Banner广告");
        bannerFailCount = 0;
        if (AdStrategyConfig.getInstance().getBannerStrategy() > 0) {
            if (AdStrategyConfig.getInstance().getBannerStrategy() == BannerOrderMode.NATIVE_TEMPLATE.getValue()) {
                Log.debug(TAG, "展示Banner广告, 原生为主，模板填充");
                this.showNativeBanner();
            } else if (AdStrategyConfig.getInstance().getBannerStrategy() == BannerOrderMode.TEMPLATE_NATIVE.getValue()) {
                Log.debug(TAG, "展示Banner广告, 模板为主，原生填充");
                this.showTemplateBanner(false);
            } else if (AdStrategyConfig.getInstance().getBannerStrategy() == BannerOrderMode.ROUND_ROBIN.getValue()) {
                Log.debug(TAG, "展示Banner广告, 轮循展示");
                // bannerRotationIndex 1 is odd and gives native, 2 gives template, 3 native again,
                // and so on.
                if (bannerRotationIndex % 2 == 0) {
                    this.showTemplateBanner(false);
                } else {
                    this.showNativeBanner();
                }
                ++bannerRotationIndex;
            }

        } else {
            this.showTemplateBanner(true);
        }
    }

    public void showFeedback() {
    }

    public void showFloatIconAd() {
    }

    public void showInterstitialAd(int adPosId) {
        this.showInterstitialAd(1, "1");
    }

    /**
     * Resets interstitialFailCount; with the video switch on, every videoInterval-th request
     * becomes an interstitial video, and an interval of zero or below defaults to 4. With interval
     * 4, interstitialShowCount 1, 2 and 3 go by strategy, 4 is a video, 5 to 7 go by strategy and
     * 8 is a video. The counter advances only while the switch is on.
     */
    public void showInterstitialAd(int adPosId, String scene) {
        interstitialFailCount = 0;
        int videoInterval;
        if (AdStrategyConfig.getInstance().getInterstitialVideoInterval() > 0) {
            videoInterval = AdStrategyConfig.getInstance().getInterstitialVideoInterval();
        } else {
            videoInterval = 4;
        }

        if (AdStrategyConfig.getInstance().getInterstitialVideoSwitch() > 0) {
            if (interstitialShowCount % videoInterval == 0) {
                this.showInterstitialVideo();
            } else {
                this.showInterstitialByStrategy();
            }

            ++interstitialShowCount;
        } else {
            this.showInterstitialByStrategy();
        }

    }

    public void showInterstitialAd(String scene) {
        this.showInterstitialAd(1, "");
    }

    public void showMoreGame() {
    }

    public void showPrivacyPolicy() {
        Intent intent = new Intent();
        intent.setClass(instance, PrivacyPolicyActivity.class);
        instance.startActivity(intent);
    }

    public void showRewardVideoAd(int adPosId) {
        Log.info(TAG, "展示激励视频广告位：adPosId=" + adPosId);
        // Clears the flag here as well before delegating with position 1 and an empty scene.
        rewardCompleted = false;
        this.showRewardVideoAd(1, "");
    }

    public void showRewardVideoAd(int adPosId, String scene) {
        // Clearing rewardCompleted before each show keeps a grant from an earlier video out of
        // this result; onReward sets it and the close or failure callback reports it.
        rewardPosId = adPosId;
        rewardCompleted = false;
        AdManager.showRewardVideoAd(instance, new RewardVideoListener() {
            @Override
            public void onAdShow() {
            }

            @Override
            public void onAdFailed(String errorMsg) {
                GameActivity.notifyRewardResult();
                SdkUtils.showToast(GameActivity.instance, "视频获取失败，请稍后重试");
                // The failure path toasts and preloads another reward video, the same as closing,
                // so a retry has one being prepared.
                AdManager.preloadRewardVideoAd(GameActivity.instance);
            }

            @Override
            public void onAdClick() {
            }

            @Override
            public void onVideoComplete() {
            }

            @Override
            public void onAdClosed() {
                GameActivity.notifyRewardResult();
                AdManager.preloadRewardVideoAd(GameActivity.instance);
            }

            @Override
            public void onReward() {
                rewardCompleted = true;
            }

            @Override
            public void onVideoSkipped() {
            }
        });
    }

    public void showRewardVideoAd(String scene) {
        this.showRewardVideoAd(1);
    }

    public void showToast(final String message) {
        // Null or empty messages are dropped; unlike androidToast, exceptions here are not caught.
        if (!TextUtils.isEmpty(message)) {
            instance.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(GameActivity.instance, message, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    public void vibrateShort(int duration) {
        AdManager.vibrateShort(duration);
    }

    private void initAds() {
        // Banner height is one seventh of the screen width with integer division, e.g. a width of
        // 1080 gives 154.
        int bannerHeight = ScreenUtils.getScreenWidth(instance) / 7;
        nativeBannerPosIds = new ArrayList<>();
        nativeInterstitialPosIds = new ArrayList<>();
        nativeBannerPosIds.add("YOUR_AD_POS_ID_5");
        nativeInterstitialPosIds.add("YOUR_AD_POS_ID_6");
        nativeInterstitialPosIds.add("YOUR_AD_POS_ID_6");
        // The builder receives orientation 1, width ratio 80, a 30-second ad interval, gravity -1,
        // the computed height, the position id for each format and both native id lists.
        adConfig = new AdConfig.AdConfigBuilder().setOrientation(1).setBannerWidthRatio(80).setAdIntervalSeconds(30).setBannerGravity(-1).setBannerHeight(bannerHeight).setSplashPosId("YOUR_AD_POS_ID_1").setBannerPosId("YOUR_AD_POS_ID_2").setInterstitialPosId("YOUR_AD_POS_ID_3").setRewardVideoPosId("YOUR_AD_POS_ID_4").setNativeBannerPosIds(nativeBannerPosIds).setNativeInterstitialPosIds(nativeInterstitialPosIds).build();
        // Splash ads and preloading run only after init succeeds; on failure the code and message
        // are only logged and nothing is preloaded.
        AdManager.init(this, adConfig, new InitListener() {
            @Override
            public void onSuccess() {
                // The splash and its fallback start together, then every format is preloaded ahead
                // of the first show calls.
                GameActivity.this.showSplashAd();
                GameActivity.this.showSplashFallback();
                AdManager.preloadBannerAd(instance);
                AdManager.preloadInterstitialAd(instance);
                AdManager.preloadVideoAd(instance);
                AdManager.preloadRewardVideoAd(instance);
            }

            @Override
            public void onFailure(int code, String message) {
                Log.info(TAG, "code=" + code + ", message=" + message);
            }
        });
    }

    private void showTemplateBanner(boolean checkCloseInterval) {
        // With checkCloseInterval false a banner is always requested; with true only when at least
        // 30 whole seconds have passed since banner_close_time_millis. Elapsed time is truncated
        // to seconds: 29,999 ms gives 29 and is skipped, 30,000 ms gives 30 and shows. Any current
        // banner is hidden first.
        long elapsed = System.currentTimeMillis() - PrefsManager.getInstance().getLong("banner_close_time_millis");
        // 距上次关闭不足30秒时不展示
        if (!checkCloseInterval || elapsed / 1000L >= 30L) {
            this.closeBannerAd();
            AdManager.showBannerAd(instance, new BannerAdListener() {
                @Override
                public void onAdShow() {
                }

                @Override
                public void onAdLoadFailed(String errorMsg) {
                    // While fewer than three failures have occurred since the last showBannerAd
                    // and the banner strategy is 2, a failure tries a native banner; the count
                    // rises either way, so the fourth failure only preloads.
                    if (GameActivity.bannerFailCount < 3 && AdStrategyConfig.getInstance().getBannerStrategy() == 2) {
                        GameActivity.this.showNativeBanner();
                    }

                    GameActivity.bannerFailCount += 1;
                    AdManager.preloadBannerAd(instance);
                }

                @Override
                public void onAdClick() {
                    // A banner click stores its time under the splash close key, the same key quit
                    // and the splash listeners write.
                    PrefsManager.getInstance().putLong("splash_close_time_millis", System.currentTimeMillis());
                }

                @Override
                public void onAdShowFailed(String errorMsg) {
                    if (GameActivity.bannerFailCount < 3 && AdStrategyConfig.getInstance().getBannerStrategy() == 2) {
                        GameActivity.this.showNativeBanner();
                    }

                    GameActivity.bannerFailCount += 1;
                    AdManager.preloadBannerAd(instance);
                }

                @Override
                public void onAdClosed() {
                    // This timestamp drives the 30-second gate in showTemplateBanner(true).
                    PrefsManager.getInstance().putLong("banner_close_time_millis", System.currentTimeMillis());
                    AdManager.preloadBannerAd(instance);
                }
            });
        }

    }

    private void showDefaultInterstitial(boolean checkCloseInterval) {
        Log.debug(TAG, "展示默认插屏");
        // Same 30-second gate as showTemplateBanner, keyed on interstitial_close_time_millis. Only
        // show failures fall back to a native interstitial, under interstitial strategy 2 and at
        // most three times after interstitialFailCount was last reset; load failures do nothing.
        long elapsed = System.currentTimeMillis() - PrefsManager.getInstance().getLong("interstitial_close_time_millis");
        // 距上次关闭不足30秒时不展示
        if (!checkCloseInterval || elapsed / 1000L >= 30L) {
            AdManager.showInterstitialAd(instance, new InterstitialAdListener() {
                @Override
                public void onAdShow() {
                }

                @Override
                public void onAdLoadFailed(String errorMsg) {
                }

                @Override
                public void onAdClick() {
                }

                @Override
                public void onAdShowFailed(String errorMsg) {
                    if (GameActivity.interstitialFailCount < 3 && AdStrategyConfig.getInstance().getInterstitialStrategy() == 2) {
                        GameActivity.this.showNativeInterstitial();
                    }

                    GameActivity.interstitialFailCount += 1;
                    AdManager.preloadInterstitialAd(instance);
                }

                @Override
                public void onAdClosed() {
                    // This close time feeds the gate used by the fallback path in
                    // showInterstitialByStrategy.
                    PrefsManager.getInstance().putLong("interstitial_close_time_millis", System.currentTimeMillis());
                    AdManager.preloadInterstitialAd(instance);
                }
            });
        }

    }

    private void showInterstitialByStrategy() {
        // Chooses the format the same way as showBannerAd but with AdOrderMode. Zero or below is
        // the fallback path, limited twice: only every fourth call gets through, and that one
        // still needs 30 seconds since the last interstitial close.
        Log.debug(TAG, "按广告策略展示插屏广告");
        if (AdStrategyConfig.getInstance().getInterstitialStrategy() > 0) {
            if (AdStrategyConfig.getInstance().getInterstitialStrategy() == AdOrderMode.NATIVE_TEMPLATE.getValue()) {
                Log.debug(TAG, "按广告策略展示插屏广告，原生为主，模板填充");
                this.showNativeInterstitial();
            } else if (AdStrategyConfig.getInstance().getInterstitialStrategy() == AdOrderMode.TEMPLATE_NATIVE.getValue()) {
                Log.debug(TAG, "按广告策略展示插屏广告，模板为主，原生填充");
                this.showDefaultInterstitial(false);
            } else if (AdStrategyConfig.getInstance().getInterstitialStrategy() == AdOrderMode.ROUND_ROBIN.getValue()) {
                Log.debug(TAG, "按广告策略展示插屏广告，轮循展示");
                // interstitialRotationIndex starts at 1, so alternation goes native, template,
                // native, and so on.
                if (interstitialRotationIndex % 2 == 0) {
                    this.showDefaultInterstitial(false);
                } else {
                    this.showNativeInterstitial();
                }

                ++interstitialRotationIndex;
            }

        } else {
            Log.debug(TAG, "按广告策略展示插屏广告，模板插屏(服务器异常、提测)");
            // The counter starts at 0, so calls 1, 5, 9 and so on (counter 0, 4, 8) try a template
            // interstitial and the rest show nothing.
            if (interstitialFallbackCounter % 4 == 0) {
                this.showDefaultInterstitial(true);
            }

            ++interstitialFallbackCounter;
        }
    }

    private void showNativeBanner() {
        // Hides any banner before the native one is shown.
        this.closeBannerAd();
        AdManager.showNativeBannerAd(instance);
    }

    private void showInterstitialVideo() {
        Log.debug(TAG, "展示插屏视频");
        // Video errors and closes preload the next interstitial video; onAdFailed only logs the
        // message.
        AdManager.showVideoAd(instance, new VideoAdListener() {
            @Override
            public void onAdShow() {
            }

            @Override
            public void onAdFailed(String errorMsg) {
                Log.info(TAG, "激励视频，errorMsg" + errorMsg);
            }

            @Override
            public void onAdClick() {
            }

            @Override
            public void onVideoError(String errorMsg) {
                AdManager.preloadVideoAd(instance);
            }

            @Override
            public void onVideoComplete() {
            }

            @Override
            public void onAdClosed() {
                AdManager.preloadVideoAd(instance);
            }

            @Override
            public void onVideoSkipped() {
            }
        });
    }

    private void showSplashAd() {
        // If the splash fails, a template banner is shown at once, without the close gate.
        AdManager.showSplashAd(instance, new SplashAdListener() {
            @Override
            public void onAdClick() {
                PrefsManager.getInstance().putLong("splash_close_time_millis", System.currentTimeMillis());
            }

            @Override
            public void onAdFailed(int code, String message) {
                GameActivity.this.showTemplateBanner(false);
            }

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdShow() {
            }
        });
    }

    private void showSplashFallback() {
        // Runs right after showSplashAd; if the fallback fails, a template interstitial is shown
        // without the close gate.
        AdManager.showSplashFallback(instance, new FallbackAdListener() {
            @Override
            public void onAdClick() {
                PrefsManager.getInstance().putLong("splash_close_time_millis", System.currentTimeMillis());
            }

            @Override
            public void onAdFailed(int code, String message) {
                GameActivity.this.showDefaultInterstitial(false);
            }

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdShow() {
            }
        });
    }

    private void showNativeInterstitial() {
        // Has no listener, so failures here never change interstitialFailCount or trigger a retry.
        AdManager.showNativeInterstitialAd(instance);
    }
}
