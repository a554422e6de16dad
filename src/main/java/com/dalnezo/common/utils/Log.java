/*
 * Forwards the app's info, debug and error messages, each with its tag, unchanged to the matching
 * android.util.Log level.
 */
package com.dalnezo.common.utils;

/**
 * The app's log calls, onto android.util.Log.
 */
public final class Log {
    public static void info(String tag, String msg) {
        android.util.Log.i(tag, msg);
    }

    public static void debug(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }

    public static void error(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }
}
