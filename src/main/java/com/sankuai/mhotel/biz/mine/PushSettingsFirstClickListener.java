/*
 * Routes each click on its view to PushSettingsActivity.onFirstOptionClick and passes the clicked
 * view on unchanged; its twin listener differs only in calling onSecondOptionClick.
 */
package com.sankuai.mhotel.biz.mine;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class PushSettingsFirstClickListener implements View.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds the activity for the listener's lifetime, so the activity stays reachable while a view
     * keeps this listener.
     */
    private final PushSettingsActivity activity;

    public PushSettingsFirstClickListener(PushSettingsActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
          // If PatchProxy reports a replacement for this method, the call goes there and the
          // forwarding is skipped.
          if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "d7a5686cfb8630badbea0c213c63ffd4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "d7a5686cfb8630badbea0c213c63ffd4");
            return;
        }
        activity.onFirstOptionClick(v);
    }
}
