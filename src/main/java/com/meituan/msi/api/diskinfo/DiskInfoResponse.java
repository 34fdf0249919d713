package com.meituan.msi.api.diskinfo;

import com.meituan.msi.annotations.MsiSupport;

/**
 * 磁盘信息（KB）
 */
@MsiSupport
public class DiskInfoResponse {
    public long appSize;
    public long cacheSize;
    public long totalSpace;
    public long usedSpace;
}
