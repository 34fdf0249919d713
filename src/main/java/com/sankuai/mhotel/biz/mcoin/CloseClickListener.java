/*
 * Forwards a click on the dialog's close button to HomeMCoinActivity.onCloseClick, which reports
 * the click and closes the dialog.
 */
package com.sankuai.mhotel.biz.mcoin;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class CloseClickListener implements View.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set once in the constructor; bindView creates a new listener for the close button.
     */
    private final HomeMCoinActivity activity;

    public CloseClickListener(HomeMCoinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // When PatchProxy.isSupport returns true, the call goes to accessDispatch and the activity
        // is not called.
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "9073f06564bfbbc5ead85c7b78d14743", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "9073f06564bfbbc5ead85c7b78d14743");
        } else {
            this.activity.onCloseClick(view);
        }
    }
}
