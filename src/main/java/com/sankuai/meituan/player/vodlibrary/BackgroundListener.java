/*
 * Forwards the app-wide background event from AppBus to VodInitManager, which marks
 * BackgroundState as backgrounded.
 */
package com.sankuai.meituan.player.vodlibrary;

import com.meituan.android.common.metricx.helpers.AppBus;

public final class BackgroundListener implements AppBus.OnBackgroundListener {

    public static final AppBus.OnBackgroundListener instance = new BackgroundListener();

    @Override
    public void onBackground() {
        VodInitManager.onBackground();
    }
}
