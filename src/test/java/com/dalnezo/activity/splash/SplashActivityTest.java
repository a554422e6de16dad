/*
 * Checks how SplashActivity starts: the agreement dialog on first launch, then SDK init and login,
 * and what each login result leads to. The outcome is a splash ad after 200 ms, LogoActivity
 * directly, or exit. Agreement is kept under is_agree_protocol, so a stored true skips the dialog.
 * Tests play the login server and ad network through the listeners AdManager recorded and advance
 * the main looper to cross the posted delays.
 */
package com.dalnezo.activity.splash;

import static com.dalnezo.Ads.idle;
import static com.dalnezo.Ads.listener;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.dalnezo.Ads;
import com.dalnezo.common.utils.PrefsManager;
import com.dalnezo.common.utils.protocol.PrivacyPolicyActivity;
import com.dalnezo.sdk.ad.AdRequest;
import com.dalnezo.sdk.ad.listener.SplashAdListener;
import com.dalnezo.sdk.api.LoginListener;
import com.dalnezo.sdk.api.LoginResult;
import com.dalnezo.sdk.api.PlatformConfig;
import com.dalnezo.sdk.core.AdManager;
import com.dalnezo.start.DalneZoApplication;
import com.dalnezo.start.R;

import java.security.Permission;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private SplashActivity activity;

    /**
     * The recorded calls and the static ad flag outlive a test, so each test starts with no calls
     * and ads on.
     */
    @Before
    public void clearCalls() {
        AdManager.calls.clear();
        DalneZoApplication.adEnabled = true;
    }

    /**
     * The flag must be stored before setup, because the activity decides on the dialog while it is
     * created.
     */
    private void launch(boolean agreed) {
        if (agreed) {
            PrefsManager.getInstance().putBoolean("is_agree_protocol", true);
        }
        activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    /**
     * Clicks a view inside the latest dialog, which in these tests is the agreement dialog.
     */
    private void click(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    /**
     * Returns the class name of the next started activity, or null when none is queued.
     */
    private String nextStarted() {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void firstLaunchDialogLinksOpenAgreementAndPolicy() {
        launch(false);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // No SDK call happens until the user agrees.
        assertTrue(AdManager.calls.isEmpty());
        // text5 opens the user agreement and asks for network loading.
        click(R.id.text5);
        Intent agreement = shadowOf(activity).getNextStartedActivity();
        assertEquals(PrivacyPolicyActivity.class.getName(), agreement.getComponent().getClassName());
        assertEquals("UA", agreement.getStringExtra("clickAct"));
        assertEquals("NETWORK", agreement.getStringExtra("loadMode"));
        // text7 opens the privacy policy.
        click(R.id.text7);
        assertEquals("PP", shadowOf(activity).getNextStartedActivity().getStringExtra("clickAct"));
    }

    @Test
    public void declineStoresFalseAndCloses() {
        launch(false);
        // Declining stores false and closes without any SDK call.
        click(R.id.dialog_no);
        assertFalse(PrefsManager.getInstance().getBoolean("is_agree_protocol", true));
        assertTrue(activity.isFinishing());
        assertTrue(AdManager.calls.isEmpty());
    }

    @Test
    public void acceptStoresTrueThenInitsAndLogsIn() {
        launch(false);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Accepting stores true and dismisses the dialog, then inits with platform LFHY and logs
        // in, in that order.
        click(R.id.dialog_yes);
        assertTrue(PrefsManager.getInstance().getBoolean("is_agree_protocol", false));
        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList("init", "login"), Ads.names());
        assertEquals("LFHY", ((PlatformConfig) Ads.call("init").argument).platformName);
    }

    @Test
    public void laterLaunchSkipsDialog() {
        launch(true);
        // With agreement stored, no dialog appears, and init and login start at once.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(Arrays.asList("init", "login"), Ads.names());
    }

    @Test
    public void loginSuccessOrOrdinaryErrorLoadsSplashAdAfter200ms() {
        launch(true);
        LoginListener login = listener("login");
        // A successful login posts the splash ad with a 200 ms delay.
        login.onSuccess(new LoginResult());
        idle(199);
        assertEquals(0, Ads.count("showSplashAd"));
        idle(1);
        AdRequest request = (AdRequest) Ads.call("showSplashAd").argument;
        // The request carries type 1, a 3000 ms timeout, the app icon, a fixed title and
        // description, and two ad ids.
        assertEquals(1, request.adType);
        assertEquals(3000L, request.timeout);
        assertEquals(R.mipmap.app_icon, request.icon);
        assertEquals("火柴人传奇战争", request.title);
        assertEquals("释放吧征战吧,爽快攻城掠地", request.description);
        assertEquals(2, request.adIds.size());
        // An ordinary failure such as -1 follows the same 200 ms path.
        login.onFailed(-1, "network");
        idle(200);
        assertEquals(2, Ads.count("showSplashAd"));
    }

    @Test
    public void adsDisabledLoginSkipsSplashAdToLogo() {
        // With ads off, a successful login goes straight to LogoActivity with no splash ad.
        DalneZoApplication.adEnabled = false;
        launch(true);
        Ads.<LoginListener>listener("login").onSuccess(new LoginResult());
        idle(200);
        assertEquals(0, Ads.count("showSplashAd"));
        assertEquals(LogoActivity.class.getName(), nextStarted());
    }

    @Test
    public void loginMinus102OpensLogoAfter2500ms() {
        launch(true);
        // -102 skips the splash ad, opens LogoActivity after 2500 ms and finishes this screen.
        Ads.<LoginListener>listener("login").onFailed(-102, "");
        idle(2499);
        assertNull(nextStarted());
        idle(1);
        assertEquals(LogoActivity.class.getName(), nextStarted());
        assertEquals(0, Ads.count("showSplashAd"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void loginMinus12FinishesAndExits() {
        launch(true);
        SecurityManager previous = System.getSecurityManager();
        // This SecurityManager allows everything but turns System.exit into an exception. The test
        // can then read the exit status without ending the JVM, and the previous manager is
        // restored in finally.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // -12 finishes the activity and exits with status 0.
            Ads.<LoginListener>listener("login").onFailed(-12, "");
            fail("System.exit was not called");
        } catch (SecurityException exit) {
            assertEquals("exit 0", exit.getMessage());
        } finally {
            System.setSecurityManager(previous);
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void splashAdClosedStoresTimeAndOpensLogo() {
        launch(true);
        Ads.<LoginListener>listener("login").onSuccess(new LoginResult());
        idle(200);
        // Closing the splash ad stores its close time and opens LogoActivity after 100 ms.
        Ads.<SplashAdListener>listener("showSplashAd").onAdClosed();
        assertTrue(PrefsManager.getInstance().getLong("splash_close_time_millis") > 0);
        idle(99);
        assertNull(nextStarted());
        idle(1);
        assertEquals(LogoActivity.class.getName(), nextStarted());
    }

    @Test
    public void splashAdFailedClosesItAndOpensLogo() {
        launch(true);
        Ads.<LoginListener>listener("login").onSuccess(new LoginResult());
        idle(200);
        // A failed splash ad is closed explicitly, then the same 100 ms path to LogoActivity
        // follows.
        Ads.<SplashAdListener>listener("showSplashAd").onAdFailed(-1, "no fill");
        assertEquals(1, Ads.count("closeSplashAd"));
        idle(100);
        assertEquals(LogoActivity.class.getName(), nextStarted());
    }
}
