package com.meituan.msi.api.cipher;

import com.meituan.msi.annotations.MsiSupport;

/**
 * 文件加密结果
 */
@MsiSupport
public class EncryptFileResponse {
    public String path;
}
