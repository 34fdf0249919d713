/*
 * In the main process only, initializes SharkPush and registers it under the app uuid. It then
 * registers the home-order push receiver.
 */
package com.sankuai.mhotel.egg.service.appswitcher.impl;

import android.content.Context;

import com.dianping.sharkpush.SharkPush;
import com.sankuai.mhotel.egg.global.AppInfo2;
import com.sankuai.mhotel.egg.service.appswitcher.base.AppSwitcher;
import com.sankuai.mhotel.egg.service.sharkpush.HomeOrderPushHandler;

/**
 * SharkPush 推送.
 * 在此进行初始化和 register
 */
public class SharkPushSwitcher extends AppSwitcher {

    @Override
    public void onCreate(Context context, boolean isMainProcess) {
        if (!isMainProcess) {
            return;
        }
        // init runs before register, and the receiver is attached after registration.
        // AppInfo2.uuid is read once here, so a uuid set later is not registered by this method.
        SharkPush.init();
        SharkPush.register(AppInfo2.uuid);
        HomeOrderPushHandler.registerHomeOrderReceiver();
    }

    @Override
    public void onConfig(Context context) {

    }

    @Override
    public void onDestroy(Context context) {

    }

}
