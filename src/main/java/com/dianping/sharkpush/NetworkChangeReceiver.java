/*
 * Listens for connectivity broadcasts and logs whether the device is connected. When it is, it
 * hands off to the Handler passed at construction by queuing message 1004 with arg1 0 and arg2 1.
 * When the device is disconnected, it only logs. The receiver keeps no state other than that
 * handler.
 */
package com.dianping.sharkpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.dianping.networklog.LogWriter;
import com.dianping.nvnetwork.util.NetworkUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class NetworkChangeReceiver extends BroadcastReceiver {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Receives the reconnection message. Only the constructor assigns it, so onReceive relies on a
     * non-null handler having been passed in.
     */
    private Handler handler;

    public NetworkChangeReceiver(Handler handler) {
        if (PatchProxy.isSupport(new Object[]{handler}, this, patchRedirect, false, "bff0bcdaeb04e8f607d28c3d114fa2c1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{handler}, this, patchRedirect, false, "bff0bcdaeb04e8f607d28c3d114fa2c1");
        } else {
            this.handler = handler;
        }
    }

    @Override // android.content.BroadcastReceiver
    public void onReceive(Context context, Intent intent) {
        if (PatchProxy.isSupport(new Object[]{context, intent}, this, patchRedirect, false, "6d7f4db522c772746b262ad495247c6c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, intent}, this, patchRedirect, false, "6d7f4db522c772746b262ad495247c6c");
            return;
        }
        // Connectivity is queried from the context on each broadcast rather than read from the
        // intent's extras.
        boolean isConnected = NetworkUtils.isConnected(context);
        LogWriter.write("NetworkChange, is Connected ? " + isConnected, 11);
        if (isConnected) {
            // replace any pending message 1004 with a fresh one once the network is back
            this.handler.removeMessages(1004);
            this.handler.sendMessage(this.handler.obtainMessage(1004, 0, 1));
        }
    }
}
