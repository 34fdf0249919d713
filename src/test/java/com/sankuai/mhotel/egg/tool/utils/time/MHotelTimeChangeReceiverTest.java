package com.sankuai.mhotel.egg.tool.utils.time;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * 系统改了时区（清单里登记的广播）：旧的时间差作废并重新对时；别的广播不动它。
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MHotelTimeChangeReceiverTest {

    @Test
    public void timezoneChangeDropsTheOldOffset() {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences status = context.getSharedPreferences("status", 0);
        status.edit().putLong("time_offset", 5000L).commit();
        TimeOffsetHelper.timeOffset = 5000L;

        context.sendBroadcast(new Intent(Intent.ACTION_BATTERY_LOW));
        ShadowLooper.idleMainLooper();
        assertEquals(5000L, TimeOffsetHelper.timeOffset);

        context.sendBroadcast(new Intent(Intent.ACTION_TIMEZONE_CHANGED));
        ShadowLooper.idleMainLooper();
        // 这里的网络时间就是本机时间，重新对时后差值为 0
        assertEquals(0L, TimeOffsetHelper.timeOffset);
        assertEquals(0L, status.getLong("time_offset", -1L));
    }
}
