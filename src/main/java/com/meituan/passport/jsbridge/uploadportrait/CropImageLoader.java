/*
 * Uploads a cropped bitmap as the user's portrait and reports the outcome through CropCallback.
 * uploadCroppedBitmap drops the call if the activity is gone or the bitmap is null, rejects images
 * that are too large, then passes the bitmap to PortraitUploader.upload with a callback that turns
 * the result into onCropSuccess or onCropError. onCropLoadFailed overrides the plugin hook for a
 * failed crop-image load, logging it and reporting -11.
 */
package com.meituan.passport.jsbridge.uploadportrait;

import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;

import com.meituan.android.common.sniffer.Sniffer;
import com.meituan.passport.addifun.information.PortraitUploader;
import com.meituan.passport.api.ICallbackBase;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.exception.skyeyemonitor.module.MonitorReporter;
import com.meituan.passport.plugins.ImageCallbackPlugin;
import com.meituan.passport.pojo.User;
import com.meituan.passport.utils.LogUtils2;
import com.sankuai.mhotel.R;

public class CropImageLoader extends ImageCallbackPlugin {
    public int outputWidth;
    public int outputHeight;
    public FragmentActivity activity;
    public CropCallback callback;

    public CropImageLoader(FragmentActivity activity, int outputWidth, int outputHeight, CropCallback callback) {
        this.outputWidth = outputWidth;
        this.outputHeight = outputHeight;
        this.activity = activity;
        this.callback = callback;
    }

    public void uploadCroppedBitmap(Bitmap bmp) {
        // These early returns make no callback, so the caller hears nothing for a finishing
        // activity or a null bitmap.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (bmp == null) {
            return;
        }
        // Pixel memory in bytes is rowBytes times height; dividing by 1024 gives KB, and over 1024
        // KB is rejected with -10. For example, 1000x1000 at 4 bytes per pixel has rowBytes 4000:
        // 4000*1000/1024 = 3906 KB, so it is refused.
        if ((bmp.getRowBytes() * bmp.getHeight() / 1024) > 1024) {
            if (callback != null) {
                callback.onCropError(-10,
                        activity.getString(R.string.passport_pic_too_large));
            }
            return;
        }
        //上传接口
        ICallbackBase<User> uploadPortraitCallback = new ICallbackBase<User>() {
            @Override
            public void onSuccess(User user) {
                handleUser(user);
            }

            public void handleUser(User user) {
                if (callback != null) {
                    // A successful response without a User is still treated as an error (-8).
                    if (null == user) {
                        callback.onCropError(-8,
                                activity.getString(R.string.passport_portrait_abnormal));
                    } else {
                        callback.onCropSuccess();
                    }
                }
            }

            @Override
            public void onFailed(Throwable e) {
                //接口失败
                ApiException exception = null;
                // Takes the ApiException either directly or one level down as the cause; any other
                // throwable, or null, becomes code -999 with an empty message.
                if (e instanceof ApiException) {
                    exception = (ApiException) e;
                } else if (e != null && e.getCause() instanceof ApiException) {
                    exception = (ApiException) e.getCause();
                }
                // The failure goes to the monitor even when no callback is set.
                MonitorReporter.report(exception == null ? -999 : exception.code,
                        exception == null ? "" : exception.getMessage());
                if (callback != null) {
                    callback.onCropError(exception == null ? -999 : exception.code,
                            exception == null ? "" : exception.getMessage());
                }
            }

        };
        PortraitUploader.upload(uploadPortraitCallback, activity, bmp);
    }

    @Override
    public void onCropLoadFailed() {
        //图片裁剪失败
        LogUtils2.log("ReSizeDownload.onLoadFailed", "crop image load failed", "");
        Sniffer.smell("default", "homepage", "avatar", "裁剪失败", "图片加载失败");
        if (callback != null) {
            callback.onCropError(-11,
                    "裁剪图片加载失败");
        }
    }

    /**
     * Receives the result of an upload or crop load; codes used here are -8, -10, -11, -999, or
     * the code of the ApiException.
     */
    public interface CropCallback {
        void onCropSuccess();

        void onCropError(int errorCode, String errorMessage);
    }
}
