/*
 * Answers VOD config lookups from the Azeroth config manager; WayneVod gets this instance when
 * PersonaManager.isKsLiveEnabled() is false.
 */
package com.kwai.video.ksmediaplayerkit.startup;

import com.kwai.video.waynecommon.config.ConfigProvider;

public class AzerothVodConfigProvider implements ConfigProvider {
    public static final AzerothVodConfigProvider instance = new AzerothVodConfigProvider();

    @Override
    public String getConfig(String str) {
        return ConfigInternal.fetchAzerothConfig(str);
    }
}
