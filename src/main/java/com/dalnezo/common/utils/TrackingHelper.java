/*
 * Forwards the debug flag to com.reyun.tracking.c.a_2.b and stores an enabled flag set through
 * setEnabled.
 */
package com.dalnezo.common.utils;

public final class TrackingHelper {
    private static boolean enabled = false;

    public static void initTracking(boolean enableDebug) {
        com.reyun.tracking.c.a_2.b(enableDebug);
    }

    public static void setEnabled(boolean enabled) {
        TrackingHelper.enabled = enabled;
    }
}
