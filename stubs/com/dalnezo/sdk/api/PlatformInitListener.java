/*
 * Stand-in for the ad and login SDK com.dalnezo.sdk (not served by any registry): the platform init
 * answer.
 */
package com.dalnezo.sdk.api;

public interface PlatformInitListener {
    void onFailed(int errCode);

    void onSuccess();
}
