/*
 * Forwards each click on the view it is set on to AbnormalCheckActivity.onInitViewClick, passing
 * the clicked view along, so all click handling lives in the activity.
 */
package com.sankuai.mhotel.biz.mine;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class AbnormalCheckClickListener implements View.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Kept for the listener's whole life, so the activity stays reachable for as long as a view
     * holds this listener.
     */
    private final AbnormalCheckActivity activity;

    public AbnormalCheckClickListener(AbnormalCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
          // When PatchProxy reports a replacement for this method, the call is dispatched there
          // and the forwarding below is skipped.
          if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "a8771b997d036559fb04319c96a9468f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "a8771b997d036559fb04319c96a9468f");
            return;
        }
        activity.onInitViewClick(v);
    }
}
