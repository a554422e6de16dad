/*
 * Stand-in for the ad and login SDK com.dalnezo.sdk (not served by any registry): an interstitial ad's callbacks.
 */
package com.dalnezo.sdk.ad.listener;

public interface InterstitialAdListener {
    void onAdShow();

    void onAdLoadFailed(String errorMsg);

    void onAdClick();

    void onAdShowFailed(String errorMsg);

    void onAdClosed();
}
