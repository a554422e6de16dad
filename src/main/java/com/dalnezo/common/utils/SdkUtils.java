/*
 * Static helpers used around SDK setup: reading the app label, package name and version code from
 * PackageManager, mapping a channel name to its ChannelType id, showing toasts on the UI thread,
 * and the Umeng analytics calls for pre-init, init and event reporting. All lookups except
 * getVersionCode catch exceptions and fall back to an empty string or null.
 * disableHiddenApiWarning uses reflection on Android P and later to set a field on the current
 * ActivityThread.
 */
package com.dalnezo.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.dalnezo.sdk.core.ChannelType;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public final class SdkUtils {
    public static synchronized String getAppName(Context context) {
        String appName = "";
        try {
            // labelRes is the label's resource id; a label given as a plain string has id 0,
            // getString then throws, and the caught exception leaves the result empty.
            appName = context.getResources().getString(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).applicationInfo.labelRes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appName;
    }

    public static synchronized String getAppPackageName(Context context) {
        String appPackageName = "";
        try {
            // Any failure is swallowed silently, leaving an empty string.
            appPackageName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).packageName;
        } catch (Exception e) {
        }
        return appPackageName;
    }

    public static String getChannelIdByName(String name) {
        String channelId = "";
        try {
            // Enum names are unique, so at most one constant matches; a null or unknown name
            // leaves the result empty.
            for (ChannelType channelType : ChannelType.values()) {
                if (channelType.name().equals(name)) {
                    channelId = channelType.getChannelId();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return channelId;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Returns null instead of throwing when the lookup fails.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
        } catch (Exception e) {
            return null;
        }
    }

    public static int getVersionCode(Context context) {
        // Precondition: the package lookup must succeed, since the returned PackageInfo is
        // dereferenced without a null check.
        return getPackageInfo(context).versionCode;
    }

    public static void disableHiddenApiWarning() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                // Makes the String constructor of PackageParser$Package accessible; any failure
                // only prints a stack trace and the second step still runs.
                Class<?> cls = Class.forName("android.content.pm.PackageParser$Package");
                Constructor<?> declaredConstructor = cls.getDeclaredConstructor(String.class);
                declaredConstructor.setAccessible(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Gets the current ActivityThread through its static currentActivityThread method,
                // then sets its mHiddenApiWarningShown field to true; all failures are ignored.
                Class<?> activityThread = Class.forName("android.app.ActivityThread");
                Method method = activityThread.getDeclaredMethod("currentActivityThread");
                method.setAccessible(true);
                Object currentActivityThread = method.invoke(null);
                Field mHiddenApiWarningShown = activityThread.getDeclaredField("mHiddenApiWarningShown");
                mHiddenApiWarningShown.setAccessible(true);
                mHiddenApiWarningShown.setBoolean(currentActivityThread, true);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * The context must be an Activity because of the cast; a null or empty message shows nothing.
     */
    public static void showToast(final Context context, final String errMsg) {
        if (!TextUtils.isEmpty(errMsg)) {
            ((Activity) context).runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(context, errMsg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    public static void trackEvent(Context context, String eventId, String key) {
        Log.debug("SDKUtils", "onEventAnalytics eventId=" + eventId + ", eventKey=" + key);
        Map<String, Object> map = new HashMap<>();
        try {
            // The event is sent only with a non-empty key, carrying that key mapped to 1;
            // analytics exceptions are swallowed.
            if (!TextUtils.isEmpty(key)) {
                map.put(key, 1);
                MobclickAgent.onEventObject(context, eventId, map);
            }
        } catch (Exception ignored) {
        }
    }

    public static void preInitUmeng(Context context) {
        try {
            // The Umeng app key and channel come from AnalyticsConfig for this context; a failure
            // only prints a stack trace.
            UMConfigure.preInit(context, AnalyticsConfig.getAppkey(context), AnalyticsConfig.getChannel(context));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void initUmeng(Context context) {
        // Umeng logging is off, initialisation uses the phone device type with a null push secret,
        // and pages are collected in LEGACY_AUTO mode.
        UMConfigure.setLogEnabled(false);
        UMConfigure.init(context, UMConfigure.DEVICE_TYPE_PHONE, null);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_AUTO);
    }
}
