package com.sankuai.mhotel.egg.service.appswitcher.impl.shark;

import com.dianping.nvnetwork.NVGlobal;
import com.sankuai.mhotel.egg.service.appswitcher.impl.lifecycle.ActivitySwitchCallbacks;

/**
 * 应用切到前台/后台时告知网络库
 */
public class ServiceModuleInit extends ActivitySwitchCallbacks {

    @Override
    public void onForeground() {
        NVGlobal.setBackgroundModeInner(false);
    }

    @Override
    public void onBackground() {
        NVGlobal.setBackgroundModeInner(true);
    }
}
