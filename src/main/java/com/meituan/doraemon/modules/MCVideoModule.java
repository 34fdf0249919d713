/*
 * Lets a mini-app pick or record a video, or copy a local video into the public DCIM folder. Both
 * actions first ask the MCContext for read and write external storage permissions and report
 * through the bridge callback. Choosing is split in two: chooseVideo stores the callback in
 * mBridgeCallback and launches the picker with request code 2, and onActivityResult later reads
 * that field to return the chosen video's details. Saving finishes inside its permission callback
 * and replies once the media scanner has processed the copied file.
 */
package com.meituan.doraemon.modules;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.meituan.doraemon.base.ErrorCodeMsg;
import com.meituan.doraemon.component.videopicker.model.VideoBaseInfo;
import com.meituan.doraemon.component.videopicker.util.SelectVideoUtil;
import com.meituan.doraemon.api.log.MCLog;
import com.meituan.doraemon.api.basic.IModuleMethodArgumentMap;
import com.meituan.doraemon.api.basic.IModuleResultCallback;
import com.meituan.doraemon.api.basic.MCBaseModule;
import com.meituan.doraemon.api.basic.MCContext;
import com.meituan.doraemon.api.permission.IPermissionCallback;
import com.meituan.doraemon.storage.file.MCFileOperate;
import com.meituan.doraemon.api.thread.MCThreadUtil;
import com.meituan.doraemon.utils.BitmapUtil;

import java.io.File;

public class MCVideoModule extends MCBaseModule {

    private static final String MODULE_NAME = "MCVideoModule";
    /**
     * Set by chooseVideo and read by onActivityResult. It is never cleared, so each new
     * chooseVideo overwrites it, and only the latest caller receives the picker result.
     */
    private IModuleResultCallback mBridgeCallback;


    interface MethodKey {
        String CHOOSE_VIDEO = "chooseVideo";
        String SAVE_VIDEO_TO_PHOTOS_ALBUM = "saveVideoToPhotosAlbum";
    }

    public MCVideoModule(MCContext mcContext) {
        super(mcContext);
    }

    @Override
    public void invoke(@NonNull String methodKey, IModuleMethodArgumentMap params, final IModuleResultCallback bridgeCallback) {
        switch (methodKey) {
            case MethodKey.CHOOSE_VIDEO://视频选择
                chooseVideo(params, bridgeCallback);
                break;
            case MethodKey.SAVE_VIDEO_TO_PHOTOS_ALBUM://保存视频到本地
                saveVideoToPhotosAlbum(params, bridgeCallback);
                break;
            default:
                if (bridgeCallback != null) {
                    bridgeCallback.fail(1001, ErrorCodeMsg.getMsg(1001));
                }
                MCLog.codeLog(getModuleName(), "MethodKey:" + methodKey);
        }
    }

    /**
     * The parameter shadows the field of the same name, which is why the permission callbacks
     * reach the stored field through MCVideoModule.this.
     */
    private void chooseVideo(final IModuleMethodArgumentMap params, IModuleResultCallback mBridgeCallback) {

        // Without a callback the picker is never launched, because its result would have nowhere
        // to go.
        if (mBridgeCallback == null)
            return;
        this.mBridgeCallback = mBridgeCallback;
        String[] permissions = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
        getMCContext().requestAPIPermissons(MethodKey.CHOOSE_VIDEO, permissions, new IPermissionCallback() {
            @Override
            public void onGranted(String permission) {

                // params is checked only after permission is granted, so a call without arguments
                // still triggers the permission prompt before failing with 1003.
                if (params == null) {
                    if (MCVideoModule.this.mBridgeCallback != null) {
                        MCVideoModule.this.mBridgeCallback.fail(1003, ErrorCodeMsg.getMsg(1003));
                    }
                    return;
                }

                // Stays 60 unless the caller supplies maxDuration.
                int maxDuration = 60; //最大录制时间

                if (params.hasKey("maxDuration"))
                    maxDuration = params.getInt("maxDuration");

                // When no temporary path is available, the picker writes into a videocover folder
                // under the cache directory instead.
                String oneTimeCacheFile = getMCContext().getTempFilePath(null); //临时文件
                String savePath;
                if (TextUtils.isEmpty(oneTimeCacheFile)) {
                    savePath = BitmapUtil.getCacheDirectory(getContext()) + File.separator + "videocover";
                } else {
                    savePath = oneTimeCacheFile;
                }

                // Request code 2 must match the check in onActivityResult, where the selection
                // arrives; nothing is reported back from here.
                SelectVideoUtil.selectVideo(getCurrentActivity(), maxDuration, savePath, 2);

            }

            @Override
            public void onDenied(int code, String callbackInfo) {
                // A denial fails the stored callback with the code and message supplied by the
                // permission layer.
                if (MCVideoModule.this.mBridgeCallback != null) {
                    MCVideoModule.this.mBridgeCallback.fail(code, callbackInfo);
                }
                MCLog.i(MODULE_NAME, "requestAPIPermissions denied");
            }
        });

    }

    private void saveVideoToPhotosAlbum(final IModuleMethodArgumentMap params, final IModuleResultCallback bridgeCallback) {
        if (bridgeCallback == null)
            return;

        if (params == null) {
            bridgeCallback.fail(1003, ErrorCodeMsg.getMsg(1003));
            return;
        }

        String filePath = null;
        if (params.hasKey("filePath"))
            filePath = params.getString("filePath");

        // Covers both a missing filePath key and an empty string.
        if (TextUtils.isEmpty(filePath)) {
            bridgeCallback.fail(1003, ErrorCodeMsg.getMsg(1003));
            return;
        }
        final String finalFilePath = filePath;
        String[] permissions = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
        getMCContext().requestAPIPermissons(MethodKey.SAVE_VIDEO_TO_PHOTOS_ALBUM, permissions, new IPermissionCallback() {
            @Override
            public void onGranted(String permission) {

                String saveFilePath;
                if (finalFilePath.startsWith("file://"))
                    saveFilePath = finalFilePath.substring("file://".length());
                else
                    saveFilePath = finalFilePath;

                // Taken from the path text, e.g. mp4 for /sdcard/a.mp4, and empty when the path
                // has no extension.
                String suffixName = MimeTypeMap.getFileExtensionFromUrl(saveFilePath);
                boolean isMounted = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
                if (isMounted) {
                    String albumDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath();
                    // A millisecond timestamp name such as <millis>.mp4 keeps the copy from
                    // overwriting earlier saves in DCIM.
                    String filename = System.currentTimeMillis() + "." + suffixName;
                    String filePath = albumDir + File.separator + filename;
                    // Short-circuits so the copy is never attempted when there is no extension to
                    // name the file with.
                    boolean success = !TextUtils.isEmpty(suffixName) && MCFileOperate.copyFile(saveFilePath, filePath);
                    if (!TextUtils.isEmpty(suffixName) && success) {
                        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(suffixName);
                        //主动刷新下图库
                        MediaScannerConnection.scanFile(getContext(), new String[]{filePath}, new String[]{mimeType}, new MediaScannerConnection.OnScanCompletedListener() {
                            @Override
                            public void onScanCompleted(String path, Uri uri) {
                                // Success is sent only from the scan-completion listener, so the
                                // reply waits until the scanner has handled the new file.
                                bridgeCallback.success(null);
                            }
                        });
                    } else {
                        // Reached when the extension is empty or the copy fails.
                        bridgeCallback.fail(7202, ErrorCodeMsg.getMsg(7202));
                    }

                } else {
                    MCLog.codeLog(MODULE_NAME, "多媒体存储异常");
                    bridgeCallback.fail(7202, ErrorCodeMsg.getMsg(7202));
                }
            }
            @Override
            public void onDenied(int code, String callbackInfo) {
                bridgeCallback.fail(code, callbackInfo);
            }
        });

    }

    @Override
    public void onActivityResult(Activity activity, final int requestCode, final int resultCode, Intent data) {
        // The result handling is posted to the UI thread, so the bridge callback always runs
        // there.
        MCThreadUtil.executeOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Other request codes are ignored, leaving them to whatever else receives them.
                if (requestCode == 2) {
                    // A cancelled picker or a missing Intent fails with 7201, if a callback is
                    // stored.
                    if (data == null || resultCode != Activity.RESULT_OK) {
                        if (mBridgeCallback != null) {
                            mBridgeCallback.fail(7201, ErrorCodeMsg.getMsg(7201));
                        }
                        return;
                    }

                    if (mBridgeCallback == null)
                        return;

                    VideoBaseInfo videoBaseInfo = data.getParcelableExtra("SELECT_VIDEO_DATA");
                    IModuleMethodArgumentMap resultMap = getModuleArgumentFactory().createMethodArgumentMapInstance();
                    resultMap.putString("tempFilePath", "file://" + videoBaseInfo.tempFilePath);
                    // Floating-point division by 1000, so 12500 becomes 12.5 rather than being
                    // truncated to 12.
                    resultMap.putDouble("duration", videoBaseInfo.duration*1.0/1000);
                    resultMap.putInt("size", videoBaseInfo.size);
                    resultMap.putInt("width", videoBaseInfo.width);
                    resultMap.putInt("height", videoBaseInfo.height);
                    resultMap.putString("thumbTempFilePath", videoBaseInfo.thumbTempFilePath);
                    mBridgeCallback.success(resultMap);


                }
            }
        });

    }

    @NonNull
    @Override
    public String getModuleName() {
        return MODULE_NAME;
    }
}
