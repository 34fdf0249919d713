package com.meituan.msi.api.file;

import com.meituan.msi.annotations.MsiSupport;

/**
 * 计算哈希的入参
 */
@MsiSupport
public class GetHashParam {
    public int dataType;
    public String data;
    public int offset;
    public String direct;
    public String hashType;
}
