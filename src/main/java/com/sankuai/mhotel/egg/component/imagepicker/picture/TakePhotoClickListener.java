/*
 * A View.OnClickListener that passes each click to the TakePhotoActivity given at construction by
 * calling onPermissionDialogConfirmed with the clicked view. If PatchProxy.isSupport reports a
 * redirect, PatchProxy.accessDispatch handles the click instead, and the activity is not called.
 */
package com.sankuai.mhotel.egg.component.imagepicker.picture;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 拍照，拒绝权限时弹窗的事件
 */
public final class TakePhotoClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final TakePhotoActivity activity;

    public TakePhotoClickListener(TakePhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "5e1f9c3ea825c9e300b9f9157df1f525", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "5e1f9c3ea825c9e300b9f9157df1f525");
            return;
        }
        activity.onPermissionDialogConfirmed(v);
    }
}
