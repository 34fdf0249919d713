package com.meituan.ssologin.utils;

import android.os.SystemClock;
import android.view.View;

/**
 * 防重复点击：两次点击间隔不足 500ms 时忽略后一次
 */
public abstract class ItemClickListener implements View.OnClickListener {
    private static final long MIN_CLICK_INTERVAL = 500;
    private long lastClickTime;

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime >= MIN_CLICK_INTERVAL) {
            lastClickTime = now;
            onSingleClick(v);
        }
    }

    public abstract void onSingleClick(View v);
}
