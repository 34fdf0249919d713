/*
 * Pairs two roles for the preview screen. PreviewPresenter is implemented by the preview
 * fragments, which draw images, a placeholder and a loading bar. PreviewView is implemented by the
 * objects the fragments keep in their presenter field, which hold the ImageMessage and report its
 * image path.
 */
package com.sankuai.xm.integration.mediapicker.preview.base;

import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.xm.im.message.bean.ImageMessage;
import com.sankuai.xm.imui.base.BasePresenter;
import com.sankuai.xm.imui.base.BaseView;

/**
 * 媒体预览相关接口
 */
public class PreviewContract {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 预览图片
     */
    public interface PreviewView extends BasePresenter {

        void initView();

        void showMessage(ImageMessage msg);

        ImageMessage getMessage();

        /**
         * BasePreviewFragment copies the file at this path when saving, and takes the saved file's
         * extension from it.
         */
        String getImagePath();
    }

    public interface PreviewPresenter<T extends PreviewContract.PreviewView> extends BaseView<T> {

        /**
         * 显示占位图片
         */
        void showPlaceholder();

        /**
         * 显示图片
         */
        void showImage(String path);

        /**
         * 菊花控制
         */
        void setLoading(boolean loading);

        /**
         * 页面判断
         */
        boolean isActivityGone();
    }
}
