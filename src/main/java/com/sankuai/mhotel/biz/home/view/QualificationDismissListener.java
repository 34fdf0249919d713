/*
 * Click listener that relays each tap, with the tapped view, to dismissDialog on the
 * QualificationDialog given at construction.
 */
package com.sankuai.mhotel.biz.home.view;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class QualificationDismissListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final QualificationDialog owner;

    public QualificationDismissListener(QualificationDialog qualificationDialog) {
        this.owner = qualificationDialog;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy reports a Robust patch for this method, accessDispatch runs it with the
        // view in place of the body, and dismissDialog is not reached.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "62312b8dccfa9e7704c8229bc8f9a205", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "62312b8dccfa9e7704c8229bc8f9a205");
        } else {
            this.owner.dismissDialog(view);
        }
    }
}
