/*
 * Stand-in for the ad and login SDK com.dalnezo.sdk (not served by any registry): a reward video's callbacks.
 */
package com.dalnezo.sdk.ad.listener;

public interface RewardVideoListener {
    void onAdShow();

    void onAdFailed(String errorMsg);

    void onAdClick();

    void onVideoComplete();

    void onAdClosed();

    void onReward();

    void onVideoSkipped();
}
