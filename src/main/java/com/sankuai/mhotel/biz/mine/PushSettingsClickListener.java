/*
 * Forwards each click to the PushSettingsActivity given at construction by calling its
 * _lambda$onCreate$0$PushSettingsActivity with the clicked view, unless a patch found through
 * changeQuickRedirect takes the call instead.
 */
package com.sankuai.mhotel.biz.mine;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class PushSettingsClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final PushSettingsActivity activity;

    public PushSettingsClickListener(PushSettingsActivity pushSettingsActivity) {
        this.activity = pushSettingsActivity;
    }

    @Override
    public void onClick(View view) {
        Object[] args = {view};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When PatchProxy.isSupport reports a patch for this method, accessDispatch runs it and
        // the activity is not called at all.
        if (PatchProxy.isSupport(args, this, redirect, false, "00394ecbbb3389b7dc93569a37493e95", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "00394ecbbb3389b7dc93569a37493e95");
        } else {
            this.activity._lambda$onCreate$0$PushSettingsActivity(view);
        }
    }
}
