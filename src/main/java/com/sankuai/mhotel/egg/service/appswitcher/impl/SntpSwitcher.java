/*
 * Starts an SNTP time sync from onCreate, only in the main process; the onConfig and onDestroy
 * hooks are empty, so no other lifecycle step touches the clock.
 */
package com.sankuai.mhotel.egg.service.appswitcher.impl;

import android.content.Context;

import com.meituan.android.time.SntpClock;
import com.sankuai.mhotel.egg.service.appswitcher.base.AppSwitcher;

/**
 * 初始化联网时间，使用sntp时间
 */

public class SntpSwitcher extends AppSwitcher {

    @Override
    public void onCreate(Context context, boolean isMainProcess) {
        if (!isMainProcess) {
            return;
        }
        SntpClock.syncTime(context);
    }

    @Override
    public void onConfig(Context context) {
    }

    @Override
    public void onDestroy(Context context) {
    }

}
