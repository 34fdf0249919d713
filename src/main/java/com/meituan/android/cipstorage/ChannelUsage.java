package com.meituan.android.cipstorage;

/**
 * Bytes a channel takes on the device, by kind.
 */
public class ChannelUsage {

    public String channel;
    /**
     * Key-value data.
     */
    public long docSize;
    public long docCacheSize;
    /**
     * Files under the channel's storage and cache directories.
     */
    public long codeSize;
    public long cacheSize;
    public long otherSize;
}
