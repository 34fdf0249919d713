/*
 * Forwards an option chosen in the picker to PushSettingsActivity.onTimePicked, passing the three
 * indices and the view in the same order, unless a PatchProxy patch handles it.
 */
package com.sankuai.mhotel.biz.mine;

import android.view.View;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class PushSettingsOptionsListener implements OnOptionsSelectListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final PushSettingsActivity activity;

    public PushSettingsOptionsListener(PushSettingsActivity pushSettingsActivity) {
        this.activity = pushSettingsActivity;
    }

    @Override
    public void onOptionsSelect(int i, int i2, int i3, View view) {
        // The three ints are boxed as Integer for PatchProxy's Object array, in the same order
        // that onTimePicked receives them below.
        Object[] objArr = {new Integer(i), new Integer(i2), new Integer(i3), view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "dc204cc59a82c589de2890323b326678", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "dc204cc59a82c589de2890323b326678");
            // When a patch handled the selection, onTimePicked is skipped entirely.
            return;
        }
        this.activity.onTimePicked(i, i2, i3, view);
    }
}
