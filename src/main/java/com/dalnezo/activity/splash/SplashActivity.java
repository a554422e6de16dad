/*
 * Runs the startup gate before the logo screen: a non-cancelable consent dialog is shown until the
 * user agrees, which is remembered under is_agree_protocol in PrefsManager, and then the ad SDK is
 * initialised and a platform login starts. Login results and splash ad callbacks are turned into
 * delayed messages on SplashHandler: 3000 loads the splash ad or skips it when ads are disabled,
 * and 2000 opens LogoActivity and finishes this activity. onDestroy dismisses the dialog and drops
 * all pending messages so no jump happens afterwards.
 */
package com.dalnezo.activity.splash;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.dalnezo.GameConstants;
import com.dalnezo.common.utils.Log;
import com.dalnezo.common.utils.PrefsManager;
import com.dalnezo.common.utils.protocol.PrivacyPolicyActivity;
import com.dalnezo.sdk.ad.AdRequest;
import com.dalnezo.sdk.ad.listener.SplashAdListener;
import com.dalnezo.sdk.core.AdManager;
import com.dalnezo.sdk.api.LoginListener;
import com.dalnezo.sdk.api.LoginResult;
import com.dalnezo.sdk.api.PlatformConfig;
import com.dalnezo.sdk.api.PlatformInitListener;
import com.dalnezo.start.R;
import com.dalnezo.start.DalneZoApplication;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends Activity {
    /**
     * Set true at the end of each onResume and false in onPause; onResume calls jumpToLogo only
     * when it is still true on entry, that is when no onPause ran since the previous resume.
     */
    boolean resumed = false;
    private AlertDialog protocolDialog = null;
    /**
     * Holds this from onCreate; used as the context for the dialog, intents and the splash ad, and
     * set to null on login error -12 just before the process exits.
     */
    Activity activity = null;
    /**
     * Created in a field initializer on the main thread, so its messages, including those sent
     * from SDK callbacks, are handled on that thread.
     */
    private SplashHandler handler = new SplashHandler();
    private static int loginErrorCount;

    /**
     * An empty array counts as all granted.
     */
    private boolean allPermissionsGranted(int[] grantResults) {
        // A single PERMISSION_DENIED entry makes the result false.
        for (int result : grantResults) {
            if (result == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    private void showProtocolOrStart() {
        // The flag defaults to false, so a first launch shows the dialog; once stored as true,
        // later launches go straight to SDK init and login.
        if (!PrefsManager.getInstance().getBoolean("is_agree_protocol", false)) {
            // The dialog layout exposes two links that open PrivacyPolicyActivity in NETWORK mode
            // (clickAct UA for the user agreement, PP for the privacy policy) plus disagree and
            // agree buttons.
            AlertDialog.Builder builder = new AlertDialog.Builder(this.activity, R.style.DuiaAlertDialogBackground);
            View dialogView = this.activity.getLayoutInflater().inflate(R.layout.ym_protocol_dialog_layout, null);
            TextView userAgreementText = dialogView.findViewById(R.id.text5);
            userAgreementText.setClickable(true);
            userAgreementText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(SplashActivity.this.activity, PrivacyPolicyActivity.class);
                    intent.putExtra("loadMode", "NETWORK");
                    intent.putExtra("clickAct", "UA");
                    SplashActivity.this.activity.startActivity(intent);
                }
            });
            TextView privacyPolicyText = dialogView.findViewById(R.id.text7);
            privacyPolicyText.setClickable(true);
            privacyPolicyText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("loadMode", "NETWORK");
                    intent.putExtra("clickAct", "PP");
                    intent.setClass(SplashActivity.this.activity, PrivacyPolicyActivity.class);
                    SplashActivity.this.activity.startActivity(intent);
                }
            });
            TextView disagreeText = dialogView.findViewById(R.id.dialog_no);
            disagreeText.setClickable(true);
            disagreeText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Disagreeing stores false and closes the splash, so neither the SDK nor the
                    // login is started and the dialog returns on the next launch.
                    PrefsManager.getInstance().putBoolean("is_agree_protocol", false);
                    SplashActivity.this.activity.finish();
                }
            });
            dialogView.findViewById(R.id.dialog_yes).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Agreeing persists the choice, closes the dialog and then runs the same
                    // init-then-login sequence as an already agreed launch.
                    PrefsManager.getInstance().putBoolean("is_agree_protocol", true);
                    if (SplashActivity.this.protocolDialog != null) {
                        SplashActivity.this.protocolDialog.dismiss();
                    }
                    SplashActivity.this.initAdSdk();
                    SplashActivity.this.loginPlatform();
                }
            });
            // Neither back presses nor outside touches close the dialog, so only the agree or
            // disagree buttons leave it.
            builder.setView(dialogView).setCancelable(false);
            this.protocolDialog = builder.show();
            this.protocolDialog.setCanceledOnTouchOutside(false);
            return;
        }
        initAdSdk();
        loginPlatform();
    }

    private void loginPlatform() {
        // Login outcomes: -12 finishes, clears activity and exits the process; -102 opens the logo
        // screen after 2500 ms without an ad; any other error and success both send 3000 after 200
        // ms, which goes on to the ad or the logo screen.
        AdManager.login(this, new LoginListener() {
            @Override
            public void onFailed(int errorCode, String errMsg) {
                Log.debug("SplashActivity", "login onFailed errorCode=" + errorCode + ", message=" + errMsg);
                if (errorCode == -12) {
                    SplashActivity.this.activity.finish();
                    SplashActivity.this.activity = null;
                    System.exit(0);
                } else if (errorCode == -102) {
                    Log.debug("SplashActivity", "loginErrorCount=" + SplashActivity.loginErrorCount);
                    SplashActivity.this.handler.sendEmptyMessageDelayed(2000, 2500);
                } else {
                    SplashActivity.this.handler.sendEmptyMessageDelayed(3000, 200);
                }
            }

            @Override
            public void onSuccess(LoginResult result) {
                Log.debug("SplashActivity", "login onSuccess");
                SplashActivity.this.handler.sendEmptyMessageDelayed(3000, 200);
            }
        });
    }

    private void loadSplashAd() {
        Log.debug("SplashActivity", "loadNativeAd");
        List<String> adIds = new ArrayList<>();
        adIds.add("YOUR_AD_POSITION_ID");
        adIds.add("YOUR_AD_POSITION_ID");
        // Asks for ad type 1 with a 3000 ms timeout and two entries in the id list; whether the ad
        // closes or fails, message 2000 after 100 ms opens the logo screen.
        AdManager.showSplashAd(this.activity, new AdRequest.AdRequestBuilder().setAdType(1).setTimeout(3000L).setIcon(R.mipmap.app_icon).setTitle("火柴人传奇战争").setDescription("释放吧征战吧,爽快攻城掠地").setAdIds(adIds).build(), new SplashAdListener() {
            @Override
            public void onAdClick() {
                Log.debug("SplashActivity", "onClicked");
            }

            @Override
            public void onAdClosed() {
                Log.debug("SplashActivity", "onClosed");
                // Records the moment the ad was closed, in epoch milliseconds, before moving on.
                PrefsManager.getInstance().putLong("splash_close_time_millis", System.currentTimeMillis());
                SplashActivity.this.handler.sendEmptyMessageDelayed(2000, 100);
            }

            @Override
            public void onAdShow() {
                Log.debug("SplashActivity", "onShow");
            }

            @Override
            public void onAdFailed(int errorCode, String errMsg) {
                Log.error("SplashActivity", "errCode=" + errorCode + ", errMsg=" + errMsg);
                // On failure the splash ad is closed first, then the same 100 ms jump as after a
                // normal close.
                AdManager.closeSplashAd(SplashActivity.this.activity);
                SplashActivity.this.handler.sendEmptyMessageDelayed(2000, 100);
            }
        });
    }

    private void initAdSdk() {
        // Both init callbacks only log, and showProtocolOrStart calls loginPlatform right after
        // this without waiting, so login proceeds whether or not init succeeds.
        AdManager.init(getApplicationContext(), new PlatformConfig.ConfigBuilder().setDebug(false).setLandscape(true).setAppId("YOUR_APP_ID").setAppKey("YOUR_APP_KEY").setPlatformName(GameConstants.PlatformKeys.platformName).build(), new PlatformInitListener() {
            @Override
            public void onFailed(int errCode) {
                Log.error("SplashActivity", "initPlatformAdSdk failed errCode" + errCode);
            }

            @Override
            public void onSuccess() {
                Log.debug("SplashActivity", "initPlatformAdSdk success");
            }
        });
    }

    final void jumpToLogo() {
        try {
            // LogoActivity is looked up by name; if the class is missing the stack trace is
            // printed and this screen stays open, otherwise the splash finishes.
            this.activity.startActivity(new Intent(this.activity, Class.forName("com.dalnezo.activity.splash.LogoActivity")));
            this.activity.finish();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activity = this;
        // Immersive full-screen flags lay the content under the system bars and hide the
        // navigation bar; the window also gets a translucent navigation bar.
        this.activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        this.activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        setContentView(R.layout.ym_welcome_layout);
        if ("landscape".equals("landscape")) {
            showProtocolOrStart();
        } else {
            this.handler.sendEmptyMessage(1000);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing the dialog and clearing every queued 1000/2000/3000 message keeps a later
        // callback from opening LogoActivity after this activity is gone.
        if (this.protocolDialog != null) {
            this.protocolDialog.dismiss();
        }
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
        }
    }

    // Swallows the back and home keys while the splash is shown
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        this.resumed = false;
    }

    @Override
    @SuppressLint("NewApi")
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Whatever the request code or grant outcome, message 2000 is sent after 2500 ms and opens
        // the logo screen.
        if (requestCode == 1024) {
            allPermissionsGranted(grantResults);
        }
        this.handler.sendEmptyMessageDelayed(2000, 2500);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.resumed) {
            jumpToLogo();
        }
        this.resumed = true;
    }

    // 1000: keep polling, 2000: go to the logo screen, 3000: load the splash ad
    private class SplashHandler extends Handler {
        private SplashHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message codes are sent by the login and ad callbacks and by
            // onRequestPermissionsResult; unknown codes are ignored.
            switch (msg.what) {
                case 1000:
                    // Code 1000 only re-sends itself every 200 ms, so it keeps looping until
                    // onDestroy clears the queue.
                    sendEmptyMessageDelayed(1000, 200);
                    return;
                case 2000:
                    SplashActivity.this.jumpToLogo();
                    return;
                case 3000:
                    // With ads disabled, the splash ad is skipped and the logo screen opens.
                    if (DalneZoApplication.adEnabled) {
                        SplashActivity.this.loadSplashAd();
                    } else {
                        SplashActivity.this.jumpToLogo();
                    }
                    return;
                default:
                    return;
            }
        }
    }
}
