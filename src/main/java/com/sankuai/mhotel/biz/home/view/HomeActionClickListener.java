/*
 * Turns a click into a call to onConfirmClick on the PrivacyAgreementDialog given at construction.
 * The call passes the Context captured then together with the clicked view, unless a redirect
 * registered through changeQuickRedirect takes it.
 */
package com.sankuai.mhotel.biz.home.view;

import android.content.Context;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class HomeActionClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Both references are held for the listener's lifetime, so the dialog and the context stay
     * reachable while the view keeps this listener.
     */
    private final PrivacyAgreementDialog clickHandler;
    private final Context context;

    public HomeActionClickListener(PrivacyAgreementDialog view, Context context) {
        this.clickHandler = view;
        this.context = context;
    }

    @Override
    public void onClick(View clickedView) {
        if (PatchProxy.isSupport(new Object[]{clickedView}, this, changeQuickRedirect, false, "945d25e77a3ea89662b992fbd2b52815", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{clickedView}, this, changeQuickRedirect, false, "945d25e77a3ea89662b992fbd2b52815");
        } else {
            clickHandler.onConfirmClick(context, clickedView);
        }
    }
}
