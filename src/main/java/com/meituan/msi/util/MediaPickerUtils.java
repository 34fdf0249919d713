/*
 * Turns chooseImage, chooseVideo and chooseMedia API parameters into intents for an in-app album
 * picker or camera screen. It also parses the picker's JSON result back into MediaItem objects,
 * copies picked files into the API's temp directory, reads EXIF data, and opens a media preview
 * screen. A caller first gets permissions through requestMediaPermissions, or checks them with
 * checkPermissionResults. It then builds an intent with one of the build* methods, which return
 * null when nothing resolves. Finally it hands the result intent to parseMediaList and processes
 * each localPath.
 */
package com.meituan.msi.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Pair;
import android.webkit.URLUtil;

import com.meituan.android.privacy.interfaces.ContentResolverProxy;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.msi.MsiApp;
import com.meituan.msi.api.ApiError;
import com.meituan.msi.api.common.LivePhotoData;
import com.meituan.msi.api.image.ChooseImageParam;
import com.meituan.msi.api.video.ChooseMediaParam;
import com.meituan.msi.api.video.ChooseVideoParam;
import com.meituan.msi.bean.ApiContext;
import com.meituan.msi.context.LaunchOptions;
import com.meituan.msi.log.MsiLog;
import com.meituan.msi.privacy.permission.PermissionManager2;
import com.meituan.msi.privacy.permission.PermissionUtils;
import com.meituan.msi.provider.AppInfoProvider;
import com.meituan.msi.util.file.FileUtils2;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MediaPickerUtils {

    /**
     * Fallback action used by previewMedia when the launch options give no preview action. The
     * field is public and not final, so reassigning it changes the action of every later preview.
     */
    public static String mediaPreviewAction = "com.sankuai.waimai.ugc.creator.MEDIA_PREVIEW";

    public static int pendingRequestCode = 0;

    public static int defaultSelectCount = 1;

    /**
     * Always asks for images (mediaType 1). A count of zero or less becomes 1, but only the album
     * intent uses it, since the camera takes a single shot. Durations and camera position are
     * passed as 0. Returns null when the context is null or no activity handles the intent.
     */
    public static Intent buildChooseImageIntent(Context context, ChooseImageParam param, String cameraType, String token) {
        int selectCount = param.count > 0 ? param.count : 1;
        int originSupportType = getSizeType(param.sizeType);
        // When _mt is null, saveToSandbox is false, so the camera intent gets saveToAlbum = true.
        boolean saveToSandbox = param._mt != null && param._mt.saveToSandbox;
        Intent intent;
        if (isCameraSource(cameraType)) {
            Intent createCameraIntent = buildCameraIntent(token, 1, originSupportType, saveToSandbox, 0, 0, 0, param.enableLivePhoto);
            intent = resolveActivityIntent(context, createCameraIntent);
        } else {
            Intent buildAlbumIntent = buildAlbumIntent(token, 1, originSupportType, selectCount, 0, 0, param.enableLivePhoto);
            intent = resolveActivityIntent(context, buildAlbumIntent);
        }
        return intent;
    }

    /**
     * Video variant with mediaType 2. A maxDuration of zero or less becomes 60, and a negative
     * minDuration is clamped to 0. compressed maps to sizeType 2 and otherwise to 1, instead of
     * going through getSizeType. The album is limited to one item, and no enableLivePhoto extra is
     * added because the plain create* builders are used.
     */
    public static Intent buildChooseVideoIntent(Context context, @NonNull ChooseVideoParam param, String cameraType, String token) {
        int maxDuration = param.maxDuration > 0 ? param.maxDuration : 60;
        int cameraPosition = "front".equals(param.camera) ? 1 : 0;
        int originSupportType = param.compressed ? 2 : 1;
        boolean saveToSandbox = param._mt != null && param._mt.saveToSandbox;
        Intent intent;
        if (isCameraSource(cameraType)) {
            Intent createCameraIntent = createCameraIntent(token, 2, originSupportType, saveToSandbox, Math.max(param.minDuration, 0), maxDuration, cameraPosition);
            intent = resolveActivityIntent(context, createCameraIntent);
        } else {
            Intent createAlbumIntent = createAlbumIntent(token, 2, originSupportType, 1, Math.max(param.minDuration, 0), maxDuration);
            intent = resolveActivityIntent(context, createAlbumIntent);
        }
        return intent;
    }

    public static Intent buildChooseMediaIntent(Context context, ChooseMediaParam param, String cameraType, String token, String bundleId) {
        // Clamps maxDuration to the range 3..180. For example, 0 becomes 3, 300 becomes 180, and
        // 60 stays 60.
        int maxDuration = Math.max(param.maxDuration, 3);
        if (maxDuration > 180) {
            maxDuration = 180;
        }
        // Only the numeric code is used: 0 for mix, 1 for image, 2 for video.
        int mediaType = parseMediaType(param.mediaType).first;
        int cameraPosition = "front".equals(param.camera) ? 1 : 0;
        int originSupportType = getSizeType(param.sizeType);
        boolean saveToSandbox = param._mt != null && param._mt.saveToSandbox;
        Intent intent;
        if (isCameraSource(cameraType)) {
            Intent buildCameraIntent = buildCameraIntent(token, mediaType, originSupportType, saveToSandbox, 0, maxDuration, cameraPosition, param.enableLivePhoto);
            intent = buildCameraIntent;
        } else {
            // The album defaults to 9 items when count is zero or less. The camera branch has no
            // count.
            int selectCount = param.count > 0 ? param.count : 9;
            Intent buildAlbumIntent = buildAlbumIntent(token, mediaType, originSupportType, selectCount, 0, maxDuration, param.enableLivePhoto);
            intent = buildAlbumIntent;
        }
        // bundleId is added before the single resolve call below, so the returned intent carries
        // it.
        if (!TextUtils.isEmpty(bundleId)) {
            intent.putExtra("bundleId", bundleId);
        }
        // Unlike the image and video builders, this one resolves only once, after both branches.
        // It returns null when no activity matches.
        return resolveActivityIntent(context, intent);
    }

    /**
     * Common base for every picker and camera intent. It sets the fixed biz code 1002, the
     * permission token, the media type code, the size-type flag, and is_ugc_new = true.
     */
    private static Intent createMediaIntent(String action, String token, int mediaType, int originSupportType) {
        Intent intent = new Intent(action);
        intent.putExtra("biz", 1002);
        intent.putExtra("permissionToken", token);
        intent.putExtra("mediaType", mediaType);
        intent.putExtra("sizeType", originSupportType);
        intent.putExtra("is_ugc_new", true);
        return intent;
    }

    /**
     * 创建用户从相册中选择媒体资源的 Intent
     */
    private static Intent createAlbumIntent(String token, int mediaType, int originSupportType, int maxCount, int minSelectDuration, int maxSelectDuration) {
        // Album-specific extras: how many items may be picked and the allowed video duration range
        // in the picker.
        Intent intent = createMediaIntent("com.sankuai.waimai.ugc.creator.UGC_ALBUM", token, mediaType, originSupportType);
        intent.putExtra("maxMediaCount", maxCount);
        intent.putExtra("minSelectDuration", minSelectDuration);
        intent.putExtra("maxSelectDuration", maxSelectDuration);
        return intent;
    }

    /**
     * 创建用户直接拍摄媒体资源的 Intent
     */
    private static Intent buildCameraIntent(String token, int mediaType, int originSupportType, boolean saveToSandbox, int minCaptureDuration, int maxCaptureDuration, int cameraPosition, boolean enableLivePhoto) {
        // Same as createCameraIntent plus the enableLivePhoto flag. Image and media requests use
        // this one; video requests do not.
        Intent intent = createCameraIntent(token, mediaType, originSupportType, saveToSandbox, minCaptureDuration, maxCaptureDuration, cameraPosition);
        intent.putExtra("enableLivePhoto", enableLivePhoto);
        return intent;
    }

    /**
     * 创建用户直接拍摄媒体资源的 Intent
     */
    private static Intent createCameraIntent(String token, int mediaType, int originSupportType, boolean saveToSandbox, int minCaptureDuration, int maxCaptureDuration, int cameraPosition) {
        Intent intent = createMediaIntent("com.sankuai.waimai.ugc.creator.UGC_CAMERA", token, mediaType, originSupportType);
        intent.putExtra("minCaptureDuration", minCaptureDuration);
        intent.putExtra("maxCaptureDuration", maxCaptureDuration);
        intent.putExtra("camera", cameraPosition);
        // The camera saves to the system album exactly when the caller did not ask to save to the
        // sandbox.
        intent.putExtra("saveToAlbum", !saveToSandbox);
        return intent;
    }

    /**
     * Album intent plus enableLivePhoto. It is used by the image and media builders.
     */
    private static Intent buildAlbumIntent(String token, int mediaType, int originSupportType, int selectCount, int minSelectDuration, int maxSelectDuration, boolean enableLivePhoto) {
        Intent intent = createAlbumIntent(token, mediaType, originSupportType, selectCount, minSelectDuration, maxSelectDuration);
        intent.putExtra("enableLivePhoto", enableLivePhoto);
        return intent;
    }

    /**
     * Returns the same intent only if IntentUtils.isResolvable finds a handler through the package
     * manager. Otherwise it returns null, and all three public builders pass that null straight to
     * their callers.
     */
    private static Intent resolveActivityIntent(Context context, Intent intent) {
        if (context == null || intent == null) {
            return null;
        }
        return IntentUtils.isResolvable(context.getPackageManager(), intent) ? intent : null;
    }

    /**
     * Any array with more than one entry counts as mix, even ["image","image"]. A null array also
     * gives mix. For a single entry, "image" in any case gives (1,"image"). Any other single
     * entry, and an empty array, fall through to (2,"video"). For example, ["foo"] and [] both
     * give video.
     */
    public static Pair<Integer, String> parseMediaType(String[] mediaTypes) {
        if (mediaTypes != null) {
            if (containsIgnoreCase(mediaTypes, "mix") || mediaTypes.length > 1) {
                return new Pair<>(0, "mix");
            } else if (containsIgnoreCase(mediaTypes, "image")) {
                return new Pair<>(1, "image");
            } else return new Pair<>(2, "video");
        }
        return new Pair<>(0, "mix");
    }

    /**
     * List form of the size-type parse. Null entries and unknown strings are ignored, so ["thumb"]
     * leaves both flags false.
     */
    private static int getSizeType(List<String> sizeTypes) {
        if (sizeTypes == null || sizeTypes.isEmpty()) {
            return 0;
        }
        boolean supportOrigin = false;
        boolean supportCompress = false;
        for (String item : sizeTypes) {
            if (item == null) {
                continue;
            } else if ("original".equalsIgnoreCase(item)) {
                supportOrigin = true;
            } else if ("compressed".equalsIgnoreCase(item)) {
                supportCompress = true;
            }
        }
        return getSizeTypeFlag(supportOrigin, supportCompress);

    }

    /**
     * Array form with the same result as the list form. Matching is case-insensitive through
     * containsIgnoreCase.
     */
    private static int getSizeType(String[] sizeType) {
        if (sizeType == null || sizeType.length == 0) {
            return 0;
        }
        boolean supportOrigin = containsIgnoreCase(sizeType, "original");
        boolean supportCompress = containsIgnoreCase(sizeType, "compressed");
        return getSizeTypeFlag(supportOrigin, supportCompress);
    }

    /**
     * Both flags or neither give 0; only original gives 1; only compressed gives 2. For example,
     * ["original"] gives 1, ["original","compressed"] gives 0, and ["thumb"] gives 0.
     */
    private static int getSizeTypeFlag(boolean supportOrigin, boolean supportCompress) {
        if (supportOrigin && supportCompress) {
            return 0;
        } else if (supportOrigin) {
            return 1;
        } else if (supportCompress) {
            return 2;
        } else {
            return 0;
        }
    }

    /**
     * Null-safe, case-insensitive membership test. A null array or value gives false, and null
     * elements are skipped.
     */
    public static boolean containsIgnoreCase(String[] array, String value) {
        if (array == null || value == null) {
            return false;
        }
        for (String item : array) {
            if (item != null && item.equalsIgnoreCase(value)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads the "mediaList" string extra of the picker's result as a JSON array. Entries that are
     * not objects, or that lack a localPath, are dropped without logging. Malformed JSON is logged
     * together with the raw text, and an empty list is returned. A null intent or a missing extra
     * also gives Collections.emptyList(), which cannot be modified.
     */
    public static List<MediaItem> parseMediaList(Intent data) {
        if (data == null) {
            return Collections.emptyList();
        }
        String raw = data.getStringExtra("mediaList");
        if (TextUtils.isEmpty(raw)) {
            return Collections.emptyList();
        }
        try {
            JSONArray array = new JSONArray(raw);
            // Capacity is the array length. The returned list is shorter when entries are dropped.
            List<MediaItem> validMediaItemList = new ArrayList<>(array.length());
            for (int i = 0; i < array.length(); i++) {
                MediaItem item = parseMediaItem(array.optJSONObject(i));
                if (item != null) {
                    validMediaItemList.add(item);
                }
            }
            return validMediaItemList;
        } catch (JSONException e) {
            MsiLog.log("parseMediaList failed: " + e.getMessage() + ", raw=" + raw);
            return Collections.emptyList();
        }
    }

    /**
     * localPath is the only required field; an empty value rejects the item. mediaType defaults to
     * -1 when absent. The other numbers default to 0, and optString gives "" for missing strings.
     */
    @Nullable
    private static MediaItem parseMediaItem(@Nullable JSONObject object) {
        if (object == null) {
            return null;
        }
        MediaItem mediaItem = new MediaItem();
        mediaItem.mediaType = object.optInt("mediaType", -1);
        mediaItem.localIdentifier = object.optString("localIdentifier");
        mediaItem.localPath = object.optString("localPath");
        if (TextUtils.isEmpty(mediaItem.localPath)) {
            return null;
        }
        mediaItem.fileSize = object.optLong("fileSize");
        mediaItem.width = object.optInt("width");
        mediaItem.height = object.optInt("height");
        mediaItem.duration = object.optInt("duration");
        mediaItem.videoCoverPath = object.optString("videoCoverPath");
        mediaItem.videoCoverId = object.optString("videoCoverId");
        // livePhotoData is filled only when isLivePhoto is true. If the flag is true but the
        // livePhotoData object is absent, the field stays null.
        boolean isLivePhoto = object.optBoolean("isLivePhoto");
        if (isLivePhoto) {
            mediaItem.livePhotoData = parseLivePhotoData(object.optJSONObject("livePhotoData"));
        }
        return mediaItem;
    }

    /**
     * Maps the live-photo JSON onto LivePhotoData. Missing numbers become 0 and a missing path
     * becomes "". A null object gives null.
     */
    public static LivePhotoData parseLivePhotoData(@Nullable JSONObject object) {
        if (object == null) {
            return null;
        }
        LivePhotoData livePhotoData = new LivePhotoData();
        livePhotoData.liveVideoWidth = object.optInt("liveVideoWidth");
        livePhotoData.liveVideoHeight = object.optInt("liveVideoHeight");
        livePhotoData.liveVideoDuration = object.optInt("liveVideoDuration");
        livePhotoData.liveVideoLocalPath = object.optString("liveVideoLocalPath");
        livePhotoData.liveVideoFileSize = object.optLong("liveVideoFileSize");
        return livePhotoData;
    }

    public static String copyMediaToTmp(String sourcePath, ApiContext apiContext, String privacyTag) {
        if (TextUtils.isEmpty(sourcePath)) {
            return "";
        }
        String tmpFileName = Long.toHexString(new Date().getTime());
        InputStream inputStream = null;
        String extensionName;
        try {
            if (sourcePath.startsWith("content://")) {
                ContentResolverProxy contentResolver = Privacy.createContentResolver(MsiApp.getContext(), privacyTag);
                // The proxy can be null, for example when the privacy layer withholds access. The
                // method then gives up with "".
                if (contentResolver == null) {
                    return "";
                }
                Uri uri = Uri.parse(sourcePath);
                inputStream = contentResolver.openInputStream(uri);
                extensionName = contentResolver.getFileExtension(uri);
                if (inputStream == null) {
                    return "";
                }
            } else {
                extensionName = FileUtils2.getFileExtension(sourcePath);
            }
        } catch (Exception e) {
            MsiLog.log("getPath open stream failed: " + e.getMessage());
            // The stream may already be open when getFileExtension throws, so it is closed here
            // before returning.
            StreamUtils.closeQuietly(inputStream);
            return "";
        }
        String fileName = "tmp_" + tmpFileName + (TextUtils.isEmpty(extensionName) ? "" : extensionName);
        File file = new File(apiContext.getFileProvider().getTmpDir(), fileName);
        String targetFilePath = file.getAbsolutePath();
        boolean success;
        try {
            if (inputStream != null) {
                success = FileUtils2.saveToFile(inputStream, targetFilePath);
            } else {
                success = FileUtils2.copyFile(sourcePath, targetFilePath, ErrorFormatter.format(apiContext.getApiName()));
            }
        } finally {
            // Closes the stream whether the save succeeds, fails or throws. Exceptions from
            // saveToFile or copyFile are not caught here.
            StreamUtils.closeQuietly(inputStream);
        }
        if (success) {
            return apiContext.getFileProvider().getContainerTmpFile(fileName);
        }
        return "file:" + sourcePath;
    }

    private static boolean isCameraSource(String type) {
        return "camera".equalsIgnoreCase(type);
    }

    /**
     * Builds the permission list from the request. The camera always needs Camera. It also needs
     * Storage unless live photo is on, and Microphone when mediaType is video or mix or
     * supportVideo is set. The album needs only Storage.read. count > 1 adds MultiImgPicker, and
     * needLocation adds Media.Location. For example, a camera request for "image" with no live
     * photo, count 1 and no location asks for [Camera, Storage].
     */
    public static void requestMediaPermissions(ApiContext apiContext, String sourceType, String mediaType, boolean enableLivePhoto, int count, String token, boolean needLocation, boolean supportVideo, final PermissionCallback callback) {
        List<String> needPermissions = new ArrayList<>();
        boolean isCamera = isCameraSource(sourceType);
        boolean needVideoPermission = "video".equalsIgnoreCase(mediaType) || "mix".equalsIgnoreCase(mediaType) || supportVideo;
        if (isCamera) {
            needPermissions.add("Camera");
            if (!enableLivePhoto) {
                needPermissions.add("Storage");
            }
            if (needVideoPermission) {
                needPermissions.add("Microphone");
            }
        } else {
            needPermissions.add("Storage.read");
        }
        if (count > 1) {
            needPermissions.add("MultiImgPicker");
        }
        if (needLocation) {
            needPermissions.add("Media.Location");
        }
        // The callback reports the outcome to the caller's PermissionCallback exactly once on
        // every path.
        apiContext.requestPermissions(needPermissions.toArray(new String[0]), token, new PermissionManager2.PermissionCallback() {
            @Override
            public void onPermissionResult(String permissionType, String[] permissions, int[] grantResults, String token) {
                // An empty or null result counts as denied, with the error code and message
                // derived from the whole results array.
                if (grantResults == null || grantResults.length == 0) {
                    callback.onResult(false, false, PermissionUtils.getErrorCode(grantResults), PermissionUtils.getErrorMessage(grantResults));
                    return;
                }
                boolean hasLocationPermission = true;
                for (int i = 0; i < permissions.length; i++) {
                    String permission = permissions[i];
                    // A positive grant value is treated as granted.
                    boolean isGranted = grantResults[i] > 0;
                    if (permission.equals("Media.Location")) {
                        // A location denial does not fail the request; it only clears the flag
                        // passed to the callback.
                        hasLocationPermission = isGranted;
                    } else {
                        if (!isGranted) {
                            // Stops at the first denied non-location permission. The location flag
                            // passed here reflects only the entries seen so far, and is still true
                            // if Media.Location has not yet been reached.
                            callback.onResult(false, hasLocationPermission, PermissionUtils.getErrorCode(grantResults), PermissionUtils.getErrorMessage(grantResults));
                            return;
                        }
                    }
                }
                callback.onResult(true, hasLocationPermission, 0, null);
            }
        });
    }

    /**
     * On API 24 and up, a content URL is read through a read-only file descriptor from the privacy
     * proxy, because ExifInterface accepts a FileDescriptor only from that level. Anything else is
     * treated as a file path. Every exception, including a null proxy, is logged and gives null.
     */
    public static ExifInterface getExifInterface(String sourcePath, String privacyTag) {
        ExifInterface exifInterface = null;
        try {
            if (Build.VERSION.SDK_INT >= 24 && URLUtil.isContentUrl(sourcePath)) {
                ContentResolverProxy contentResolver = Privacy.createContentResolver(MsiApp.getContext(), privacyTag);
                // try-with-resources closes the descriptor as soon as the ExifInterface has been
                // built.
                try (ParcelFileDescriptor pfd = contentResolver.openFileDescriptor(Uri.parse(sourcePath), "r")) {
                    exifInterface = new ExifInterface(pfd.getFileDescriptor());
                }
            } else {
                exifInterface = new ExifInterface(sourcePath);
            }
        } catch (Exception e) {
            MsiLog.log("chooseImage getExifInterface exception: " + e.getMessage());
        }
        return exifInterface;
    }

    /**
     * Synchronous counterpart of the callback in requestMediaPermissions, but it reports errors
     * straight to apiContext with user error 59995. It does not stop at the first denial, so each
     * denied non-location permission triggers its own onError. Returns (hasError,
     * hasLocationPermission), and callers should proceed only when the first value is false.
     */
    public static Pair<Boolean, Boolean> checkPermissionResults(ApiContext apiContext, String[] permissions, int[] grantResults) {
        boolean hasError = false;
        boolean hasLocationPermission = true;
        if (grantResults == null || grantResults.length == 0) {
            hasError = true;
            apiContext.onError(PermissionUtils.getErrorCode(grantResults), PermissionUtils.getErrorMessage(grantResults), ApiError.userError(59995));
        } else {
            for (int i = 0; i < permissions.length; i++) {
                String permission = permissions[i];
                boolean isGranted = grantResults[i] > 0;
                if (permission.equals("Media.Location")) {
                    hasLocationPermission = isGranted;
                } else {
                    if (!isGranted) {
                        hasError = true;
                        apiContext.onError(PermissionUtils.getErrorCode(grantResults[i]), PermissionUtils.getErrorMessage(grantResults[i]), ApiError.userError(59995));
                    }
                }
            }
        }
        return new Pair<>(hasError, hasLocationPermission);
    }

    /**
     * First tries an intent limited to the host package. Its action comes from the launch options
     * or from mediaPreviewAction, and it carries from = 5, index, the media JSON and the
     * live-photo flag. If nothing resolves, it falls back to an ACTION_VIEW deep link built from
     * the app's scheme. If that also fails, it reports system error 20003 with code 500. Each path
     * ends in exactly one onSuccess or onError.
     */
    public static void previewMedia(ApiContext apiContext, JSONArray content, int index, boolean enableLivePhoto) {
        Context context = MsiApp.getContext();
        Intent intent = new Intent();
        intent.setPackage(context.getPackageName());
        intent.putExtra("from", 5);
        intent.putExtra("index", index);
        intent.putExtra("media_data", content.toString());
        intent.putExtra("enableLivePhoto", enableLivePhoto);
        LaunchOptions options = MsiApp.getLaunchOptions();
        if (options != null && !TextUtils.isEmpty(options.getMediaPreviewAction())) {
            intent.setAction(options.getMediaPreviewAction());
        } else {
            intent.setAction(mediaPreviewAction);
        }
        PackageManager pm = context.getPackageManager();
        if (IntentUtils.isResolvable(pm, intent)) {
            // Request code -1 is passed to startActivityForResult, and success is reported right
            // after launch rather than when the preview closes.
            apiContext.startActivityForResult(intent, -1);
            apiContext.onSuccess(null);
            return;
        }
        String schemeUrl = getAppSchemeUrl();
        String path;
        // The "waimai" app uses the UGCReview/video path. Every other app, including one with no
        // app-info provider, gets the path prefixed with takeout/.
        if (TextUtils.equals(getAppBizName(), "waimai")) {
            path = "UGCReview/video";
        } else {
            path = "takeout/UGCReview/video";
        }
        Uri uri = Uri.parse(schemeUrl).buildUpon()
                .appendEncodedPath(path)
                .appendQueryParameter("from", String.valueOf(5))
                .appendQueryParameter("index", String.valueOf(index))
                .appendQueryParameter("media_data", content.toString())
                .appendQueryParameter("theme", String.valueOf(0))
                .build();
        Intent intent1 = new Intent(Intent.ACTION_VIEW, uri);
        if (IntentUtils.isResolvable(pm, intent1)) {
            apiContext.startActivityForResult(intent1, -1);
            apiContext.onSuccess(null);
        } else {
            apiContext.onError(500, "API not found, host need to import takeout-library dependencies", ApiError.systemError(20003));
        }
    }

    /**
     * Maps the host app name to its URL scheme. "Nova" and "dianping_lite" share one scheme, and
     * any other name, including "", gets the default.
     */
    private static String getAppSchemeUrl() {
        String appBizName = getAppBizName();
        if (TextUtils.equals("waimai", appBizName)) {
            return "takeoutapp://takeout.app.example";
        } else if (TextUtils.equals("Nova", appBizName) || TextUtils.equals("dianping_lite", appBizName)) {
            return "reviewapp://takeout.reviewapp.example";
        }
        return "mainapp://www.mainapp.example";
    }

    /**
     * Returns "" when no AppInfoProvider is registered, so both the scheme and the path fall back
     * to their defaults.
     */
    private static String getAppBizName() {
        AppInfoProvider appInfoProvider = MsiApp.getAppInfoProvider();
        if (appInfoProvider != null) {
            return appInfoProvider.getAppName();
        }
        return "";
    }

    /**
     * One picked item as built by parseMediaItem. localPath is never empty, and livePhotoData is
     * non-null only for live photos whose data object was present.
     */
    public static final class MediaItem {
        public int mediaType;

        public String localIdentifier;

        public String localPath;

        public long fileSize;

        public int width;

        public int height;

        public int duration;

        public String videoCoverPath;

        public String videoCoverId;

        public LivePhotoData livePhotoData;
    }

    /**
     * Result of requestMediaPermissions. On success errorCode is 0 and errorMsg is null. On
     * failure both come from PermissionUtils, and isLocationGranted may still be true.
     */
    public interface PermissionCallback {
        void onResult(boolean isAllGranted, boolean isLocationGranted, int errorCode, String errorMsg);
    }

}
