/*
 * Routes clicks on the web screen's toolbar back view to PureWebViewActivity.onToolbarBackClick,
 * unless PatchProxy supplies a replacement for onClick.
 */
package com.sankuai.mhotel.biz.privacypolicy;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class PureWebViewBackClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Held strongly, so the listener must not outlive the activity's views.
     */
    private final PureWebViewActivity activity;

    public PureWebViewBackClickListener(PureWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "9a64c2e33cb4a2bb95b7c217326bf931", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "9a64c2e33cb4a2bb95b7c217326bf931");
            return;
        }
        // Ends in onBackPressed, which steps back through web history before closing.
        activity.onToolbarBackClick(view);
    }
}
