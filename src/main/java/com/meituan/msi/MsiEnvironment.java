package com.meituan.msi;

import android.content.Context;

/**
 * MSI 运行环境（同 MsiApp）
 */
public class MsiEnvironment {

    public static Context getContext() {
        return MsiApp.getContext();
    }

    public static Context getAppContext() {
        return MsiApp.getAppContext();
    }
}
