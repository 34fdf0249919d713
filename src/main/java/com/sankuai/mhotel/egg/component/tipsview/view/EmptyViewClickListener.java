/*
 * A click adapter that forwards each tap to the onRefreshClick method of the CommonEmptyView it
 * was built for, passing the tapped view along. It holds that view in a final field set once by
 * its constructor.
 */
package com.sankuai.mhotel.egg.component.tipsview.view;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class EmptyViewClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final CommonEmptyView emptyView;

    public EmptyViewClickListener(CommonEmptyView emptyView) {
        this.emptyView = emptyView;
    }

    @Override
    public void onClick(View v) {
        Object[] objArr = {v};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c9ec0ff7849347af108d7874352a6964", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c9ec0ff7849347af108d7874352a6964");
        } else {
            this.emptyView.onRefreshClick(v);
        }
    }
}
