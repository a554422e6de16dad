/*
 * Stand-in for the ad and login SDK com.dalnezo.sdk (not served by any registry): the ad SDK's init answer.
 */
package com.dalnezo.sdk.core;

public interface InitListener {
    void onSuccess();

    void onFailure(int code, String message);
}
