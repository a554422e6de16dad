/*
 * Stand-in for the store's sign-in SDK (not served by any registry): the calls succeed and do
 * nothing.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;

public class MiCommplatform {
    private static final MiCommplatform INSTANCE = new MiCommplatform();

    public static MiCommplatform getInstance() {
        return INSTANCE;
    }

    public void requestPermission(Activity activity) {
    }
}
