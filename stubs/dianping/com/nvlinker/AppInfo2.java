// Stand-in for the network linker's app info (not served here): the app's id, unionid and context as the network layer (NVGlobal) was given them.
package dianping.com.nvlinker;

import android.content.Context;

import com.dianping.monitor.impl.BaseMonitor;
import com.dianping.nvnetwork.NVGlobal;

import dianping.com.nvlinker.stub.IMonitorService;

/**
 * What the network libraries read about the host app. Everything comes from NVGlobal.init, which
 * the app calls when it starts the network; before that there is no context and no monitor.
 */
public final class AppInfo2 {

    private static volatile BaseMonitor monitorService;

    private AppInfo2() {
    }

    public static Context getContext() {
        return NVGlobal.context();
    }

    public static int getAppId() {
        return NVGlobal.appId();
    }

    public static String getUnionId() {
        return NVGlobal.unionid();
    }

    /**
     * The monitor of the app's id, made on first use once the network is started.
     */
    public static IMonitorService getMonitorService() {
        if (monitorService == null && NVGlobal.isInit()) {
            synchronized (AppInfo2.class) {
                if (monitorService == null) {
                    monitorService = new BaseMonitor(NVGlobal.context(), NVGlobal.appId()) {
                        @Override
                        public String getUnionid() {
                            return NVGlobal.unionid();
                        }
                    };
                }
            }
        }
        return monitorService;
    }
}
