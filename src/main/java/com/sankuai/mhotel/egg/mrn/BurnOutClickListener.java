/*
 * Click listener that passes each tap straight to onCancelClick on the HomeBundleBurnOut$1
 * instance it was built with, handing over the clicked view unchanged.
 */
package com.sankuai.mhotel.egg.mrn;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class BurnOutClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final HomeBundleBurnOut$1 owner;

    public BurnOutClickListener(HomeBundleBurnOut$1 homeBundleBurnOut$1) {
        this.owner = homeBundleBurnOut$1;
    }

    @Override
    public void onClick(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // If PatchProxy.isSupport reports a replacement for this method, accessDispatch runs it
        // and the forward to the owner below is skipped.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "301b61feb9342d86e82ec292b399c043", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "301b61feb9342d86e82ec292b399c043");
            return;
        }
        this.owner.onCancelClick(view);
    }
}
