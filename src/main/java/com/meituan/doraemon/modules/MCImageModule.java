/*
 * Serves image requests that arrive as a string method key. invoke routes each key to a handler,
 * which checks its argument map, asks MCContext for the storage or camera permissions it needs,
 * and does the real work only in onGranted. Each handler answers through an IModuleResultCallback.
 * Picking and cropping finish outside the call: their callbacks wait in mBridgeCallback and
 * mCropImageCallback until onActivityResult completes and clears them on the UI thread. Uploading
 * turns each path into a SingleImgUploadResult on an RxJava io thread and reports one combined
 * status when the stream completes.
 */
package com.meituan.doraemon.modules;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.dianping.imagemanager.base.ImageManagerEnvironment;
import com.dianping.imagemanager.utils.uploadphoto.OnStatusChangeListener;
import com.dianping.imagemanager.utils.uploadphoto.PhotoUploader;
import com.dianping.imagemanager.utils.uploadphoto.UploadListener;
import com.dianping.imagemanager.utils.uploadphoto.UploadPhotoResult;
import com.dianping.imagemanager.utils.uploadphoto.UploadToken;
import com.meituan.doraemon.base.ErrorCodeMsg;
import com.meituan.doraemon.component.imagepicker.model.ImageItem;
import com.meituan.doraemon.component.imagepicker.model.ImageParams;
import com.meituan.doraemon.component.imagepicker.model.SelectImageResult;
import com.meituan.doraemon.component.imagepicker.views.ImageCropActivity;
import com.meituan.doraemon.component.imagepicker.views.ImagePreviewActivity;
import com.meituan.doraemon.image.ImageSourceType;
import com.meituan.doraemon.image.SelectImageAdapter;
import com.meituan.doraemon.api.log.MCLog;
import com.meituan.doraemon.api.basic.IModuleMethodArgumentArray;
import com.meituan.doraemon.api.basic.IModuleMethodArgumentMap;
import com.meituan.doraemon.api.basic.IModuleResultCallback;
import com.meituan.doraemon.api.basic.MCBaseModule;
import com.meituan.doraemon.api.basic.MCContext;
import com.meituan.doraemon.api.permission.IPermissionCallback;
import com.meituan.doraemon.api.thread.MCThreadUtil;
import com.meituan.doraemon.upload.DarkWatermarkInfo;
import com.meituan.doraemon.api.upload.SingleImgUploadResult;
import com.meituan.doraemon.api.upload.UploadStatus;
import com.meituan.doraemon.utils.BitmapUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import rx.Observable;
import rx.Observer;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 图片相关的API，包括选择图片、上传图片等
 */

public class MCImageModule extends MCBaseModule {
    /**
     * Returned by getModuleName, so it tags every MCLog.codeLog entry, and it is the tag of the
     * denial log in chooseImage.
     */
    private static final String MODULE_NAME = "MCImageModule";
    /**
     * 600 * 1000 gives 600000. It is passed unchanged as the third UploadToken argument, next to
     * authorization and expiretime, and one token is built per upload call.
     */
    private static final long validLifeTime = 600 * 1000;
    /**
     * Upper bound on the longest allowed side of a picked image. configImageParams takes the
     * smaller of this and limitSize, so the picker's max width is never above 2048 whatever the
     * screen.
     */
    private static final int CHOOSE_IMAGE_MAX_WIDTH_LIMIT = 2048;
    private static final int CHOOSE_IMAGE_MAX_HEIGHT_LIMIT = 2048;
    /**
     * When non-null, each method first asks PatchProxy.isSupport whether to hand the call to
     * PatchProxy.accessDispatch. If so, the rest of that method's body does not run, and a method
     * that returns a value returns the dispatched value instead. While it stays null, every method
     * runs its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Callback of the latest chooseImage. It is set before the permission prompt so that onDenied
     * and the later activity result can reach it. Each path that answers it sets it back to null,
     * so a later result for the same pick finds null and does nothing. A new chooseImage before
     * the first finishes replaces it.
     */
    private IModuleResultCallback mBridgeCallback;
    /**
     * Pending callback of clipImage. It is stored before the permission prompt and answered in the
     * request-code 1001 branch of onActivityResult.
     */
    private IModuleResultCallback mCropImageCallback;
    /**
     * 0 means not yet computed. configImageParams fills it once from the screen height and reuses
     * it for later picks on the same module instance.
     */
    private int limitSize;

    /**
     * Hands mcContext to MCBaseModule. The redirect guard can only follow super, because Java
     * requires the superclass constructor call first, so the guard can never skip that call.
     */
    public MCImageModule(MCContext mcContext) {
        super(mcContext);
        if(changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{mcContext}, this, changeQuickRedirect, false, "09144e3eab52c9beff6203a183832799", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{mcContext}, this, changeQuickRedirect, false, "09144e3eab52c9beff6203a183832799");
        }
    }

    /**
     * The single entry point. It routes the key to a handler and returns; each handler answers
     * resultCallback later, usually after a permission request. args may be null here because each
     * handler does its own checks. An unknown key fails with 1001 when a callback exists and is
     * always logged with the key.
     */
    @Override
    public void invoke(@NonNull String methodKey, IModuleMethodArgumentMap args, IModuleResultCallback resultCallback) {
        // The redirect guard. If PatchProxy claims the call, it gets all three arguments and the
        // switch below does not run.
        if(changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{methodKey, args, resultCallback}, this, changeQuickRedirect, false, "fc53de55bf52b5fbafcc450a8dc9e29e", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{methodKey, args, resultCallback}, this, changeQuickRedirect, false, "fc53de55bf52b5fbafcc450a8dc9e29e");
            return;
        }
        // Keys are matched exactly and case-sensitively, so "ChooseImage" falls to the default
        // branch.
        switch (methodKey) {
            case "chooseImage":
                chooseImage(args, resultCallback);
                break;
            case "uploadImage":
                uploadImage(args, resultCallback);
                break;
            case "clipImage":
                clipImage(args, resultCallback);
                break;
            case "previewImage":
                previewImage(args, resultCallback);
                break;
            case "saveImageToPhotosAlbum":
                saveImageToPhotosAlbum(args, resultCallback);
                break;
            case "getImageInfo":
                getImageInfo(args, resultCallback);
                break;
            case "compressImage":
                compressImage(args, resultCallback);
                break;
            default:
                if (resultCallback != null) {
                    resultCallback.fail(1001, ErrorCodeMsg.getMsg(1001));
                }
                MCLog.codeLog(getModuleName(), "MethodKey:" + methodKey);
                break;
        }
    }

    /**
     * Describes the image at args["src"]. width, height and type come from the
     * BitmapFactory.Options that BitmapUtil.getBoundOptionByUri returns for the file Uri.
     * orientation comes from BitmapUtil.getImageOrientationDesc, and path echoes the input string.
     * Only read-storage permission is requested.
     */
    private void getImageInfo(IModuleMethodArgumentMap args, IModuleResultCallback resultCallback) {
        if(changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{args, resultCallback}, this, changeQuickRedirect, false, "99c6766b9f3fb2b421e68c44471a5f74", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{args, resultCallback}, this, changeQuickRedirect, false, "99c6766b9f3fb2b421e68c44471a5f74");
            return;
        }
        // With no callback there is nobody to answer, so nothing runs, not even the permission
        // request. The other handlers start the same way.
        if (resultCallback == null) {
            return;
        }

        // A null map and a missing or empty src both fail with 1003 before any permission prompt
        // appears.
        if (args == null) {
            resultCallback.fail(1003, ErrorCodeMsg.getMsg(1003));
            return;
        }

        final String filePath = args.hasKey("src") ? args.getString("src") : null ;
        if (TextUtils.isEmpty(filePath)) {
            resultCallback.fail(1003, ErrorCodeMsg.getMsg(1003));
            return;
        }

        String[] permissions = new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE
        };
        // The work happens only in onGranted. On denial, the code and message from the permission
        // layer are forwarded unchanged.
        getMCContext().requestAPIPermissons("getImageInfo", permissions, new IPermissionCallback() {
            @Override
            public void onGranted(String action) {
                if(changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{action}, this, changeQuickRedirect, false, "30dae418e142484833c41f8ce9145ea1", 4611686018427387904L)){
                    PatchProxy.accessDispatch(new Object[]{action}, this, changeQuickRedirect, false, "30dae418e142484833c41f8ce9145ea1");
                    return;
                }
                // The raw src string is parsed and resolved through BitmapUtil.getFileUri before
                // its options are read. The result's path field still holds the original string,
                // not the resolved Uri.
                Uri uri = BitmapUtil.getFileUri(getContext(), Uri.parse(filePath));
                BitmapFactory.Options options = BitmapUtil.getBoundOptionByUri(getContext(), uri);

                IModuleMethodArgumentMap resultMap = getModuleArgumentFactory().createMethodArgumentMapInstance();
                resultMap.putInt("width", options.outWidth);
                resultMap.putInt("height", options.outHeight);
                resultMap.putString("path", filePath);
                // Orientation is looked up from the original src string, not from the resolved Uri
                // used for the size.
                resultMap.putString("orientation", BitmapUtil.getImageOrientationDesc(filePath));
                resultMap.putString("type", options.outMimeType);

                resultCallback.success(resultMap);
            }

            @Override
            public void onDenied(int errorCode, String errorMsg) {
                if(changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{errorCode, errorMsg}, this, changeQuickRedirect, false, "6f9bf77185443f65baf00d1e1e8af3fd", 4611686018427387904L)){
                    PatchProxy.accessDispatch(new Object[]{errorCode, errorMsg}, this, changeQuickRedirect, false, "6f9bf77185443f65baf00d1e1e8af3fd");
                    return;
                }
                resultCallback.fail(errorCode, errorMsg);
            }
        });
    }

    private void compressImage(IModuleMethodArgumentMap args, IModuleResultCallback resultCallback) {
        if(changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{args, resultCallback}, this, changeQuickRedirect, false, "75d53f3e49f7432f9f768e042d6495f0", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{args, resultCallback}, this, changeQuickRedirect, false, "75d53f3e49f7432f9f768e042d6495f0");
            return;
        }
        if (resultCallback == null) {
            return;
        }

        if (args == null) {
            resultCallback.fail(1003, ErrorCodeMsg.getMsg(1003));
            return;
        }

        final String filePath = args.hasKey("src") ? args.getString("src") : null ;
        if (TextUtils.isEmpty(filePath)) {
            resultCallback.fail(1003, ErrorCodeMsg.getMsg(1003));
            return;
        }

        // quality defaults to 80 when absent. The bounds are inclusive: 0 and 100 pass, while -1
        // or 101 fail with 1003 before permissions are asked.
        final int quality = args.hasKey("quality") ? args.getInt("quality") : 80;
        if (quality < 0 || quality > 100) {
            resultCallback.fail(1003, ErrorCodeMsg.getMsg(1003));
            return;
        }

        // Write permission is requested as well as read, because the output goes to a new file
        // under the save path.
        String[] permissions = new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        getMCContext().requestAPIPermissons("compressImage", permissions, new IPermissionCallback() {
            @Override
            public void onGranted(String action) {
                if(changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{action}, this, changeQuickRedirect, false, "6ff2148f5a9ff95ec2c3d2ea14baf2b1", 4611686018427387904L)){
                    PatchProxy.accessDispatch(new Object[]{action}, this, changeQuickRedirect, false, "6ff2148f5a9ff95ec2c3d2ea14baf2b1");
                    return;
                }
                // Output location: the context's temp file path when it is non-empty, else a
                // "photo" entry under BitmapUtil's cache directory. clipImage and
                // configImageParams pick their save path by the same rule.
                String imgSavePath = null;
                String tempFilePath = getMCContext().getTempFilePath(null);
                if (!TextUtils.isEmpty(tempFilePath)) {
                    imgSavePath = tempFilePath;
                } else {
                    imgSavePath = BitmapUtil.getCacheDirectory(getContext()) + File.separator + "photo";
                }

                // BitmapUtil reports the written file's path. Null is the only failure signal here
                // and becomes 7006; any non-null path is returned as tempFilePath.
                String compressedPath = BitmapUtil.compressImage(getContext(), filePath, quality, imgSavePath);
                if (compressedPath != null) {
                    IModuleMethodArgumentMap resultMap = getModuleArgumentFactory().createMethodArgumentMapInstance();
                    resultMap.putString("tempFilePath", compressedPath);
                    resultCallback.success(resultMap);
                } else {
                    resultCallback.fail(7006, ErrorCodeMsg.getMsg(7006));
                }
            }

            @Override
            public void onDenied(int errorCode, String errorMsg) {
                if(changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{errorCode, errorMsg}, this, changeQuickRedirect, false, "1353601429b2ae078112393663fa8f37", 4611686018427387904L)){
                    PatchProxy.accessDispatch(new Object[]{errorCode, errorMsg}, this, changeQuickRedirect, false, "1353601429b2ae078112393663fa8f37");
                    return;
                }
                resultCallback.fail(errorCode, errorMsg);
            }
        });
    }

    /**
     * 保存图片至相册
     */
    private void saveImageToPhotosAlbum(IModuleMethodArgumentMap args, IModuleResultCallback resultCallback) {
        if(changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{args, resultCallback}, this, changeQuickRedirect, false, "8179a04f68711a93493ce464d7f0bbcf", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{args, resultCallback}, this, changeQuickRedirect, false, "8179a04f68711a93493ce464d7f0bbcf");
            return;
        }
        if (resultCallback == null) {
            return;
        }

        if (args == null) {
            resultCallback.fail(1003, ErrorCodeMsg.getMsg(1003));
            return;
        }

        // Unlike getImageInfo and compressImage, the source is read from the filePath key, not
        // src. A null map or a missing or empty value fails with 1003.
        final String filePath = args.hasKey("filePath") ? args.getString("filePath") : null ;
        if (TextUtils.isEmpty(filePath)) {
            resultCallback.fail(1003, ErrorCodeMsg.getMsg(1003));
            return;
        }

        String[] permissions = new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        // Both storage permissions are requested before anything touches the gallery. Denial
        // forwards the permission layer's code and message.
        getMCContext().requestAPIPermissons("saveImageToPhotosAlbum", permissions, new IPermissionCallback() {
            @Override
            public void onGranted(String action) {
                if(changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{action}, this, changeQuickRedirect, false, "9ce3f80294cd863642ef12456275c17a", 4611686018427387904L)){
                    PatchProxy.accessDispatch(new Object[]{action}, this, changeQuickRedirect, false, "9ce3f80294cd863642ef12456275c17a");
                    return;
                }
                try {
                    // The current time in milliseconds, as text, is the title and the description
                    // given to MediaStore for the new entry.
                    String imgUrl = String.valueOf(System.currentTimeMillis());
                    // filePath may be a Uri string. getPathFromUri turns it into a filesystem
                    // path, which both the scan broadcast and insertImage take.
                    String pathFromUri = BitmapUtil.getPathFromUri(getContext(), Uri.parse(filePath));
                    // First asks the media scanner to index the file at its own path, then
                    // insertImage adds it to the image store. A FileNotFoundException in this
                    // block becomes 7004.
                    getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(pathFromUri))));
                    MediaStore.Images.Media.insertImage(getContext().getContentResolver(), pathFromUri, imgUrl, imgUrl);
                    // Success carries no payload; the caller only learns that the insert returned.
                    resultCallback.success(null);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    resultCallback.fail(7004, ErrorCodeMsg.getMsg(7004));
                }
            }

            @Override
            public void onDenied(int errorCode, String errorMsg) {
                if(changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{errorCode, errorMsg}, this, changeQuickRedirect, false, "090ae989a34d6b80964b6e301ee718f6", 4611686018427387904L)){
                    PatchProxy.accessDispatch(new Object[]{errorCode, errorMsg}, this, changeQuickRedirect, false, "090ae989a34d6b80964b6e301ee718f6");
                    return;
                }
                resultCallback.fail(errorCode, errorMsg);
            }
        });
    }

    /**
     * Opens the album picker for at most args["count"] images. The answer comes later, in the
     * request-code 1 branch of onActivityResult, as a tempFiles array of path and size entries.
     */
    private void chooseImage(final IModuleMethodArgumentMap params, final IModuleResultCallback callback){
        if(changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{params, callback}, this, changeQuickRedirect, false, "15f4e90eea1e977eec3d986390482a17", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{params, callback}, this, changeQuickRedirect, false, "15f4e90eea1e977eec3d986390482a17");
            return;
        }
        if (callback == null) {
            return;
        }

        // Stored before permissions, so both the denial path and the later activity result answer
        // this same callback.
        mBridgeCallback = callback;

        String[] permissions = new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        getMCContext().requestAPIPermissons("chooseImage", permissions, new IPermissionCallback() {
            @Override
            public void onGranted(String action) {
                if(changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{action}, this, changeQuickRedirect, false, "814240c10ff698d07955ddd66578e979", 4611686018427387904L)){
                    PatchProxy.accessDispatch(new Object[]{action}, this, changeQuickRedirect, false, "814240c10ff698d07955ddd66578e979");
                    return;
                }
                // params is checked only after permission is granted, so a null map still shows
                // the prompt first. Then the stored callback fails with 1003 and is cleared.
                if(params == null){
                    mBridgeCallback.fail(1003, ErrorCodeMsg.getMsg(1003));
                    mBridgeCallback = null;
                    return;
                }

                // Defaults to 9 when count is absent; otherwise the caller's value goes straight
                // into ImageParams.setMaxNum.
                int maxCount = 9;

                if (params.hasKey("count")) {
                    maxCount =params.getInt("count");
                }

                // Builds the size cap, compression and save path for this pick.
                ImageParams imageParams = configImageParams(maxCount);
                // Returns without answering. The callback waits in mBridgeCallback until the
                // picker's result reaches onActivityResult.
                SelectImageAdapter.selectImage(getCurrentActivity(), ImageSourceType.ALBUM, imageParams);
            }

            @Override
            public void onDenied(int errorCode, String errorMsg) {
                if(changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{errorCode, errorMsg}, this, changeQuickRedirect, false, "d1ccb07c0641c291f36bed58da634353", 4611686018427387904L)){
                    PatchProxy.accessDispatch(new Object[]{errorCode, errorMsg}, this, changeQuickRedirect, false, "d1ccb07c0641c291f36bed58da634353");
                    return;
                }
                // Guarded because the field may already be cleared. It is nulled after failing so
                // a later activity result does not answer twice.
                if(mBridgeCallback != null) {
                    mBridgeCallback.fail(errorCode,errorMsg);
                    mBridgeCallback = null;
                }
                MCLog.i(MODULE_NAME,"requestAPIPermissions denied");
            }
        });
    }

    /**
     * Builds the picker settings: compression 85, the same cap for width and height, the allowed
     * count and the save path. The cap is min(2048, limitSize). For example, screen height 1920
     * gives limitSize 2880 and a cap of 2048, while height 1280 gives 1920 and a cap of 1920.
     */
    private ImageParams configImageParams(int maxCount){
        if(changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{maxCount}, this, changeQuickRedirect, false, "3cc046ddf4387378dcbb5fed96094e2d", 4611686018427387904L)){
            return (ImageParams) PatchProxy.accessDispatch(new Object[]{maxCount}, this, changeQuickRedirect, false, "3cc046ddf4387378dcbb5fed96094e2d");
        }
        // Computed only on the first pick. The int cast truncates, for example 1334 × 1.5 = 2001.0
        // → 2001.
        if(limitSize == 0) {
            limitSize = (int) (BitmapUtil.getScreenHeight(getCurrentActivity()) * 1.5);
        }

        String imgSavePath = null;
        String tempFilePath = getMCContext().getTempFilePath(null);
        if (!TextUtils.isEmpty(tempFilePath)) {
            imgSavePath = tempFilePath;
        } else {
            imgSavePath = BitmapUtil.getCacheDirectory(getContext()) + File.separator + "photo";
        }

        ImageParams imageParams = new ImageParams();
        // Picked images use 85, separate from the default of 80 in compressImage.
        imageParams.setCompression(85);
        imageParams.setMaxWidth(Math.min(CHOOSE_IMAGE_MAX_WIDTH_LIMIT, limitSize));
        imageParams.setMaxHeight(Math.min(CHOOSE_IMAGE_MAX_HEIGHT_LIMIT, limitSize));
        imageParams.setMaxNum(maxCount);
        imageParams.setImgSavePath(imgSavePath);
        return imageParams;
    }

    private void uploadImage(final IModuleMethodArgumentMap map, final IModuleResultCallback callback) {
        if(changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{map, callback}, this, changeQuickRedirect, false, "aa87a86e6995d8042d5b893de2e7dc33", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{map, callback}, this, changeQuickRedirect, false, "aa87a86e6995d8042d5b893de2e7dc33");
            return;
        }
        if (callback == null) {
            return;
        }

        // 检测参数
        if (map == null
                // 需要上传的图片地址
                || !map.hasKey("filePaths")) {
            callback.fail(1003, ErrorCodeMsg.getMsg(1003));
            return;
        }

        // The image manager environment is initialized with the context on every call that gets
        // past the first check, before the path array is even read.
        ImageManagerEnvironment.getInstance().init(getContext());

        final IModuleMethodArgumentArray pathsRNArray = map.getArray("filePaths");
        if (pathsRNArray == null) {
            callback.fail(1003, ErrorCodeMsg.getMsg(1003));
            return;
        }

        // One slot per input entry, in input order. A null entry becomes an empty string, so
        // indexes stay aligned and the entry still counts toward filePaths.length when the final
        // status is worked out.
        final String[] filePaths = new String[pathsRNArray.size()];
        for(int i = 0; i < pathsRNArray.size(); i++) {
            String filePath = pathsRNArray.getString(i);
            if (filePath == null) {
                filePaths[i] = "";
                continue;
            }
            // Any non-null path that cannot be translated ends the whole call with 4119 before any
            // upload starts, even if the other paths are fine.
            String absFilePath = getMCContext().filePathTranslateToAbsoluteFilePath(filePath);
            if(TextUtils.isEmpty(absFilePath)){
                callback.fail(4119, ErrorCodeMsg.getMsg(4119));
                return;
            }
            if (!absFilePath.startsWith("file://")) {
                absFilePath = "file://" + absFilePath;
            }
            filePaths[i] = absFilePath;
        }

        //bucket authorization expiretime
        final String bucket = getStringFromRNMap(map, "bucket", "");
        // Missing or empty values become "" through getStringFromRNMap, so none of these three
        // strings is null.
        final String authorization = getStringFromRNMap(map, "authorization", "");
        final String expiretimeStr = getStringFromRNMap(map, "expiretime", "");

        // Always created. If the darkWatermarkInfo key is absent, the object keeps its default
        // state, and setWatermark is later applied only if isValid holds.
        final DarkWatermarkInfo darkWatermarkInfo = new DarkWatermarkInfo();
        // Inside a present map, each missing key becomes "". An invalid result fails the call with
        // 1003 before permissions are requested.
        if (map.hasKey("darkWatermarkInfo") && map.getMap("darkWatermarkInfo") != null) {
            IModuleMethodArgumentMap darkWatermarkInfoMap = map.getMap("darkWatermarkInfo");
            darkWatermarkInfo.setType(darkWatermarkInfoMap.hasKey("type") ? darkWatermarkInfoMap.getString("type") : "")
                    .setMarkId(darkWatermarkInfoMap.hasKey("markId") ? darkWatermarkInfoMap.getString("markId") : "")
                    .setText(darkWatermarkInfoMap.hasKey("markText") ? darkWatermarkInfoMap.getString("markText") : "");
            if (!darkWatermarkInfo.isValid()) {
                callback.fail(1003, ErrorCodeMsg.getMsg(1003));
                return;
            }
        }

        // expiretime stays 0 when the string is empty or not a number, such as "" or "abc". The
        // bad value is logged, not rejected, and the token is still built.
        long expiretime = 0;
        try {
            expiretime = Long.parseLong(expiretimeStr);
        } catch (NumberFormatException e) {
            MCLog.codeLog(getModuleName(), new Throwable("uploadImage expiretimeStr :" + expiretimeStr));
        }
        // One token is shared by every upload in this call.
        final UploadToken uploadToken = new UploadToken(authorization, expiretime, validLifeTime);

        // These lists are filled only from onNext, which RxJava calls one item at a time in order.
        // So successUrls and failPaths follow the input order.
        final List<String> successUrlList = new ArrayList<>();
        final List<String> failPathList = new ArrayList<>();
        final List<SingleImgUploadResult> uploadResultList = new ArrayList<>();

        // Collects per-file results and turns them into the single answer. onCompleted and onError
        // are mutually exclusive, so the callback is answered exactly once per permitted stream.
        Observer<SingleImgUploadResult> observer = new Observer<SingleImgUploadResult>() {
            @Override
            public void onCompleted() {
                if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "8a066046a38e67c2b0fb2caeb55a30ed", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "8a066046a38e67c2b0fb2caeb55a30ed");
                    return;
                }
                // No observeOn is applied, so these callbacks run on the io scheduler thread that
                // ran the uploads, not on the UI thread. The log line records which thread that
                // is.
                Log.e("MCImageModule", "onCompleted: "+ Thread.currentThread().getName());
                UploadStatus status;
                // Counts are compared with filePaths.length. 3 paths with 3 successes →
                // ALL_SUCCESS; 3 failures → ALL_FAIL; 1 success and 2 failures → PARTIAL_SUCCESS.
                // An empty array gives 0 == 0, which is ALL_SUCCESS.
                if(successUrlList.size() == filePaths.length) {
                    status = UploadStatus.ALL_SUCCESS;
                } else if (failPathList.size() == filePaths.length){
                    status = UploadStatus.ALL_FAIL;
                } else {
                    status = UploadStatus.PARTIAL_SUCCESS;
                }

                IModuleMethodArgumentMap resultMap = getModuleArgumentFactory().createMethodArgumentMapInstance();
                resultMap.putInt("status", status.getCode());
                resultMap.putArray("successUrls", strListToRNArray(successUrlList));
                resultMap.putArray("failPaths", strListToRNArray(failPathList));
                resultMap.putArray("uploadResults", uploadResultListToRNList(uploadResultList));
                callback.success(resultMap);
            }

            @Override
            public void onError(Throwable e) {
                if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "fde669baa163e9dcefe2f3556c4b7d14", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "fde669baa163e9dcefe2f3556c4b7d14");
                    return;
                }
                // Reached if the mapping function throws. RxJava then ends the stream, so
                // onCompleted never runs, the results gathered so far are dropped, and the caller
                // gets the context error instead.
                MCLog.codeLog(getModuleName(), e);
                ErrorCodeMsg.contextErrorCallBack(callback);
            }

            @Override
            public void onNext(SingleImgUploadResult result) {
                if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, "1c2c9565f23dd44111498479f73910c8", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, "1c2c9565f23dd44111498479f73910c8");
                    return;
                }
                if (result.status == SingleImgUploadResult.Status.SUCCESS) {
                    successUrlList.add(result.successUrl);
                } else if (result.status == SingleImgUploadResult.Status.FAIL) {
                    failPathList.add(result.filePath);
                }
                // Every result is kept here whatever its status, so uploadResults has one entry
                // per emitted path.
                uploadResultList.add(result);
            }
        };

        String[] permissions = new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        getMCContext().requestAPIPermissons("uploadImage", permissions, new IPermissionCallback() {
            @Override
            public void onGranted(String action) {
                if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{action}, this, changeQuickRedirect, false, "9415bd314231dec748cb488b07b61a3d", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{action}, this, changeQuickRedirect, false, "9415bd314231dec748cb488b07b61a3d");
                    return;
                }
                // Observable.from emits paths in array order. map runs each upload synchronously,
                // so files go one at a time and the results keep the input order.
                Observable.from(filePaths)
                        .map(new Func1<String, SingleImgUploadResult>() {
                            @Override
                            public SingleImgUploadResult call(String filePath) {
                                if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{filePath}, this, changeQuickRedirect, false, "46d265ff86907de88e7f62c8e22b959f", 4611686018427387904L)) {
                                    return (SingleImgUploadResult) PatchProxy.accessDispatch(new Object[]{filePath}, this, changeQuickRedirect, false, "46d265ff86907de88e7f62c8e22b959f");
                                }
                                System.currentTimeMillis();

                                final SingleImgUploadResult result = new SingleImgUploadResult();
                                result.filePath = filePath;
                                // Each file gets its own listener, built with the shared bucket
                                // and token.
                                OnStatusChangeListener.Builder builder = new OnStatusChangeListener.Builder(bucket, null);
                                // The same isValid check decides for every file, so either all
                                // uploads in the call carry the watermark or none do.
                                if (darkWatermarkInfo.isValid()) {
                                    builder.setWatermark(darkWatermarkInfo.getType(), darkWatermarkInfo.getMode(), darkWatermarkInfo.getWatermarkResource());
                                }
                                OnStatusChangeListener listener = builder.setToken(uploadToken)
                                        .setUploadListener(new UploadListener() {
                                            // Progress is ignored; only the final success or
                                            // failure sets the result's status.
                                            @Override
                                            public void onUploadProgress(long l, long l1) {

                                            }

                                            @Override
                                            public void onUploadSucceed(String successUrl) {
                                                result.status = SingleImgUploadResult.Status.SUCCESS;
                                          }
                                            @Override
                                            public void onUploadFailed(int errorCode, String errorMsg) {
                                                if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{errorCode, errorMsg}, this, changeQuickRedirect, false, "9ef4f492bd60dc685c1cd0a8a44c7202", 4611686018427387904L)) {
                                                    PatchProxy.accessDispatch(new Object[]{errorCode, errorMsg}, this, changeQuickRedirect, false, "9ef4f492bd60dc685c1cd0a8a44c7202");
                                                    return;
                                                }
                                                result.status = SingleImgUploadResult.Status.FAIL;
                                                // The full context of the failure goes to both
                                                // logcat and the module log; the caller only sees
                                                // the path in failPaths.
                                                String uploadFailInfo = "filePath = " + filePath + "bucket = " + bucket + "expiretime = " + expiretimeStr + "errorCode = " + errorCode + "errorMsg = " + errorMsg;
                                                Log.e("MCImageModule", "onUploadFailed: " + uploadFailInfo);
                                                MCLog.codeLog(getModuleName(), "upload image fail: " + uploadFailInfo);
                                            }
                                        })
                                        .setNetworkRequired(true)
                                        .build();
                                String uploadPath = BitmapUtil.getPathFromUri(getContext(), Uri.parse(filePath));
                                UploadPhotoResult uploadPhotoResult = PhotoUploader.upload(uploadPath, listener);
                                // url and watermarkUrl are copied from the upload result whichever
                                // listener callback fired.
                                result.successUrl = uploadPhotoResult.url;
                                result.watermarkUrl = uploadPhotoResult.watermarkUrl;
                                return result;
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .subscribe(observer);
            }

            @Override
            public void onDenied(int errorCode, String errorMsg) {
                if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{errorCode, errorMsg}, this, changeQuickRedirect, false, "0aa4a049718d5190a07cb6170ee8356a", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{errorCode, errorMsg}, this, changeQuickRedirect, false, "0aa4a049718d5190a07cb6170ee8356a");
                    return;
                }
                // Denial answers with the permission layer's code and message; no upload is
                // attempted.
                callback.fail(errorCode, errorMsg);
            }
        });
    }

    private void clipImage(final IModuleMethodArgumentMap map, final IModuleResultCallback callback) {
        if(changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{map, callback}, this, changeQuickRedirect, false, "bffb5a1cb23de7404ca679de12c96210", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{map, callback}, this, changeQuickRedirect, false, "bffb5a1cb23de7404ca679de12c96210");
            return;
        }
        if (callback == null) {
            return;
        }
        //filePath widthScale heightScale
        final String filePath = getStringFromRNMap(map, "filePath", "");
        // getStringFromRNMap accepts a null map and returns "", so a null map fails here with 7003
        // before map is used below.
        if (TextUtils.isEmpty(filePath)) {
            callback.fail(7003, ErrorCodeMsg.getMsg(7003));
            return;
        }

        // Stored before permissions, so both denial and the crop result answer this same callback.
        mCropImageCallback = callback;

        // Unset ratios default to 1, so a call with only filePath asks for a 1:1 crop area.
        final double widthScale = map.hasKey("widthScale") ? map.getDouble("widthScale") : 1;
        final double heightScale = map.hasKey("heightScale") ? map.getDouble("heightScale") : 1;

        String[] permissions = new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        getMCContext().requestAPIPermissons("clipImage", permissions, new IPermissionCallback() {
            @Override
            public void onGranted(String action) {
                if(changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{action}, this, changeQuickRedirect, false, "58a375dc929ca27d991b8d15f5618761", 4611686018427387904L)){
                    PatchProxy.accessDispatch(new Object[]{action}, this, changeQuickRedirect, false, "58a375dc929ca27d991b8d15f5618761");
                    return;
                }
                // filePath is percent-encoded, so a & or ? inside it cannot break the query. The
                // doubles are appended as Java prints them, so 1 becomes 1.0.
                Uri uri = Uri.parse("doraemon://doraemon.meituan.com/img-crop?imgUrl=" + Uri.encode(filePath) + "&widthScale=" + widthScale + "&heightScale=" + heightScale);

                // Same save-path rule as compressImage: the non-empty temp path, else "photo"
                // under the cache directory. It is passed as the savePath extra.
                String imgSavePath = null;
                String tempFilePath = getMCContext().getTempFilePath(null);
                if (!TextUtils.isEmpty(tempFilePath)) {
                    imgSavePath = tempFilePath;
                } else {
                    imgSavePath = BitmapUtil.getCacheDirectory(getContext()) + File.separator + "photo";
                }
                Intent intent = new Intent(getCurrentActivity(), ImageCropActivity.class);
                intent.putExtra("savePath", imgSavePath);
                intent.setData(uri);
                // 1001 must match the crop branch of onActivityResult, or the stored callback is
                // never answered.
                getCurrentActivity().startActivityForResult(intent, 1001);
            }

            @Override
            public void onDenied(int errorCode, String errorMsg) {
                if(changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{errorCode, errorMsg}, this, changeQuickRedirect, false, "08ca3fab2f5d8d02e823b693d03bca7b", 4611686018427387904L)){
                    PatchProxy.accessDispatch(new Object[]{errorCode, errorMsg}, this, changeQuickRedirect, false, "08ca3fab2f5d8d02e823b693d03bca7b");
                    return;
                }
                // Denial fails the stored crop callback with the permission layer's code and
                // message.
                mCropImageCallback.fail(errorCode, errorMsg);
            }
        });
    }

    /**
     * Shows the urls in ImagePreviewActivity, starting at current. It answers success as soon as
     * permission is granted, before the activity starts, and does not wait for the viewer to
     * close.
     */
    private void previewImage(IModuleMethodArgumentMap args, IModuleResultCallback resultCallback) {
        if(changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{args, resultCallback}, this, changeQuickRedirect, false, "3d7df43d7834c05089a7cf2654691de1", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{args, resultCallback}, this, changeQuickRedirect, false, "3d7df43d7834c05089a7cf2654691de1");
            return;
        }
        if (resultCallback == null) {
            return;
        }

        if (args == null) {
            resultCallback.fail(1003, ErrorCodeMsg.getMsg(1003));
            return;
        }

        final IModuleMethodArgumentArray imageUrlRNArray = args.hasKey("urls") ? args.getArray("urls") : null ;
        // Absent or empty urls fail with 1003. Empty strings inside are dropped, so the list can
        // be shorter than the input.
        if (imageUrlRNArray == null || imageUrlRNArray.size() == 0) {
            resultCallback.fail(1003, ErrorCodeMsg.getMsg(1003));
            return;
        }
        final ArrayList<Uri> uriList = new ArrayList<Uri>(imageUrlRNArray.size());
        for(int i = 0; i < imageUrlRNArray.size(); i++) {
            String imageUrl = imageUrlRNArray.getString(i);
            if (!TextUtils.isEmpty(imageUrl)) {
                uriList.add(Uri.parse(imageUrl));
            }
        }

        // current is matched by Uri equality against the kept list, so indexes refer to the
        // filtered list. Example: urls [a, "", c] with current c gives position 1. Without current
        // the viewer opens at 0.
        final String imageUrl = args.hasKey("current") ? args.getString("current") : null;
        int position = 0;
        if (!TextUtils.isEmpty(imageUrl)) {
            position = uriList.indexOf(Uri.parse(imageUrl));
        }

        final int finalPosition = position;

        String[] permissions = new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        getMCContext().requestAPIPermissons("previewImage", permissions, new IPermissionCallback() {
            @Override
            public void onGranted(String action) {
                if(changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{action}, this, changeQuickRedirect, false, "9945f4d60945c7d0c19862ef7aa954ce", 4611686018427387904L)){
                    PatchProxy.accessDispatch(new Object[]{action}, this, changeQuickRedirect, false, "9945f4d60945c7d0c19862ef7aa954ce");
                    return;
                }
                // Success is sent first; opening the viewer happens afterwards and reports nothing
                // back.
                resultCallback.success(null);
                startPreviewActivity(uriList,finalPosition);
            }

            @Override
            public void onDenied(int errorCode, String errorMsg) {
                if(changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{errorCode, errorMsg}, this, changeQuickRedirect, false, "e03200d5f157696a827fa373dde342be", 4611686018427387904L)){
                    PatchProxy.accessDispatch(new Object[]{errorCode, errorMsg}, this, changeQuickRedirect, false, "e03200d5f157696a827fa373dde342be");
                    return;
                }
                resultCallback.fail(errorCode, errorMsg);
            }
        });
    }

    /**
     * Passes the list and start index, plus fixed select_mode false and event 1 extras, to
     * ImagePreviewActivity. It uses startActivity rather than startActivityForResult, so no result
     * returns to this module.
     */
    private void startPreviewActivity(ArrayList<Uri> uriList,int position){
        if(changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{uriList, new Integer(position)}, this, changeQuickRedirect, false, "8309e3f29d21192f2dc23985b39756a0", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{uriList, new Integer(position)}, this, changeQuickRedirect, false, "8309e3f29d21192f2dc23985b39756a0");
            return;
        }
        Intent intent = new Intent(getCurrentActivity(), ImagePreviewActivity.class);
        intent.putExtra("select_mode",false);
        intent.putExtra("selected",uriList);
        intent.putExtra("pos",position);
        intent.putExtra("event",1);
        getCurrentActivity().startActivity(intent);
    }

    /**
     * Completes the pending chooseImage or clipImage call. The work is posted to the UI thread,
     * and other request codes are ignored.
     */
    @Override
    public void onActivityResult(final Activity activity, final int requestCode, final int resultCode, final Intent data) {
        if(changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{activity, new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, "74ebbdf454d751bd295b2840d36ec2ca", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{activity, new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, "74ebbdf454d751bd295b2840d36ec2ca");
            return;
        }
        MCThreadUtil.executeOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "58c76cc283e70dca8904ef46a2452a24", 4611686018427387904L)){
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "58c76cc283e70dca8904ef46a2452a24");
                    return;
                }
                // Code 1 is the picker's result and is answered through mBridgeCallback.
                if (requestCode == 1) { // 选择图片
                    // A cancel or missing data fails the stored callback with 7001 and clears it;
                    // nothing is sent if it was already cleared.
                    if (data == null || (resultCode != Activity.RESULT_OK)) {
                        if(mBridgeCallback != null) {
                            mBridgeCallback.fail(7001, ErrorCodeMsg.getMsg(7001));
                            mBridgeCallback = null;
                        }
                    } else {
                        if(mBridgeCallback == null) {
                            return;
                        }

                        // Each picked image becomes a {path, size} entry, and a missing final Uri
                        // gives path "". A null or empty selection still succeeds, with an empty
                        // tempFiles array.
                        SelectImageResult result = data.getParcelableExtra("callbackResultFromPickImageKey");
                        IModuleMethodArgumentMap resultMap = getModuleArgumentFactory().createMethodArgumentMapInstance();
                        IModuleMethodArgumentArray tempFilesRNArray = getModuleArgumentFactory().createMethodArgumentArrayInstance();
                        if (result != null && result.getSelectImageList() != null && !result.getSelectImageList().isEmpty()) {
                            for (ImageItem item : result.getSelectImageList()) {
                                IModuleMethodArgumentMap map = getModuleArgumentFactory().createMethodArgumentMapInstance();
                                map.putString("path", item.getFinalUri() != null ? item.getFinalUri().toString() : "");
                                map.putInt("size", item.getSize());
                                tempFilesRNArray.pushMap(map);
                            }
                        }
                        resultMap.putArray("tempFiles", tempFilesRNArray);
                        mBridgeCallback.success(resultMap);
                        mBridgeCallback = null;
                    }
                } else if(requestCode == 1001) { // 裁剪图片
                    // Same cancel rule as the picker: 7001, then the stored callback is cleared.
                    if (data == null || (resultCode != Activity.RESULT_OK)) {
                        if(mCropImageCallback != null) {
                            mCropImageCallback.fail(7001, ErrorCodeMsg.getMsg(7001));
                            mCropImageCallback = null;
                        }
                        return;
                    }

                    if(mCropImageCallback == null) {
                        return;
                    }

                    // The crop screen returns the written path in the filePath extra.
                    String filePath = data.getStringExtra("filePath");
                    if (TextUtils.isEmpty(filePath)) {
                        return;
                    }
                    if (!filePath.startsWith("file://")) {
                        filePath = "file://" + filePath;
                    }
                    IModuleMethodArgumentMap resultMap = getModuleArgumentFactory().createMethodArgumentMapInstance();
                    resultMap.putString("filePath", filePath);
                    mCropImageCallback.success(resultMap);
                    mCropImageCallback = null;
                }
            }
        });
    }

    /**
     * Also the tag passed to MCLog.codeLog throughout this class.
     */
    @NonNull
    @Override
    public String getModuleName() {
        return MODULE_NAME;
    }

    /**
     * Reads an optional string argument. It returns defaultValue for a null map, an empty key, a
     * missing key or an empty value. For example, {bucket: ""} with default "" gives "", and
     * {bucket: "b1"} gives "b1". It is static, so it needs no module instance.
     */
    public static String getStringFromRNMap(IModuleMethodArgumentMap map, String key, String defaultValue) {
        if(changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{map, key, defaultValue}, null, changeQuickRedirect, true, "92c17e8462aba8eb49856dac4f95c209", 4611686018427387904L)){
            return (String) PatchProxy.accessDispatch(new Object[]{map, key, defaultValue}, null, changeQuickRedirect, true, "92c17e8462aba8eb49856dac4f95c209");
        }
        String result = null;
        if (map == null || TextUtils.isEmpty(key)) {
            return defaultValue;
        }
        result = map.hasKey(key) ? map.getString(key) : null;
        if (TextUtils.isEmpty(result)) {
            result = defaultValue;
        }
        return result;
    }

    /**
     * A null list gives null, not an empty array. Otherwise the strings are copied in order.
     */
    public IModuleMethodArgumentArray strListToRNArray(List<String> strList) {
        if(changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{strList}, this, changeQuickRedirect, false, "acc51b1dda131c10ae5bf63acfb5700a", 4611686018427387904L)){
            return (IModuleMethodArgumentArray) PatchProxy.accessDispatch(new Object[]{strList}, this, changeQuickRedirect, false, "acc51b1dda131c10ae5bf63acfb5700a");
        }
        if (strList == null) {
            return null;
        }
        IModuleMethodArgumentArray array = getModuleArgumentFactory().createMethodArgumentArrayInstance();
        for(String str: strList) {
            array.pushString(str);
        }
        return array;
    }

    /**
     * Converts upload results for the caller. A null list gives null, and a null entry becomes a
     * null element, so positions match the input list.
     */
    public IModuleMethodArgumentArray uploadResultListToRNList(List<SingleImgUploadResult> resultList) {
        if(changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{resultList}, this, changeQuickRedirect, false, "6460f7b8ef19074f2bd6097d9a053f79", 4611686018427387904L)){
            return (IModuleMethodArgumentArray) PatchProxy.accessDispatch(new Object[]{resultList}, this, changeQuickRedirect, false, "6460f7b8ef19074f2bd6097d9a053f79");
        }
        if (resultList == null) {
            return null;
        }
        IModuleMethodArgumentArray array = getModuleArgumentFactory().createMethodArgumentArrayInstance();
        for(SingleImgUploadResult result: resultList) {
            if (result == null) {
                array.pushNull();
                continue;
            }
            IModuleMethodArgumentMap map = getModuleArgumentFactory().createMethodArgumentMapInstance();
            // Each entry carries filePath, successUrl and watermarkUrl, but not its status;
            // callers learn the outcome from successUrls and failPaths.
            map.putString("filePath", result.filePath);
            map.putString("successUrl", result.successUrl);
            map.putString("watermarkUrl", result.watermarkUrl);
            array.pushMap(map);
        }
        return array;
    }
}
