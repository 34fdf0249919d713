package com.meituan.msi.api.scancode;

import com.meituan.msi.annotations.MsiSupport;

/**
 * 扫码结果
 */
@MsiSupport
public class ScanCodeApiResponse {
    public String result;
    public String scanType;
    public String charSet;
}
