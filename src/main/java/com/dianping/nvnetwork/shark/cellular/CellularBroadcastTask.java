/*
 * Runnable that hands a captured intent and context to ConnectivityReceiver.handleBroadcast, so a
 * broadcast can be processed later on whichever thread runs the task.
 */
package com.dianping.nvnetwork.shark.cellular;

import android.content.Context;
import android.content.Intent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class CellularBroadcastTask implements Runnable {

    public static ChangeQuickRedirect changeQuickRedirect;

    private final Context context;
    private final Intent intent;
    /**
     * The task holds the intent, the context and the receiver until it runs; nothing is copied.
     */
    private final ConnectivityReceiver receiver;

    public CellularBroadcastTask(ConnectivityReceiver connectivityReceiver, Intent intent, Context context) {
        this.receiver = connectivityReceiver;
        this.intent = intent;
        this.context = context;
    }

    @Override
    public void run() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // A PatchProxy redirect replaces the handleBroadcast call completely.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b626154ef15d973ceae115f87b5ffa2b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b626154ef15d973ceae115f87b5ffa2b");
        } else {
            this.receiver.handleBroadcast(this.intent, this.context);
        }
    }
}
