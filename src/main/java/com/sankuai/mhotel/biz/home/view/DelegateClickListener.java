/*
 * Click listener that sends each tap, with the tapped view, straight to
 * LoginActions.onDismissClick; it holds only the owner and no Context.
 */
package com.sankuai.mhotel.biz.home.view;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class DelegateClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final LoginActions owner;

    public DelegateClickListener(LoginActions loginActions) {
        this.owner = loginActions;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // If a Robust patch is registered for this method, accessDispatch runs it instead and
        // onDismissClick is skipped; otherwise the view goes to the owner unchanged.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0c5271a9fc0277c92b4b9d99e95f5d9d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0c5271a9fc0277c92b4b9d99e95f5d9d");
        } else {
            this.owner.onDismissClick(view);
        }
    }
}
