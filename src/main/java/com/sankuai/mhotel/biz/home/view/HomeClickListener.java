/*
 * Forwards each click, with the Context captured at construction, to the static
 * PrivacyAgreementDialog.showAgreementTip, so a view can open the agreement tip without holding a
 * dialog instance.
 */
package com.sankuai.mhotel.biz.home.view;

import android.content.Context;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class HomeClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final Context context;

    public HomeClickListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(View clickedView) {
        if (PatchProxy.isSupport(new Object[]{clickedView}, this, changeQuickRedirect, false, "9e8eba22478f7edc1a17ba64f6533fd6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{clickedView}, this, changeQuickRedirect, false, "9e8eba22478f7edc1a17ba64f6533fd6");
        } else {
            // Only the captured context and the clicked view are passed, and no other state is
            // kept between clicks.
            PrivacyAgreementDialog.showAgreementTip(context, clickedView);
        }
    }
}
