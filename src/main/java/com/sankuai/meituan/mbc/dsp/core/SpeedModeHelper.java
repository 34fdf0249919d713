/*
 * Notifies one shared listener when a speed-mode activity is being closed, then finishes it.
 * finishActivity runs handleSpeedMode before finish, so the listener sees the activity while it is
 * still running. Speed mode is read from the boolean intent extra "_speed_mode". After the
 * listener returns, the same intent gets "_isReturnHandled" set to true.
 */
package com.sankuai.meituan.mbc.dsp.core;

import android.app.Activity;
import android.content.Intent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashSet;

public class SpeedModeHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final HashSet<String> activityNames = new HashSet<>();
    /**
     * When null, handleSpeedMode returns early even for speed-mode intents.
     */
    private static SpeedModeListener listener;

    public interface SpeedModeListener {
        void onSpeedMode(Activity activity);
    }

    public SpeedModeHelper() {
    }

    static {
        activityNames.add("com.meituan.android.mgc.container.MGCRouterActivity");
        activityNames.add("com.sankuai.titans.adapter.mtapp.mofang.MofangActivity");
    }

    public static void finishActivity(Activity activity) {
        Object[] objArr = {activity};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Robust hot-patch hook: if a patch covers this method, the patch runs and the body below
        // is skipped.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "922fbf48ab2da577f7562672cef02897", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "922fbf48ab2da577f7562672cef02897");
            return;
        }
        if (activity == null) {
            return;
        }
        handleSpeedMode(activity);
        activity.finish();
    }

    public static void handleSpeedMode(Activity activity) {
        Object[] objArr = {activity};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "9afc352b0353d36ad1f74ed92aa8cabc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "9afc352b0353d36ad1f74ed92aa8cabc");
            return;
        }
        if (activity == null) {
            return;
        }
        Intent intent = activity.getIntent();
        // A missing "_speed_mode" extra reads as false, so ordinary launches return here.
        if (listener == null || intent == null || !intent.getBooleanExtra("_speed_mode", false)) {
            return;
        }
        listener.onSpeedMode(activity);
        // Written only after onSpeedMode returns normally; if it throws, the flag is not set.
        intent.putExtra("_isReturnHandled", true);
    }
}
