/*
 * Fills AppInfo2.uuid in the main process: first from the local cache, then again whenever the
 * UUIDListener passed to getSyncUUID is notified. Each update also copies the value into the
 * launchertask AppInfo2.defaultValue. Afterwards it initializes the OneId handler and registers
 * its activity lifecycle callbacks.
 */
package com.sankuai.mhotel.egg.service.appswitcher.impl;

import android.content.Context;

import com.meituan.android.common.unionid.oneid.OneIdHandler;
import com.meituan.uuid.GetUUID;
import com.meituan.uuid.UUIDListener;
import com.sankuai.mhotel.egg.global.AppInfo2;
import com.sankuai.mhotel.egg.service.appswitcher.base.AppSwitcher;

public class UuidSwitcher extends AppSwitcher {
    @Override
    public void onCreate(Context context, boolean isMainProcess) {
        if (!isMainProcess) {
            return;
        }
        // Gives readers a value at once, before the listener below supplies one.
        AppInfo2.uuid = GetUUID.getInstance().loadUUIDFromLocalCacheInstant(context);
        com.sankuai.mhotel.egg.service.launchertask.global.AppInfo2.defaultValue = AppInfo2.uuid;

        GetUUID.getInstance().getSyncUUID(context, new UUIDListener() {
            @Override
            public void notify(Context context, String uuid) {
                // As with the cached value, both AppInfo2 holders are updated together so
                // both hold the same uuid.
                AppInfo2.uuid = uuid;
                com.sankuai.mhotel.egg.service.launchertask.global.AppInfo2.defaultValue = uuid;
            }
        });
        //初始化OneId并注册Activity生命周期回调
        OneIdHandler unionIdHandler = OneIdHandler.getInstance(context);
        unionIdHandler.init();
        unionIdHandler.registerActivityLifecycleCallback(context, false);
    }

    private void lazyResetUuid() {
    }

    @Override
    public void onConfig(Context context) {
    }

    @Override
    public void onDestroy(Context context) {
    }
}
