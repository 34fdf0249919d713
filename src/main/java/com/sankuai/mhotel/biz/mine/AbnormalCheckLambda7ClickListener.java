/*
 * Each click on the attached view reaches AbnormalCheckActivity's
 * _lambda$null$7$AbnormalCheckActivity with that view, except when a PatchProxy replacement for
 * this onClick takes the call instead.
 */
package com.sankuai.mhotel.biz.mine;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class AbnormalCheckLambda7ClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    
    private final AbnormalCheckActivity activity;
    
    public AbnormalCheckLambda7ClickListener(final AbnormalCheckActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(final View view) {
        final Object[] array = {view};
        final ChangeQuickRedirect changeQuickRedirect = AbnormalCheckLambda7ClickListener.changeQuickRedirect;
        // The patch check runs before any activity code. A true result means accessDispatch alone
        // handles the click and nothing below the return executes.
        if (PatchProxy.isSupport(array, this, changeQuickRedirect, false, "99a1453f6d1874920e3e1d5d14c5ac1b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(array, this, changeQuickRedirect, false, "99a1453f6d1874920e3e1d5d14c5ac1b");
            return;
        }
        this.activity._lambda$null$7$AbnormalCheckActivity(view);
    }
}
