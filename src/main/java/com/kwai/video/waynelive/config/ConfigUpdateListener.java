/*
 * Forwards each config JSON string delivered to onUpdate to LiveConfigImpl.onConfigUpdated, which
 * parses it again and replaces the current settings.
 */
package com.kwai.video.waynelive.config;

import com.kwai.video.waynecommon.config.ConfigListener;

public class ConfigUpdateListener implements ConfigListener {
    private final LiveConfigImpl liveConfigImpl;

    public ConfigUpdateListener(LiveConfigImpl liveConfigImpl) {
        this.liveConfigImpl = liveConfigImpl;
    }

    @Override
    public void onUpdate(String configJson) {
        liveConfigImpl.onConfigUpdated(configJson);
    }
}
