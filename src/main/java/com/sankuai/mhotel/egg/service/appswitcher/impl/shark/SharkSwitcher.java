package com.sankuai.mhotel.egg.service.appswitcher.impl.shark;

import android.content.Context;
import android.content.SharedPreferences;

import com.dianping.nvnetwork.NVGlobal;
import com.sankuai.mhotel.MHotelApplication;
import com.sankuai.mhotel.biz.mine.utils.MockModeHelper;
import com.sankuai.mhotel.egg.global.AppInfo2;
import com.sankuai.mhotel.egg.service.appswitcher.base.AppSwitcher;
import com.sankuai.mhotel.egg.service.appswitcher.impl.lifecycle.LifeCycleMonitor;
import com.sankuai.mhotel.egg.service.datamodule.DataModuleManager;

/**
 * 网络库（Shark）初始化；渠道未定义的调试包按 devmode 偏好切到 mock 域名、选择 http 通道
 */
public class SharkSwitcher extends AppSwitcher {

    /**
     * true 时打开调试并强制走 http 通道（3），false 时强制走长连接通道（2）
     */
    private static void applyTunnel(boolean httpTunnel) {
        if (httpTunnel) {
            NVGlobal.setDebug(true);
        }
        NVGlobal.setForceTunnel(httpTunnel ? 3 : 2);
    }

    public static boolean isHttpTunnel(SharedPreferences preferences) {
        return preferences != null && preferences.getBoolean("enable_http_tunnel", false);
    }

    /**
     * 立即生效并写入偏好；preferences 为空时只对当前进程生效
     */
    public static void setHttpTunnel(boolean httpTunnel, SharedPreferences preferences) {
        applyTunnel(httpTunnel);
        if (preferences != null) {
            preferences.edit().putBoolean("enable_http_tunnel", httpTunnel).apply();
        }
    }

    @Override
    public void onCreate(Context context, boolean isMainProcess) {
        NVGlobal.disableWns(true);
        NVGlobal.init(context, 22, new NVGlobal.UnionidProvider() {
            @Override
            public String unionid() {
                return AppInfo2.uuid;
            }
        });
        if (context instanceof MHotelApplication) {
            LifeCycleMonitor lifeCycleMonitor = ((MHotelApplication) context).getLifeCycleMonitor();
            if (lifeCycleMonitor != null) {
                lifeCycleMonitor.registerLifecycleCallbacks(new ServiceModuleInit());
            }
        }
        if (AppInfo2.isChannelUndefined()) {
            SharedPreferences devmode = DataModuleManager.getInstance().getByName("devmode");
            if (devmode == null || !devmode.getBoolean("enable_shark_push", false)) {
                NVGlobal.setDebug(true);
                com.dianping.nvnetwork.NVMockManager.getInstance().register("https://appmock.example");
                applyTunnel(isHttpTunnel(devmode));
                MockModeHelper.setNetworkMock(MockModeHelper.isMockEnabled(devmode));
            }
        }
    }
}
