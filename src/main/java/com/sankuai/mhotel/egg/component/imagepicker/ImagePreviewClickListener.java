/*
 * Click listener that holds a CommonImagePreviewActivity and forwards each click, with the clicked
 * view, to its _lambda$onPermissionsDenied$0$CommonImagePreviewActivity method.
 */
package com.sankuai.mhotel.egg.component.imagepicker;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ImagePreviewClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * A strong reference: while any view keeps this listener, the activity stays reachable.
     */
    private final CommonImagePreviewActivity activity;

    public ImagePreviewClickListener(CommonImagePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Object[] objArr = {v};
        ChangeQuickRedirect changeQuickRedirect = ImagePreviewClickListener.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "96a71c98bfdfc9fa6b47d2791eeb13bb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "96a71c98bfdfc9fa6b47d2791eeb13bb");
        } else {
            // The clicked view is passed through as the only argument.
            activity._lambda$onPermissionsDenied$0$CommonImagePreviewActivity(v);
        }
    }
}
