/*
 * Keeps one process-wide wrapper over a private SharedPreferences file that holds longs, such as
 * ad close times, and booleans, such as the agreement flag.
 */
package com.dalnezo.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored flags and times, in one SharedPreferences file. DalneZoApplication hands it the
 * context before any screen reads it.
 */
public final class PrefsManager {
    /**
     * Created when the class loads, so every caller shares this instance and its single
     * preferences field.
     */
    private static final PrefsManager INSTANCE = new PrefsManager();
    /**
     * Stays null until init runs, so any put or get before then throws NullPointerException.
     */
    private SharedPreferences preferences;

    public static PrefsManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        preferences = context.getSharedPreferences("dalnezo_prefs", Context.MODE_PRIVATE);
    }

    /**
     * apply updates the in-memory values at once and writes to disk in the background, so a read
     * right after already sees the new value.
     */
    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    /**
     * Returns 0 when the key was never stored.
     */
    public long getLong(String key) {
        return preferences.getLong(key, 0L);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }
}
