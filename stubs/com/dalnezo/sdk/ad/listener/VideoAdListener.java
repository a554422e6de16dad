/*
 * Stand-in for the ad and login SDK com.dalnezo.sdk (not served by any registry): a video ad's callbacks.
 */
package com.dalnezo.sdk.ad.listener;

public interface VideoAdListener {
    void onAdShow();

    void onAdFailed(String errorMsg);

    void onAdClick();

    void onVideoError(String errorMsg);

    void onVideoComplete();

    void onAdClosed();

    void onVideoSkipped();
}
