package com.meituan.msi;

import android.content.Context;

import com.meituan.msi.defaultcontext.HostRouteConfig;
import com.meituan.msi.provider.g;

/**
 * MSI 宿主初始化入口
 */
public class MsiInitializer {

    /**
     * 注册应用 Context 和宿主信息
     */
    public static void init(Context context, g info) {
        MsiApp.init(context, info);
    }

    /**
     * 注册宿主页面跳转配置
     */
    public static void setRouteConfig(HostRouteConfig config) {
        MsiApp.setRouteConfig(config);
    }
}
