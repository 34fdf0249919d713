package com.meituan.android.cipstorage;

/**
 * A channel's usage as scanChannelUsage(context, withFiles, withCache) reports it.
 */
public class ChannelUsageInfo extends ChannelUsage {
}
