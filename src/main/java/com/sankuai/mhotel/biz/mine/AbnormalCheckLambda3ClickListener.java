/*
 * Forwards clicks from the view it is attached to into AbnormalCheckActivity's
 * _lambda$null$3$AbnormalCheckActivity, passing the clicked view along, unless PatchProxy reports
 * a replacement for this onClick.
 */
package com.sankuai.mhotel.biz.mine;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class AbnormalCheckLambda3ClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    
    private final AbnormalCheckActivity activity;
    
    public AbnormalCheckLambda3ClickListener(final AbnormalCheckActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(final View view) {
        final Object[] array = {view};
        final ChangeQuickRedirect changeQuickRedirect = AbnormalCheckLambda3ClickListener.changeQuickRedirect;
        // The view is packed into array so that a replacement receives the same argument. When
        // isSupport returns true, the activity method is skipped.
        if (PatchProxy.isSupport(array, this, changeQuickRedirect, false, "b711e9754321c724ccfb23a234790a05", 4611686018427387904L)) {
            PatchProxy.accessDispatch(array, this, changeQuickRedirect, false, "b711e9754321c724ccfb23a234790a05");
            return;
        }
        this.activity._lambda$null$3$AbnormalCheckActivity(view);
    }
}
