/*
 * Remote-config listener that reloads the shared RequestManager2 once the config has loaded.
 */
package com.sankuai.xm.login;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import com.sankuai.xm.imui.common.panel.plugin.RequestManager2;

public final class ConnectionClient$3$1 implements RemoteConfig.Listener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final ConnectionClient$3 this$1;

    public ConnectionClient$3$1(ConnectionClient$3 this$1) {
        this.this$1 = this$1;
    }

    @Override
    public final void onLoaded() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fedda67e8e37e7f1a25defec1695c21b", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fedda67e8e37e7f1a25defec1695c21b", new Class[0], Void.TYPE);
        } else if (RequestManager2.getInstance().isReady()) {
            RequestManager2.getInstance().reload();
        }
    }
}
