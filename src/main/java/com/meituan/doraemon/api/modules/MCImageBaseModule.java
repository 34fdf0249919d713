/*
 * Implements an image bridge module. invoke maps a method name to a handler, and each handler
 * checks the argument map, asks MCContext for API permissions under a scene token, and touches
 * files, the picker or the uploader only inside the granted callback, answering through the
 * IModuleResultCallback. Choosing images spans two calls: chooseImage stores the callback, the
 * scene token and, for camera-only capture, a result file in fields, and onActivityResult for
 * request code 61014 reads them, copies each picked image into a temp file and clears them.
 * Uploading, copying picked images and rotating run as background work whose answers come from
 * there. Cropping is left to subclasses through two abstract methods.
 */
package com.meituan.doraemon.api.modules;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.dianping.imagemanager.base.IMUploadEnvironment;
import com.dianping.imagemanager.utils.uploadphoto.UploadConfig;
import com.dianping.imagemanager.utils.uploadphoto.UploadListener;
import com.dianping.imagemanager.utils.uploadphoto.UploadPhotoFactory;
import com.dianping.imagemanager.utils.uploadphoto.UploadResult;
import com.dianping.imagemanager.utils.uploadphoto.UploadToken;
import com.meituan.doraemon.api.basic.ErrorCodeMsg;
import com.meituan.doraemon.api.basic.IModuleMethodArgumentArray;
import com.meituan.doraemon.api.basic.IModuleMethodArgumentMap;
import com.meituan.doraemon.api.basic.IModuleResultCallback;
import com.meituan.doraemon.api.basic.MCBaseModule;
import com.meituan.doraemon.api.basic.MCContext;
import com.meituan.doraemon.api.basic.ModuleArgumentType;
import com.meituan.doraemon.api.log.MCLog;
import com.meituan.doraemon.api.permission.IPermissionCallback;
import com.meituan.doraemon.api.storage.file.MCFileOperate;
import com.meituan.doraemon.api.thread.MCThreadUtil;
import com.meituan.doraemon.api.upload.DarkWatermarkInfo;
import com.meituan.doraemon.api.upload.SingleImgUploadResult;
import com.meituan.doraemon.api.upload.UploadStatus;
import com.meituan.doraemon.api.utils.BitmapUtil;
import com.meituan.doraemon.api.utils.DataFormatChecker;
import com.meituan.doraemon.api.utils.FileUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.titans.widget.MediaWidget;
import com.sankuai.titans.widget.PickerBuilder;
import com.sankuai.titans.widget.PlayerBuilder;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

/**
 * 图片选择、上传、预览、保存、压缩、旋转等图片能力
 */
public abstract class MCImageBaseModule extends MCBaseModule {
    /**
     * Static hook read by the PatchProxy.isSupport check at the top of each method; when that
     * check accepts a call, PatchProxy.accessDispatch runs instead and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Picker limit used when chooseImage gets no "count"; an explicit count may be larger or
     * smaller, since only values of zero or below are rejected.
     */
    public static final int CHOOSE_IMAGE_DEFAULT_MAX_COUNT = 9;
    /**
     * Bounds for the sample-size calculation in handleImageScale; each side above 2048 pixels
     * contributes a scale ratio.
     */
    private static final int CHOOSE_IMAGE_MAX_WIDTH_LIMIT = 2048;
    private static final int CHOOSE_IMAGE_MAX_HEIGHT_LIMIT = 2048;

    /**
     * Returned by getModuleName and used as the tag for codeLog calls and the permission-denied
     * log line.
     */
    private static final String MODULE_NAME = "MCImageModule";
    @NonNull
    @Override
    public String getModuleName() {
        return MODULE_NAME;
    }

    private static final long validLifeTime = 10 * 60 * 1000; //自己构建的UploadToken的有效时长为10分钟

    public static final int IMAGE_QUALITY = 85;
    public static final String CROP_POSITIONX = "x";
    public static final String CROP_POSITIONY = "y";
    public static final String CROP_WIDTH = "width";
    public static final String CROP_HEIGHT = "height";
    public static final String TAG = "MCImageBaseModule";
    /**
     * Callback of the pending chooseImage call, held across the picker activity; onActivityResult
     * answers it and sets it to null, and a second chooseImage before the first result arrives
     * replaces it.
     */
    protected IModuleResultCallback mBridgeCallback;
    protected IModuleResultCallback mCropImageCallback;
    /**
     * Output file handed to the picker only when "camera" is the sole source; onActivityResult
     * reads it when the returned Intent is null and then clears it.
     */
    private File mTakePhotoMediaFile;

    /**
     * Rotation output settings: quality 100 and a size ceiling of 5 * 1024 * 1024 = 5,242,880,
     * both passed to BitmapUtil.saveBitmapLimitSize.
     */
    public static final int DEFAULT_ROTATE_IMAGE_QUALITY = 100;
    public static final int DEFAULT_ROTATE_IMAGE_SIZE = 5 * 1024 * 1024;

    /**
     * Argument key for the source path in saveImageToPhotosAlbum and rotateImage, where the other
     * handlers read "src".
     */
    public static final String FILE_PATH = "filePath";
    /**
     * Scene token of the pending chooseImage call, reused for the picker, for
     * MediaWidget.onActivityResult and for resolving picked URIs; resetChooseImageToken clears it
     * once the copy pipeline completes or fails.
     */
    private String chooseImageSceneToken;

    public MCImageBaseModule(MCContext mcContext) {
        super(mcContext);
        // A registered patch receives the constructor argument here; super(mcContext) has already
        // run and nothing follows, so no early return is needed.
        if (PatchProxy.isSupport(new Object[]{mcContext}, this, changeQuickRedirect, false, "6095e5c52533b3f83d55016e9d9cf312", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{mcContext}, this, changeQuickRedirect, false, "6095e5c52533b3f83d55016e9d9cf312");
        }
    }

    /**
     * Matches the method name against nine supported names and passes the same params and callback
     * to the matching handler; each handler does its own null and type checks.
     */
    @Override
    public void invoke(@NonNull String method, IModuleMethodArgumentMap params, final IModuleResultCallback callback) {
        if (PatchProxy.isSupport(new Object[]{method, params, callback}, this, changeQuickRedirect, false, "6965cef79cbf2a9572d69c1fe66b9f0f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{method, params, callback}, this, changeQuickRedirect, false, "6965cef79cbf2a9572d69c1fe66b9f0f");
            return;
        }
        switch (method) {
            case "chooseImage":
                chooseImage(params, callback);
                break;
            case "uploadImage":
                uploadImage(params, callback);
                break;
            case "clipImage":
                clipImage(params, callback);
                break;
            case "clipImageWithArea":
                clipImageWithArea(params, callback);
                break;
            case "previewImage":
                previewImage(params, callback);
                break;
            case "saveImageToPhotosAlbum":
                saveImageToPhotosAlbum(params, callback);
                break;
            case "getImageInfo":
                getImageInfo(params, callback);
                break;
            case "compressImage":
                compressImage(params, callback);
                break;
            case "rotateImage":
                rotateImage(params, callback);
                break;
            // Any other name is reported as a missing function and logged with its key.
            default:
                ErrorCodeMsg.notExistFunctionCallBack(method, callback);
                MCLog.codeLog(getModuleName(), "MethodKey:" + method);
        }
    }

    /**
     * Returns width, height, path, orientation, type and size of a local image after
     * "Storage.read" is granted; with no callback it does nothing at all, since there is nowhere
     * to send the result.
     */
    private void getImageInfo(IModuleMethodArgumentMap params, IModuleResultCallback callback) {
        if (PatchProxy.isSupport(new Object[]{params, callback}, this, changeQuickRedirect, false, "ef1ea7871982d35ffbaa781030ee34be", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{params, callback}, this, changeQuickRedirect, false, "ef1ea7871982d35ffbaa781030ee34be");
            return;
        }
        if (callback == null) {
            return;
        }
        if (params == null) {
            ErrorCodeMsg.paramsErrorCallBack(callback);
            return;
        }
        String src = null;
        // Only a String value is accepted; a number or map under "src" leaves src null and ends in
        // a params error at the emptiness check.
        if (params.hasKey("src") && params.getType("src") == ModuleArgumentType.String) {
            src = params.getString("src");
        }

        if (TextUtils.isEmpty(src)) {
            ErrorCodeMsg.paramsErrorCallBack(callback);
            return;
        }
        // The same scene token scopes the permission request and every file lookup for this call.
        final String sceneToken = DataFormatChecker.getSceneToken(params);
        final String filePath = src;

        final String[] permisionArray = new String[]{"Storage.read"};
        getMCContext().requestAPIPermissons("getImageInfo", permisionArray, sceneToken, new IPermissionCallback() {
            @Override
            public void onGranted(String apiName) {
                if (PatchProxy.isSupport(new Object[]{apiName}, this, changeQuickRedirect, false, "3c9e18490e077a5ff510e131f7f68eea", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{apiName}, this, changeQuickRedirect, false, "3c9e18490e077a5ff510e131f7f68eea");
                    return;
                }
                // Existence is checked only after permission is granted; a missing file fails with
                // code 4100 before any decode is attempted.
                boolean fileExist = FileUtils.isFileExist(getContext(), filePath, sceneToken);
                if (!fileExist) {
                    ErrorCodeMsg.errorCallBack(4100, callback);
                    return;
                }

                Uri uri = Uri.parse(filePath);
                // The raw string is resolved to a file URI through BitmapUtil with the scene
                // token, and the BitmapFactory.Options it yields supply outWidth, outHeight and
                // outMimeType for the result.
                uri = BitmapUtil.getFileUri(getContext(), uri, sceneToken);

                BitmapFactory.Options options = BitmapUtil.getBoundOptionByUri(getContext(), uri, sceneToken);


                IModuleMethodArgumentMap ret = getModuleArgumentFactory().createMethodArgumentMapInstance();

                String tmpPath = filePath;
                if (tmpPath.startsWith("file://")) {
                    tmpPath = filePath.substring(7);
                }

                // BitmapFactory leaves outMimeType null when the format is unknown or decoding
                // fails, and then "type" is an empty string; "image/png" becomes "png".
                String type = options.outMimeType;
                if (type != null) {
                    type = type.replace("image/", "");
                } else {
                    type = "";
                }
                ret.putInt("width", options.outWidth);
                ret.putInt("height", options.outHeight);
                ret.putString("path", filePath);
                // Orientation is read from the original filePath string, not from the resolved
                // URI.
                ret.putString("orientation", BitmapUtil.getImageOrientationDesc(filePath));
                ret.putString("type", type);
                ret.putInt("size", MCFileOperate.getFileSize(tmpPath).getSize());
                callback.success(ret);
            }

            @Override
            public void onDenied(int code, String msg) {
                if (PatchProxy.isSupport(new Object[]{code, msg}, this, changeQuickRedirect, false, "e63d35e90c07f53346d8dbdfcd6c7265", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{code, msg}, this, changeQuickRedirect, false, "e63d35e90c07f53346d8dbdfcd6c7265");
                    return;
                }
                ErrorCodeMsg.errorPermissionCallback(code, callback, msg);
            }
        });
    }

    /**
     * Recompresses an image at a caller-given quality into a temp location and returns the written
     * path as "tempFilePath"; requires "Storage".
     */
    private void compressImage(final IModuleMethodArgumentMap params, final IModuleResultCallback callback) {
        if (PatchProxy.isSupport(new Object[]{params, callback}, this, changeQuickRedirect, false, "6535af15f1f422481b4653764f2a74e1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{params, callback}, this, changeQuickRedirect, false, "6535af15f1f422481b4653764f2a74e1");
            return;
        }
        if (callback == null) {
            return;
        }
        if (params == null) {
            ErrorCodeMsg.paramsErrorCallBack(callback);
            return;
        }
        String src = null;
        if (params.hasKey("src") && params.getType("src") == ModuleArgumentType.String) {
            src = params.getString("src");
        }

        if (TextUtils.isEmpty(src)) {
            ErrorCodeMsg.paramsErrorCallBack(callback);
            return;
        }

        // quality defaults to 80; a non-Number value fails at once, and the range check then
        // accepts 0 and 100 but rejects -1 and 101.
        int quality = 80;
        if (params.hasKey("quality")) {
            if (params.getType("quality") == ModuleArgumentType.Number) {
                quality = params.getInt("quality");
            } else {
                ErrorCodeMsg.paramsErrorCallBack(callback);
                return;
            }
        }
        if (quality < 0 || quality > 100) {
            ErrorCodeMsg.paramsErrorCallBack(callback);
            return;
        }
        final String sceneToken = DataFormatChecker.getSceneToken(params);
        final String filePath = src;
        final int finalQuality = quality;

        // compressImage, saveImageToPhotosAlbum, uploadImage, previewImage and rotateImage request
        // "Storage", while getImageInfo requests only "Storage.read".
        final String[] permisionArray = new String[]{"Storage"};
        getMCContext().requestAPIPermissons("compressImage", permisionArray, sceneToken, new IPermissionCallback() {
            @Override
            public void onGranted(String apiName) {
                if (PatchProxy.isSupport(new Object[]{apiName}, this, changeQuickRedirect, false, "85ede1dd1fd62962b84cb452a9eb15a2", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{apiName}, this, changeQuickRedirect, false, "85ede1dd1fd62962b84cb452a9eb15a2");
                    return;
                }
                boolean fileExist = FileUtils.isFileExist(getContext(), filePath, sceneToken);
                if (!fileExist) {
                    ErrorCodeMsg.errorCallBack(4100, callback);
                    return;
                }
                // The output location comes from MCContext's temp path; when that is empty the
                // cache directory plus "/photo" is used instead.
                String path = getMCContext().getTempFilePath(null);

                if (TextUtils.isEmpty(path)) {
                    path = BitmapUtil.getCacheDirectory(getContext()) + File.separator + "photo";
                }

                // BitmapUtil.compressImage returns the path it wrote, which replaces path; a null
                // return is reported as code 7006.
                path = BitmapUtil.compressImage(getContext(), filePath, finalQuality, path, sceneToken);
                if (path != null) {
                    IModuleMethodArgumentMap ret = getModuleArgumentFactory().createMethodArgumentMapInstance();
                    ret.putString("tempFilePath", path);
                    callback.success(ret);
                } else {
                    callback.fail(7006, ErrorCodeMsg.getMsg(7006));
                }
            }

            @Override
            public void onDenied(int code, String msg) {
                if (PatchProxy.isSupport(new Object[]{code, msg}, this, changeQuickRedirect, false, "23808b00c6ddd4cccf6da5117385c62e", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{code, msg}, this, changeQuickRedirect, false, "23808b00c6ddd4cccf6da5117385c62e");
                    return;
                }
                ErrorCodeMsg.errorPermissionCallback(code, callback, msg);
            }
        });
    }

    //保存图片到相册
    public void saveImageToPhotosAlbum(IModuleMethodArgumentMap params, final IModuleResultCallback callback) {
        // Registers the image at "filePath" with the system gallery: a media-scanner broadcast for
        // the resolved file, then a MediaStore insert, answering success or an error code.
        if (PatchProxy.isSupport(new Object[]{params, callback}, this, changeQuickRedirect, false, "3a1143e5e5969a1b8989b71b835d137c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{params, callback}, this, changeQuickRedirect, false, "3a1143e5e5969a1b8989b71b835d137c");
            return;
        }
        if (params == null) {
            ErrorCodeMsg.paramsErrorCallBack(callback);
            return;
        }
        String src = null;
        if (params.hasKey(FILE_PATH) && params.getType(FILE_PATH) == ModuleArgumentType.String) {
            src = params.getString(FILE_PATH);
        }

        // An absent, non-String or empty "filePath" fails before any permission is requested.
        if (TextUtils.isEmpty(src)) {
            ErrorCodeMsg.paramsErrorCallBack(callback);
            return;
        }
        final String sceneToken = DataFormatChecker.getSceneToken(params);
        final String filePath = src;

        final String[] permisionArray = new String[]{"Storage"};
        getMCContext().requestAPIPermissons("saveImageToPhotosAlbum", permisionArray, sceneToken, new IPermissionCallback() {
            @Override
            public void onGranted(String apiName) {
                if (PatchProxy.isSupport(new Object[]{apiName}, this, changeQuickRedirect, false, "14e93371d8a81ad9785dd679223bf4d5", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{apiName}, this, changeQuickRedirect, false, "14e93371d8a81ad9785dd679223bf4d5");
                    return;
                }
                try {
                    // The current time in milliseconds serves as both title and description of the
                    // MediaStore entry.
                    String title = String.valueOf(System.currentTimeMillis());
                    Context context = getContext();
                    if (FileUtils.isFileExist(context, filePath, sceneToken)) {
                        // The incoming string may be a URI; BitmapUtil resolves it to a local path
                        // with the scene token, and both the scan broadcast and
                        // MediaStore.Images.Media.insertImage work on that path.
                        String localPath = BitmapUtil.getPathFromUri(context, Uri.parse(filePath), sceneToken);
                        context.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(new File(localPath))));
                        // insertImage throws FileNotFoundException when it cannot open the file;
                        // that and any IllegalArgumentException are caught below, logged and
                        // reported as 7004.
                        MediaStore.Images.Media.insertImage(context.getContentResolver(), localPath, title, title);
                        ErrorCodeMsg.defSuccessCallBack(callback);
                    } else {
                        // A path that FileUtils does not find fails with 4100, the same code the
                        // other handlers use for a missing source.
                        ErrorCodeMsg.errorCallBack(4100, callback);
                    }
                } catch (FileNotFoundException | IllegalArgumentException e) {
                    MCLog.codeLog(getModuleName(), e);
                    ErrorCodeMsg.errorCallBack(7004, callback);
                }
            }

            @Override
            public void onDenied(int code, String msg) {
                if (PatchProxy.isSupport(new Object[]{code, msg}, this, changeQuickRedirect, false, "11430a1e7ee59b4fd4546c5efd27d055", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{code, msg}, this, changeQuickRedirect, false, "11430a1e7ee59b4fd4546c5efd27d055");
                    return;
                }
                if (callback != null) {
                    ErrorCodeMsg.errorPermissionCallback(code, callback, msg);
                }
            }
        });
    }

    //获取图片
    private void chooseImage(IModuleMethodArgumentMap params, IModuleResultCallback callback) {
        // Opens the media picker for up to "count" images from the allowed sources; the chosen
        // files reach the caller later through onActivityResult, not through this call.
        if (PatchProxy.isSupport(new Object[]{params, callback}, this, changeQuickRedirect, false, "c2842865f1b67252c9ec36f4b1a303b5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{params, callback}, this, changeQuickRedirect, false, "c2842865f1b67252c9ec36f4b1a303b5");
            return;
        }
        // Without a callback the picker is never opened, since its result could not be delivered.
        if (callback == null) {
            return;
        }

        // count: absent gives 9; when present it must be a Number above zero, so 0 or -2 fail.
        // These checks run only when params has the key.
        int maxCount = MCImageBaseModule.CHOOSE_IMAGE_DEFAULT_MAX_COUNT;
        if (params != null && params.hasKey("count")) {
            if (params.getType("count") == ModuleArgumentType.Number) {
                maxCount = params.getInt("count");
            } else {
                ErrorCodeMsg.paramsErrorCallBack(callback);
                return;
            }

            if (maxCount <= 0) {
                ErrorCodeMsg.paramsErrorCallBack(callback);
                return;
            }
        }

        // selectedIdentifiers pre-selects assets in the picker. An explicit null acts as an empty
        // array; a non-String entry fails; empty strings are skipped. The size check runs before
        // skipping, so count 3 with four entries fails even if one is empty.
        final List<String> chosenAssetIDs = new ArrayList<>();
        if (params != null && params.hasKey("selectedIdentifiers")) {
            ModuleArgumentType type = params.getType("selectedIdentifiers");
            if (type == ModuleArgumentType.Array || type == ModuleArgumentType.Null) {
                IModuleMethodArgumentArray array = params.getArray("selectedIdentifiers");
                if (array == null) {
                    array = getModuleArgumentFactory().createMethodArgumentArrayInstance();
                }

                if (maxCount < array.size()) {
                    ErrorCodeMsg.paramsErrorCallBack(callback);
                    return;
                }

                for (int i = 0; i < array.size(); i++) {
                    if (array.getType(i) != ModuleArgumentType.String) {
                        ErrorCodeMsg.paramsErrorCallBack(callback);
                        return;
                    }

                    String assetID = array.getString(i);
                    if (!TextUtils.isEmpty(assetID)) {
                        chosenAssetIDs.add(assetID);
                    }
                }
            } else {
                ErrorCodeMsg.paramsErrorCallBack(callback);
                return;
            }
        }

        // sourceType: an absent key selects both "album" and "camera"; an explicit null or an
        // empty array leaves the list empty and it is passed to the picker that way; any entry
        // other than "album" or "camera" fails the call.
        final List<String> sourceType = new ArrayList<>();
        if (params != null && params.hasKey("sourceType")) {
            ModuleArgumentType type = params.getType("sourceType");
            if (type == ModuleArgumentType.Array || type == ModuleArgumentType.Null) {
                IModuleMethodArgumentArray array = params.getArray("sourceType");
                if (array != null && array.size() > 0) {
                    for (int i = 0; i < array.size(); i++) {
                        if (array.getType(i) != ModuleArgumentType.String) {
                            ErrorCodeMsg.paramsErrorCallBack(callback);
                            return;
                        }

                        String pair = array.getString(i);

                        if (!"album".equals(pair) && !"camera".equals(pair)) {
                            ErrorCodeMsg.paramsErrorCallBack(callback);
                            return;
                        }
                        sourceType.add(pair);
                    }
                }
            } else {
                ErrorCodeMsg.paramsErrorCallBack(callback);
                return;
            }
        } else {
            sourceType.add("album");
            sourceType.add("camera");
        }

        // Callback and token go into fields before the permission request because
        // onActivityResult, a separate later call, needs both; the denial branch clears the
        // callback again.
        mBridgeCallback = callback;
        chooseImageSceneToken = DataFormatChecker.getSceneToken(params);
        final String[] permisionArray = new String[]{"Camera", "Storage"};
        // count is copied into a final local so the permission callback can read it.
        final int finalMaxCount = maxCount;
        getMCContext().requestAPIPermissons("chooseImage", permisionArray, chooseImageSceneToken, new IPermissionCallback() {
            @Override
            public void onGranted(String apiName) {
                if (PatchProxy.isSupport(new Object[]{apiName}, this, changeQuickRedirect, false, "9145431bf178ce2d837ca051c01f4fa2", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{apiName}, this, changeQuickRedirect, false, "9145431bf178ce2d837ca051c01f4fa2");
                    return;
                }
                // The picker needs a live Activity; without one the caller gets a context error.
                Activity activity = getCurrentActivity();
                if (activity != null) {
                    PickerBuilder pickerBuilder = new PickerBuilder();
                    // Request code 61014 is the value onActivityResult filters on; the two must
                    // stay equal or the result is never answered.
                    pickerBuilder.mediaType("image")
                            .accessToken(chooseImageSceneToken)
                            .source(sourceType.toArray(new String[0]))
                            .requestCode(61014)
                            .chosenAssetIDs(chosenAssetIDs)
                            .maxCount(finalMaxCount);

                    // Only a single "camera" source gets a pre-created result file, because
                    // onActivityResult treats a null Intent as a camera capture and reads the path
                    // from mTakePhotoMediaFile. If the file cannot be created the call fails
                    // before the picker opens.
                    if (sourceType.size() == 1 && "camera".equals(sourceType.get(0))) {
                        mTakePhotoMediaFile = MediaWidget.getInstance().createImageFile();
                        if (mTakePhotoMediaFile == null) {
                            ErrorCodeMsg.runErrorCallBack(callback);
                            return;
                        }
                        pickerBuilder.resultFile(mTakePhotoMediaFile);
                    }
                    MediaWidget.getInstance().openMediaPicker(activity, pickerBuilder);
                } else {
                    ErrorCodeMsg.contextErrorCallBack(callback);
                }
            }

            @Override
            public void onDenied(int code, String msg) {
                if (PatchProxy.isSupport(new Object[]{code, msg}, this, changeQuickRedirect, false, "4b14d0296ff2f4395bacffd829e19cd0", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{code, msg}, this, changeQuickRedirect, false, "4b14d0296ff2f4395bacffd829e19cd0");
                    return;
                }
                // Reports through the stored callback and clears it, so a later activity result
                // for this request finds nothing to answer.
                if (mBridgeCallback != null) {
                    ErrorCodeMsg.errorPermissionCallback(code, mBridgeCallback, msg);
                    mBridgeCallback = null;
                }
                MCLog.i(MODULE_NAME, "requestAPIPermissions denied");

            }
        });
    }

    /**
     * Called only from the copy pipeline's onCompleted and onError in onActivityResult.
     */
    private void resetChooseImageToken() {
        chooseImageSceneToken = null;
    }

    //上传
    private void uploadImage(IModuleMethodArgumentMap params, final IModuleResultCallback callback) {
        // Uploads every path in "filePaths" to the given bucket one after another and answers once
        // with an overall status, success URLs, failed paths and per-file results.
        if (PatchProxy.isSupport(new Object[]{params, callback}, this, changeQuickRedirect, false, "03b28f9ce2a3531f3e02ade5bbeb516f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{params, callback}, this, changeQuickRedirect, false, "03b28f9ce2a3531f3e02ade5bbeb516f");
            return;
        }
        if (callback == null) {
            return;
        }
        if (params == null) {
            ErrorCodeMsg.paramsErrorCallBack(callback);
            return;
        }
        // expiretime, bucket and authorization must each pass DataFormatChecker.checkParamsValid
        // as Strings before anything else is read; their values are read again later with
        // getStringFromRNMap, which substitutes "" for a missing or empty string.
        if (!DataFormatChecker.checkParamsValid(params, "expiretime", true, ModuleArgumentType.String, true, null)
                || !DataFormatChecker.checkParamsValid(params, "bucket", true, ModuleArgumentType.String, true, null)
                || !DataFormatChecker.checkParamsValid(params, "authorization", true, ModuleArgumentType.String, true, null)) {
            ErrorCodeMsg.paramsErrorCallBack(callback);
            return;
        }

        final String sceneToken = DataFormatChecker.getSceneToken(params);

        IModuleMethodArgumentArray array = null;
        if (params.hasKey("filePaths") && params.getType("filePaths") == ModuleArgumentType.Array) {
            array = params.getArray("filePaths");
        }
        // At least one path is required, which also keeps filePaths.length above zero for the
        // status comparison in onCompleted.
        if (array == null || array.size() == 0) {
            ErrorCodeMsg.paramsErrorCallBack(callback);
            return;
        }

        // The upload environment is initialised with the context before the pipeline creates any
        // upload task.
        IMUploadEnvironment.getInstance().init(getContext());

        final String[] filePaths = new String[array.size()];
        for (int i = 0; i < array.size(); i++) {
            String item = array.getString(i);
            if (item != null) {
                String path = getMCContext().filePathTranslateToAbsoluteFilePath(item);
                if (TextUtils.isEmpty(path)) {
                    ErrorCodeMsg.paramsErrorCallBack(callback);
                    return;
                }
                if (!path.startsWith("file://")) {
                    path = "file://" + path;
                }
                filePaths[i] = path;
            } else {
                filePaths[i] = "";
            }
        }
        final String bucket = getStringFromRNMap(params, "bucket", "");
        final String authorization = getStringFromRNMap(params, "authorization", "");
        final String expiretimeStr = getStringFromRNMap(params, "expiretime", "");
        //处理暗水印参数
        final DarkWatermarkInfo darkWatermarkInfo = new DarkWatermarkInfo();
        // darkWatermarkInfo is optional. When present it must be a non-null map whose "type",
        // "markId" and "markText" (each defaulting to "") make DarkWatermarkInfo.isValid true; a
        // null value or any other type fails the call.
        if (params.hasKey("darkWatermarkInfo")) {
            ModuleArgumentType type = params.getType("darkWatermarkInfo");
            if (type == ModuleArgumentType.Map || type == ModuleArgumentType.Null) {
                if (params.getMap("darkWatermarkInfo") != null) {
                    IModuleMethodArgumentMap map = params.getMap("darkWatermarkInfo");
                    String markType = "";
                    String markId = "";
                    String markText = "";

                    if (map.hasKey("type")) {
                        markType = map.getString("type");
                    }

                    if (map.hasKey("markId")) {
                        markId = map.getString("markId");
                    }

                    if (map.hasKey("markText")) {
                        markText = map.getString("markText");
                    }

                    darkWatermarkInfo.setType(markType)
                            .setMarkId(markId)
                            .setText(markText);

                    if (!darkWatermarkInfo.isValid()) {
                        ErrorCodeMsg.paramsErrorCallBack(callback);
                        return;
                    }
                } else {
                    ErrorCodeMsg.paramsErrorCallBack(callback);
                    return;
                }

            } else {
                ErrorCodeMsg.paramsErrorCallBack(callback);
                return;
            }
        }

        // An unparsable expiretime such as "abc" is logged and left at 0 rather than failing; the
        // token is then built from the authorization string, that value and the ten-minute
        // validLifeTime.
        long expiretime = 0;
        try {
            expiretime = Long.parseLong(expiretimeStr);
        } catch (NumberFormatException e) {
            MCLog.codeLog(getModuleName(), new Throwable("uploadImage expiretimeStr :" + expiretimeStr));
        }
        final UploadToken uploadToken = new UploadToken(authorization, expiretime, validLifeTime);

        // onNext fills these lists and onCompleted reads them: uploadResults gets every result,
        // successUrls only SUCCESS ones and failPaths only FAIL ones.
        final List<String> successUrlList = new ArrayList<>();
        final List<String> failPathList = new ArrayList<>();
        final List<SingleImgUploadResult> uploadResultList = new ArrayList<>();

        // The observer is only built here; it is subscribed inside onGranted, so a denied
        // permission starts no upload.
        final Observer<SingleImgUploadResult> observer = new Observer<SingleImgUploadResult>() {
            @Override
            public void onCompleted() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "831cce247e7baa066593157394294ce2", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "831cce247e7baa066593157394294ce2");
                    return;
                }
                Log.e(TAG, "onCompleted: " + Thread.currentThread().getName());
                UploadStatus uploadStatus;
                // Status compares counts with the number of paths: with 3 paths, 3 successes give
                // ALL_SUCCESS, 3 failures give ALL_FAIL, and 2 successes plus 1 failure give
                // PARTIAL_SUCCESS. A result with neither status counts toward neither list and
                // also leads to PARTIAL_SUCCESS.
                if (successUrlList.size() == filePaths.length) {
                    uploadStatus = UploadStatus.ALL_SUCCESS;
                } else if (failPathList.size() == filePaths.length) {
                    uploadStatus = UploadStatus.ALL_FAIL;
                } else {
                    uploadStatus = UploadStatus.PARTIAL_SUCCESS;
                }
                IModuleMethodArgumentMap ret = getModuleArgumentFactory().createMethodArgumentMapInstance();
                ret.putInt("status", uploadStatus.getCode());
                ret.putArray("successUrls", strListToRNArray(successUrlList));
                ret.putArray("failPaths", strListToRNArray(failPathList));
                ret.putArray("uploadResults", uploadResultListToRNList(uploadResultList));
                callback.success(ret);
            }

            @Override
            public void onError(Throwable e) {
                if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "2912eac8832be35fbdd2e7b015621420", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "2912eac8832be35fbdd2e7b015621420");
                    return;
                }
                // An exception thrown in the mapping step ends the stream here; results gathered
                // so far are not reported and the caller gets a context error instead.
                MCLog.codeLog(getModuleName(), e);
                ErrorCodeMsg.contextErrorCallBack(callback);
            }

            @Override
            public void onNext(SingleImgUploadResult r) {
                if (PatchProxy.isSupport(new Object[]{r}, this, changeQuickRedirect, false, "7372a8fc412df8c6289d32cd92281908", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{r}, this, changeQuickRedirect, false, "7372a8fc412df8c6289d32cd92281908");
                    return;
                }
                // The result is added to uploadResults whatever its status, so that list matches
                // the processed paths one for one.
                if (r.status == SingleImgUploadResult.Status.SUCCESS) {
                    successUrlList.add(r.successUrl);
                } else if (r.status == SingleImgUploadResult.Status.FAIL) {
                    failPathList.add(r.filePath);
                }
                uploadResultList.add(r);
            }
        };

        final String[] permisionArray = new String[]{"Storage"};
        getMCContext().requestAPIPermissons("uploadImage", permisionArray, sceneToken, new IPermissionCallback() {
            @Override
            public void onGranted(String apiName) {
                if (PatchProxy.isSupport(new Object[]{apiName}, this, changeQuickRedirect, false, "142a07c7714c19f9160eca39bffa8d34", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{apiName}, this, changeQuickRedirect, false, "142a07c7714c19f9160eca39bffa8d34");
                    return;
                }
                // Paths are uploaded one at a time in input order on an io scheduler worker.
                // With no observeOn, the observer also runs there, so the result lists need no
                // locking and uploadResults keep the order of filePaths.
                Observable.from(filePaths)
                        .map(new Func1<String, SingleImgUploadResult>() {
                            @Override
                            public SingleImgUploadResult call(final String filePath) {
                                if (PatchProxy.isSupport(new Object[]{filePath}, this, changeQuickRedirect, false, "1e28ca8a6a0d411c5fdae5551133ce62", 4611686018427387904L)) {
                                    return (SingleImgUploadResult) PatchProxy.accessDispatch(new Object[]{filePath}, this, changeQuickRedirect, false, "1e28ca8a6a0d411c5fdae5551133ce62");
                                }
                                // One result object per path carries the input path; its status is
                                // set by the upload listener, while successUrl and watermarkUrl
                                // are copied from the UploadResult that createTask returns.
                                final SingleImgUploadResult result = new SingleImgUploadResult();
                                result.filePath = filePath;

                                UploadConfig.Builder builder = new UploadConfig.Builder(bucket, sceneToken);
                                //设置暗水印
                                if (darkWatermarkInfo.isValid()) {
                                    builder.setSize(darkWatermarkInfo.getType(), darkWatermarkInfo.getMode(), darkWatermarkInfo.getWatermarkResource());
                                }
                                UploadConfig config = builder.setToken(uploadToken)
                                        .setCallback(new UploadListener() {
                                            @Override
                                            public void onUploadSucceed(String s) {
                                                result.status = SingleImgUploadResult.Status.SUCCESS;
                                            }

                                            @Override
                                            public void onUploadFailed(int code, String s) {
                                                if (PatchProxy.isSupport(new Object[]{new Integer(code), s}, this, changeQuickRedirect, false, "be34ab71073c8648456c614845e88e00", 4611686018427387904L)) {
                                                    PatchProxy.accessDispatch(new Object[]{new Integer(code), s}, this, changeQuickRedirect, false, "be34ab71073c8648456c614845e88e00");
                                                    return;
                                                }
                                                result.status = SingleImgUploadResult.Status.FAIL;
                                                String failInfo = "filePath = " + filePath + "bucket = " + bucket + "expiretime = " + expiretimeStr + "errorCode = " + code + "errorMsg = " + s;
                                                Log.e(TAG, "onUploadFailed: " + failInfo);
                                                MCLog.codeLog(getModuleName(), "upload image fail: " + failInfo);

                                            }

                                            @Override
                                            public void onUploadProgress(long current, long total) {
                                            }
                                        })
                                        .setLegacyFlag(true)
                                        .build();
                                String localPath = BitmapUtil.getPathFromUri(getContext(), Uri.parse(filePath), sceneToken);
                                UploadResult resultNext = UploadPhotoFactory.createTask(localPath, config);

                                result.successUrl = resultNext.getPhotoUrl();
                                result.watermarkUrl = resultNext.dgWaterMarkLink;

                                return result;
                            }

                        })
                        .subscribeOn(Schedulers.io())
                        .subscribe(observer);
            }

            @Override
            public void onDenied(int code, String msg) {
                if (PatchProxy.isSupport(new Object[]{code, msg}, this, changeQuickRedirect, false, "51d13e2f582fedce3439fab8d7701221", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{code, msg}, this, changeQuickRedirect, false, "51d13e2f582fedce3439fab8d7701221");
                    return;
                }
                // Denial answers with the permission error, and the prepared observer is never
                // subscribed.
                ErrorCodeMsg.errorPermissionCallback(code, callback, msg);
            }
        });
    }

    //预览
    private void previewImage(IModuleMethodArgumentMap params, IModuleResultCallback callback) {
        // Opens the media player on a list of image URLs, starting at "current"; the caller gets
        // success as soon as permission is granted.
        if (PatchProxy.isSupport(new Object[]{params, callback}, this, changeQuickRedirect, false, "bdfd5cc91122413c7b8263b809244c34", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{params, callback}, this, changeQuickRedirect, false, "bdfd5cc91122413c7b8263b809244c34");
            return;
        }
        if (callback == null || params == null) {
            ErrorCodeMsg.paramsErrorCallBack(callback);
            return;
        }

        IModuleMethodArgumentArray array = null;
        if (params.hasKey("urls") && params.getType("urls") == ModuleArgumentType.Array) {
            array = params.getArray("urls");
        }
        if (array == null || array.size() == 0) {
            ErrorCodeMsg.paramsErrorCallBack(callback);
            return;
        }

        // Non-String entries fail the call; empty strings are dropped, so the position computed
        // below refers to the filtered list.
        ArrayList<String> uriStrList = new ArrayList<>(array.size());
        for (int i = 0; i < array.size(); i++) {
            if (array.getType(i) != ModuleArgumentType.String) {
                ErrorCodeMsg.paramsErrorCallBack(callback);
                return;
            }

            String item = array.getString(i);
            if (!TextUtils.isEmpty(item)) {
                uriStrList.add(item);
            }
        }

        String currentUriStr = null;
        if (params.hasKey("current")) {
            ModuleArgumentType type = params.getType("current");
            if (type == ModuleArgumentType.String || type == ModuleArgumentType.Null) {
                currentUriStr = params.getString("current");
            } else {
                ErrorCodeMsg.paramsErrorCallBack(callback);
                return;
            }
        }
        // position is the index of "current" in the filtered list, else 0: for urls [a, "", b] and
        // current "b" it is 1; an empty or unmatched current gives 0.
        int position = 0;
        if (!TextUtils.isEmpty(currentUriStr)) {
            int p = uriStrList.indexOf(currentUriStr);
            position = p == -1 ? 0 : p;
        }


        final String sceneToken = DataFormatChecker.getSceneToken(params);
        final int finalPosition = position;
        final String[] permisionArray = new String[]{"Storage"};
        getMCContext().requestAPIPermissons("previewImage", permisionArray, sceneToken, new IPermissionCallback() {
            @Override
            public void onGranted(String apiName) {
                if (PatchProxy.isSupport(new Object[]{apiName}, this, changeQuickRedirect, false, "f60c03ccc7ba66386b1704c32976b7bf", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{apiName}, this, changeQuickRedirect, false, "f60c03ccc7ba66386b1704c32976b7bf");
                    return;
                }
                // Success is reported before the player starts, and startPreviewActivity returns
                // without effect when there is no current Activity.
                ErrorCodeMsg.defSuccessCallBack(callback);
                startPreviewActivity(uriStrList, finalPosition);
            }

            @Override
            public void onDenied(int code, String msg) {
                if (PatchProxy.isSupport(new Object[]{code, msg}, this, changeQuickRedirect, false, "eb5939bc1ed16d1a0ef7829306b8f736", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{code, msg}, this, changeQuickRedirect, false, "eb5939bc1ed16d1a0ef7829306b8f736");
                    return;
                }
                ErrorCodeMsg.errorPermissionCallback(code, callback, msg);

            }
        });
    }

    /**
     * Configures a PlayerBuilder with the URLs, starting index, page indicator and exit animation,
     * and opens it through MediaWidget on the current Activity, doing nothing when none exists.
     */
    private void startPreviewActivity(ArrayList<String> uriStrList, int startPosition) {
        if (PatchProxy.isSupport(new Object[]{uriStrList, startPosition}, this, changeQuickRedirect, false, "5984c1c46b7a27d177fdc4cadc747a95", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{uriStrList, startPosition}, this, changeQuickRedirect, false, "5984c1c46b7a27d177fdc4cadc747a95");
            return;
        }
        Activity activity = getCurrentActivity();
        if (activity != null) {
            PlayerBuilder builder = new PlayerBuilder();
            builder.assets(uriStrList)
                    .firstAssetIndex(startPosition)
                    .showIndicate(true)
                    .showExitAnimate(true);
            MediaWidget.getInstance().openMediaPlayer(activity, builder);
        }
    }

    /**
     * Finishes a chooseImage call: only request code 61014 is handled, and the stored callback,
     * token and camera file drive the result.
     */
    @Override
    public void onActivityResult(Activity activity, final int requestCode, int resultCode, final Intent data) {
        if (PatchProxy.isSupport(new Object[]{activity, new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, "a3d6fa62bc5ae136265652cf11dc89e2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity, new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, "a3d6fa62bc5ae136265652cf11dc89e2");
            return;
        }
        if (requestCode == 61014) {
            if (resultCode == Activity.RESULT_OK) {
                // With no pending chooseImage callback the result is ignored, and the stored token
                // and camera file stay as they are.
                if (mBridgeCallback == null) {
                    return;
                }

                // MediaWidget parses the picker result with the stored token; for album picks its
                // Bundle lists the chosen items under "SELECTED_PHOTOS".
                Bundle resultImage = com.sankuai.titans.widget.MediaWidget.onActivityResult(activity, requestCode, resultCode, data, chooseImageSceneToken);
                List<String> list = null;
                if (data == null) {
                    //从相机拍摄返回 data默认为null
                    if (mTakePhotoMediaFile == null || !mTakePhotoMediaFile.exists()) {
                        mBridgeCallback.fail(3000, ErrorCodeMsg.getMsg(3000));
                        mBridgeCallback = null;
                        return;
                    }
                    // The captured file is the only item, and the field is cleared so a later
                    // album pick cannot reuse it.
                    list = new ArrayList<>();
                    list.add(mTakePhotoMediaFile.getAbsolutePath());
                    mTakePhotoMediaFile = null;

                } else if (resultImage != null) {
                    //从相册获取图片
                    list = resultImage.getStringArrayList("SELECTED_PHOTOS");
                }

                // A null or empty list skips the pipeline and answers with an empty "tempFiles"
                // array.
                if (list != null && !list.isEmpty()) {
                    // Copying runs on an io scheduler worker and results are delivered on
                    // the io scheduler. mBridgeCallback is therefore answered off the main thread.
                    Observable.from(list)
                            .map(new Func1<String, IModuleMethodArgumentMap>() {

                                @Override
                                public IModuleMethodArgumentMap call(String identifier) {
                                    if (PatchProxy.isSupport(new Object[]{identifier}, this, changeQuickRedirect, false, "efd1964926175710d4ec065ec9dbfec0", 4611686018427387904L)) {
                                        return (IModuleMethodArgumentMap) PatchProxy.accessDispatch(new Object[]{identifier}, this, changeQuickRedirect, false, "efd1964926175710d4ec065ec9dbfec0");
                                    }
                                    if (!TextUtils.isEmpty(identifier)) {
                                        Uri uri = Uri.parse(identifier);
                                        uri = BitmapUtil.getFileUri(getContext(), uri, chooseImageSceneToken);
                                        String inputPath = uri.getPath();


                                        //tempFile文件
                                        String tempFileName = "photo_" + System.currentTimeMillis() + "_" + UUID.randomUUID() + ".jpg";
                                        String tempFilePath = getMCContext().getTempFilePath(tempFileName);
                                        if (TextUtils.isEmpty(tempFilePath)) {
                                            // Without an MCContext temp path the file goes to
                                            // <cache>/photo/<name>, while the directory created
                                            // below is still taken from getTempFilePath(null).
                                            tempFilePath = BitmapUtil.getCacheDirectory(getContext()) + File.separator + "photo" + File.separator + tempFileName;
                                        }
                                        String tmpParent = getMCContext().getTempFilePath(null);
                                        MCFileOperate.MkDirReturnType result = MCFileOperate.mkdir(tmpParent, true);

                                        // The copy is attempted only when mkdir did not report
                                        // FAILURE, and the item is kept only if the copied file
                                        // then exists as a regular file.
                                        if (result != MCFileOperate.MkDirReturnType.FAILURE && (MCFileOperate.copyFile(inputPath, tempFilePath) == MCFileOperate.CopyFileReturnType.SUCCESS)) {
                                            File file = new File(tempFilePath);
                                            if (file.exists() && file.isFile()) {
                                                // The file length is narrowed to int for "size".
                                                int fileSize = (int) file.length();
                                                IModuleMethodArgumentMap item = getModuleArgumentFactory().createMethodArgumentMapInstance();
                                                item.putString("path", "file://" + tempFilePath);
                                                item.putString("identifier", identifier);
                                                item.putInt("size", fileSize);
                                                return item;
                                            }
                                        }
                                    }
                                    return null;
                                }
                            }).filter(new Func1<IModuleMethodArgumentMap, Boolean>() {
                        @Override
                        public Boolean call(IModuleMethodArgumentMap item) {
                            if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, "534c7793ff262efcdb4758790d3d0a21", 4611686018427387904L)) {
                                return (Boolean) PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, "534c7793ff262efcdb4758790d3d0a21");
                            }
                            return item != null;
                        }
                    }).map(new Func1<IModuleMethodArgumentMap, List<IModuleMethodArgumentMap>>() {
                        @Override
                        public List<IModuleMethodArgumentMap> call(IModuleMethodArgumentMap item) {
                            if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, "ae193200c106e8d8a97083146dcf6fcf", 4611686018427387904L)) {
                                return (List<IModuleMethodArgumentMap>) PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, "ae193200c106e8d8a97083146dcf6fcf");
                            }
                            List<IModuleMethodArgumentMap> list = new ArrayList<>();
                            list.add(item);
                            return list;
                        }
                    }).reduce(new Func2<List<IModuleMethodArgumentMap>, List<IModuleMethodArgumentMap>, List<IModuleMethodArgumentMap>>() {
                        @Override
                        public List<IModuleMethodArgumentMap> call(List<IModuleMethodArgumentMap> items1, List<IModuleMethodArgumentMap> items2) {
                            if (PatchProxy.isSupport(new Object[]{items1, items2}, this, changeQuickRedirect, false, "2caee53b74105356ac386fd4c9294be3", 4611686018427387904L)) {
                                return (List<IModuleMethodArgumentMap>) PatchProxy.accessDispatch(new Object[]{items1, items2}, this, changeQuickRedirect, false, "2caee53b74105356ac386fd4c9294be3");
                            }
                            items1.addAll(items2);
                            return items1;
                        }
                    }).map(new Func1<List<IModuleMethodArgumentMap>, IModuleMethodArgumentArray>() {
                        @Override
                        public IModuleMethodArgumentArray call(List<IModuleMethodArgumentMap> iModuleMethodArgumentMaps) {
                            if (PatchProxy.isSupport(new Object[]{iModuleMethodArgumentMaps}, this, changeQuickRedirect, false, "10b1009f004a8141baf5bc317237b9db", 4611686018427387904L)) {
                                return (IModuleMethodArgumentArray) PatchProxy.accessDispatch(new Object[]{iModuleMethodArgumentMaps}, this, changeQuickRedirect, false, "10b1009f004a8141baf5bc317237b9db");
                            }
                            IModuleMethodArgumentArray array = getModuleArgumentFactory().createMethodArgumentArrayInstance();
                            for (IModuleMethodArgumentMap map : iModuleMethodArgumentMaps) {
                                array.pushMap(map);
                            }
                            return array;
                        }
                    }).observeOn(Schedulers.io())
                            .subscribeOn(Schedulers.io())
                            .subscribe(new Subscriber<IModuleMethodArgumentArray>() {
                                @Override
                                public void onCompleted() {
                                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "302d9a48a2bf650585f82ad23e18b53d", 4611686018427387904L)) {
                                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "302d9a48a2bf650585f82ad23e18b53d");
                                        return;
                                    }
                                    // Runs after onNext has sent success and clears the pending
                                    // callback and token, so the next chooseImage starts fresh.
                                    mBridgeCallback = null;
                                    resetChooseImageToken();
                                }

                                @Override
                                public void onError(Throwable e) {
                                    if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "14621d7bb0b69d295fb6b72823fa65ad", 4611686018427387904L)) {
                                        PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "14621d7bb0b69d295fb6b72823fa65ad");
                                        return;
                                    }
                                    // Any error in the copy stream, including a reduce over no
                                    // items, fails the pending call with 3000 and clears the
                                    // callback and token.
                                    ErrorCodeMsg.errorCallBack(3000, mBridgeCallback);
                                    mBridgeCallback = null;
                                    resetChooseImageToken();
                                }

                                @Override
                                public void onNext(IModuleMethodArgumentArray array) {
                                    if (PatchProxy.isSupport(new Object[]{array}, this, changeQuickRedirect, false, "f18c4862684ecbd244e343dffef16fef", 4611686018427387904L)) {
                                        PatchProxy.accessDispatch(new Object[]{array}, this, changeQuickRedirect, false, "f18c4862684ecbd244e343dffef16fef");
                                        return;
                                    }
                                    // The picked files are returned under "tempFiles", each entry
                                    // holding "path", "identifier" and "size".
                                    IModuleMethodArgumentMap ret = getModuleArgumentFactory().createMethodArgumentMapInstance();
                                    ret.putArray("tempFiles", array);
                                    mBridgeCallback.success(ret);
                                }
                            });

                } else {
                    //没有图片,返回空数组
                    IModuleMethodArgumentMap ret = getModuleArgumentFactory().createMethodArgumentMapInstance();
                    IModuleMethodArgumentArray arrayEmpty = getModuleArgumentFactory().createMethodArgumentArrayInstance();
                    ret.putArray("tempFiles", arrayEmpty);
                    mBridgeCallback.success(ret);
                }

            } else {
                // Any result code other than RESULT_OK, such as a cancel, fails the pending call
                // with 3000 and clears it.
                if (mBridgeCallback != null) {
                    mBridgeCallback.fail(3000, ErrorCodeMsg.getMsg(3000));
                    mBridgeCallback = null;
                }
            }
        }
    }

    /**
     * Rotates the image at "filePath" by "degrees" and returns the new file as "tempFilePath", or
     * the original path when no rotation is needed.
     */
    private void rotateImage(IModuleMethodArgumentMap params, final IModuleResultCallback callback) {
        if (PatchProxy.isSupport(new Object[]{params, callback}, this, changeQuickRedirect, false, "9728834e0932f6698d3cf6acb8f395d9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{params, callback}, this, changeQuickRedirect, false, "9728834e0932f6698d3cf6acb8f395d9");
            return;
        }
        if (callback == null) {
            return;
        }
        if (params == null) {
            ErrorCodeMsg.paramsErrorCallBack(callback);
            return;
        }
        // "degrees" must pass as a Number and "filePath" as a String; otherwise the else branch
        // reports a params error without requesting permission.
        if (DataFormatChecker.checkParamsValid(params, "degrees", true, ModuleArgumentType.Number, true, null)
                && DataFormatChecker.checkParamsValid(params, FILE_PATH, true, ModuleArgumentType.String, true, null)) {
            final String filePath = params.getString(FILE_PATH);
            final String sceneToken = DataFormatChecker.getSceneToken(params);
            // degrees is read as a double and cast to int, which truncates toward zero, so 89.9
            // becomes 89.
            final int degrees = (int) params.getDouble("degrees");
            final String[] permisionArray = new String[]{"Storage"};
            getMCContext().requestAPIPermissons("rotateImage", permisionArray, sceneToken, new IPermissionCallback() {
                @Override
                public void onGranted(String apiName) {
                    if (PatchProxy.isSupport(new Object[]{apiName}, this, changeQuickRedirect, false, "548da0f92d1d523522f3adc4dd8b0309", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{apiName}, this, changeQuickRedirect, false, "548da0f92d1d523522f3adc4dd8b0309");
                        return;
                    }
                    boolean fileExist = FileUtils.isFileExist(getContext(), filePath, sceneToken);
                    if (!fileExist) {
                        ErrorCodeMsg.errorCallBack(4100, callback);
                        return;
                    }
                    // Multiples of 360 (0, 360, -720) return the original path without decoding.
                    // Java's % keeps the sign, so -90 gives -90 and is rotated.
                    if (degrees % 360 == 0) {
                        IModuleMethodArgumentMap ret = getModuleArgumentFactory().createMethodArgumentMapInstance();
                        ret.putString("tempFilePath", filePath);
                        callback.success(ret);
                        return;
                    }
                    // Decoding, rotating and saving run inside a Runnable handed to
                    // MCThreadUtil.execute, and the callback is answered from there.
                    MCThreadUtil.execute(new Runnable() {
                        @Override
                        public void run() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c086ff2c72da015eb889e24f3697c575", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c086ff2c72da015eb889e24f3697c575");
                                return;
                            }
                            try {
                                Uri uri = Uri.parse(filePath);
                                uri = BitmapUtil.getFileUri(getContext(), uri, sceneToken);

                                // The decode is given 2048 as both width and height bound; a null
                                // bitmap fails with 3300.
                                Bitmap bitmap = BitmapUtil.decodeBitmapByPath(uri.getPath(), 2048, 2048);
                                MCLog.i(TAG, "onGranted: " + bitmap + " uri: " + uri);
                                if (bitmap == null) {
                                    callback.fail(3300, ErrorCodeMsg.getMsg(3300));
                                    return;
                                }

                                Bitmap bitmapRotated = BitmapUtil.rotateBitmap(bitmap, degrees);
                                // Output goes under <cache>/photo through saveBitmapLimitSize with
                                // quality 100 and the 5,242,880 limit; the returned Uri string
                                // becomes "tempFilePath", and null fails with 3300.
                                String tempFilePath = BitmapUtil.getCacheDirectory(getContext()) + File.separator + "photo";
                                Uri cropImgUri = BitmapUtil.saveBitmapLimitSize(bitmapRotated, tempFilePath , DEFAULT_ROTATE_IMAGE_QUALITY, DEFAULT_ROTATE_IMAGE_SIZE);

                                // Both bitmaps are recycled once the file is written, before the
                                // result is reported.
                                bitmap.recycle();
                                bitmapRotated.recycle();

                                if (cropImgUri != null) {
                                    IModuleMethodArgumentMap ret = getModuleArgumentFactory().createMethodArgumentMapInstance();
                                    ret.putString("tempFilePath", cropImgUri.toString());
                                    callback.success(ret);
                                } else {
                                    callback.fail(3300, ErrorCodeMsg.getMsg(3300));
                                    return;
                                }
                            } catch (Throwable e) {
                                // Any Throwable, including an OutOfMemoryError from a large
                                // decode, is logged and reported as 3300.
                                MCLog.codeLog(TAG, e);
                                callback.fail(3300, ErrorCodeMsg.getMsg(3300));
                                return;
                            }
                        }
                    });
                }

                @Override
                public void onDenied(int code, String msg) {
                    if (PatchProxy.isSupport(new Object[]{code, msg}, this, changeQuickRedirect, false, "529cfce99cc13e13c7dbbdd3ad4fadee", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{code, msg}, this, changeQuickRedirect, false, "529cfce99cc13e13c7dbbdd3ad4fadee");
                        return;
                    }
                    ErrorCodeMsg.errorPermissionCallback(code, callback, msg);
                }
            });
        } else {
            ErrorCodeMsg.paramsErrorCallBack(callback);
        }
    }

    /**
     * Decodes the image at uri with reduced resolution and saves it to path at the given quality,
     * returning the saved Uri or null when anything throws. The first decode reads only bounds,
     * the second decodes pixels.
     */
    private static Uri handleImageScale(Uri uri, String path, int quality) {
        if (PatchProxy.isSupport(new Object[]{uri, path, new Integer(quality)}, null, changeQuickRedirect, true, "76fa635c50f7cf8db75e42398f882603", 4611686018427387904L)) {
            return (Uri) PatchProxy.accessDispatch(new Object[]{uri, path, new Integer(quality)}, null, changeQuickRedirect, true, "76fa635c50f7cf8db75e42398f882603");
        }
        try {
            final String imagePath = uri.getPath();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;

            BitmapFactory.decodeFile(imagePath, options);

            int originHeight = options.outHeight;
            int originWidth = options.outWidth;

            int heightScale = 1;
            int widthScale = 1;

            // Each side above 2048 gets a rounded ratio: 3000 px gives round(1.46) = 1, 5000 px
            // gives round(2.44) = 2. The larger ratio becomes inSampleSize, so a 5000 x 3000 image
            // uses 2. BitmapFactory rounds inSampleSize down to a power of two, so a ratio of 3
            // decodes as 2.
            if (originHeight > CHOOSE_IMAGE_MAX_HEIGHT_LIMIT) {
                heightScale = Math.round((float) options.outHeight / (float) CHOOSE_IMAGE_MAX_HEIGHT_LIMIT);
                options.outHeight = CHOOSE_IMAGE_MAX_HEIGHT_LIMIT;
            }

            if (originWidth > CHOOSE_IMAGE_MAX_WIDTH_LIMIT) {
                widthScale = Math.round((float) options.outWidth / (float) CHOOSE_IMAGE_MAX_WIDTH_LIMIT);
                options.outWidth = CHOOSE_IMAGE_MAX_WIDTH_LIMIT;
            }

            options.inJustDecodeBounds = false;
            // RGB_565 stores 2 bytes per pixel and drops alpha, half the memory of ARGB_8888.
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inSampleSize = Math.max(heightScale, widthScale);
            Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
            return BitmapUtil.saveBitmap(bitmap, path, quality);
        } catch (Throwable e) {
            MCLog.codeLog(TAG, e);
        }
        return null;
    }

    /**
     * Implemented by subclasses; invoke routes "clipImage" here with the caller's params and
     * callback.
     */
    public abstract void clipImage(IModuleMethodArgumentMap params, IModuleResultCallback callback);


    /**
     * Implemented by subclasses; invoke routes "clipImageWithArea" here.
     */
    public abstract void clipImageWithArea(IModuleMethodArgumentMap params, IModuleResultCallback callback);

    /**
     * Returns the value under key only when it is a non-empty String; a null map, empty key,
     * absent key, other type or empty string all give defaultValue, so {"bucket": 12} yields the
     * default.
     */
    public static String getStringFromRNMap(IModuleMethodArgumentMap params, String key, String defaultValue) {
        if (PatchProxy.isSupport(new Object[]{params, key, defaultValue}, null, changeQuickRedirect, true, "9e100efbd85dfc3cb80be495c65decc8", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{params, key, defaultValue}, null, changeQuickRedirect, true, "9e100efbd85dfc3cb80be495c65decc8");
        }
        if (params == null || TextUtils.isEmpty(key)) {
            return defaultValue;
        }

        String ret = null;
        if (params.hasKey(key)) {
            ModuleArgumentType type = params.getType(key);
            if (type == ModuleArgumentType.String) {
                ret = params.getString(key);
            }
        }

        if (TextUtils.isEmpty(ret)) {
            return defaultValue;
        }
        return ret;
    }

    /**
     * Copies the strings into a bridge array in list order; a null list returns null rather than
     * an empty array.
     */
    public IModuleMethodArgumentArray strListToRNArray(List<String> list) {
        if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, "138c8887f51405e670a698571af33840", 4611686018427387904L)) {
            return (IModuleMethodArgumentArray) PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, "138c8887f51405e670a698571af33840");
        }
        if (list == null) {
            return null;
        }
        IModuleMethodArgumentArray array = getModuleArgumentFactory().createMethodArgumentArrayInstance();
        for (String str : list) {
            array.pushString(str);
        }
        return array;
    }

    /**
     * Converts upload results into bridge maps with "filePath", "successUrl" and "watermarkUrl"; a
     * null entry becomes a null slot so positions stay aligned, and a null list returns null.
     */
    public IModuleMethodArgumentArray uploadResultListToRNList(List<SingleImgUploadResult> list) {
        if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, "14ab97cb75029bcec7b7a9d2902803e1", 4611686018427387904L)) {
            return (IModuleMethodArgumentArray) PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, "14ab97cb75029bcec7b7a9d2902803e1");
        }
        if (list == null) {
            return null;
        }
        IModuleMethodArgumentArray array = getModuleArgumentFactory().createMethodArgumentArrayInstance();
        for (SingleImgUploadResult result : list) {
            if (result == null) {
                array.pushNull();
                continue;
            }
            IModuleMethodArgumentMap item = getModuleArgumentFactory().createMethodArgumentMapInstance();
            item.putString("filePath", result.filePath);
            item.putString("successUrl", result.successUrl);
            item.putString("watermarkUrl", result.watermarkUrl);
            array.pushMap(item);
        }
        return array;
    }

    /**
     * Closes c and swallows any Throwable from close; null is ignored.
     */
    private static void closeSilently(@Nullable Closeable c) {
        if (PatchProxy.isSupport(new Object[]{c}, null, changeQuickRedirect, true, "e80349b0fe4ecc2b098db27a12547892", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{c}, null, changeQuickRedirect, true, "e80349b0fe4ecc2b098db27a12547892");
            return;
        }
        if (c == null) return;
        try {
            c.close();
        } catch (Throwable t) {
            // do nothing
        }
    }
}
