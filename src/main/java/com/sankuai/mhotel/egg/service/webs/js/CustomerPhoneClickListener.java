/*
 * Click listener bound to one list position; each click calls the handler's
 * _lambda$showCustomerPhoneDialog$0$ParrotGetActionSheetJsHandler with that position and the
 * clicked view.
 */
package com.sankuai.mhotel.egg.service.webs.js;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class CustomerPhoneClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    private final ParrotGetActionSheetJsHandler actionSheetHandler;
    /**
     * Fixed at construction, so each row needs its own instance; a listener built with position 2
     * always reports 2.
     */
    private final int position;

    public CustomerPhoneClickListener(ParrotGetActionSheetJsHandler actionSheetHandler, int position) {
        this.actionSheetHandler = actionSheetHandler;
        this.position = position;
    }

    @Override
    public void onClick(final View view) {
        // A PatchProxy replacement, if one is present, runs instead of the forwarding call.
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "8dca85e8bf297d13f00069c4ab7746ac", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "8dca85e8bf297d13f00069c4ab7746ac");
            return;
        }
        actionSheetHandler._lambda$showCustomerPhoneDialog$0$ParrotGetActionSheetJsHandler(position, view);
    }
}
