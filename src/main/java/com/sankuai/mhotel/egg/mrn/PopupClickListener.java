/*
 * Click listener that forwards a tap to onDimAreaClick on the HTMDynamicPopupActivity it was built
 * with, passing the clicked view.
 */
package com.sankuai.mhotel.egg.mrn;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class PopupClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Kept as long as this listener is referenced, so the activity cannot be collected before
     * then.
     */
    private final HTMDynamicPopupActivity activity;

    public PopupClickListener(HTMDynamicPopupActivity hTMDynamicPopupActivity) {
        this.activity = hTMDynamicPopupActivity;
    }

    @Override
    public void onClick(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // With a replacement reported by PatchProxy, accessDispatch handles the click and the
        // activity is not called.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "03fc067f8a29135915f17075fa7b3830", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "03fc067f8a29135915f17075fa7b3830");
            return;
        }
        this.activity.onDimAreaClick(view);
    }
}
