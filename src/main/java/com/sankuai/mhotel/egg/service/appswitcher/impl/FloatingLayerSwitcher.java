/*
 * Sets up the floating-layer manager singleton at app start, in every process because no
 * main-process check is made. It registers application lifecycle tracking, and turns on debug mode
 * only for the undefined channel.
 */
package com.sankuai.mhotel.egg.service.appswitcher.impl;

import android.app.Application;
import android.content.Context;

import com.sankuai.floatinglayer.FloatingLayerManager;
import com.sankuai.mhotel.egg.global.AppInfo2;
import com.sankuai.mhotel.egg.service.appswitcher.base.AppSwitcher;

public class FloatingLayerSwitcher extends AppSwitcher {

    @Override
    public void onConfig(Context applicationContext) {

    }

    @Override
    public void onCreate(Context applicationContext, boolean mainProcess) {
        // The next step casts the passed context to Application, so a non-Application Context here
        // would throw ClassCastException.
        FloatingLayerManager floatingLayerManager = FloatingLayerManager.getInstance();

        // 第1步：注册生命周期监听器
        floatingLayerManager.registerLifecycle((Application) applicationContext);

        // 第2步：渠道为 undefined 时打开调试模式
        if ("undefined".equals(AppInfo2.channel)){
            floatingLayerManager.setDebugEnabled(true);
        }
    }

    @Override
    public void onDestroy(Context application) {
    }
}
