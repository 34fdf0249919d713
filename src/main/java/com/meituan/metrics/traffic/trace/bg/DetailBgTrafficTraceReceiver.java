/*
 * Lets a broadcast switch background traffic tracing through TrafficBgSysManager: the intent's
 * action must be bgTraffic, and its type extra selects the calls. Intents lacking an action or
 * extras, with any other action, or with an unknown type do nothing.
 */
package com.meituan.metrics.traffic.trace.bg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.meituan.metrics.traffic.TrafficBgSysManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DetailBgTrafficTraceReceiver extends BroadcastReceiver {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, false, "ae966ee44e903cba5dd1dfc665ea8a40", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, intent}, this, changeQuickRedirect, false, "ae966ee44e903cba5dd1dfc665ea8a40");
            return;
        }

        if (!(intent != null && intent.getAction() != null && intent.getExtras() != null)) {
            return;
        }

        String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            return;
        }

        // The types map to calls in this order: enableTrace turns tracing on, and disableTrace
        // turns it off. disableSaveTrace turns it off then calls resumeTraces,
        // disableCleanResetTrace turns it off then calls pauseTraces, and saveTrace only calls
        // resumeTraces. A missing type reads as null and matches none.
        String type = intent.getExtras().getString("type");
        if ("bgTraffic".equals(action) && "enableTrace".equals(type)) {
            TrafficBgSysManager.getInstance().setTraceEnabled(true);
        } else if ("bgTraffic".equals(action) && "disableTrace".equals(type)) {
            TrafficBgSysManager.getInstance().setTraceEnabled(false);
        } else if ("bgTraffic".equals(action) && "disableSaveTrace".equals(type)) {
            TrafficBgSysManager.getInstance().setTraceEnabled(false);
            TrafficBgSysManager.getInstance().resumeTraces();
        } else if ("bgTraffic".equals(action) && "disableCleanResetTrace".equals(type)) {
            TrafficBgSysManager.getInstance().setTraceEnabled(false);
            TrafficBgSysManager.getInstance().pauseTraces();
        } else if ("bgTraffic".equals(action) && "saveTrace".equals(type)) {
            TrafficBgSysManager.getInstance().resumeTraces();
        }
    }
}
