// Stand-in for com.meituan.android.common.statistics.channel (outside library not served here): members its callers use.
package com.meituan.android.common.statistics.channel;

public class Channel {
}
