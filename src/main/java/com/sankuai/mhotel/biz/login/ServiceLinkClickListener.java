/*
 * Routes a click on a service link to ProtocolDialogs.onServiceLinkClicked, together with the
 * clicked view and the protocol listener fixed when this object was made. If PatchProxy finds a
 * patch for this method, accessDispatch runs it and the static handler is skipped.
 */
package com.sankuai.mhotel.biz.login;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ServiceLinkClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set once in the constructor and passed on unchanged with each click.
     */
    private final ProtocolDialogs.ProtocolListener presenter;

    public ServiceLinkClickListener(ProtocolDialogs.ProtocolListener presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View view) {
        Object[] os = {view};
        ChangeQuickRedirect changeQuickRedirect = ServiceLinkClickListener.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "55cbe61d8beb3248e86699f76fc0ea2a",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "55cbe61d8beb3248e86699f76fc0ea2a");
            return;
        }
        ProtocolDialogs.onServiceLinkClicked(presenter, view);
    }
}
