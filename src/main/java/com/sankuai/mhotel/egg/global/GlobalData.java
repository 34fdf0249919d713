package com.sankuai.mhotel.egg.global;

import android.text.TextUtils;

import com.sankuai.mhotel.egg.service.launchertask.init.AppConfig;

/**
 * 全局开关
 */
public final class GlobalData {

    private GlobalData() {
    }

    /**
     * 自助诊断入口：配置了诊断服务的 key 才打开
     */
    public static boolean isVirtualDoctorEnabled() {
        return !TextUtils.isEmpty(AppConfig.virtualDoctorKey);
    }
}
