/*
 * Click listener that forwards each click to the ImageUploadView it was built with, calling
 * _lambda$initListener$68$ImageUploadView with the clicked view.
 */
package com.meituan.epassport.manage.customer.view;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ImageUploadView$$Lambda$0 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final ImageUploadView arg$1;

    public ImageUploadView$$Lambda$0(ImageUploadView imageUploadView) {
        this.arg$1 = imageUploadView;
    }

    @Override
    public void onClick(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect = ImageUploadView$$Lambda$0.changeQuickRedirect;
        // When PatchProxy reports a replacement for this method, accessDispatch runs instead, and
        // the return skips the forward to the held view below.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "0f264a7297737c21686472efe68a912a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "0f264a7297737c21686472efe68a912a");
            return;
        }
        this.arg$1._lambda$initListener$68$ImageUploadView(view);
    }
}
