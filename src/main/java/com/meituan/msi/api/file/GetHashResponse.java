package com.meituan.msi.api.file;

import com.meituan.msi.annotations.MsiSupport;

/**
 * 哈希结果
 */
@MsiSupport
public class GetHashResponse {
    public String hash;
}
