package com.meituan.msi;

import com.meituan.msi.annotations.MsiSupport;

/**
 * 入参里美团扩展参数（_mt）的公共部分
 */
@MsiSupport
public class BaseMtParam {
    /**
     * 隐私合规场景 token
     */
    public String sceneToken;
}
