/*
 * Routes each click on its view to PushSettingsActivity.onSecondOptionClick with the clicked view,
 * mirroring the first-option listener, which calls onFirstOptionClick instead.
 */
package com.sankuai.mhotel.biz.mine;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class PushSettingsSecondClickListener implements View.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Held for the listener's lifetime, so the activity stays reachable while a view keeps this
     * listener.
     */
    private final PushSettingsActivity activity;


    public PushSettingsSecondClickListener(PushSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
          // If PatchProxy reports a replacement for this method, the call goes there and the
          // forwarding below is skipped.
          if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "fc40a276fa0172a57d60c986a69654cc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "fc40a276fa0172a57d60c986a69654cc");
            return;
        }
        activity.onSecondOptionClick(v);
    }
}
