package com.sankuai.mhotel.biz.privacypolicy;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Forwards each click to the activity's onAgreeClick. The listener
 * holds the activity strongly, so it must not outlive that activity's views.
 */
public final class PrivacyPolicySecondClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final PrivacyPolicyActivity activity;

    public PrivacyPolicySecondClickListener(PrivacyPolicyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "8ead722db02e7f353193b2deb4547b42", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "8ead722db02e7f353193b2deb4547b42");
            return;
        }
        activity.onAgreeClick(view);
    }
}
