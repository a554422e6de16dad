/*
 * Exposes the platform name as the name of the ChannelType.LFHY constant.
 */
package com.dalnezo;

import com.dalnezo.sdk.core.ChannelType;

public class GameConstants {

    public interface PlatformKeys {
        String platformName = ChannelType.LFHY.name();
    }

}
