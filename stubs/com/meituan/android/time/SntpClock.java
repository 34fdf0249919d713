// Stand-in for com.meituan.android.time (outside library not served here): the server-synced clock; no time server here, so it reads the device clock.
package com.meituan.android.time;

import android.content.Context;

public class SntpClock {
    /** 与时间服务器对时；此处没有时间服务器，不做任何事 */
    public static void syncTime(Context context) {
    }

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }
}
