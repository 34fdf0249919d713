package com.sankuai.mhotel.egg.service.launchertask.global.LifeCycle;

/**
 * Told by ActivityCallbackDispatcher when the first activity starts (foreground) and when the last
 * one stops (background).
 */
public interface ForegroundCallbacks {
    void onForeground();

    void onBackground();
}
