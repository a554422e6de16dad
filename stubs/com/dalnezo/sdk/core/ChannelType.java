/*
 * Stand-in for the ad and login SDK com.dalnezo.sdk (not served by any registry): the store channels.
 */
package com.dalnezo.sdk.core;

public enum ChannelType {
    LFHY("1001");

    private final String channelId;

    ChannelType(String channelId) {
        this.channelId = channelId;
    }

    public String getChannelId() {
        return channelId;
    }
}
