/*
 * Checks SdkUtils' app and channel lookups, the hidden API step that runs at application start,
 * and the tracking debug switch.
 */
package com.dalnezo.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dalnezo.start.DalneZoApplication;
import com.reyun.tracking.c.a_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SdkUtilsTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void appAndChannelLookups() {
        // The app name, the package and version code 1 come from the test build.
        assertEquals("Game", SdkUtils.getAppName(app));
        assertEquals("com.dalnezo.start", SdkUtils.getAppPackageName(app));
        assertEquals(1, SdkUtils.getVersionCode(app));
        // Channel lookup is case-sensitive, and an unknown name gives an empty string.
        assertEquals("1001", SdkUtils.getChannelIdByName("LFHY"));
        assertEquals("", SdkUtils.getChannelIdByName("lfhy"));
    }

    @Test
    public void applicationStartSurvivesMissingHiddenApiField() {
        // SDK 35 has no ActivityThread.mHiddenApiWarningShown: the reflection fails quietly.
        assertTrue(app instanceof DalneZoApplication);
        // The call must return without throwing, because DalneZoApplication.onCreate runs it as
        // well.
        SdkUtils.disableHiddenApiWarning();
    }

    @Test
    public void trackingDebugModeFollowsTheArgument() {
        // initTracking sets a_2.debug to its argument, both to true and back to false.
        TrackingHelper.initTracking(true);
        assertTrue(a_2.debug);
        TrackingHelper.initTracking(false);
        assertFalse(a_2.debug);
    }
}
