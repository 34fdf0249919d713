package com.meituan.msi.api.msiprivate;

import com.meituan.msi.annotations.MsiSupport;

/**
 * 前端配置变更监听的入参
 */
@MsiSupport
public class FeConfigChangeParam {
    public String msiFeVersion;
}
