package com.meituan.msi.init;

import android.content.Context;

/**
 * 宿主的 MSI 初始化模块，通过 ServiceLoader 注册，由 MsiApp.initModules 调用一次
 */
public interface MsiModuleInit {
    void a(Context context);
}
