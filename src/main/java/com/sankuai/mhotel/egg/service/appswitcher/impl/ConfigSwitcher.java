package com.sankuai.mhotel.egg.service.appswitcher.impl;

import android.content.Context;

import com.sankuai.mhotel.egg.global.AppInfo2;
import com.sankuai.mhotel.egg.service.appswitcher.base.AppSwitcher;
import com.sankuai.mhotel.egg.service.launchertask.init.AppConfig;

/**
 * 读取渠道、版本、屏幕、网络等全局信息到 AppInfo2，设好自助诊断的 key；配置变化（如旋转屏幕）时重新读取屏幕尺寸
 */
public class ConfigSwitcher extends AppSwitcher {

    @Override
    public void onCreate(Context context, boolean isMainProcess) {
        AppInfo2.init(context, true);
        AppConfig.virtualDoctorKey = "YOUR_VIRTUAL_DOCTOR_KEY";
    }

    @Override
    public void onConfig(Context context) {
        AppInfo2.initDisplayMetrics(context);
    }
}
