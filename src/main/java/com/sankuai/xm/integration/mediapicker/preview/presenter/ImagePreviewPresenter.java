/*
 * Plain preview presenter. After the shared lookup, it shows only the full preview file, skips the
 * placeholder, and ends loading itself once that file is local.
 */
package com.sankuai.xm.integration.mediapicker.preview.presenter;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.integration.mediapicker.preview.base.PreviewContract;

public class ImagePreviewPresenter extends BasePreviewPresenter<PreviewContract.PreviewPresenter> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public ImagePreviewPresenter(PreviewContract.PreviewPresenter view) {
        super(view);
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "ced4710d8198edda09aaa8e2e3429b19", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "ced4710d8198edda09aaa8e2e3429b19");
            return;
        }
    }

    @Override
    public void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "20142d38e8d8c2cf34fc4692c99fd743", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "20142d38e8d8c2cf34fc4692c99fd743");
            return;
        }
        // The same guard as the extended presenter, since the download callback also reruns
        // initView.
        if (message == null || view == null || view.isActivityGone()) {
            return;
        }
        super.initView();
        // With no local preview file, loading stays on until a download callback reruns initView
        // or reports a failure.
        if (!TextUtils.isEmpty(previewPath)) {
            view.setLoading(false);
            view.showImage(previewPath);
        }
    }
}
