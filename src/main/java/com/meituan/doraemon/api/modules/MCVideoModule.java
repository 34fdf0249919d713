/*
 * Bridges two video calls from a script layer to Android: picking one video and copying a video
 * file into the public DCIM folder. invoke routes the method key to chooseVideo or
 * saveVideoToPhotosAlbum; each checks its arguments, asks for Storage permission under a scene
 * token, and does its work in the permission callback. chooseVideo stores the caller's callback
 * and token in fields and opens a picker with this module as the finish callback. onResult then
 * looks up the first picked video in the media store on a single worker thread and reports path,
 * duration, size, dimensions and cover. That lookup uses the stored token and then clears it, and
 * the subscriber clears the stored callback when the stream ends.
 */
package com.meituan.doraemon.api.modules;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.dianping.titans.utils.LocalIdUtils;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.android.privacy.interfaces.ChannelConfig;
import com.meituan.doraemon.api.basic.ErrorCodeMsg;
import com.meituan.doraemon.api.basic.IModuleMethodArgumentMap;
import com.meituan.doraemon.api.basic.IModuleResultCallback;
import com.meituan.doraemon.api.basic.MCBaseModule;
import com.meituan.doraemon.api.basic.MCContext;
import com.meituan.doraemon.api.basic.ModuleArgumentType;
import com.meituan.doraemon.api.log.MCLog;
import com.meituan.doraemon.api.permission.IPermissionCallback;
import com.meituan.doraemon.api.storage.file.MCFileOperate;
import com.meituan.doraemon.api.thread.MCThreadUtil;
import com.meituan.doraemon.api.utils.BitmapUtil;
import com.meituan.doraemon.api.utils.DataFormatChecker;
import com.meituan.doraemon.api.utils.FileUtils;
import com.meituan.doraemon.component.videopicker.util.SelectVideoUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.titans.widget.IMediaWidgetCallback;
import com.sankuai.titans.widget.MediaWidget;
import com.sankuai.titans.widget.PickerBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.Executor;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class MCVideoModule extends MCBaseModule implements IMediaWidgetCallback {
    public static final String TAG = "MCVideoModule";
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String MODULE_NAME = "MCVideoModule";
    private static final int DEFAULT_MAX_DURATION = 60;
    /**
     * Single-thread executor used as the subscribeOn scheduler for the media-store lookup in
     * onInternalResult, so lookups for successive picks run one at a time and off the UI thread.
     */
    private static final Executor MEDIA_PICKER_EXECUTOR = Jarvis.newSingleThreadExecutor("MCVideoModule-MediaPickerExecutor");

    /**
     * Result callback of the pending chooseVideo call, shared by the permission callbacks, the
     * picker result and the Rx subscriber. A new chooseVideo call overwrites it, and onCompleted
     * or onError set it back to null.
     */
    private IModuleResultCallback mBridgeCallback;
    /**
     * Scene token from the last chooseVideo arguments, used for the picker and for
     * Privacy.createContentResolver; resetToken clears it once the content resolver has been
     * created.
     */
    private String chooseVideoToken;

    /**
     * Besides the super call, the body only runs the PatchProxy check used throughout this class;
     * no fields are set here.
     */
    public MCVideoModule(MCContext mcContext) {
        super(mcContext);
        Object[] objArr = {mcContext};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy.isSupport reports a redirect for this method, the arguments go to
        // PatchProxy.accessDispatch and the rest of the body is skipped; every method and callback
        // below starts with the same check.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a88594df88d9bdc12c00ed75fde62a59", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a88594df88d9bdc12c00ed75fde62a59");
            return;
        }
    }

    @Override
    public void invoke(@NonNull String MethodKey, IModuleMethodArgumentMap paramsMap, final IModuleResultCallback callback) {
        Object[] objArr = {MethodKey, paramsMap, callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a012722457cfbcdf55eb3ec1e18a2c5a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a012722457cfbcdf55eb3ec1e18a2c5a");
            return;
        }
        // Method keys match exactly; any key other than the two below gets the not-exist error on
        // the callback and is logged with the module name.
        switch (MethodKey) {
            case "chooseVideo":
                chooseVideo(paramsMap, callback);
                break;
            case "saveVideoToPhotosAlbum":
                saveVideoToPhotosAlbum(paramsMap, callback);
                break;
            default:
                ErrorCodeMsg.notExistFunctionCallBack(MethodKey, callback);
                MCLog.codeLog(getModuleName(), "MethodKey:" + MethodKey);
                break;
        }
    }

    /**
     * Validates the optional duration bounds, records the callback and token, and asks for Storage
     * permission; the result arrives later through onResult, not from this method. A null callback
     * makes the call do nothing.
     */
    private void chooseVideo(IModuleMethodArgumentMap paramsMap, final IModuleResultCallback callback) {
        Object[] objArr = {paramsMap, callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c0d0d57b3a33734b0622fb78a4ae2a92", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c0d0d57b3a33734b0622fb78a4ae2a92");
        } else if (callback == null) {
        } else {
            // Used when maxDuration is absent, as is 0 for minDuration; both go to PickerBuilder
            // unchanged.
            int maxDuration = 60;
            if (paramsMap != null && paramsMap.hasKey("maxDuration")) {
                // A key that is present but not a Number fails with a params error, while a
                // missing key keeps the default.
                if (paramsMap.getType("maxDuration") != ModuleArgumentType.Number) {
                    ErrorCodeMsg.paramsErrorCallBack(callback);
                    return;
                }
                maxDuration = paramsMap.getInt("maxDuration");
            }
            // maxDuration must be positive, so 0 or a negative value is rejected before
            // minDuration is read.
            if (maxDuration <= 0) {
                ErrorCodeMsg.paramsErrorCallBack(callback);
                return;
            }
            int minDuration = 0;
            if (paramsMap != null && paramsMap.hasKey("minDuration")) {
                if (paramsMap.getType("minDuration") != ModuleArgumentType.Number) {
                    ErrorCodeMsg.paramsErrorCallBack(callback);
                    return;
                }
                minDuration = paramsMap.getInt("minDuration");
            }
            // Bounds must satisfy 0 <= minDuration <= maxDuration: maxDuration 30 with minDuration
            // 40 fails, and no keys at all gives the range 0 to 60.
            if (minDuration < 0 || minDuration > maxDuration) {
                ErrorCodeMsg.paramsErrorCallBack(callback);
                return;
            }
            // Stored in fields, not locals, because onGranted, onDenied and the later onResult
            // lookup all run after this method has returned.
            this.chooseVideoToken = DataFormatChecker.getSceneToken(paramsMap);
            this.mBridgeCallback = callback;
            final int finalMinDuration = minDuration;
            final int finalMaxDuration = maxDuration;
            getMCContext().requestAPIPermissons("chooseVideo", new String[]{"Storage"}, this.chooseVideoToken, new IPermissionCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onGranted(String permission) {
                    Object[] objArr = {permission};
                    ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect3, false, "c780346743d2a4e0cd2f074daa856c9c", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect3, false, "c780346743d2a4e0cd2f074daa856c9c");
                        return;
                    }
                    Activity activity = MCVideoModule.this.getCurrentActivity();
                    if (activity != null) {
                        // Video only, from album or camera, at original size, with this module as
                        // finishCallback so the picked items come back through onResult.
                        MediaWidget.getInstance().openMediaPicker(activity, new PickerBuilder().mediaType("video").source("album", "camera").accessToken(MCVideoModule.this.chooseVideoToken).requestCode(61015).minDuration(finalMinDuration).maxDuration(finalMaxDuration).mediaSize("original").finishCallback(MCVideoModule.this));
                    } else {
                        // Without a current activity the picker cannot open, and the error goes to
                        // this call's callback directly.
                        ErrorCodeMsg.contextErrorCallBack(callback);
                    }
                }

                @Override
                public void onDenied(int errorCode, String tips) {
                    Object[] objArr = {Integer.valueOf(errorCode), tips};
                    ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect3, false, "ff1b6cf7a69ddb136e40d8e7eef32d76", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect3, false, "ff1b6cf7a69ddb136e40d8e7eef32d76");
                        return;
                    }
                    // Reports the denial through the stored callback, which a later chooseVideo
                    // call may have replaced with its own.
                    if (MCVideoModule.this.mBridgeCallback != null) {
                        ErrorCodeMsg.errorPermissionCallback(errorCode, MCVideoModule.this.mBridgeCallback, tips);
                    }
                    MCLog.i(MCVideoModule.TAG, "requestAPIPermissions denied");
                }
            });
        }
    }

    /**
     * Copies a file named by filePath into the DCIM folder under a millisecond-timestamp name and
     * reports success once the media scanner has handled the copy. Argument errors are sent on the
     * callback before permission is asked; a null callback makes the call do nothing.
     */
    private void saveVideoToPhotosAlbum(IModuleMethodArgumentMap paramsMap, IModuleResultCallback callback) {
        Object[] objArr = {paramsMap, callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ef25a52c1d2d2b0cae96f93cdc8b2372", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ef25a52c1d2d2b0cae96f93cdc8b2372");
        } else if (paramsMap == null) {
            ErrorCodeMsg.paramsErrorCallBack(callback);
        } else if (callback == null) {
        } else {
            String filePath = null;
            // A filePath of another type is treated as absent, so it ends in the same params error
            // as an empty string.
            if (paramsMap.hasKey("filePath") && paramsMap.getType("filePath") == ModuleArgumentType.String) {
                filePath = paramsMap.getString("filePath");
            }
            String originalPath = filePath;
            if (TextUtils.isEmpty(originalPath)) {
                ErrorCodeMsg.paramsErrorCallBack(callback);
                return;
            }
            String sceneToken = DataFormatChecker.getSceneToken(paramsMap);
            final String mSceneToken = sceneToken;
            final String str = originalPath;
            getMCContext().requestAPIPermissons("saveVideoToPhotosAlbum", new String[]{"Storage"}, mSceneToken, new IPermissionCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onGranted(String permission) {
                    Object[] objArr = {permission};
                    ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect3, false, "eef0dc3ed2a8ce57bcde89e43e649a05", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect3, false, "eef0dc3ed2a8ce57bcde89e43e649a05");
                        return;
                    }
                    // Existence is checked with the scene token after permission is granted; a
                    // missing file fails with code 4100.
                    if (!FileUtils.isFileExist(MCVideoModule.this.getContext(), str, mSceneToken)) {
                        ErrorCodeMsg.errorCallBack(4100, callback);
                        return;
                    }
                    String originalPath = str;
                    String filePath = originalPath.startsWith("file://") ? originalPath.substring("file://".length()) : originalPath;
                    String extName = MimeTypeMap.getFileExtensionFromUrl(filePath);
                    // When external storage is not mounted, control skips this block and reaches
                    // the log and 7202 failure at the end of onGranted.
                    if (Environment.getExternalStorageState().equals("mounted")) {
                        // Copy into DCIM under a timestamp name, then let the media scanner index it
                        String desPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath() + File.separator + System.currentTimeMillis() + "." + extName;
                        boolean copySuccess = MCFileOperate.copyFile(filePath, desPath) == MCFileOperate.CopyFileReturnType.SUCCESS;
                        // The copy runs before this check, so an empty extension fails with 7202
                        // even when copying succeeded.
                        if (TextUtils.isEmpty(extName) || !copySuccess) {
                            callback.fail(7202, ErrorCodeMsg.getMsg(7202));
                            return;
                        } else {
                            // Success is sent only from the scan listener, so the caller hears
                            // back after the copy has been scanned; the early return keeps the
                            // failure lines below from running.
                            MediaScannerConnection.scanFile(MCVideoModule.this.getContext(), new String[]{desPath}, new String[]{MimeTypeMap.getSingleton().getMimeTypeFromExtension(extName)}, new MediaScannerConnection.OnScanCompletedListener() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void onScanCompleted(String path, Uri uri) {
                                    Object[] objArr = {path, uri};
                                    ChangeQuickRedirect changeQuickRedirect4 = changeQuickRedirect;
                                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect4, false, "b032dfccad52b4a8fc60a2b8c48050fd", 4611686018427387904L)) {
                                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect4, false, "b032dfccad52b4a8fc60a2b8c48050fd");
                                    } else {
                                        ErrorCodeMsg.defSuccessCallBack(callback);
                                    }
                                }
                            });
                            return;
                        }
                    }
                    MCLog.codeLog(MCVideoModule.TAG, "多媒体存储异常");
                    callback.fail(7202, ErrorCodeMsg.getMsg(7202));
                }

                @Override
                public void onDenied(int errorCode, String tips) {
                    Object[] objArr = {Integer.valueOf(errorCode), tips};
                    ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect3, false, "e955d7972dfca09f5628667a6eadafd0", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect3, false, "e955d7972dfca09f5628667a6eadafd0");
                    } else {
                        ErrorCodeMsg.errorPermissionCallback(errorCode, callback, tips);
                    }
                }
            });
        }
    }

    /**
     * Called from the media-store lookup right after the token has been used to build the content
     * resolver.
     */
    public void resetToken() {
        this.chooseVideoToken = null;
    }

    /**
     * Errors thrown while releasing are logged and not rethrown, so cleanup in a finally block
     * cannot replace the lookup's result.
     */
    private static void releaseRetriever(MediaMetadataRetriever retriever) {
        try {
            retriever.release();
        } catch (Exception e) {
            MCLog.codeLog(TAG, e);
        }
    }

    @Override
    public void onResult(ArrayList<String> selectedImages, int requestCode) {
        Object[] objArr = {selectedImages, Integer.valueOf(requestCode)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b36b1ae41e92ea06b26848365afd7519", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b36b1ae41e92ea06b26848365afd7519");
            return;
        }
        onInternalResult(selectedImages);
    }

    /**
     * Turns the picker result into one result map for the stored callback: the work is posted to
     * the UI thread, the first entry is resolved through the media store on MEDIA_PICKER_EXECUTOR,
     * and the outcome is delivered on an io scheduler.
     */
    private void onInternalResult(final ArrayList<String> selectedPhotos) {
        Object[] objArr = {selectedPhotos};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e50aac6064bc9669f0ec06db2d2790cb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e50aac6064bc9669f0ec06db2d2790cb");
        } else {
            MCThreadUtil.executeOnUiThread(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    Object[] objArr = new Object[0];
                    ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect3, false, "fc4ac57dc9226f81d0482619d41fea65", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect3, false, "fc4ac57dc9226f81d0482619d41fea65");
                    } else if (MCVideoModule.this.mBridgeCallback != null) {
                        // A null or empty selection counts as success with an empty map; this
                        // check also keeps first() from meeting an empty list.
                        if (selectedPhotos == null || selectedPhotos.isEmpty()) {
                            MCVideoModule.this.mBridgeCallback.success(MCVideoModule.this.getModuleArgumentFactory().createMethodArgumentMapInstance());
                            return;
                        }
                        final Context context = MCVideoModule.this.getContext();
                        // When the context has no temp path, covers go to a videocover entry under
                        // the bitmap cache directory.
                        String videocoverTempPath = MCVideoModule.this.getMCContext().getTempFilePath(null);
                        if (TextUtils.isEmpty(videocoverTempPath)) {
                            videocoverTempPath = BitmapUtil.getCacheDirectory(context) + File.separator + "videocover";
                        }
                        final String finalVideoCoverTempPath = videocoverTempPath;
                        // Only the first picked video is resolved through the media store
                        Observable.from(selectedPhotos).first().map(new Func1<String, IModuleMethodArgumentMap>() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public IModuleMethodArgumentMap call(String uri) {
                                Object[] objArr = {uri};
                                ChangeQuickRedirect changeQuickRedirect4 = changeQuickRedirect;
                                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect4, false, "fdc7f8ebaaf338edfde12beb36909a6b", 4611686018427387904L)) {
                                    return (IModuleMethodArgumentMap) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect4, false, "fdc7f8ebaaf338edfde12beb36909a6b");
                                }
                                // The content resolver is made with the stored token, so
                                // resetToken must not run before this line; a null config returns
                                // null and leaves the token set.
                                ChannelConfig contentResolverConfig = Privacy.createContentResolver(context, MCVideoModule.this.chooseVideoToken);
                                if (contentResolverConfig == null) {
                                    return null;
                                }
                                MCVideoModule.this.resetToken();
                                String projection[] = {"_data", "_id", "duration"};
                                Cursor cursor = null;
                                // A content resource is matched by the text after its last slash
                                // as _id, so ".../video/media/42" queries _id 42; any other string
                                // is matched as the _data file path.
                                if (LocalIdUtils.isContentResource(uri)) {
                                    String id = uri.substring(uri.lastIndexOf("/") + 1);
                                    cursor = contentResolverConfig.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, "_id=?", new String[]{id}, "date_modified desc");
                                } else {
                                    cursor = contentResolverConfig.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, "_data=?", new String[]{uri}, "date_modified desc");
                                }
                                // No matching row means no result; the cursor is closed on this
                                // path and also right after the three columns are read below.
                                if (cursor == null || !cursor.moveToFirst()) {
                                    if (cursor != null) {
                                        cursor.close();
                                    }
                                    return null;
                                }
                                // Duration is stored in milliseconds and narrowed to int here,
                                // then divided by 1000 for the result.
                                int duration = (int) cursor.getLong(cursor.getColumnIndex("duration"));
                                String videoFile = cursor.getString(cursor.getColumnIndex("_data"));
                                int videoId = cursor.getInt(cursor.getColumnIndex("_id"));
                                cursor.close();
                                int width = 0;
                                int height = 0;
                                if (TextUtils.isEmpty(videoFile)) {
                                    return null;
                                }
                                // Created before the file check so that every exit from here,
                                // including the early return, releases it.
                                MediaMetadataRetriever mRetriever = new MediaMetadataRetriever();
                                File file = new File(videoFile);
                                if (!file.isFile() || !file.exists()) {
                                    MCVideoModule.releaseRetriever(mRetriever);
                                    return null;
                                }
                                try {
                                    mRetriever.setDataSource(file.getAbsolutePath());
                                    try {
                                        // A missing or non-numeric value makes parseInt throw
                                        // NumberFormatException, which is logged and leaves width
                                        // at 0; height below works the same way.
                                        width = Integer.parseInt(mRetriever.extractMetadata(18));
                                    } catch (NumberFormatException e) {
                                        MCLog.codeLog(MCVideoModule.TAG, e);
                                    }
                                    try {
                                        height = Integer.parseInt(mRetriever.extractMetadata(19));
                                    } catch (NumberFormatException e2) {
                                        MCLog.codeLog(MCVideoModule.TAG, e2);
                                    }
                                    // The long length is narrowed to int, so a file larger than
                                    // Integer.MAX_VALUE bytes does not keep its true size.
                                    int size = (int) file.length();
                                    String thumbTempFilePath = null;
                                    // thumbTempFilePath stays null when no cover bitmap is found,
                                    // becomes "" when saving the bitmap fails, and otherwise holds
                                    // the saved file's Uri string.
                                    if (!TextUtils.isEmpty(finalVideoCoverTempPath)) {
                                        Bitmap videoCover = SelectVideoUtil.getVideoCover(context, videoId, finalVideoCoverTempPath);
                                        if (videoCover != null) {
                                            Uri thumb = BitmapUtil.saveBitmap(videoCover, finalVideoCoverTempPath, 80);
                                            if (thumb != null) {
                                                thumbTempFilePath = thumb.toString();
                                            } else {
                                                thumbTempFilePath = "";
                                            }
                                        }
                                    }
                                    IModuleMethodArgumentMap methodArgumentMapInstance = MCVideoModule.this.getModuleArgumentFactory().createMethodArgumentMapInstance();
                                    methodArgumentMapInstance.putString("tempFilePath", "file://" + videoFile);
                                    methodArgumentMapInstance.putDouble("duration", (((double) duration) * 1.0d) / 1000.0d);
                                    methodArgumentMapInstance.putInt("size", size);
                                    methodArgumentMapInstance.putInt("width", width);
                                    methodArgumentMapInstance.putInt("height", height);
                                    methodArgumentMapInstance.putString("thumbTempFilePath", thumbTempFilePath);
                                    return methodArgumentMapInstance;
                                } catch (IllegalArgumentException e3) {
                                    MCLog.codeLog(MCVideoModule.TAG, e3);
                                    return null;
                                } finally {
                                    MCVideoModule.releaseRetriever(mRetriever);
                                }
                            }
                        }).observeOn(Schedulers.io()).subscribeOn(Schedulers.from(MEDIA_PICKER_EXECUTOR)).subscribe(new Subscriber<IModuleMethodArgumentMap>() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onCompleted() {
                                Object[] objArr = new Object[0];
                                ChangeQuickRedirect changeQuickRedirect4 = changeQuickRedirect;
                                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect4, false, "151949c78fbc005b58f5e039d020b5bb", 4611686018427387904L)) {
                                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect4, false, "151949c78fbc005b58f5e039d020b5bb");
                                    return;
                                }
                                MCVideoModule.this.mBridgeCallback = null;
                            }

                            @Override
                            public void onError(Throwable e) {
                                Object[] objArr = {e};
                                ChangeQuickRedirect changeQuickRedirect4 = changeQuickRedirect;
                                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect4, false, "98d091429ffd216ed128081dbe0dcfc6", 4611686018427387904L)) {
                                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect4, false, "98d091429ffd216ed128081dbe0dcfc6");
                                    return;
                                }
                                MCVideoModule.this.mBridgeCallback.fail(3000, ErrorCodeMsg.getMsg(3000));
                                MCVideoModule.this.mBridgeCallback = null;
                            }

                            @Override
                            public void onNext(IModuleMethodArgumentMap paramsMap) {
                                Object[] objArr = {paramsMap};
                                ChangeQuickRedirect changeQuickRedirect4 = changeQuickRedirect;
                                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect4, false, "8dab4638283a30b8ea7b98b204b812ce", 4611686018427387904L)) {
                                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect4, false, "8dab4638283a30b8ea7b98b204b812ce");
                                } else {
                                    MCVideoModule.this.mBridgeCallback.success(paramsMap);
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    @Override
    @NonNull
    public String getModuleName() {
        // Fixed string, the same value as TAG and MODULE_NAME; invoke uses it when logging unknown
        // method keys.
        return "MCVideoModule";
    }
}
