/*
 * Click listener that holds a CommonImagePickActivity and forwards each click, with the clicked
 * view, to that activity's onPermissionDeniedConfirmed.
 */
package com.sankuai.mhotel.egg.component.imagepicker;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ImagePickClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * A strong reference: while any view keeps this listener, the activity stays reachable.
     */
    private final CommonImagePickActivity activity;

    public ImagePickClickListener(CommonImagePickActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Object[] objArr = {v};
        ChangeQuickRedirect changeQuickRedirect = ImagePickClickListener.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "9330426dd373777b445c374f417bd821", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "9330426dd373777b445c374f417bd821");
        } else {
            // The clicked view is passed on unchanged; the activity decides what the click means.
            activity.onPermissionDeniedConfirmed(v);
        }
    }
}
