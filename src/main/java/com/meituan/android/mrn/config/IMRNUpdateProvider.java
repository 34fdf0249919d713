package com.meituan.android.mrn.config;

import java.util.Map;

/**
 * 宿主为 bundle 更新检查提供的参数。
 */
public interface IMRNUpdateProvider {
    /**
     * 检查更新请求附带的公共参数。
     */
    Map<String, String> getUpdateParams();
}
