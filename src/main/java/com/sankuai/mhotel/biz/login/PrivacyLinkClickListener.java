/*
 * Turns a click on a privacy link into a call to ProtocolDialogs.onPrivacyLinkClicked, passing the
 * protocol listener captured at construction and the clicked view. PatchProxy is consulted first,
 * and a supported patch replaces the call through accessDispatch.
 */
package com.sankuai.mhotel.biz.login;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class PrivacyLinkClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Supplied once by the constructor and handed to the static handler on every click.
     */
    private final ProtocolDialogs.ProtocolListener presenter;

    public PrivacyLinkClickListener(ProtocolDialogs.ProtocolListener presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View view) {
        Object[] os = {view};
        ChangeQuickRedirect changeQuickRedirect = PrivacyLinkClickListener.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "14adc7f77f9652d198146601d24fc64a",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "14adc7f77f9652d198146601d24fc64a");
            return;
        }
        ProtocolDialogs.onPrivacyLinkClicked(presenter, view);
    }
}
