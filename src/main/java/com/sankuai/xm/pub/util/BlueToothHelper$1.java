/*
 * Broadcast receiver tied to a BlueToothHelper. Its onReceive first lets an installed Robust patch
 * take the call, and otherwise reads the intent's action and checks it against Bluetooth device
 * and adapter actions.
 */
package com.sankuai.xm.pub.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BlueToothHelper$1 extends BroadcastReceiver {
    /**
     * Static hook shared by every instance. While it is null, onReceive always runs its own body.
     */
    public static ChangeQuickRedirect patchRedirect;
    final BlueToothHelper helper;

    BlueToothHelper$1(BlueToothHelper blueToothHelper) {
        this.helper = blueToothHelper;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // When a patch is installed and PatchProxy reports that it supports this call, the same
        // arguments go to the patch and the local body is skipped.
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{context, intent}, this, patchRedirect, false, 9539)) {
            PatchProxy.accessDispatchVoid(new Object[]{context, intent}, this, patchRedirect, false, 9539);
            return;
        }
        // The comparisons below put the literal first, so a null action matches nothing instead of
        // throwing.
        String action = intent.getAction();
        // The Bluetooth actions are matched, but none of them is acted upon.
        if ("android.bluetooth.device.action.FOUND".equals(action) || "android.bluetooth.device.action.ACL_CONNECTED".equals(action)) {
        } else if ("android.bluetooth.adapter.action.DISCOVERY_FINISHED".equals(action) || "android.bluetooth.adapter.action.STATE_CHANGED".equals(action)) {
        }
    }
}
