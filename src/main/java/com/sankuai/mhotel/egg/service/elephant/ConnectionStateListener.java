/*
 * Forwards IM client callbacks to the shared ElephantManager. A connection-state change to KICKOFF
 * or DISCONNECTED becomes a kickoff or disconnect notice, a sync callback becomes a sync notice,
 * and a network-state callback becomes a network-change notice. The last connection state is kept
 * so that a repeated state is not forwarded twice. Each callback with a body first asks PatchProxy
 * whether a patched version exists; if one does, the call is dispatched to it and the rest is
 * skipped.
 */
package com.sankuai.mhotel.egg.service.elephant;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.connection.b;

public class ConnectionStateListener implements IMClient.d {
    public static ChangeQuickRedirect changeQuickRedirect;


    /**
     * Last connection state seen. It is null until the first callback, so the first state always
     * passes the duplicate check.
     */
    private b connectionState;

    // connection state changed
    @Override
    public void a(b connectionState) {
        if (PatchProxy.isSupport(new Object[]{connectionState}, this, changeQuickRedirect, false, "50e10573e2e78e03aae2ade575af034a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{connectionState}, this, changeQuickRedirect, false, "50e10573e2e78e03aae2ade575af034a");
            return;
        }
        // Drops a repeat, so two DISCONNECTED callbacks in a row notify listeners only once.
        if (this.connectionState != null && this.connectionState == connectionState) {
            return;
        }
        this.connectionState = connectionState;
        // Any other state is only recorded and sends no notice.
        if (this.connectionState == b.KICKOFF) {
            ElephantManager.getInstance().notifyKickoff();
        } else if (this.connectionState == b.DISCONNECTED) {
            ElephantManager.getInstance().notifyDisconnect();
        }
    }

    // sync state changed
    @Override
    public void a(long syncId, String syncKey, String updateKey, String syncName) {
        if (PatchProxy.isSupport(new Object[]{new Long(syncId), syncKey, updateKey, syncName}, this, changeQuickRedirect, false, "34553ca2bea6cf9c3160ff68e01951b0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(syncId), syncKey, updateKey, syncName}, this, changeQuickRedirect, false, "34553ca2bea6cf9c3160ff68e01951b0");
        } else {
            // The sync id and keys are not passed on, so listeners get a bare onSync.
            ElephantManager.getInstance().notifySync();
        }
    }

    @Override
    public void a(boolean value) {
    }

    // network state changed
    @Override
    public void a(int state) {
        if (PatchProxy.isSupport(new Object[]{new Integer(state)}, this, changeQuickRedirect, false, "668a083ade7dd8062fa337de46d4fa18", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(state)}, this, changeQuickRedirect, false, "668a083ade7dd8062fa337de46d4fa18");
        } else {
            // The state code is not passed on, so listeners only learn that the network changed.
            ElephantManager.getInstance().notifyNetworkChange();
        }
    }

    @Override
    public void a(long id, int code) {
    }
}
