/*
 * Receives a broadcast with the action below and forwards its boolean extra to MCDebug.swithHost.
 */
package com.meituan.doraemon.debugpanel.switchhost;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meituan.doraemon.sdk.debug.MCDebug;

public class MCSwithHostRegisterReceiver extends BroadcastReceiver {

    public static final String MC_REGISTER_RECEIVER_ACTION = "com.meituan.doraemon.debug.mcswithhostregisterreceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && MC_REGISTER_RECEIVER_ACTION.equals(intent.getAction())) {
            // Read under MCSwithHostHelper.STORAGE_KEY; a missing extra defaults to false, so a
            // bare broadcast with this action still calls swithHost(false).
            boolean hostSwitch = intent.getBooleanExtra(MCSwithHostHelper.STORAGE_KEY, false);
            MCDebug.swithHost(hostSwitch);
        }

    }
}
