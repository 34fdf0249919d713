package com.meituan.msi.api.horn;

import com.meituan.msi.annotations.MsiSupport;

/**
 * 注册 Horn 配置监听的入参
 */
@MsiSupport
public class RegisterHornConfigParam {
    public String type;
    public Object params;
}
