package com.meituan.msi.api.network;

import com.meituan.msi.annotations.MsiSupport;

/**
 * 网络类型查询的 _mt 参数
 */
@MsiSupport
public class NetworkTypeMtparam {
    public String sceneToken;
}
