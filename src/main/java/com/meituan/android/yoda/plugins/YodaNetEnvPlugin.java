package com.meituan.android.yoda.plugins;

/**
 * 由宿主提供验证服务的环境：1 线上，2 仿真（st），3 开发，4 beta，5 测试
 */
public interface YodaNetEnvPlugin {

    int getNetEnv();
}
