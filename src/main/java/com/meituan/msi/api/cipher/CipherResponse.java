package com.meituan.msi.api.cipher;

import com.meituan.msi.annotations.MsiSupport;

/**
 * 加解密结果
 */
@MsiSupport
public class CipherResponse {
    public String result;
}
