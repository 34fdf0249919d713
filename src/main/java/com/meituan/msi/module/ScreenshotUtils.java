/*
 * Helpers that decide whether the newest image in a media store is a fresh screenshot.
 * queryLatestScreenshot reads one row and checks its age against a threshold that depends on
 * device and config. It then matches its file or folder name against keywords. Keywords and
 * special brands come from remote config when that config gives a non-empty list, and from the
 * built-in arrays otherwise.
 */
package com.meituan.msi.module;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.meituan.android.privacy.interfaces.ContentResolverProxy;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.msi.MsiApp;
import com.meituan.msi.log.MsiLog;
import com.meituan.msi.util.MsiConfigManager;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.File;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class ScreenshotUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    // 按文件名或者目录名识别截屏的默认关键字
    private static final String[] screenshotKeywords =
            new String[]{"screenshot", "截屏", "截图", "screen_shot", "screen-shot", "screen shot", "screencapture", "screen_capture", "screen-capture", "screen capture", "screencap", "screen_cap", "screen-cap", "screen cap", "screenshots"};


    /**
     * Default brand list that isSpecialDevice uses when remote config gives none.
     */
    private static final String[] specialBrands =
            new String[]{"oppo", "oneplus"};

    public static boolean isOppoAndroid11Plus() {
        return "OPPO".equalsIgnoreCase(Build.BRAND) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }

    /**
     * 用文件路径的目录部分和文件名拼接出文件路径
     */
    public static String buildFilePath(OnScreenCaptureEvent.ScreenCaptureInfo captureInfo) {
        // Example: filePath "/a/b/x.png" with fileName "y.png" gives "/a/b/y.png". A path with no
        // "/" gives "".
        if (TextUtils.isEmpty(captureInfo.filePath) || TextUtils.isEmpty(captureInfo.fileName)) {
            return "";
        }

        int index = captureInfo.filePath.lastIndexOf("/");
        if (index > -1 && index < captureInfo.filePath.length()) {
            String fileDir = captureInfo.filePath.substring(0, index + 1);
            String fileName = captureInfo.fileName;
            return fileDir + fileName;
        }
        return "";
    }

    public static boolean isSpecialDevice() {
        try {
            List<String> brands = getSpecialBrands();
            // Any brand containing "oppo" counts, even if the configured list leaves it out. The
            // other checks need an exact lowercase match against the list.
            if (Build.BRAND.toLowerCase().contains("oppo")
                    || brands.contains(Build.BRAND.toLowerCase())
                    || brands.contains(Build.MANUFACTURER.toLowerCase())
                    || brands.contains(Build.MODEL.toLowerCase())) {
                return true;
            }
        } catch (Exception e) {
            // 出现异常时按非特殊机型处理
            return false;
        }
        return false;
    }

    private static boolean isLegacyAndroid() {
        return Build.VERSION.SDK_INT <= Build.VERSION_CODES.N;
    }

    private static int getTimeThreshold() {
        // oppo 11 特殊处理
        if (isOppoAndroid11Plus()) {
            // Fixed value for OPPO on Android 11+ that skips the config thresholds. It is compared
            // with a difference of second-based timestamps.
            return 6;
        }
        if (isLegacyAndroid()) {
            return MsiConfigManager.getConfig().legacyTimeThreshold;
        }
        return MsiConfigManager.getConfig().timeThreshold;
    }

    @SuppressLint("Range")
    public static OnScreenCaptureEvent.ScreenCaptureInfo queryLatestScreenshot(final Uri uri, final OnScreenCaptureEvent event, long timestamp) {
        Cursor cursor = null;
        try {
            if (!event.isEnabled()) {
                return null;
            }
            // Returns null early when the event is disabled or no resolver can be made.
            ContentResolverProxy contentResolver = Privacy.createContentResolver(MsiApp.getContext(), "pt-a392008eacb6c61b");
            if (null == contentResolver) {
                return null;
            }
            // 针对Android 11专门兼容
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) { // android 11+
                cursor = contentResolver.query(uri.buildUpon().appendQueryParameter("limit", "").build(), null, null, null, null);
            } else { // android 11 -
                cursor = contentResolver.query(uri,
                        null,
                        null,
                        null,
                        MediaStore.Images.ImageColumns.DATE_MODIFIED + " DESC"
                                + " LIMIT 1");
            }
            if (cursor == null) {
                return null;
            }
            // An empty cursor means there is no image to check.
            if (!cursor.moveToFirst()) {
                return null;
            }
            int fileNameColumnIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA); // 文件路径
            int bucketNameColumnIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME); // 目录名称
            int displayNameColumnIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DISPLAY_NAME); // 文件名 （不含目录路径）
            int mimeTypeColumnIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.MIME_TYPE); // mimetype
            int dateModifyColumnIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_MODIFIED); // 修改日期
            int dateInsertColumnIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_ADDED); // 插入日期

            String fileName = cursor.getString(fileNameColumnIndex);
            String bucketName = cursor.getString(bucketNameColumnIndex);
            String displayName = cursor.getString(displayNameColumnIndex);
            String mimeType = cursor.getString(mimeTypeColumnIndex);
            // 注意这里必须拿秒
            long dateModify = cursor.getLong(dateModifyColumnIndex);
            if (dateModify == 0) {
                // Falls back to the insert date when the modified date is 0.
                dateModify = cursor.getLong(dateInsertColumnIndex);
            }
            // oppo 11 特殊处理
            if (isOppoAndroid11Plus() && !TextUtils.isEmpty(fileName)) {
                File tmp = new File(fileName);
                if (dateModify == 0) {
                    // On OPPO Android 11+, a value that is still 0 comes from the file's own
                    // timestamp. That timestamp is in milliseconds and is divided by 1000 to get
                    // seconds.
                    dateModify = tmp.lastModified() / 1000;
                }
                // A file whose name starts with ".pending" is still being written, so it is not
                // reported yet.
                if (tmp.getName().startsWith(".pending")) {
                    // 该截屏尚未保存完成
                    return null;
                }
            }

            // timestamp must also be in seconds. Example: timestamp 1000 and dateModify 995 give
            // 5. That passes a threshold of 6 and fails a threshold of 4.
            long timeInterval = timestamp - dateModify;


            if (timeInterval > getTimeThreshold()) {
                MsiLog.info("事件间隔为：" + timeInterval + "本机允许的时间间隔为" + getTimeThreshold());
                return null;
            }

            // 文件名和目录名都是空
            if (TextUtils.isEmpty(displayName) && TextUtils.isEmpty(bucketName)) {
                return null;
            }
            // 判断是不是截屏
            boolean isScreenshot = isScreenshotName(displayName) || isScreenshotName(bucketName);

            if (isScreenshot) {
                OnScreenCaptureEvent.ScreenCaptureInfo screenCaptureInfo = new OnScreenCaptureEvent.ScreenCaptureInfo();
                screenCaptureInfo.fileName = displayName;
                screenCaptureInfo.filePath = fileName;
                screenCaptureInfo.mimeType = mimeType;
                screenCaptureInfo.dateModified = dateModify;
                screenCaptureInfo.bucketName = bucketName;
                return screenCaptureInfo;
            }
        } catch (Exception e) {
            // 防止崩溃
        } finally {
            // The cursor is closed on every exit path after it has been opened.
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    // 防止崩溃
                }
            }
        }
        return null;
    }

    public static boolean hasStoragePermission(Context context) {
        // A null permission guard counts as no permission. Only a positive check result counts as
        // granted.
        return Privacy.createPermissionGuard() != null && Privacy.createPermissionGuard().checkPermission(context, "Storage.read", "pt-a392008eacb6c61b") > 0;
    }

    public static boolean isScreenshotName(String name) {
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        String nameLowerCase = name.toLowerCase();
        for (String keyword : getKeywords()) {
            // Containment is checked both ways, so a short name that is part of a keyword also
            // matches. For example, "screen" matches "screenshot". Only the name is lowercased:
            // remote keywords are used exactly as given.
            if (nameLowerCase.contains(keyword) || keyword.contains(nameLowerCase)) {
                return true;
            }
        }
        return false;
    }

    private static List<String> getKeywords() {
        // A new copy of the defaults is built on each call, so callers never get the static array
        // itself.
        List<String> defaultValue = new LinkedList<>(Arrays.asList(screenshotKeywords));
        List<String> remoteValue = MsiConfigManager.getConfig().keywords;
        // A non-empty remote list replaces the defaults entirely rather than adding to them.
        return (remoteValue == null || remoteValue.isEmpty()) ? defaultValue : remoteValue;
    }

    private static List<String> getSpecialBrands() {
        List<String> defaultValue = new LinkedList<>(Arrays.asList(specialBrands));
        List<String> remoteValue = MsiConfigManager.getConfig().specialBrands;
        return (remoteValue == null || remoteValue.isEmpty()) ? defaultValue : remoteValue;
    }
}
