/*
 * Answers VOD config lookups from PersonaConfigManager; WayneVod uses this instance when
 * PersonaManager.isKsLiveEnabled() is true.
 */
package com.kwai.video.ksmediaplayerkit.startup;

import com.kwai.video.waynecommon.config.ConfigProvider;

public class PersonaVodConfigProvider implements ConfigProvider {
    public static final PersonaVodConfigProvider instance = new PersonaVodConfigProvider();

    @Override
    public String getConfig(String str) {
        return ConfigInternal.fetchPersonaConfig(str);
    }
}
