/*
 * Click handler for the error dialog's button that passes the click to the fragment, which reports
 * it, resumes scanning and closes the dialog.
 */
package com.sankuai.mhotel.biz.verify.barcode;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ErrorDialogClickListener implements View.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    private final ScanBarcodeFragment fragment;

    public ErrorDialogClickListener(ScanBarcodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // When a PatchProxy redirect applies, it replaces this body and the fragment is not
        // called.
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "dc8e77f84482bd87af1431a6a2ffc36c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "dc8e77f84482bd87af1431a6a2ffc36c");
            return;
        }
        fragment.onErrorDialogClick(v);
    }
}
