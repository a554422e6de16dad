/*
 * Reads the current display width in pixels from the context's resources.
 */
package com.dalnezo.common.utils;

import android.content.Context;

public final class ScreenUtils {
    /**
     * The display width in pixels.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
