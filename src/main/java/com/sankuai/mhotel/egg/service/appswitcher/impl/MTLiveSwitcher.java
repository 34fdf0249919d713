package com.sankuai.mhotel.egg.service.appswitcher.impl;

import android.app.Application;
import android.content.Context;

import com.sankuai.mhotel.egg.service.appswitcher.base.AppSwitcher;
import com.sankuai.mhotel.egg.service.launchertask.basetask.LiveLaunchTask;

/**
 * 直播 SDK 初始化，与启动任务 LiveLaunchTask 相同
 */
public class MTLiveSwitcher extends AppSwitcher {

    @Override
    public void onCreate(Context context, boolean isMainProcess) {
        if (!isMainProcess) {
            return;
        }
        new LiveLaunchTask("MTLiveTask").run((Application) context);
    }
}
