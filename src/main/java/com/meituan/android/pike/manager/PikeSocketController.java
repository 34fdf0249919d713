/*
 * Forwards system clock and time-zone change broadcasts to a handler held by the controller. The
 * receiver is a non-static inner class, so it reads the outer controller's handler at delivery
 * time. Whatever handler is set then gets onTimeChanged, and with none set the broadcast is
 * dropped.
 */
package com.meituan.android.pike.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PikeSocketController {
    public static ChangeQuickRedirect changeQuickRedirect;
    private TimeChangeHandler timeChangeHandler;
    private static final String TAG = "PikeSocketController";

    /**
     * Creating it requires an enclosing PikeSocketController instance, whose handler field it
     * reads.
     */
    public class TimeChangeReceiver extends BroadcastReceiver {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onReceive(Context context, Intent intent) {
            Object[] params = {context, intent};
            ChangeQuickRedirect changeQuickRedirect = TimeChangeReceiver.changeQuickRedirect;
            // Hot-patch hook: a loaded patch replaces this method body
            if (PatchProxy.isSupport(params, this, changeQuickRedirect, false, "98fc1e12675407d71ffb454894b243f7", 4611686018427387904L)) {
                PatchProxy.accessDispatch(params, this, changeQuickRedirect, false, "98fc1e12675407d71ffb454894b243f7");
                return;
            }
            String action = intent.getAction();
            // An intent without an action is ignored, so equals is never called on null.
            if (action != null) {
                if (action.equals("android.intent.action.TIMEZONE_CHANGED") || action.equals("android.intent.action.TIME_SET")) {
                    // The field is read once into a local, so the null check and the call use the
                    // same reference.
                    TimeChangeHandler handler = PikeSocketController.this.timeChangeHandler;
                    if (handler != null) {
                        handler.onTimeChanged();
                    }
                }
            }
        }
    }
}
