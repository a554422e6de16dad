/*
 * Checks LogoActivity's permission step before Unity starts. If phone state, storage read and
 * storage write are all granted, or on API 22 and below where no runtime request is made, it opens
 * UnityPlayerActivity after a fixed delay and finishes. Missing permissions are requested with
 * code 100. The phone-state result then decides whether Unity opens or the app's settings page
 * does. The main looper is advanced by hand to cross the delays.
 */
package com.dalnezo.activity.splash;

import static com.dalnezo.Ads.idle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.SystemClock;

import com.dalnezo.unitybridge.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LogoActivityTest {
    /**
     * The three permissions checked, in request order.
     */
    private static final String[] ALL = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private LogoActivity activity;
    /**
     * Taken just before setup, as the base the delay is measured from.
     */
    private long launchedAt;

    private void grant(String... permissions) {
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    private void launch() {
        launchedAt = SystemClock.uptimeMillis();
        activity = Robolectric.buildActivity(LogoActivity.class).setup().get();
    }

    /** Setup's later steps move the clock on a little, so the delay is counted from its start. */
    private void assertUnityStartsAt(long due) {
        // Idles until one millisecond before the due time, when nothing may have started, and the
        // next millisecond must start Unity. For example, if setup ended 30 ms in, a 5000 ms delay
        // idles 4969 ms here.
        idle(due - 1 - SystemClock.uptimeMillis());
        assertNull(shadowOf(activity).getNextStartedActivity());
        idle(1);
        assertEquals(UnityPlayerActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void nothingMissingOpensUnityAfter5s() {
        grant(ALL);
        launch();
        // Nothing is requested when all three are granted.
        assertNull(shadowOf(activity).getLastRequestedPermission());
        // The delay is 5000 ms on API 23 and up.
        assertUnityStartsAt(launchedAt + 5000);
    }

    @Test
    public void missingPermissionsAskedThenPhoneGrantedOpensUnity() {
        grant(Manifest.permission.READ_EXTERNAL_STORAGE);
        launch();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Only the missing permissions are requested, in the order of ALL.
        assertEquals(100, request.requestCode);
        shadowOf(activity).getNextStartedActivity(); // the system's permission dialog
        assertArrayEquals(new String[]{ALL[0], ALL[2]}, request.requestedPermissions);
        grant(Manifest.permission.READ_PHONE_STATE);
        // Granting phone state alone is enough: Unity still opens with storage denied in the
        // result, and the 5 s counts from the result.
        activity.onRequestPermissionsResult(100, request.requestedPermissions, new int[]{0, -1});
        assertUnityStartsAt(SystemClock.uptimeMillis() + 5000);
    }

    @Test
    public void phoneDeniedShowsToastOpensSettingsAndFinishes() {
        launch();
        shadowOf(activity).getNextStartedActivity(); // the system's permission dialog
        // Denying phone state shows a toast naming it, opens this app's details settings and
        // finishes.
        activity.onRequestPermissionsResult(100, ALL, new int[]{-1, 0, 0});
        assertTrue(ShadowToast.getTextOfLatestToast().contains("READ_PHONE_STATE"));
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());
        assertTrue(activity.isFinishing());
        // No Unity start follows, even after the full delay.
        idle(5000);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void sdk22AndLowerOpensUnityAfter3s() {
        int sdk = Build.VERSION.SDK_INT;
        // API 22 is faked only for the launch and restored in finally, so other tests keep the
        // real level.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 22);
        try {
            launch();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        assertNull(shadowOf(activity).getLastRequestedPermission());
        // On API 22 the delay drops to 3000 ms.
        assertUnityStartsAt(launchedAt + 3000);
    }
}
