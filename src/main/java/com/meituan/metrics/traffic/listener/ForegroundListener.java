/*
 * Callback type for listeners told when the app switches between foreground and background,
 * receiving a traffic snapshot.
 */
package com.meituan.metrics.traffic.listener;

import com.meituan.metrics.util.TrafficSnapshot;

/**
 * 位置监听（前后台）
 */
public interface ForegroundListener extends TrafficListener {

    void onForegroundChanged(TrafficSnapshot batch, boolean foreground);
}
