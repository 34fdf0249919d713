package com.meituan.msi.api.component.camera.cameralmode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.meituan.msi.api.ApiError;
import com.meituan.msi.api.component.camera.CameraApi;
import com.meituan.msi.api.component.camera.CameraUtils;
import com.meituan.msi.api.component.camera.cameralmode.event.CameraOnErrorEvent;
import com.meituan.msi.api.component.camera.cameralmode.options.CameraFacing;
import com.meituan.msi.api.component.camera.cameralmode.options.QualityOption;
import com.meituan.msi.api.component.camera.cameralmode.options.Size;
import com.meituan.msi.api.component.camera.cameralmode.param.TakePhotoParam;
import com.meituan.msi.api.component.camera.cameralmode.param.TakePhotoResponse;
import com.meituan.msi.dispather.EventDispatcher2;
import com.meituan.msi.provider.FileProvider2;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 拍照数据落盘：按预览区域的宽高比居中裁剪、前置镜像、按 _mt.width 缩放，再按 quality 压成 JPEG 写入临时目录
 */
public class TakePhotoTask implements Runnable {

    private final int facing;
    private final int viewId;
    private final byte[] data;
    private final TakePhotoParam param;
    private final CameraApi.ResultCallback<TakePhotoResponse> callback;
    private final EventDispatcher2 eventDispatcher;
    private final FileProvider2 fileProvider;
    /** 预览区域尺寸，照片按它的宽高比裁剪 */
    private final Size viewSize;
    /** 相机给出的照片宽度，解码失败时原样上报 */
    private final int pictureWidth;

    public TakePhotoTask(int facing, int viewId, byte[] data, TakePhotoParam param,
                         CameraApi.ResultCallback<TakePhotoResponse> callback, EventDispatcher2 eventDispatcher,
                         FileProvider2 fileProvider, Size viewSize, int pictureWidth) {
        this.facing = facing;
        this.viewId = viewId;
        this.data = data;
        this.param = param != null ? param : new TakePhotoParam();
        this.callback = callback;
        this.eventDispatcher = eventDispatcher;
        this.fileProvider = fileProvider;
        this.viewSize = viewSize;
        this.pictureWidth = pictureWidth;
    }

    @Override
    public void run() {
        Bitmap bitmap = data != null ? BitmapFactory.decodeByteArray(data, 0, data.length) : null;
        if (bitmap == null) {
            String message = "decode picture failed, width=" + pictureWidth;
            if (eventDispatcher != null) {
                CameraOnErrorEvent event = new CameraOnErrorEvent(viewId, message);
                eventDispatcher.dispatchEvent(event.getEventName(), event);
            }
            callback.onError(message, ApiError.fromCode(20004));
            return;
        }
        try {
            bitmap = cropToView(bitmap);
            if (param.selfieMirror && facing == CameraFacing.FRONT.getValue()) {
                Matrix matrix = new Matrix();
                matrix.preScale(-1, 1);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            }
            if (param._mt != null && param._mt.width > 0 && param._mt.width != bitmap.getWidth()) {
                int height = (int) (bitmap.getHeight() * (param._mt.width / (float) bitmap.getWidth()));
                bitmap = Bitmap.createScaledBitmap(bitmap, param._mt.width, Math.max(height, 1), true);
            }
            String shortName = fileProvider.getTempFileName(CameraUtils.generateUniqueName(".jpg"), 0);
            File file = new File(CameraUtils.joinFilePath(new File(fileProvider.getTmpDir()), shortName));
            FileOutputStream out = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, (int) (QualityOption.from(param.quality).getRatio() * 100), out);
            } finally {
                out.close();
            }
            callback.onSuccess(new TakePhotoResponse(fileProvider.getContainerTmpFile(file.getName()),
                    CameraUtils.fileToUri(file).toString(), bitmap.getWidth(), bitmap.getHeight(), null));
        } catch (Exception e) {
            callback.onError(e.getMessage(), ApiError.fromCode(20004));
        }
    }

    private Bitmap cropToView(Bitmap bitmap) {
        if (viewSize == null || viewSize.getWidth() <= 0 || viewSize.getHeight() <= 0) {
            return bitmap;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float viewRatio = viewSize.getWidth() / (float) viewSize.getHeight();
        int cropWidth = Math.min(width, Math.round(height * viewRatio));
        int cropHeight = Math.min(height, Math.round(width / viewRatio));
        if (cropWidth <= 0 || cropHeight <= 0 || (cropWidth == width && cropHeight == height)) {
            return bitmap;
        }
        return Bitmap.createBitmap(bitmap, (width - cropWidth) / 2, (height - cropHeight) / 2, cropWidth, cropHeight);
    }
}
