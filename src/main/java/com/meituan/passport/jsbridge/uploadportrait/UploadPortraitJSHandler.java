/*
 * Lets a web page obtain a square portrait picture either from the camera or from the gallery, and
 * reports the outcome back to the page as a JS success or error. exec reads the requested action,
 * checks or requests the matching runtime permission through the privacy guard, and then starts a
 * capture or pick activity. Each activity result comes back through onActivityResult. A camera
 * shot is first compressed on a task and then sent to the system crop activity, while a picked
 * image goes straight to crop. The crop result is handed to CropImageLoader, whose callback ends
 * the call. The flow shares state across these steps: curRequest and mRequestCode pair each result
 * with its request, photoUri holds the camera target, and imageUri holds the crop output.
 */
package com.meituan.passport.jsbridge.uploadportrait;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.cipstorage.StorageConstants;
import com.meituan.android.privacy.interfaces.AsyncPermissionResultCallback;
import com.meituan.android.privacy.interfaces.CameraDevice;
import com.meituan.android.privacy.interfaces.IPermissionGuard;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.passport.exception.skyeyemonitor.module.MonitorReporter;
import com.meituan.passport.plugins.PluginManager;
import com.meituan.passport.utils.FileUriUtils;
import com.meituan.passport.utils.LogUtils2;
import com.meituan.passport.utils.Utils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.RobustBitConfig;
import com.sankuai.common.utils.DateFormatUtils;
import com.sankuai.common.utils.FileUtils2;
import com.sankuai.meituan.android.knb.bean.KNBJsErrorInfo;
import com.sankuai.mhotel.R;

import java.io.File;
import java.util.Date;
import java.util.HashSet;
import java.util.Random;

/**
 * Every method starts with the same PatchProxy check. When that check applies, the method's work
 * is delegated to PatchProxy.accessDispatch, and the method returns that value, or returns with
 * nothing, instead of running its own body.
 */
public class UploadPortraitJSHandler extends BaseJsHandler {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * This is the extras key read in onActivityResult when the crop activity returns the cropped
     * Bitmap inline instead of writing it to a URI.
     */
    private static final String CROP_IMAGE_DATA = "data";
    /**
     * This token goes with every "Storage.read" permission check and request, and with
     * copyUriToFile in startPhotoCrop. It is public, so other classes can refer to it.
     */
    public static final String STORAGE_READ_TOKEN = "pt-b1e231683c593300";
    /**
     * This token goes with the "Camera" permission calls and with Privacy.createCamera in
     * isCameraEnable.
     */
    private static final String CAMERA_TOKEN = "pt-4fd8d6f03c0541ff";
    private static final String EXTRA_INTENT_KEY_OUTPUT_X = "outputX";
    private static final String EXTRA_INTENT_KEY_OUTPUT_Y = "outputY";
    private static final String EXTRA_INTENT_KEY_RETURN_DATA = "return-data";
    private static final String EXTRA_INTENT_KEY_OUTPUT_FORMAT = "outputFormat";
    /**
     * Base edge of the portrait in pixels. The crop intent asks for three times this size (360 by
     * 360), and the loader and the compressor receive the base value.
     */
    private static final int REQ_HEIGHT = 120;
    private static final int REQ_WIDTH = 120;
    private static final String EXTRA_INTENT_KEY_SCALE = "scale";
    private static final String EXTRA_INTENT_KEY_SCALE_UP = "scaleUpIfNeeded";
    private static final String EXTRA_INTENT_KEY_MEDIA_OUTPUT = "output";
    private static final String EXTRA_INTENT_KEY_ASPECT_X = "aspectX";
    private static final String EXTRA_INTENT_KEY_ASPECT_Y = "aspectY";
    private static final String EXTRA_INTENT_KEY_CROP = "crop";
    private static final int REQUEST_CODE_PERMISSION_CAMER_FOR_PHOTO = 1;
    /**
     * This is the output URI given to the crop activity. It is recreated by ensureImageUrl before
     * each crop and read again in the crop result branch when the returned Intent carries no
     * usable image.
     */
    private Uri imageUri;
    /**
     * Random base code from getRequestCode. onActivityResult subtracts it from the incoming code
     * to learn which of the three steps returned.
     */
    private int curRequest;
    private CropImageLoader.CropCallback uploadListener;
    private static int mRequestCode; // request code of the pending activity request
    public String ACTION_TAKE_PHOTO = "takePhoto"; // 拍照
    public String ACTION_SELECT_PHOTO = "selectPhoto"; // 从相册选择
    /**
     * Static, so it is shared by every handler instance. It holds the camera output URI until the
     * shot has been processed or has failed, which lets getPhotoUrl hand back the same file that
     * was given to the camera.
     */
    private static Uri photoUri;
    /**
     * Set when the camera permission check returned -7. It then decides whether a denial ends with
     * a cancel error or with the tip dialog.
     */
    private boolean isShowCameraRationale;
    /**
     * Set when the storage check returned -7. storagePermissionDenied reads it to pick between a
     * cancel error and the tip dialog.
     */
    private boolean isShowReadStorageRationale;
    /**
     * The three offsets 5, 6 and 7 are added to curRequest to build mRequestCode. They must keep
     * matching the case labels in onActivityResult.
     */
    private int PHOTO_REQUEST = 5;
    private int PIC_REQUEST = 6;
    private int CROP_REQUEST = 7;
    private static final DateFormatUtils.DateFormatter DATE_FORMAT =
            new DateFormatUtils.DateFormatter("yyyyMMdd_HHmmss");

    /**
     * Static registry of base codes already handed out, so two requests never share a base code.
     * Entries are removed only when onDestroy clears the whole set.
     */
    private static final HashSet<Integer> sRequestCodes = new HashSet<Integer>();

    protected ProgressDialog progressDialog;

    /**
     * The constructor builds one crop callback that every CropImageLoader created here reuses.
     * Success answers the page and reports to the monitor. An error goes through onJSFail with the
     * loader's status code and message.
     */
    public UploadPortraitJSHandler() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "aba121b6bba09b440dbf7e1b28a46ac7",
                RobustBitConfig.DEFAULT_VALUE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "aba121b6bba09b440dbf7e1b28a46ac7");
            return;
        }
        uploadListener = new CropImageLoader.CropCallback() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onCropSuccess() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fc9faef350a85d614c42e7275aded29a", RobustBitConfig.DEFAULT_VALUE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fc9faef350a85d614c42e7275aded29a");
                    return;
                }
                jsCallback();
                MonitorReporter.reportSuccess();
            }

            @Override
            public void onCropError(int statusCode, String message) {
                if (PatchProxy.isSupport(new Object[]{statusCode, message}, this, changeQuickRedirect, false, "e61a38bb528ade976f6e361c18f5408b",
                        RobustBitConfig.DEFAULT_VALUE)) {
                    PatchProxy.accessDispatch(new Object[]{statusCode, message}, this, changeQuickRedirect, false, "e61a38bb528ade976f6e361c18f5408b");
                    return;
                }
                onJSFail(statusCode, message);
            }
        };
    }

    /**
     * Entry point for a JS call. It needs a host activity and an "action" argument. "takePhoto"
     * goes to the camera path, "selectPhoto" goes to the gallery path, and anything else,
     * including a missing or empty action, fails with -2.
     */
    @Override
    public void exec() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "abfef24126b0a61b6ab5b8db580ffc1d",
                RobustBitConfig.DEFAULT_VALUE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "abfef24126b0a61b6ab5b8db580ffc1d");
            return;
        }

        Activity activity = jsHost() != null ? jsHost().getActivity() : null;
        if (activity == null) {
            onJSFail(-4, Utils.getStringById(R.string.passport_tips_io_error));
            return;
        }

        String action = null;
        if (jsBean() != null && jsBean().argsJson != null) {
            // optString defaults to an empty string, so a missing key falls through to the -2
            // branch. If jsBean or argsJson is null, the action stays null and also ends at -2.
            action = jsBean().argsJson.optString("action", "");
        }

        if (TextUtils.equals("takePhoto", action)) {
            getFromPhotoWithPermission();
        } else if (TextUtils.equals("selectPhoto", action)) {
            getFromPicWithPermission();
        } else {
            onJSFail(-2, activity.getString(R.string.passport_tips_io_error));
        }

    }

    /**
     * The set holds only codes still in use, so the loop redraws until it finds a free value. With
     * 1000 possible codes and no removal before onDestroy, later calls need more redraws as the
     * set fills.
     */
    private int getRequestCode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1ad63a507c2db967eb7cfe3f4f6a42cf", RobustBitConfig.DEFAULT_VALUE)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1ad63a507c2db967eb7cfe3f4f6a42cf");
        }
        // random code in [9000, 10000) that has not been handed out yet
        int requestCode = new Random().nextInt(1000) + 9000;
        while (sRequestCodes.contains(requestCode)) {
            requestCode = new Random().nextInt(1000) + 9000;
        }
        // The code is recorded before it is returned, so a later call cannot draw the same base.
        // The caller then adds 5, 6 or 7 to it.
        sRequestCodes.add(requestCode);
        return requestCode;
    }

    /**
     * Routes the result of whichever activity this handler started last. Results whose code
     * differs from mRequestCode are ignored, because other handlers on the same activity receive
     * the same callback.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (PatchProxy.isSupport(new Object[]{requestCode, resultCode, intent}, this, changeQuickRedirect, false, "bedccdda1b904f2b3794ed306df6d1a6",
                RobustBitConfig.DEFAULT_VALUE)) {
            PatchProxy.accessDispatch(new Object[]{requestCode, resultCode, intent}, this, changeQuickRedirect, false, "bedccdda1b904f2b3794ed306df6d1a6");
            return;
        }

        // mRequestCode is static, so only the most recently started request, from any instance, is
        // accepted here.
        if (requestCode != mRequestCode) {
            return;
        }

        LogUtils2.log("onActivityResult", "requestCode %d resultCode %d data %s", requestCode, resultCode,
                intent == null ? "" : intent.toString());

        Activity activity = jsHost() != null ? jsHost().getActivity() : null;
        if (activity == null) {
            onJSFail(-4, Utils.getStringById(R.string.passport_tips_io_error));
            return;
        }

        // Recovers the step from the code. For example, with curRequest 9123, a camera request
        // went out as 9128 and comes back as 9128, and 9128 minus 9123 gives 5, the camera case.
        switch (requestCode - curRequest) {
            case 5:
                // Read before the result check so the same URI can be cleared below on failure.
                // getPhotoUrl returns the stored photoUri, or creates a new file URI if none is
                // set.
                Uri photoUrl = getPhotoUrl();
                if (resultCode == Activity.RESULT_OK) {
                    if (photoUrl != null) {
                        // On success the shot is compressed and then cropped. A null URI on
                        // success produces no callback at all.
                        progressCameraPhoto(photoUrl);

                    }

                } else if (resultCode == Activity.RESULT_CANCELED) {
                    onJSFail(-5, activity.getString(R.string.passport_cancel_take_picture));
                }
                // After a cancel or another non-OK result on API levels above 23, the stored
                // camera URI is dropped, so the next attempt gets a freshly named file.
                if (photoUrl != null && resultCode != Activity.RESULT_OK
                        && Build.VERSION.SDK_INT > 23) {
                    photoUri = null;
                }
                break;
            // Gallery pick: the chosen image URI from the returned Intent goes straight to crop.
            // cropImage ignores a null URI.
            case 6:
                if (resultCode == Activity.RESULT_OK) {
                    if (intent != null) {
                        Uri uri = intent.getData();
                        cropImage(uri);
                    }
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    onJSFail(-5, activity.getString(R.string.passport_cancel_select_photo));
                }
                break;
            // Crop result. The checks run in a fixed order: the data URI, then the action string
            // parsed as a URI, then an inline Bitmap under "data", and finally the imageUri passed
            // in as the crop output. The first source found is used, and the method returns.
            case 7:
                if (resultCode == Activity.RESULT_OK) {
                    if (intent != null) {
                        LogUtils2.log("onActivityResult", "cropImage result: data=" + intent.getData() + ", action: " + intent.getAction(), "");
                        if(intent.getData() != null) {
                            // The host activity is cast to FragmentActivity here, so this path
                            // expects the host to be one.
                            PluginManager.getInstance().getImageCallbackPlugin().loadCropImage(intent.getData().toString(),
                                    new CropImageLoader(((FragmentActivity) activity), REQ_WIDTH, REQ_HEIGHT, uploadListener));
                            return;
                        }
                        // Some crop activities report the result location in the action string
                        // instead of the data field. That string is parsed as a URI and loaded the
                        // same way.
                        if (!TextUtils.isEmpty(intent.getAction())) {
                            PluginManager.getInstance().getImageCallbackPlugin().loadCropImage(Uri.parse(intent.getAction()).toString(),
                                    new CropImageLoader(((FragmentActivity) activity), REQ_WIDTH, REQ_HEIGHT, uploadListener));
                            return;
                        }
                        if (intent.getExtras() != null) {
                            Bitmap result = intent.getExtras().getParcelable(CROP_IMAGE_DATA);
                            LogUtils2.log("UploadPortraitJSHandler.onActivityResult", "data.getExtras() is not null", "bitmap is " + (result == null));
                            if (result != null) {
                                // An inline Bitmap is uploaded directly, without going through the
                                // image plugin.
                                new CropImageLoader(((FragmentActivity) activity), REQ_WIDTH, REQ_HEIGHT, uploadListener).uploadCroppedBitmap(result);
                                return;
                            }
                        }
                    }
                    // Fallback to the file the crop activity was told to write. isFileExist
                    // decides whether it is usable.
                    if (imageUri != null && isFileExist(imageUri)) {
                        PluginManager.getInstance().getImageCallbackPlugin().loadCropImage(imageUri.toString(),
                                new CropImageLoader(((FragmentActivity) activity), REQ_WIDTH, REQ_HEIGHT, uploadListener));
                    } else {
                        // Each failure gets its own code: -51 when no output URI was set, -52 when
                        // the Intent was null, and -53 when the output file is missing. All three
                        // use the same message.
                        if (imageUri == null) {
                            onJSFail(-51, "裁剪图片加载失败");
                        } else if (intent == null) {
                            onJSFail(-52, "裁剪图片加载失败");
                        } else if (!isFileExist(imageUri)) {
                            onJSFail(-53, "裁剪图片加载失败");
                        } else {
                            onJSFail(-54, "裁剪图片加载失败");
                        }
                    }
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    // A cancelled crop ends the call with -5. Result codes other than OK and
                    // CANCELED send no callback in any of the three cases.
                    onJSFail(-5, activity.getString(R.string.passport_cancel_crop_picture));
                }
                break;
            default:
                break;
        }

    }

    /**
     * Clearing the static set frees every recorded base code, including codes held by other
     * instances still alive.
     */
    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9766ef009d778bc6e0a9102c095af3c4", RobustBitConfig.DEFAULT_VALUE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9766ef009d778bc6e0a9102c095af3c4");
            return;
        }
        super.onDestroy();
        sRequestCodes.clear();
    }

    /**
     * Camera path. If the permission is already granted, it goes on to getFromPhoto. Otherwise it
     * asks for the permission and handles the answer in the async callback.
     */
    private void getFromPhotoWithPermission() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "415563da598b1839c85ab4b784d82a87", RobustBitConfig.DEFAULT_VALUE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "415563da598b1839c85ab4b784d82a87");
            return;
        }
        Activity activity = jsHost() != null ? jsHost().getActivity() : null;
        if (activity == null) {
            onJSFail(-4, Utils.getStringById(R.string.passport_tips_io_error));
            LogUtils2.log("getFromPhotoWithPermission", "activity is null", "");
            return;
        }

        // Without a permission guard, neither a check nor a request is possible, so the call fails
        // with -4.
        IPermissionGuard permissionGuard = Privacy.createPermissionGuard();
        if (permissionGuard == null) {
            onJSFail(-4, activity.getString(R.string.passport_tips_io_error));
            LogUtils2.log("getFromPhotoWithPermission", "IPermissionGuard is null", "");
            return;
        }
        int cameraCode = permissionGuard.checkPermission(activity, "Camera", CAMERA_TOKEN);
        LogUtils2.log("getFromPhotoWithPermission", "%b", cameraCode);
        // Any positive code counts as granted. Zero and negative codes lead to a permission
        // request.
        boolean cameraPermissionGranted = cameraCode > 0;
        if (cameraPermissionGranted) {
            getFromPhoto();
        } else {
            // The -7 state is saved before the request, because the callback runs later and reads
            // it to choose its outcome.
            isShowCameraRationale = cameraCode == -7;
            LogUtils2.log("getFromPhotoWithPermission", "%b", isShowCameraRationale);
            Activity permissionActivity = activity;
            permissionGuard.requestPermission(activity, "Camera", CAMERA_TOKEN,
                    new AsyncPermissionResultCallback() {
                        public ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onResult(String permission, int result) {
                            if (PatchProxy.isSupport(new Object[]{permission, new Integer(result)}, this, changeQuickRedirect, false, "6b890bc138ca3397fb05806f599bf686",
                                    RobustBitConfig.DEFAULT_VALUE)) {
                                PatchProxy.accessDispatch(new Object[]{permission, new Integer(result)}, this, changeQuickRedirect, false,
                                        "6b890bc138ca3397fb05806f599bf686");
                                return;
                            }

                            LogUtils2.log("getFromPhotoWithPermission", "%s %d", "Camera", result);
                            // Denied: if the earlier check did not return -7, the tip dialog
                            // appears. Otherwise the call ends with a cancel error. A non-negative
                            // result continues to the camera.
                            if (result < 0) {
                                if (!isShowCameraRationale) {
                                    popTipDialog(permissionActivity, permissionActivity.getString(R.string.passport_no_camera_permission),
                                            "takePhoto");
                                } else {
                                    onJSFail(-5, permissionActivity.getString(R.string.passport_cancel_take_picture));
                                }
                            } else {
                                getFromPhoto();
                            }
                        }
                    });
        }

    }

    /**
     * Gallery path, with the same shape as the camera path. The storage permission is checked
     * first. If it is not granted, it is requested, and the answer goes to
     * onStoragePermissionResult.
     */
    private void getFromPicWithPermission() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "34671a67c07403125bd5a849f5459d6f", RobustBitConfig.DEFAULT_VALUE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "34671a67c07403125bd5a849f5459d6f");
            return;
        }
        Activity activity = jsHost() != null ? jsHost().getActivity() : null;
        if (activity == null) {
            onJSFail(-4, Utils.getStringById(R.string.passport_tips_io_error));
            LogUtils2.log("getFromPicWithPermission", "activity is null", "");
            return;
        }

        final IPermissionGuard permissionGuard = Privacy.createPermissionGuard();
        if (permissionGuard == null) {
            onJSFail(-4, activity.getString(R.string.passport_tips_io_error));
            LogUtils2.log("getFromPicWithPermission", "IPermissionGuard is null", "");
            return;
        }


        int readCode = permissionGuard.checkPermission(activity, "Storage.read", STORAGE_READ_TOKEN);
        boolean readPermissionGranted = readCode > 0;
        LogUtils2.log("getFromPicWithPermission", "Storage.read code: " + readCode, "");
        if (readPermissionGranted) {
            getFromPic();
        } else {
            // Saved now so that storagePermissionDenied, which runs after the request, still knows
            // what the first check returned.
            isShowReadStorageRationale = readCode == -7;
            final Activity permissionActivity = activity;
            permissionGuard.requestPermission(activity, "Storage.read", STORAGE_READ_TOKEN,
                    new AsyncPermissionResultCallback() {
                        @Override
                        public void onResult(String permission, int i) {
                            onStoragePermissionResult(permissionGuard, permissionActivity, permission, i);
                        }
                    });

        }

    }

    /**
     * Handles the storage request answer. The second check here is only logged next to the
     * request's own code. The decision rests on that request code alone: a negative value means
     * denied, and anything else opens the gallery.
     */
    public final void onStoragePermissionResult(IPermissionGuard permissionGuard, Activity permissionActivity, String permission, int i) {
        if (PatchProxy.isSupport(new Object[]{permissionGuard, permissionActivity, permission, new Integer(i)}, this, changeQuickRedirect, false, "25bfe7ddaac4c3054621d42f73986300",
                RobustBitConfig.DEFAULT_VALUE)) {
            PatchProxy.accessDispatch(new Object[]{permissionGuard, permissionActivity, permission, new Integer(i)}, this, changeQuickRedirect, false,
                    "25bfe7ddaac4c3054621d42f73986300");
            return;
        }
        int readCode2 = permissionGuard.checkPermission(permissionActivity, "Storage.read", STORAGE_READ_TOKEN);

        LogUtils2.log("getFromPicWithPermission", " request permission Storage.read with " + STORAGE_READ_TOKEN + ", return code: " + i + " " +
                readCode2, "");
        if (i < 0) {
            storagePermissionDenied();
        } else {
            getFromPic();
        }
    }

    /**
     * Starts the camera, writing to the shared photoUri. The base code is drawn just before
     * launch, so a failure to build the URI or to open the camera uses no request code.
     */
    private void getFromPhoto() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "80c22015045ff936cc633ebb78db6141", RobustBitConfig.DEFAULT_VALUE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "80c22015045ff936cc633ebb78db6141");
            return;
        }
        Activity activity = jsHost() != null ? jsHost().getActivity() : null;
        if (activity == null) {
            onJSFail(-4, Utils.getStringById(R.string.passport_tips_io_error));
            LogUtils2.log("getFromPhoto", "activity is null", "");
            return;
        }

        // If the privacy camera cannot be created, the call fails with -7 instead of launching the
        // capture intent.
        if (isCameraEnable()) {
            Uri imageUri = getPhotoUrl();
            if (imageUri != null) {
                final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera writes the full image to this URI. The result Intent is therefore not
                // read for the camera case in onActivityResult.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);

                try {
                    LogUtils2.log("getFromPhoto", " startActivity with uri:  ", imageUri.toString());
                    curRequest = getRequestCode();
                    // curRequest and mRequestCode must both be set before launch, since
                    // onActivityResult matches on one and subtracts the other.
                    mRequestCode = curRequest + PHOTO_REQUEST;
                    activity.startActivityForResult(intent, mRequestCode);
                } catch (Exception e) {
                    LogUtils2.log("getFromPhoto", "start Intent failed: ", e.getMessage());
                    onJSFail(-6, activity.getString(R.string.passport_failed_to_open_camera));
                }


            } else {
                LogUtils2.log("getFromPhoto", "uri is null", "");
                onJSFail(-6, activity.getString(R.string.passport_failed_to_open_camera));
            }
        } else {
            onJSFail(-7, activity.getString(R.string.passport_camera_permission_denied_msg));
        }
    }

    /**
     * Starts an image picker. The only failure caught is the absence of any activity that can
     * handle the intent, which ends with -9.
     */
    @SuppressLint("ObsoleteSdkInt")
    private void getFromPic() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4eb141776c2b1afc7ded6767375c9655", RobustBitConfig.DEFAULT_VALUE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4eb141776c2b1afc7ded6767375c9655");
            return;
        }
        Activity activity = jsHost() != null ? jsHost().getActivity() : null;
        if (activity == null) {
            onJSFail(-4, Utils.getStringById(R.string.passport_tips_io_error));
            LogUtils2.log("getFromPic", "activity is null", "");
            return;
        }
        final Intent intent;
        // Below API 19 the generic GET_CONTENT chooser filtered to images is used. From 19 on,
        // PICK against the external images collection is used.
        if (Build.VERSION.SDK_INT < 19) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
        } else {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        try {
            LogUtils2.log("getFromPhoto", "startImageChoose", "");
            curRequest = getRequestCode();
            mRequestCode = curRequest + PIC_REQUEST;
            activity.startActivityForResult(intent, mRequestCode);
        } catch (ActivityNotFoundException e) {
            onJSFail(-9, activity.getString(R.string.passport_group_gallery_not_found));
        }
    }

    /**
     * Runs after a storage denial and checks again to choose the outcome. If the earlier check or
     * this one returned -7, the call ends with a cancel error. Otherwise the tip dialog appears.
     * If the guard is missing, it returns without any JS callback.
     */
    private void storagePermissionDenied() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b75c276a54683b42eca3c810cfacb00b", RobustBitConfig.DEFAULT_VALUE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b75c276a54683b42eca3c810cfacb00b");
            return;
        }
        Activity activity = jsHost() != null ? jsHost().getActivity() : null;
        if (activity == null) {
            onJSFail(-4, Utils.getStringById(R.string.passport_tips_io_error));
            LogUtils2.log("storagePermissionDenied", "activity is null", "");
            return;
        }

        IPermissionGuard mPermissionGuard = Privacy.createPermissionGuard();
        if (mPermissionGuard == null) {
            LogUtils2.log("getFromPhoto", "IPermissionGuard is null", "");
            return ;
        }

        int readCode = mPermissionGuard.checkPermission(activity, "Storage.read", STORAGE_READ_TOKEN);
        LogUtils2.log("storagePermissionDenied", "denied permission, %d", readCode);
        boolean permanentlyDenied = readCode == -7;

        if (isShowReadStorageRationale || permanentlyDenied) {
            onJSFail(-5, activity.getString(R.string.passport_cancel_select_photo));
        } else {
            popTipDialog(activity, activity.getString(R.string.passport_no_read_photo_gallery_permission), "selectPhoto");
        }
    }

    /**
     * Lazily creates the camera output URI and keeps it in the static field, so the capture launch
     * and the later result handling see the same URI. It returns null if there is no activity or
     * the file cannot be prepared.
     */
    private Uri getPhotoUrl() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7b857e3a61d3e1853c35cbee092cb461", RobustBitConfig.DEFAULT_VALUE)) {
            return (Uri) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7b857e3a61d3e1853c35cbee092cb461");
        }
        Activity activity = jsHost() != null ? jsHost().getActivity() : null;
        if (activity == null) {
            onJSFail(-4, Utils.getStringById(R.string.passport_tips_io_error));
            LogUtils2.log("getPhotoUrl", "activity is null", "");
            return null;
        }
        if (photoUri == null) {
            LogUtils2.log("getPhotoUrl", " getPhotoUrl 1 ->" + photoUri, "activity is null");
            photoUri = getOutputMediaFileUri();
        }
        LogUtils2.log("getPhotoUrl", " getPhotoUrl 2 ->" + photoUri, "");
        return photoUri;
    }

    /**
     * Builds a timestamped file name (yyyyMMdd_HHmmss, with ".jpg" added from Android Q on),
     * resolves it in the storage directory, and returns a provider URI from API 24 or a file URI
     * below it.
     */
    private Uri getOutputMediaFileUri() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4e6a49d79481828897de515ea6822052", RobustBitConfig.DEFAULT_VALUE)) {
            return (Uri) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4e6a49d79481828897de515ea6822052");
        }
        String fileName = Build.VERSION.SDK_INT < Build.VERSION_CODES.Q ? DATE_FORMAT.format(new Date())
                 : DATE_FORMAT.format(new Date()) + ".jpg";
        File mediaFile = getOutputMediaFile(fileName);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileUriUtils.toProviderUri(mediaFile);
        }

        //os<24
        return mediaFile == null ? null : Uri.fromFile(mediaFile);
    }

    /**
     * Static, with no instance state. From API 24 on it only delegates to
     * FileUriUtils.isOwnContentUri. Below 24 it checks the file named by the URI's scheme-specific
     * part.
     */
    public static boolean isFileExist(Uri imageUri) {
        if (PatchProxy.isSupport(new Object[]{imageUri}, null, changeQuickRedirect, true, "52f720cd9bfbcf256b63a1cde34affc2", RobustBitConfig.DEFAULT_VALUE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{imageUri}, null, changeQuickRedirect, true, "52f720cd9bfbcf256b63a1cde34affc2");
        }
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileUriUtils.isOwnContentUri(imageUri);
        }
        return FileUtils2.fileExists(imageUri.getSchemeSpecificPart());
    }

    /**
     * Returns a File under the directory from CIPStorageCenter for the given name without creating
     * the file itself. It returns null when no SD card is reported or the directory cannot be
     * created.
     */
    private File getOutputMediaFile(String fileName) {
        if (PatchProxy.isSupport(new Object[]{fileName}, this, changeQuickRedirect, false, "1952c6c20df9afc7c32f44ca5f4dd251", RobustBitConfig.DEFAULT_VALUE)) {
            return (File) PatchProxy.accessDispatch(new Object[]{fileName}, this, changeQuickRedirect, false, "1952c6c20df9afc7c32f44ca5f4dd251");
        }
        if (!com.sankuai.model.utils.Utils.hasSdcard()) {
            LogUtils2.log("getOutputMediaFile", "no sdcard ", "");
            return null;
        }

        File mediaStorageDir = CIPStorageCenter.requestExternalFilePath(jsHost() != null ? jsHost().getActivity() : null,
                "passport", "meituan", StorageConstants.EXTERNAL_DIR);
        // mkdirs is attempted only if the directory is absent. A failed mkdirs returns null, and
        // the callers treat that as no output file.
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                return null;
            }
        }

        String mediaFileName = mediaStorageDir.getPath() + File.separator + fileName;
        return new File(mediaFileName);
    }


    /**
     * Compresses the camera shot to the portrait size in the task's background hook, then starts
     * the crop from the same URI. A progress dialog stays up meanwhile, and cancelling it cancels
     * the task.
     */
    private void progressCameraPhoto(final Uri uri) {
        if (PatchProxy.isSupport(new Object[]{uri}, this, changeQuickRedirect, false, "a6e64455bb5941da562bcc5edfbd5021", RobustBitConfig.DEFAULT_VALUE)) {
            PatchProxy.accessDispatch(new Object[]{uri}, this, changeQuickRedirect, false, "a6e64455bb5941da562bcc5edfbd5021");
            return;
        }
        final Activity activity = jsHost() != null ? jsHost().getActivity() : null;
        // Returns silently, with no JS callback, when there is no URI or the activity is gone or
        // finishing.
        if (uri == null || activity == null || activity.isFinishing()) {
            return;
        }

        CropImageTask cropTask = new CropImageTask(new CropImageTask.CropTaskListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onBackground() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5bcfa0b08e8ae9b9b38fcd0063dd890c", RobustBitConfig.DEFAULT_VALUE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5bcfa0b08e8ae9b9b38fcd0063dd890c");
                    return;
                }
                PortraitImageUtils.saveCompressedPortrait(activity, uri, REQ_WIDTH, REQ_HEIGHT);

            }

            @Override
            public void onFinished() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d2bda1b308c2ddc346511d456f64ed44", RobustBitConfig.DEFAULT_VALUE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d2bda1b308c2ddc346511d456f64ed44");
                    return;
                }
                // Only a live activity gets the crop launch. photoUri is cleared after cropImage
                // so the next camera request uses a new file.
                if (!activity.isFinishing()) {
                    cropImage(uri);
                    photoUri = null;
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                }
            }
        });

        // The dialog is cancelable with back, which triggers the cancel listener, but
        // setCanceledOnTouchOutside below stops outside touches from dismissing it.
        progressDialog = ProgressDialog
                .show(activity, activity.getString(R.string.passport_pic_processing), null,
                        true, true, new DialogInterface.OnCancelListener() {
                            public ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onCancel(DialogInterface dialog) {
                                if (PatchProxy.isSupport(new Object[]{dialog}, this, changeQuickRedirect, false, "0b5589b9e1dbb0604dd527b68f7be5da", RobustBitConfig.DEFAULT_VALUE)) {
                                    PatchProxy.accessDispatch(new Object[]{dialog}, this, changeQuickRedirect, false, "0b5589b9e1dbb0604dd527b68f7be5da");
                                    return;
                                }
                                cropTask.cancel(true);
                            }
                        });
        progressDialog.setCanceledOnTouchOutside(false);

        // execute is called only after progressDialog is assigned, since onFinished dismisses and
        // clears that field.
        cropTask.execute();

    }

    /**
     * A null-safe front to startPhotoCrop. A null URI is logged and then dropped without any JS
     * callback.
     */
    private void cropImage(Uri imgPath) {
        if (PatchProxy.isSupport(new Object[]{imgPath}, this, changeQuickRedirect, false, "acdf78ca235c034a464f59641b2f729b", RobustBitConfig.DEFAULT_VALUE)) {
            PatchProxy.accessDispatch(new Object[]{imgPath}, this, changeQuickRedirect, false, "acdf78ca235c034a464f59641b2f729b");
            return;
        }
        LogUtils2.log("cropImage", " cropImage imgPath=" + (imgPath == null ? "null" : imgPath.toString()), "");
        if (imgPath != null) {
            startPhotoCrop(imgPath);
        }
    }



    /**
     * Launches the system crop activity on the image. It asks for a 1:1 square of 360 by 360, JPEG
     * output to a freshly created imageUri, and read and write grants on the URIs. The result
     * comes back with offset 7.
     */
    private void startPhotoCrop(Uri fromPath) {
        if (PatchProxy.isSupport(new Object[]{fromPath}, this, changeQuickRedirect, false, "94066d0e66b6c4bfc8d14803480a845a", RobustBitConfig.DEFAULT_VALUE)) {
            PatchProxy.accessDispatch(new Object[]{fromPath}, this, changeQuickRedirect, false, "94066d0e66b6c4bfc8d14803480a845a");
            return;
        }
        // From API 24 on, a content URI that isOwnContentUri rejects is copied into a new file in
        // the app's storage, and the crop runs on that file's provider URI. Any failure in this
        // copy ends the call with -4.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && ContentResolver.SCHEME_CONTENT.equals(fromPath.getScheme()) && !FileUriUtils.isOwnContentUri(fromPath)) {
            try {
                String fileName = Build.VERSION.SDK_INT < Build.VERSION_CODES.Q ? DATE_FORMAT.format(new Date())
                        : DATE_FORMAT.format(new Date()) + ".jpg";
                File mediaFile = getOutputMediaFile(fileName);
                FileUriUtils.copyUriToFile(fromPath, mediaFile, STORAGE_READ_TOKEN);
                fromPath = FileUriUtils.toProviderUri(mediaFile);
            } catch (Exception e) {
                LogUtils2.log("startPhotoCrop ", ", e =" + e.getMessage(), e.getCause() != null? e.getCause().getMessage(): "");
                onJSFail(-4, Utils.getStringById(R.string.passport_tips_io_error));
                return;
            }
        }
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(fromPath, "image/*");

        intent.putExtra(EXTRA_INTENT_KEY_CROP, "true");
        intent.putExtra(EXTRA_INTENT_KEY_ASPECT_X, 1);
        intent.putExtra(EXTRA_INTENT_KEY_ASPECT_Y, 1);
        // These lines request 3 × 120 = 360 pixels on each side. The aspect extras above fix the
        // ratio at 1:1.
        intent.putExtra(EXTRA_INTENT_KEY_OUTPUT_X, REQ_WIDTH * 3);
        intent.putExtra(EXTRA_INTENT_KEY_OUTPUT_Y, REQ_HEIGHT * 3);

        intent.putExtra(EXTRA_INTENT_KEY_SCALE, true);
        intent.putExtra(EXTRA_INTENT_KEY_SCALE_UP, true);

        // The Bitmap is requested inline only when Utils.isSupportReturnData() is true and the API
        // level is 30 or higher. Otherwise the crop is expected at the output URI.
        if (Utils.isSupportReturnData() && Build.VERSION.SDK_INT >= 30) {
            intent.putExtra(EXTRA_INTENT_KEY_RETURN_DATA, true);
        } else {
            intent.putExtra(EXTRA_INTENT_KEY_RETURN_DATA, false);
        }

        // A new output URI is made for every crop, so a retry does not reuse the previous file. It
        // is null if getOutputMediaFile fails.
        ensureImageUrl();
        LogUtils2.log("startPhotoCrop", " startPhotoCrop: imageUri=" + imageUri, "");
        intent.putExtra(EXTRA_INTENT_KEY_MEDIA_OUTPUT, imageUri);
        intent.putExtra(EXTRA_INTENT_KEY_OUTPUT_FORMAT, Bitmap.CompressFormat.JPEG.toString());
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        // The grant flags on an Intent also apply to URIs in its ClipData, so attaching the output
        // URI here gives the crop activity access to write it.
        ClipData clipData = ClipData.newRawUri(EXTRA_INTENT_KEY_MEDIA_OUTPUT, imageUri);
        intent.setClipData(clipData);

        // With no activity, nothing is launched and no callback is sent. A launch exception ends
        // with -4.
        Activity activity = jsHost() != null ? jsHost().getActivity() : null;
        try {
            if (activity != null) {
                curRequest = getRequestCode();
                mRequestCode = curRequest + CROP_REQUEST;
                activity.startActivityForResult(intent, mRequestCode);
            }
        } catch (Exception e) {
            LogUtils2.log("startPhotoCrop", ", e =" + e.getMessage(), e.getCause() != null? e.getCause().getMessage(): "");
            onJSFail(-4, Utils.getStringById(R.string.passport_tips_io_error));
        }
    }

    /**
     * Refreshes imageUri for the next crop. With no activity it fails the call with -4 and leaves
     * the previous imageUri in place.
     */
    private void ensureImageUrl() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "510587c1aa27c29733292da2b268c845", RobustBitConfig.DEFAULT_VALUE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "510587c1aa27c29733292da2b268c845");
            return;
        }
        Activity activity = jsHost() != null ? jsHost().getActivity() : null;
        if (activity == null) {
            onJSFail(-4, Utils.getStringById(R.string.passport_tips_io_error));
            return;
        }
        imageUri = getOutputMediaFileUri();
    }

    /**
     * Probes the camera by creating a privacy camera with id 0 and releasing it at once. Any
     * Throwable means unavailable. A null camera still counts as available.
     */
    private boolean isCameraEnable() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5ee90bdaef973935e3f8a211ae477693", RobustBitConfig.DEFAULT_VALUE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5ee90bdaef973935e3f8a211ae477693");
        }
        CameraDevice privacyCamera;
        try {
            privacyCamera = Privacy.createCamera(CAMERA_TOKEN, 0);
        } catch (Throwable e) {
            return false;
        }
        if (privacyCamera != null) {
            privacyCamera.release();
        }
        return true;
    }

    /**
     * Shows a non-cancelable message dialog with two buttons. The action string is passed to the
     * negative-button listener so it can report the matching cancel error.
     */
    private void popTipDialog(Activity activity, String tipString, String action) {
        if (PatchProxy.isSupport(new Object[]{activity, tipString, action}, this, changeQuickRedirect, false, "5f47c3d0a81e6de80fdbc46c0ade50c4",
                RobustBitConfig.DEFAULT_VALUE)) {
            PatchProxy.accessDispatch(new Object[]{activity, tipString, action}, this, changeQuickRedirect, false,
                    "5f47c3d0a81e6de80fdbc46c0ade50c4");
            return;
        }
        // Guarded twice: once on entry, and again just before show, because the activity may start
        // finishing while the builder is being set up.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        AlertDialog.Builder mBuilder = new AlertDialog.Builder(activity, R.style.passport_upload_portrait_dialog);
        mBuilder.setCancelable(false);
        mBuilder.setMessage(tipString);
        mBuilder.setPositiveButton(activity.getString(R.string.passport_group_permission_btn_ok),
                new PopTipButtonListener(activity));
        mBuilder.setNegativeButton(activity.getString(R.string.passport_group_permission_btn_cancel),
                new PopTipSettingsListener(this, action, activity));
        if (!activity.isFinishing()) {
            mBuilder.create().show();
        }
    }

    /**
     * Static. It opens this app's details page in system settings, using request code 1. That code
     * is not matched by onActivityResult here.
     */
    public static final void openAppSettings(final Activity activity, DialogInterface dialog, int which) {
        if (PatchProxy.isSupport(new Object[]{activity, dialog, new Integer(which)}, null, changeQuickRedirect, true, "276d265e5dbd5eba6e6f375085efaa4d",
                RobustBitConfig.DEFAULT_VALUE)) {
            PatchProxy.accessDispatch(new Object[]{activity, dialog, new Integer(which)}, null, changeQuickRedirect, true,
                    "276d265e5dbd5eba6e6f375085efaa4d");
            return;
        }
        final Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));

        activity.startActivityForResult(intent, 1);

    }

    /**
     * Turns the dialog's action into the matching -5 cancel error. "takePhoto" gets the camera
     * message, and any other action gets the gallery message.
     */
    public final void onPopTipSettingsClick(String action, Activity activity, DialogInterface dialog, int which) {
        if (PatchProxy.isSupport(new Object[]{action, activity, dialog, new Integer(which)}, this, changeQuickRedirect, false, "273804bf836f76d2e1bd8152f304e2a1",
                RobustBitConfig.DEFAULT_VALUE)) {
            PatchProxy.accessDispatch(new Object[]{action, activity, dialog, new Integer(which)}, this, changeQuickRedirect, false,
                    "273804bf836f76d2e1bd8152f304e2a1");
            return;
        }
        if (TextUtils.equals("takePhoto", action)) {
            onJSFail(-5, activity.getString(R.string.passport_cancel_take_picture));
        } else {
            onJSFail(-5, activity.getString(R.string.passport_cancel_select_photo));
        }
    }

    /**
     * Single failure exit. It sends the code and message to the page as a KNBJsErrorInfo and
     * reports the same pair to MonitorReporter.
     */
    private void onJSFail(int errorcode, String errmsg) {
        if (PatchProxy.isSupport(new Object[]{new Integer(errorcode), errmsg}, this, changeQuickRedirect, false, "abe406e9c50d2a7f534df466e6482abe",
                RobustBitConfig.DEFAULT_VALUE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(errorcode), errmsg}, this, changeQuickRedirect, false,
                    "abe406e9c50d2a7f534df466e6482abe");
            return;
        }
        jsCallbackError(new KNBJsErrorInfo(errorcode, errmsg));
        MonitorReporter.reportError(errorcode, errmsg);
    }

    /**
     * Returns a fixed signature string that overrides the BaseJsHandler method.
     */
    @Override
    public String getSignature() {
        return "hiL5dT4a7NHDtEAMRuba8NDv61TPC1ZYrz2hkpdTk8myHfI7w9H1JxEqXTUh41rsbprbocZfka+emWb7BePvuQ==";
    }

}
