/*
 * Click listener that passes a tap to onConfirmClick on its HomeBundleBurnOut$1 owner, together
 * with the MainActivity captured at construction, so the owner's handler gets both the activity
 * and the clicked view.
 */
package com.sankuai.mhotel.egg.mrn;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.biz.home.activity.MainActivity;

public final class BurnOutMainClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final MainActivity activity;
    private final HomeBundleBurnOut$1 owner;

    /**
     * Both references are stored once here and held as long as the listener is; the activity is
     * kept only to be passed on at click time.
     */
    public BurnOutMainClickListener(HomeBundleBurnOut$1 homeBundleBurnOut$1, MainActivity mainActivity) {
        this.owner = homeBundleBurnOut$1;
        this.activity = mainActivity;
    }

    @Override
    public void onClick(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy.isSupport reports a replacement, accessDispatch runs it and the owner is
        // not called.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9d03e4ef633ce45c9dbce8cde6a455e5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9d03e4ef633ce45c9dbce8cde6a455e5");
            return;
        }
        this.owner.onConfirmClick(this.activity, view);
    }
}
