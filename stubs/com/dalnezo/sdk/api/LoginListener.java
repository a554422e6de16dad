/*
 * Stand-in for the ad and login SDK com.dalnezo.sdk (not served by any registry): the login answer.
 */
package com.dalnezo.sdk.api;

public interface LoginListener {
    void onFailed(int errorCode, String errMsg);

    void onSuccess(LoginResult result);
}
