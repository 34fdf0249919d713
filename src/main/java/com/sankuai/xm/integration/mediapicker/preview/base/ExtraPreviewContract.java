/*
 * Declares the still-image preview role, which adds showImageWithFlag(path, isOriginal) to
 * PreviewContract.PreviewPresenter; PreviewPagerAdapter casts the still-image fragment to it.
 */
package com.sankuai.xm.integration.mediapicker.preview.base;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * 媒体预览相关接口
 */
public class ExtraPreviewContract {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 预览图片
     */
    public interface ExtraPreviewPresenter extends PreviewContract.PreviewPresenter<PreviewContract.PreviewView> {

        void showImageWithFlag(String path, boolean isOriginal);
    }
}
