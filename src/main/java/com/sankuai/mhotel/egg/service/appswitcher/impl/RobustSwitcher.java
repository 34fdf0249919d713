/*
 * Starts Robust with a parameter provider. The provider reads user id, version name, channel and
 * uuid from the user center and AppInfo2 each time Robust asks, not once at setup, so later
 * changes to those fields show up.
 */
package com.sankuai.mhotel.egg.service.appswitcher.impl;

import android.content.Context;

import com.meituan.robust.assistant.report.Robust;
import com.meituan.robust.assistant.report.RobustParamsProvider;
import com.sankuai.mhotel.egg.global.AppInfo2;
import com.sankuai.mhotel.egg.service.appswitcher.base.AppSwitcher;
import com.sankuai.mhotel.egg.service.datamodule.DataModuleManager;
import com.sankuai.mhotel.egg.service.usercenter.UserCenter2;

/**
 * 包修复方案的初始化.
 */
public class RobustSwitcher extends AppSwitcher {

    @Override
    public void onCreate(Context context, boolean isMainProcess) {
        // There is no main-process check, so Robust.init runs in every process that calls
        // onCreate.
        robustInit(context);
    }

    @Override
    public void onConfig(Context context) {

    }

    @Override
    public void onDestroy(Context context) {

    }

    /**
     * Synchronized on this switcher instance, so concurrent onCreate calls on the same object run
     * the init one after another.
     */
    private synchronized void robustInit(Context context) {
        Robust.init(context, new RobustParamsProvider() {
            @Override
            public long getUserID(Context context) {
                UserCenter2 userCenter2 = DataModuleManager.getInstance().getByClass(UserCenter2.class);
                // Returns 0 when no UserCenter2 is registered or no one is logged in. For example,
                // a logged-out user gives 0L even though getUserId might hold a value.
                return userCenter2 != null && userCenter2.isLoggedIn() ? userCenter2.getUserId() : 0L;
            }

            @Override
            public String getVersionName(Context context) {
                return AppInfo2.versionName;
            }

            @Override
            public String getChannel(Context context) {
                return AppInfo2.channel;
            }

            @Override
            public String getUUID(Context context) {
                return AppInfo2.uuid;
            }
        });
    }
}
