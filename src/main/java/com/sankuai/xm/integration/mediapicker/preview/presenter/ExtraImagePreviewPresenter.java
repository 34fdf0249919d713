/*
 * Extends the shared preview presenter for views that take a flagged placeholder. After the base
 * lookup, it sends the placeholder file with a long-image flag, then sends the full preview file,
 * each only when its path is set.
 */
package com.sankuai.xm.integration.mediapicker.preview.presenter;

import android.content.res.Resources;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.util.ImageUtils;
import com.sankuai.xm.integration.mediapicker.preview.base.ExtraPreviewContract;
import com.sankuai.xm.integration.mediapicker.preview.base.PreviewContract;

public class ExtraImagePreviewPresenter extends BasePreviewPresenter<ExtraPreviewContract.ExtraPreviewPresenter> implements PreviewContract.PreviewView {
    public static ChangeQuickRedirect changeQuickRedirect;

    public ExtraImagePreviewPresenter(ExtraPreviewContract.ExtraPreviewPresenter view) {
        super(view);
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "a23cba42739c86e8798fda015d500ac8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "a23cba42739c86e8798fda015d500ac8");
            return;
        }
    }

    @Override
    public void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6cbe88d043d81696031fb00861715daf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6cbe88d043d81696031fb00861715daf");
            return;
        }
        // initView also runs from the download callback, so it returns while message is unset or
        // the view is gone, before super.initView reads message.
        if (message == null || view == null || view.isActivityGone()) {
            return;
        }
        super.initView();
        if (!TextUtils.isEmpty(placeholderPath)) {
            // An image taller than the screen ratio is flagged as a long image
            DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
            int screenWidth = dm.widthPixels;
            int screenHeight = dm.heightPixels;
            float screenHWRatio = (float) screenHeight / screenWidth;
            int imgWidth = ImageUtils.getImageWidth(message.getNormalUrl());
            int imgHeight = ImageUtils.getImageHeight(message.getNormalUrl());
            // Example: a 1080x1920 screen gives a ratio of 1.78. An image 1000 wide and 3000 high
            // gives 3.0, which is above 1.78, so it is flagged long. A width of 0 gives 0 and is
            // never flagged.
            float imgHWRatio = imgWidth != 0 ? (float) imgHeight / imgWidth : 0;
            view.showImageWithFlag(placeholderPath, imgHWRatio > screenHWRatio);
        }
        // The full file follows the placeholder in the same pass, so both can be sent together.
        if (!TextUtils.isEmpty(previewPath)) {
            view.showImage(previewPath);
        }
    }
}
