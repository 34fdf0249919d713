/*
 * Forwards the app-wide foreground event from AppBus to VodInitManager, which clears the
 * background flag in BackgroundState.
 */
package com.sankuai.meituan.player.vodlibrary;

import com.meituan.android.common.metricx.helpers.AppBus;

public final class ForegroundListener implements AppBus.OnForegroundListener {

    public static final AppBus.OnForegroundListener instance = new ForegroundListener();

    @Override
    public void onForeground() {
        VodInitManager.onForeground();
    }

}
