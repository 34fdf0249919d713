package com.sankuai.mhotel.egg.service.appswitcher.impl.push;

import android.content.Context;

import com.dianping.base.push.pushservice.PushRegistry;
import com.sankuai.mhotel.egg.service.appswitcher.base.AppSwitcher;

/**
 * 推送通道初始化；启动页再调 ensurePushInit，保证进入应用时推送已初始化，只初始化一次
 */
public class PushSwitcher extends AppSwitcher {
    private static volatile boolean initialized;

    public static synchronized void ensurePushInit(Context context) {
        if (initialized || context == null) {
            return;
        }
        PushRegistry.init(context.getApplicationContext());
        initialized = true;
    }

    @Override
    public void onCreate(Context context, boolean isMainProcess) {
        ensurePushInit(context);
    }
}
