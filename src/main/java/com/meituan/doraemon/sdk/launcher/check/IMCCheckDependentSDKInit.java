package com.meituan.doraemon.sdk.launcher.check;

/**
 * 畅系统依赖的 SDK 是否已初始化
 */
public interface IMCCheckDependentSDKInit {
    boolean inited();
}
