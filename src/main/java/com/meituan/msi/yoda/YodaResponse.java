package com.meituan.msi.yoda;

import com.meituan.msi.annotations.MsiSupport;

/**
 * 验证结果
 */
@MsiSupport
public class YodaResponse {
    public int requestCode;
    public int responseCode;
    public int businessErrorCode;
    public String businessErrorMsg;
}
