/*
 * Answers live-player config lookups by key through ConfigInternal's Azeroth live fetch, using one
 * shared instance.
 */
package com.kwai.video.ksmediaplayerkit.startup;

import com.kwai.video.waynecommon.config.ConfigProvider;

public class AzerothLiveConfigProvider implements ConfigProvider {
    public static final AzerothLiveConfigProvider instance = new AzerothLiveConfigProvider();

    @Override
    public String getConfig(String str) {
        return ConfigInternal.fetchAzerothLiveConfig(str);
    }
}
