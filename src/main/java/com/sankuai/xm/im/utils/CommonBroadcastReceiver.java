/*
 * Forwards system time and time zone change broadcasts to the time change handler held by the
 * IMClient singleton, and ignores other actions.
 */
package com.sankuai.xm.im.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.im.IMClient;

public class CommonBroadcastReceiver extends BroadcastReceiver {
    /**
     * Static hook field that stays null unless assigned; when set, PatchProxy may route onReceive
     * through it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Robust hotfix hook: a loaded patch takes over this method
        Object[] os = {context, intent};
        // Read once into a local so the support check and the dispatch use the same reference.
        ChangeQuickRedirect changeQuickRedirect = CommonBroadcastReceiver.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "89c4de2ddffa1b74c7027feec4934e0e",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "89c4de2ddffa1b74c7027feec4934e0e");
            return;
        }
        String action = intent.getAction();
        // Broadcasts without an action are dropped before equals is called.
        if (action == null) return;
        if (action.equals(Intent.ACTION_TIMEZONE_CHANGED) || action.equals(Intent.ACTION_TIME_CHANGED)) {
            // With no handler registered the event is dropped; the getter is called again for the
            // actual call.
            if (IMClient.getInstance().getTimeChangeHandler() == null)
                return;
            IMClient.getInstance().getTimeChangeHandler().onTimeChanged();
        }
    }
}
