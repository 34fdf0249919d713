package com.sankuai.mhotel.egg.tool.utils.time;

import android.content.Context;

import com.meituan.android.time.SntpClock;

/**
 * 网络时间与本机时间之差（毫秒）。对时后记在内存里，并存到 "status" 的 "time_offset"。
 */
public class TimeOffsetHelper {

    public static long timeOffset;

    /**
     * 重新对时并记下新的差值。
     */
    public static void refresh(Context context) {
        SntpClock.syncTime(context);
        timeOffset = SntpClock.currentTimeMillis() - System.currentTimeMillis();
        context.getSharedPreferences("status", Context.MODE_PRIVATE).edit().putLong("time_offset", timeOffset).apply();
    }
}
