/*
 * Answers live config lookups from PersonaConfigManager; WayneLive gets this instance when
 * PersonaManager.isKsOptionEnabled() is true.
 */
package com.kwai.video.ksmediaplayerkit.startup;

import com.kwai.video.waynecommon.config.ConfigProvider;

public class PersonaLiveConfigProvider implements ConfigProvider {
    public static final PersonaLiveConfigProvider instance = new PersonaLiveConfigProvider();

    @Override
    public String getConfig(String str) {
        return ConfigInternal.fetchPersonaLiveConfig(str);
    }
}
