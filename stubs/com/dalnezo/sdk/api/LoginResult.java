/*
 * Stand-in for the ad and login SDK com.dalnezo.sdk (not served by any registry): a successful login.
 */
package com.dalnezo.sdk.api;

public class LoginResult {
}
