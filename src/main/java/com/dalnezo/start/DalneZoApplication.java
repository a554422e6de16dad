/*
 * Sets up process-wide services once at startup, before any activity runs.
 */
package com.dalnezo.start;

import android.app.Application;

import com.dalnezo.common.utils.PrefsManager;
import com.dalnezo.common.utils.SdkUtils;
import com.dalnezo.common.utils.TrackingHelper;

public class DalneZoApplication extends Application {
    /**
     * Read by SplashActivity: with ads disabled, login leads to no splash ad.
     */
    public static boolean adEnabled = true;

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs first because the later steps and every screen read preferences through this
        // instance.
        PrefsManager.getInstance().init(this);
        SdkUtils.disableHiddenApiWarning();
        SdkUtils.preInitUmeng(this);
        SdkUtils.initUmeng(this);
        // Passing false keeps tracking out of debug mode.
        TrackingHelper.initTracking(false);
    }
}
