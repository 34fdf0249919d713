package com.meituan.android.yoda.config.launch;

import android.os.Bundle;

/**
 * 启动验证页面的参数（由宿主设置，默认为空）
 */
public class LaunchConfig {

    private static final LaunchConfig INSTANCE = new LaunchConfig();

    private final Bundle launchParams = new Bundle();

    public static LaunchConfig getInstance() {
        return INSTANCE;
    }

    public Bundle getLaunchParams() {
        return launchParams;
    }
}
