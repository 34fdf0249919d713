/*
 * Forwards a view click, together with the BindPhoneHandler given at construction, to
 * ClickHandler.handleThirdBindClick. The listener holds both references and adds no logic of its
 * own.
 */
package com.meituan.passport.bindphone;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ThirdBindClickListener implements View.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Despite its name, this holds the ClickHandler that receives every click.
     */
    private final ClickHandler activity;
    private final BindPhoneHandler target;

    public ThirdBindClickListener(ClickHandler clickHandler, BindPhoneHandler bindPhoneHandler) {
        this.activity = clickHandler;
        this.target = bindPhoneHandler;
    }

    @Override
    public void onClick(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // A redirect reported by PatchProxy.isSupport takes the call instead, and the handler is
        // not invoked.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1162bc2d34258acaad3158120567eeb7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1162bc2d34258acaad3158120567eeb7");
            return;
        }
        this.activity.handleThirdBindClick(this.target, view);
    }
}
