/*
 * Detects screenshots by watching the internal and external MediaStore image tables and notifying
 * registered listeners. Change notifications are handed to MCThreadUtil, which queries the newest
 * row and gets the image's path, date taken and size. An image counts as a screenshot only if it
 * was taken within ten seconds, is no larger than the screen, and has a path containing a
 * screenshot keyword. One shared instance exists while at least one listener is registered;
 * startWatch, stopWatch and the notify step all lock on the class.
 */
package com.meituan.doraemon.media.screenshot;

import com.meituan.doraemon.api.screenshot.ScreenShotListener;

import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.MediaStore.Images;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.dianping.util.ViewUtils;
import com.meituan.doraemon.sdk.MCEnviroment;
import com.meituan.doraemon.api.log.MCLog;
import com.meituan.doraemon.api.thread.MCThreadUtil;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * 截屏监控帮助类
 */
public class ScreenShotWatcher {

    protected static final String TAG = "ScreenShotWatcher";

    /**
     * Created by the first startWatch and cleared by stopWatch when the last listener leaves; both
     * run under the class lock.
     */
    private static volatile ScreenShotWatcher instance;

    /**
     * Kept as fields so deinit unregisters the same observer objects that init registered.
     */
    private ContentObserver mInternalObserver, mExternalObserver;

    /**
     * Matched as substrings of the lowercased image path, so
     * "/Pictures/Screenshots/Screenshot_1.png" matches "screenshot".
     */
    private static final String[] KEYWORDS = {
            "screenshot", "screen_shot", "screen-shot", "screen shot",
            "screencapture", "screen_capture", "screen-capture", "screen capture",
            "screencap", "screen_cap", "screen-cap", "screen cap"};

    private static final String[] MEDIA_PROJECTIONS = {
            Images.Media.DATA,
            Images.Media.DATE_TAKEN,
    };

    private Set<ScreenShotListener> listenerList;

    /**
     * Paths already reported. A single new image can cause several change notifications, so each
     * path is passed to listeners at most once per instance.
     */
    private final Set<String> handledPaths = new HashSet<>();

    /**
     * Called only from startWatch under the class lock; adding the same listener twice leaves one
     * entry.
     */
    private void addListener(@NonNull ScreenShotListener listener) {
        if (listenerList == null) {
            listenerList = new HashSet<>();
        }
        listenerList.add(listener);
    }

    private void removeListener(@NonNull ScreenShotListener listener) {
        if (listenerList == null) {
            return;
        }
        listenerList.remove(listener);
    }


    private boolean hasListeners() {
        return listenerList != null && !listenerList.isEmpty();
    }

    /**
     * Registers one observer on each of the two image tables; stopWatch must later reach deinit or
     * they stay registered.
     */
    private void init() {
        //添加截屏监听
        mInternalObserver = new MediaContentObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI,
                null);
        mExternalObserver = new MediaContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                null);
        MCEnviroment.getAppContext().getContentResolver()
                .registerContentObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI, false,
                        mInternalObserver);
        MCEnviroment.getAppContext().getContentResolver()
                .registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false,
                        mExternalObserver);
    }

    private void deinit() {
        //取消监听
        MCEnviroment.getAppContext().getContentResolver().unregisterContentObserver(mInternalObserver);
        MCEnviroment.getAppContext().getContentResolver().unregisterContentObserver(mExternalObserver);
    }

    private class MediaContentObserver extends ContentObserver {
        private Uri mContentUri;

        public MediaContentObserver(Uri contentUri, Handler handler) {
            super(handler);
            mContentUri = contentUri;
        }

        /**
         * The query and a possible file decode are moved to MCThreadUtil instead of running on the
         * thread that delivered the notification.
         */
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            MCLog.i(TAG, mContentUri.toString());
            MCThreadUtil.execute(new Runnable() {
                @Override
                public void run() {
                    handleMediaContentChange(mContentUri);
                }
            });

        }
    }

    /**
     * Decodes only the image bounds, so no pixel memory is allocated; open or close failures are
     * ignored and the options are read as they stand.
     */
    private Point getImageSize(String imagePath) {
        Uri uri = Uri.fromFile(new File(imagePath));

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        InputStream in = null;
        try {
            in = MCEnviroment.getAppContext().getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
        } catch (FileNotFoundException e) {
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
        Point size = new Point();
        size.x = options.outWidth;
        size.y = options.outHeight;
        return size;
    }

    /**
     * 数据库发生改变后回调
     */
    private void handleMediaContentChange(Uri contentUri) {
        // Examines only the most recently added row, sorted by DATE_ADDED descending. Any
        // exception is logged and the change is dropped; the cursor is closed in every case.
        Cursor cursor = null;
        try {
            // 数据改变时查询数据库中最后加入的一条数据
            cursor = MCEnviroment.getAppContext().getContentResolver().query(
                    contentUri,
                    MEDIA_PROJECTIONS,
                    null,
                    null,
                    Images.ImageColumns.DATE_ADDED + " desc");
            // A null cursor or an empty table ends the check without notifying anyone.
            if (cursor == null) {
                return;
            }
            if (!cursor.moveToFirst()) {
                return;
            }
            int dataColumnIndex = cursor
                    .getColumnIndex(Images.ImageColumns.DATA);
            int dateColumnIndex = cursor
                    .getColumnIndex(Images.Media.DATE_TAKEN);
            // WIDTH and HEIGHT are not in MEDIA_PROJECTIONS, so both indexes are -1 here and the
            // size comes from getImageSize.
            int widthColumnIndex = cursor.getColumnIndex(Images.ImageColumns.WIDTH);
            int heightColumnIndex = cursor.getColumnIndex(Images.ImageColumns.HEIGHT);
            // 获取图片路径
            String path = cursor.getString(dataColumnIndex);

            if (path == null) {
                return;
            }
            long dateTaken = cursor.getLong(dateColumnIndex);
            int picWidth;
            int picHeight;
            if (widthColumnIndex >= 0 && heightColumnIndex >= 0) {
                picWidth = cursor.getInt(widthColumnIndex);
                picHeight = cursor.getInt(heightColumnIndex);
            } else {
                Point imageSize = getImageSize(path);
                picWidth = imageSize.x;
                picHeight = imageSize.y;
            }
            // Both sides must exceed 100 pixels; for example, a 96x96 image is skipped.
            if (picWidth > 100 && picHeight > 100) {
                handleMediaRowData(path, dateTaken, picWidth, picHeight);
            }
        } catch (Exception e) {
            MCLog.i(TAG, "handleMediaContentChange failed: " + e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    private void handleMediaRowData(String data, long dateTaken, int picWidth, int picHeight) {
        if (checkScreenShot(data, dateTaken, picWidth, picHeight)) {
            MCLog.i(TAG, data + " " + dateTaken);
            // Uses the same class lock as startWatch and stopWatch, so the listener set cannot
            // change while it is being iterated. A path that is already in handledPaths returns
            // here.
            synchronized (ScreenShotWatcher.class) {
                if (!handledPaths.add(data)) {
                    return;
                }
                for (ScreenShotListener listener : listenerList) {
                    // Each listener is called in its own try, so one failing listener does not
                    // stop the rest from being notified.
                    try {
                        listener.onScreenshoted();
                    } catch (Exception e) {
                        MCLog.i(TAG, "onScreenshoted failed: " + e);
                    }
                }
            }
        } else {
            MCLog.i(TAG, "Not screenshot event");
        }
    }

    /**
     * 判断是否为截屏事件
     */
    private boolean checkScreenShot(String data, long dateTaken, int width, int height) {
        // 判断是否存在时间差异
        if (Math.abs(System.currentTimeMillis() - dateTaken) > 10 * 1000) {
            // DATE_TAKEN is in milliseconds. An image taken 12,000 ms ago is outside the 10,000 ms
            // window and is rejected.
            return false;
        }
        int widthPixels = ViewUtils.getScreenWidthPixels(MCEnviroment.getAppContext());
        int heightPixels = ViewUtils.getScreenHeightPixels(MCEnviroment.getAppContext());

        // 图片尺寸超出屏幕时不是截屏
        if ((width > widthPixels && height > heightPixels)
                || (width > widthPixels && width > heightPixels)) {
            // On a 1080x2340 screen, a 2400x1000 image is rejected because its width exceeds both
            // 1080 and 2340. A 1080x2340 image passes.
            return false;
        }
        // 判断图片是否存在
        if (TextUtils.isEmpty(data)) {
            return false;
        }

        // Lowercased so that "Screenshot" in the path matches the lowercase keywords.
        data = data.toLowerCase(Locale.getDefault());
        // 判断图片路径是否含有指定的关键词之一
        for (String keyWork : KEYWORDS) {
            if (data.contains(keyWork)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A null listener is ignored. The first call creates the instance and registers the observers;
     * later calls only add the listener.
     */
    public synchronized static void startWatch(ScreenShotListener listener) {
        if (listener == null) {
            return;
        }
        if (instance == null) {
            instance = new ScreenShotWatcher();
            instance.init();
        }
        instance.addListener(listener);
    }

    /**
     * When the last listener is removed, the observers are unregistered and the instance is
     * dropped. The next startWatch starts over with an empty handledPaths.
     */
    public synchronized static void stopWatch(ScreenShotListener listener) {
        if (listener == null || instance == null) {
            return;
        }
        instance.removeListener(listener);
        if (!instance.hasListeners()) {
            instance.deinit();
            instance = null;
        }
    }

}
