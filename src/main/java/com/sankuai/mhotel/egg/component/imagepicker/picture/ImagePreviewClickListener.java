/*
 * A View.OnClickListener that forwards each click to the ImagePreviewActivity given at
 * construction by calling _lambda$onPermissionsDenied$0$ImagePreviewActivity with the clicked
 * view. When PatchProxy.isSupport reports a redirect, PatchProxy.accessDispatch handles the click
 * instead, and the activity method is skipped.
 */
package com.sankuai.mhotel.egg.component.imagepicker.picture;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 大图点击拒绝权限时的事件
 */
public final class ImagePreviewClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final ImagePreviewActivity activity;

    public ImagePreviewClickListener(ImagePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "4bf247a5bbb5d528b81e737b56bc2eb3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "4bf247a5bbb5d528b81e737b56bc2eb3");
            return;
        }
        activity._lambda$onPermissionsDenied$0$ImagePreviewActivity(v);
    }
}
