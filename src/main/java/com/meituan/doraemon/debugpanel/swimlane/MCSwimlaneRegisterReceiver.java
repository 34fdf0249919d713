/*
 * Receives a broadcast with the action below and forwards its swimlane text extra to
 * MCDebug.setAppSwimlane.
 */
package com.meituan.doraemon.debugpanel.swimlane;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meituan.doraemon.sdk.debug.MCDebug;

public class MCSwimlaneRegisterReceiver extends BroadcastReceiver {

    public static final String MC_REGISTER_RECEIVER_ACTION = "com.meituan.doraemon.debug.mcswimlaneregisterreceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && MC_REGISTER_RECEIVER_ACTION.equals(intent.getAction())) {
            // The extra is read under MCSwimlaneHelper.STORAGE_KEY; if it is absent,
            // getStringExtra yields null, which is passed on unchanged.
            String registerText = intent.getStringExtra(MCSwimlaneHelper.STORAGE_KEY);
            MCDebug.setAppSwimlane(registerText);
        }

    }
}
