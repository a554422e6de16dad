/*
 * Stand-in for the ad and login SDK com.dalnezo.sdk (not served by any registry): a splash ad's callbacks.
 */
package com.dalnezo.sdk.ad.listener;

public interface SplashAdListener {
    void onAdClick();

    void onAdClosed();

    void onAdShow();

    void onAdFailed(int code, String message);
}
