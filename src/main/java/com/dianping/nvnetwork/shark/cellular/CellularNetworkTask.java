/*
 * Runnable that forwards a network change to CellularHelper.onNetworkChanged. The two networks
 * captured at construction are delivered later on whichever thread runs the task.
 */
package com.dianping.nvnetwork.shark.cellular;

import android.net.Network;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class CellularNetworkTask implements Runnable {

    public static ChangeQuickRedirect changeQuickRedirect;

    private final CellularHelper owner;
    /**
     * The constructor's first network becomes oldNetwork and its second becomes newNetwork, and
     * run passes them in that same order.
     */
    private final Network oldNetwork;
    private final Network newNetwork;

    public CellularNetworkTask(CellularHelper helper, Network network, Network network2) {
        this.owner = helper;
        this.oldNetwork = network;
        this.newNetwork = network2;
    }

    @Override
    public void run() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // A PatchProxy redirect replaces the change notification completely.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4947e5513a4601958fafd995b77aa438", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4947e5513a4601958fafd995b77aa438");
        } else {
            this.owner.onNetworkChanged(this.oldNetwork, this.newNetwork);
        }
    }
}
