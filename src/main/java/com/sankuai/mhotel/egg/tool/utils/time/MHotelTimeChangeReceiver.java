/*
 * Reacts to time zone, time and date change broadcasts by clearing the stored time offset, both
 * the static field and the "time_offset" key in the private "status" preferences, then asking
 * TimeOffsetHelper to refresh.
 */
package com.sankuai.mhotel.egg.tool.utils.time;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MHotelTimeChangeReceiver extends BroadcastReceiver {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, false, 16257)) {
            PatchProxy.accessDispatchVoid(new Object[]{context, intent}, this, changeQuickRedirect, false, 16257);
            return;
        }
        // Null intents and any other action are ignored.
        if (intent != null && (Intent.ACTION_TIMEZONE_CHANGED.equals(intent.getAction())
                || Intent.ACTION_TIME_CHANGED.equals(intent.getAction())
                || Intent.ACTION_DATE_CHANGED.equals(intent.getAction()))) {
            // Both copies of the offset are cleared before refresh runs, so no old value survives
            // in memory or on disk.
            TimeOffsetHelper.timeOffset = 0;
            SharedPreferences preferences = context.getSharedPreferences("status", Context.MODE_PRIVATE);
            preferences.edit().remove("time_offset").apply();
            TimeOffsetHelper.refresh(context);
        }
    }
}
