package com.sankuai.mhotel.biz.home.view;

import android.content.Context;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * The contract dialog's agree button: unlike AgreementTipClickListener, this needs the PrivacyDialog
 * instance, since onAgree signs the contract and dismisses that dialog.
 */
public final class PopupClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final PrivacyDialog owner;
    private final Context context;

    public PopupClickListener(PrivacyDialog owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void onClick(View it) {
        if (PatchProxy.isSupport(new Object[]{it}, this, changeQuickRedirect, false, "945d25e77a3ea89662b992fbd2b52815", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{it}, this, changeQuickRedirect, false, "945d25e77a3ea89662b992fbd2b52815");
            return;
        }
        owner.onAgree(context, it);
    }
}
