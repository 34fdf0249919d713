package com.meituan.msi;

import android.content.Context;

import com.meituan.msi.defaultcontext.b_2;
import com.meituan.msi.provider.g;

/**
 * MSI 宿主初始化入口
 */
public class a_2 {

    /**
     * 注册应用 Context 和宿主信息
     */
    public static void a(Context context, g info) {
        MsiApp.init(context, info);
    }

    /**
     * 注册宿主页面跳转配置
     */
    public static void a(b_2 config) {
        MsiApp.setRouteConfig(config);
    }
}
