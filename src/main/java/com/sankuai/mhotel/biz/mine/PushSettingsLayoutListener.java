/*
 * Hands the picker library's custom-layout callback, with the view it supplies, to
 * PushSettingsActivity._lambda$showPickerView$14$PushSettingsActivity unless a PatchProxy patch
 * takes the call first.
 */
package com.sankuai.mhotel.biz.mine;

import android.view.View;

import com.bigkoo.pickerview.listener.CustomListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class PushSettingsLayoutListener implements CustomListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set once by the constructor, so every layout call goes to the same activity.
     */
    private final PushSettingsActivity activity;

    public PushSettingsLayoutListener(PushSettingsActivity pushSettingsActivity) {
        this.activity = pushSettingsActivity;
    }

    @Override
    public void customLayout(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0557b2b1385ac1e0bd0a4fb5c2e97263", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0557b2b1385ac1e0bd0a4fb5c2e97263");
            // A patched call returns here and the activity method does not run.
            return;
        }
        this.activity._lambda$showPickerView$14$PushSettingsActivity(view);
    }
}
