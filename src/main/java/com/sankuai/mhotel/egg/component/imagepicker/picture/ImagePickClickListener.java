/*
 * A View.OnClickListener that forwards each click to the ImagePickBaseActivity given at
 * construction by calling its onLimitDialogConfirm with the clicked view. When
 * PatchProxy.isSupport reports a redirect, the click goes to PatchProxy.accessDispatch instead,
 * and the activity is not called.
 */
package com.sankuai.mhotel.egg.component.imagepicker.picture;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 图片选择弹窗点击事件
 */
public final class ImagePickClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Held for the listener's whole life and called on every click that is not redirected.
     */
    private final ImagePickBaseActivity activity;

    public ImagePickClickListener(ImagePickBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "67c7ed44b459845efe4f6c27d7147d7e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "67c7ed44b459845efe4f6c27d7147d7e");
            return;
        }
        activity.onLimitDialogConfirm(v);
    }
}
