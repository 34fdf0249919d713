package com.sankuai.mhotel.biz.privacypolicy;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Forwards each click to the activity's onDisagreeClick. The listener
 * holds the activity strongly, so it must not outlive that activity's views.
 */
public final class PrivacyPolicyFirstClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final PrivacyPolicyActivity activity;

    public PrivacyPolicyFirstClickListener(PrivacyPolicyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "74c6faa6a55acaa5b9601cae09b837d9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "74c6faa6a55acaa5b9601cae09b837d9");
            return;
        }
        activity.onDisagreeClick(view);
    }
}
