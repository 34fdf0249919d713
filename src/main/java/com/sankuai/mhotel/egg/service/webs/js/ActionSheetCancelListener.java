/*
 * Click listener that hands a click back to a ParrotGetActionSheetJsHandler by calling its
 * _lambda$showCustomerPhoneDialog$1$ParrotGetActionSheetJsHandler method with the clicked view.
 */
package com.sankuai.mhotel.egg.service.webs.js;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ActionSheetCancelListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final ParrotGetActionSheetJsHandler actionSheetHandler;

    public ActionSheetCancelListener(ParrotGetActionSheetJsHandler actionSheetHandler) {
        this.actionSheetHandler = actionSheetHandler;
    }

    @Override
    public void onClick(final View view) {
        // When PatchProxy reports a replacement for this method, the call is dispatched to it and
        // the forwarding below is skipped.
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "a3aabdafabcac1b9f9f4e36333bc2489", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "a3aabdafabcac1b9f9f4e36333bc2489");
            return;
        }
        actionSheetHandler._lambda$showCustomerPhoneDialog$1$ParrotGetActionSheetJsHandler(view);
    }
}
