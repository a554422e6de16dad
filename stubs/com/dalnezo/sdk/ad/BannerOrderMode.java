/*
 * Stand-in for the ad and login SDK com.dalnezo.sdk (not served by any registry): the order in which
 * the two ad kinds are tried.
 */
package com.dalnezo.sdk.ad;

public enum BannerOrderMode {
    NATIVE_TEMPLATE(1),
    TEMPLATE_NATIVE(2),
    ROUND_ROBIN(3);

    private final int value;

    BannerOrderMode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
