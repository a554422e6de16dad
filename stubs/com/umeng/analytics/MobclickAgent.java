/*
 * Stand-in for Umeng's analytics agent (not served by any registry): events are kept in order,
 * each id with its map, as the upload queue would hold them; nothing is sent.
 */
package com.umeng.analytics;

import android.content.Context;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MobclickAgent {
    public enum PageMode {
        LEGACY_AUTO
    }

    public static final List<Map.Entry<String, Map<String, Object>>> events = new ArrayList<>();

    public static void onEventObject(Context context, String eventId, Map<String, Object> map) {
        events.add(new AbstractMap.SimpleEntry<>(eventId, map));
    }

    /**
     * This stub ignores the mode, unlike Umeng, where it sets how page views are collected.
     */
    public static void setPageCollectionMode(PageMode mode) {
    }
}
