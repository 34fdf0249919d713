/*
 * Registers the network limiter under a fixed type key, with a batch monitor built from the
 * context, in the main process only. It also switches the limiter on at once when the channel is
 * "undefined". The config and destroy hooks do nothing.
 */
package com.sankuai.mhotel.egg.service.appswitcher.impl;

import android.content.Context;

import com.dianping.monitor.CatBatchMonitor;
import com.sankuai.mhotel.egg.global.AppInfo2;
import com.sankuai.mhotel.egg.service.appswitcher.base.AppSwitcher;
import com.sankuai.mhotel.egg.service.netlimiter.NetLimiter;

/**
 * 网络限流模块的初始化
 */
public class NetLimiterSwitcher extends AppSwitcher {

    private static final String HORN_TYPE = "hotel_netlimiter";

    @Override
    public void onCreate(Context context, boolean isMainProcess) {
        if(!isMainProcess){
            //只在主进程中做初始化
            return;
        }
        //注册
        NetLimiter.register(HORN_TYPE, new CatBatchMonitor(context));
        //channel 为 undefined 时直接启用
        if ("undefined".equals(AppInfo2.channel)) {
            // For any other channel this class never calls setEnabled, so the enabled state is
            // left to whatever NetLimiter holds.
            NetLimiter.setEnabled(true);
        }
    }

    @Override
    public void onConfig(Context context) {

    }

    @Override
    public void onDestroy(Context context) {

    }
}
