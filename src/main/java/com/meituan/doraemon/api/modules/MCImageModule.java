package com.meituan.doraemon.api.modules;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import com.meituan.doraemon.api.basic.ErrorCodeMsg;
import com.meituan.doraemon.api.basic.IModuleMethodArgumentMap;
import com.meituan.doraemon.api.basic.IModuleResultCallback;
import com.meituan.doraemon.api.basic.MCContext;
import com.meituan.doraemon.api.component.imagepicker.views.ImageCropActivity;
import com.meituan.doraemon.api.permission.IPermissionCallback;
import com.meituan.doraemon.api.utils.BitmapUtil;
import com.meituan.doraemon.api.utils.DataFormatChecker;

import java.io.File;

/**
 * 图片模块：在 MCImageBaseModule 之上实现裁剪。clipImage 打开 ImageCropActivity 由用户框选，
 * clipImageWithArea 按传入的区域直接裁剪。
 */
public class MCImageModule extends MCImageBaseModule {
    public static final int REQUEST_CODE_CLIP_IMAGE = 1001;

    public MCImageModule(MCContext mcContext) {
        super(mcContext);
    }

    private static String toLocalPath(String filePath) {
        if (filePath.startsWith(BitmapUtil.FILE_SCHEME)) {
            return filePath.substring(BitmapUtil.FILE_SCHEME.length());
        }
        return filePath;
    }

    private String getClipSavePath() {
        String tempFilePath = getMCContext().getTempFilePath("clip_" + System.currentTimeMillis() + ".jpg");
        if (TextUtils.isEmpty(tempFilePath)) {
            tempFilePath = BitmapUtil.getCacheDirectory(getContext()) + File.separator + "photo";
        }
        return tempFilePath;
    }

    @Override
    public void clipImage(final IModuleMethodArgumentMap params, final IModuleResultCallback callback) {
        if (callback == null) {
            return;
        }
        final String filePath = getStringFromRNMap(params, FILE_PATH, "");
        if (TextUtils.isEmpty(filePath)) {
            callback.fail(7003, ErrorCodeMsg.getMsg(7003));
            return;
        }
        final double widthScale = params.hasKey(ImageCropActivity.INTENT_IMG_W_SCALE) ? params.getDouble(ImageCropActivity.INTENT_IMG_W_SCALE) : 1;
        final double heightScale = params.hasKey(ImageCropActivity.INTENT_IMG_H_SCALE) ? params.getDouble(ImageCropActivity.INTENT_IMG_H_SCALE) : 1;
        final String sceneToken = DataFormatChecker.getSceneToken(params);
        getMCContext().requestAPIPermissons("clipImage", new String[]{"Storage"}, sceneToken, new IPermissionCallback() {
            @Override
            public void onGranted(String permission) {
                Activity activity = getCurrentActivity();
                if (activity == null) {
                    ErrorCodeMsg.contextErrorCallBack(callback);
                    return;
                }
                mCropImageCallback = callback;
                Uri uri = new Uri.Builder().scheme("doraemon").authority("doraemon.meituan.com").path("img-crop")
                        .appendQueryParameter(ImageCropActivity.INTENT_IMG_URL, filePath)
                        .appendQueryParameter(ImageCropActivity.INTENT_IMG_W_SCALE, String.valueOf(widthScale))
                        .appendQueryParameter(ImageCropActivity.INTENT_IMG_H_SCALE, String.valueOf(heightScale))
                        .build();
                Intent intent = new Intent(activity, ImageCropActivity.class);
                intent.setData(uri);
                intent.putExtra(ImageCropActivity.INTENT_SAVE_PATH, getClipSavePath());
                activity.startActivityForResult(intent, REQUEST_CODE_CLIP_IMAGE);
            }

            @Override
            public void onDenied(int errorCode, String errorMsg) {
                callback.fail(errorCode, errorMsg);
            }
        });
    }

    @Override
    public void clipImageWithArea(final IModuleMethodArgumentMap params, final IModuleResultCallback callback) {
        if (callback == null) {
            return;
        }
        final String filePath = getStringFromRNMap(params, FILE_PATH, "");
        if (TextUtils.isEmpty(filePath) || !params.hasKey(CROP_WIDTH) || !params.hasKey(CROP_HEIGHT)) {
            ErrorCodeMsg.paramsErrorCallBack(callback);
            return;
        }
        final int x = params.hasKey(CROP_POSITIONX) ? params.getInt(CROP_POSITIONX) : 0;
        final int y = params.hasKey(CROP_POSITIONY) ? params.getInt(CROP_POSITIONY) : 0;
        final int width = params.getInt(CROP_WIDTH);
        final int height = params.getInt(CROP_HEIGHT);
        final String sceneToken = DataFormatChecker.getSceneToken(params);
        getMCContext().requestAPIPermissons("clipImageWithArea", new String[]{"Storage"}, sceneToken, new IPermissionCallback() {
            @Override
            public void onGranted(String permission) {
                Bitmap source = BitmapFactory.decodeFile(toLocalPath(filePath));
                if (source == null) {
                    callback.fail(7003, ErrorCodeMsg.getMsg(7003));
                    return;
                }
                if (x < 0 || y < 0 || width <= 0 || height <= 0
                        || x + width > source.getWidth() || y + height > source.getHeight()) {
                    source.recycle();
                    ErrorCodeMsg.paramsErrorCallBack(callback);
                    return;
                }
                Bitmap clipped = Bitmap.createBitmap(source, x, y, width, height);
                Uri result = BitmapUtil.saveBitmap(clipped, getClipSavePath(), IMAGE_QUALITY);
                if (result == null) {
                    callback.fail(7006, ErrorCodeMsg.getMsg(7006));
                    return;
                }
                IModuleMethodArgumentMap resultMap = getModuleArgumentFactory().createMethodArgumentMapInstance();
                resultMap.putString(FILE_PATH, MCContext.absoluteFilePathMaybeAddFileScheme(result.getPath()));
                callback.success(resultMap);
            }

            @Override
            public void onDenied(int errorCode, String errorMsg) {
                callback.fail(errorCode, errorMsg);
            }
        });
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        super.onActivityResult(activity, requestCode, resultCode, data);
        if (requestCode != REQUEST_CODE_CLIP_IMAGE || mCropImageCallback == null) {
            return;
        }
        IModuleResultCallback callback = mCropImageCallback;
        mCropImageCallback = null;
        String filePath = data != null ? data.getStringExtra(ImageCropActivity.INTENT_RESULT_PATH) : null;
        if (resultCode != Activity.RESULT_OK || TextUtils.isEmpty(filePath)) {
            callback.fail(3000, ErrorCodeMsg.getMsg(3000));
            return;
        }
        if (!filePath.startsWith(BitmapUtil.FILE_SCHEME)) {
            filePath = BitmapUtil.FILE_SCHEME + filePath;
        }
        IModuleMethodArgumentMap resultMap = getModuleArgumentFactory().createMethodArgumentMapInstance();
        resultMap.putString(FILE_PATH, filePath);
        callback.success(resultMap);
    }
}
