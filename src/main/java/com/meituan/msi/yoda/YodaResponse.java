package com.meituan.msi.yoda;

import com.meituan.msi.annotations.MsiSupport;

/**
 * 验证结果
 */
@MsiSupport
public class YodaResponse {
    public String requestCode;
    public String responseCode;
    public int businessErrorCode;
    public String businessErrorMsg;
}
