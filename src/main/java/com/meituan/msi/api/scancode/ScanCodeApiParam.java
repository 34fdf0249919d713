package com.meituan.msi.api.scancode;

import com.meituan.msi.annotations.MsiSupport;

/**
 * 扫码的入参
 */
@MsiSupport
public class ScanCodeApiParam {
    /**
     * 只允许相机扫码（不能从相册选图）
     */
    public boolean onlyFromCamera;
    /**
     * 扫码类型
     */
    public String[] scanType;
}
