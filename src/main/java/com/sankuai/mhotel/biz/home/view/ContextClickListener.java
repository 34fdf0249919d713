/*
 * Click listener that passes each tap to LoginActions.onConfirmClick. It also passes the Context
 * captured at construction, because View.OnClickListener supplies only the tapped view.
 */
package com.sankuai.mhotel.biz.home.view;

import android.content.Context;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ContextClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final Context context;
    private final LoginActions owner;

    public ContextClickListener(LoginActions loginActions, Context context) {
        this.owner = loginActions;
        this.context = context;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Robust patch hook: when PatchProxy reports a patch for this method, accessDispatch runs
        // it in place of the body, and onConfirmClick on the owner is not reached.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7c08cb1df1f24f7414d1da5169bc4b52", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7c08cb1df1f24f7414d1da5169bc4b52");
        } else {
            this.owner.onConfirmClick(this.context, view);
        }
    }
}
