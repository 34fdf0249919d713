/*
 * Task that runs a network check with the client's context on whichever thread executes this
 * Runnable.
 */
package com.sankuai.xm.login;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.network.NetCheckManager;

public final class ConnectionClient$5 implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final ConnectionClient client;

    public ConnectionClient$5(ConnectionClient this$0) {
        this.client = this$0;
    }

    @Override
    public final void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6f173f8141f48579034fc91ef7a7e69b", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6f173f8141f48579034fc91ef7a7e69b", new Class[0], Void.TYPE);
        } else {
            // The check only runs when no patch replaces this method; otherwise nothing here
            // touches the network manager.
            NetCheckManager.getInstance().check(ConnectionClient.getContext(this.client));
        }
    }
}
