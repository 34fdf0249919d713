/*
 * Click listener that calls QualificationDialog.onUploadClick with the tapped view and the Context
 * stored at construction, since OnClickListener itself hands over only the view.
 */
package com.sankuai.mhotel.biz.home.view;

import android.content.Context;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class QualificationUploadListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final Context context;
    private final QualificationDialog owner;

    public QualificationUploadListener(QualificationDialog qualificationDialog, Context context) {
        this.owner = qualificationDialog;
        this.context = context;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // A registered Robust patch replaces the whole call: accessDispatch gets the view, and
        // onUploadClick on the owner is skipped.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "57fff64a5cd1ece82e8636fdcf73fcfb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "57fff64a5cd1ece82e8636fdcf73fcfb");
        } else {
            this.owner.onUploadClick(this.context, view);
        }
    }
}
