/*
 * Detects screenshots by watching the MediaStore image tables and tells registered listeners once
 * for each new screenshot path. startWatch lazily builds one shared watcher, registers observers
 * for the internal and external image URIs through a ChannelConfig resolver, and adds the
 * listener; stopWatch removes it and unregisters everything once no listener remains. On a change,
 * an observer passes its URI to MCThreadUtil.execute, which runs handleMediaContentChange: it
 * reads the newest image row, gets its size from the row or by decoding the file bounds, and drops
 * small images. handleMediaRowData then applies checkScreenShot's time, size and path-keyword
 * rules and, under a class lock, notifies listeners only for unseen paths. Every method first asks
 * PatchProxy.isSupport and, when it reports a redirect, hands the call to accessDispatch instead
 * of running its own body.
 */
package com.meituan.doraemon.api.screenshot;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.dianping.util.ViewUtils;
import com.meituan.android.privacy.interfaces.ChannelConfig;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.doraemon.api.basic.APIEnviroment;
import com.meituan.doraemon.api.log.MCLog;
import com.meituan.doraemon.api.thread.MCThreadUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class ScreenShotWatcher {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Only written inside the synchronized startWatch and stopWatch; null means no observers are
     * registered, and the next startWatch builds a new instance.
     */
    private static volatile ScreenShotWatcher instance;

    protected static final String TAG = "ScreenShotWatcher";
    /**
     * Matched as plain substrings against the lowercased file path, so "screenshot" alone already
     * matches any path that contains "screenshots".
     */
    private static final String[] KEYWORDS = {
            "screenshot", "screenshots", "screen_shot", "screen-shot", "screen shot",
            "screencapture", "screen_capture", "screen-capture", "screen capture",
            "screencap", "screen_cap", "screen-cap", "screen cap"
    };

    /**
     * Created lazily by addListener; a set, so adding the same listener twice keeps one entry and
     * it is notified once per event.
     */
    private Set<ScreenShotListener> listenerList;
    /**
     * Paths that already triggered a notification; an event for the same row from both observers
     * or from repeated onChange calls is reported only once per watcher instance.
     */
    private final Set<String> handledPaths = new HashSet<>();
    /**
     * Null until init runs; getImageSize and handleMediaContentChange return early while it is
     * null.
     */
    private ChannelConfig contentResolver;
    private ContentObserver mInternalObserver;
    private ContentObserver mExternalObserver;

    /**
     * 添加一个截屏事件通知的监听者
     */
    private void addListener(@NonNull ScreenShotListener listener) {
        if(PatchProxy.isSupport(new Object[]{
                listener}, this, changeQuickRedirect, false, "cd3072ac71d1f2d1012f3110573f4e75", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{
                    listener}, this, changeQuickRedirect, false, "cd3072ac71d1f2d1012f3110573f4e75");
            return;
        }
        // hasListeners treats a null set and an empty set the same, so the set is only created
        // once the first listener arrives.
        if (listenerList == null) {
            listenerList = new HashSet<>();
        }
        listenerList.add(listener);
    }

    /**
     * 删除一个监听者
     */
    private void removeListener(@NonNull ScreenShotListener listener) {
        if(PatchProxy.isSupport(new Object[]{
                listener}, this, changeQuickRedirect, false, "79e05c243e2e5a8a5098ff319062ce59", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{
                    listener}, this, changeQuickRedirect, false, "79e05c243e2e5a8a5098ff319062ce59");
            return;
        }
        if (listenerList == null) {
            return;
        }
        listenerList.remove(listener);
    }

    /**
     * 判断列表中是否有listener
     */
    private boolean hasListeners() {
        if(PatchProxy.isSupport(new Object[]{
        }, this, changeQuickRedirect, false, "4383af1ec8839c5d2a0be61f71042240", 4611686018427387904L)){
            return (Boolean) PatchProxy.accessDispatch(new Object[]{
            }, this, changeQuickRedirect, false, "4383af1ec8839c5d2a0be61f71042240");
        }
        // Checked by stopWatch after each removal to decide whether to tear down the observers and
        // drop the instance.
        return listenerList != null && !listenerList.isEmpty();
    }

    /**
     * 初始化数据及监听器
     */
    private void init(String targetBundleName) {
        if(PatchProxy.isSupport(new Object[]{
                targetBundleName}, this, changeQuickRedirect, false, "03fc583e1926ced26a8e80e11a6a504c", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{
                    targetBundleName}, this, changeQuickRedirect, false, "03fc583e1926ced26a8e80e11a6a504c");
            return;
        }
        // With a null Handler, ContentObserver delivers onChange directly on the thread that
        // receives the notification; onChange therefore only hands the work to MCThreadUtil.
        mInternalObserver = new MediaContentObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI, null);
        mExternalObserver = new MediaContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
        // Built once per instance, so only the targetBundleName of the startWatch call that
        // created the instance is used; later calls pass a name that is ignored.
        contentResolver = Privacy.createContentResolver(APIEnviroment.getInstance().getAppContext(), targetBundleName);
        // The resolver must exist before registering; notifyForDescendants is true, so changes to
        // individual image rows under each URI also fire.
        contentResolver.registerObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI, true, mInternalObserver);
        contentResolver.registerObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, mExternalObserver);
    }

    /**
     * 取消监听
     */
    private void deinit() {
        if(PatchProxy.isSupport(new Object[]{
        }, this, changeQuickRedirect, false, "6f92f73b7389f8d9da3267200155033d", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{
            }, this, changeQuickRedirect, false, "6f92f73b7389f8d9da3267200155033d");
            return;
        }
        // Guards a deinit where init never assigned the resolver.
        if (contentResolver != null) {
            contentResolver.unregisterObserver(mInternalObserver);
            contentResolver.unregisterObserver(mExternalObserver);
        }
    }

    private Point getImageSize(String path) {
        if(PatchProxy.isSupport(new Object[]{
                path}, this, changeQuickRedirect, false, "7ff36ce779ecbf40ef895095959f3fee", 4611686018427387904L)){
            return (Point) PatchProxy.accessDispatch(new Object[]{
                    path}, this, changeQuickRedirect, false, "7ff36ce779ecbf40ef895095959f3fee");
        }
        // Returns 0x0, which the size filter in handleMediaContentChange rejects.
        if(contentResolver == null) {
            return new Point();
        }
        Uri uri = Uri.fromFile(new File(path));
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the header is read to fill outWidth and outHeight; no bitmap is allocated and
        // decodeStream returns null.
        options.inJustDecodeBounds = true;
        InputStream stream = null;
        try {
            // The file path is wrapped as a file Uri so it is opened through the same
            // ChannelConfig resolver as the queries.
            stream = contentResolver.openInputStream(uri);
            BitmapFactory.decodeStream(stream, null, options);
        } catch (FileNotFoundException e) {
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                }
            }
        }
        // If the stream could not be opened, the options were never decoded and the point carries
        // whatever outWidth and outHeight hold in that state.
        Point point = new Point();
        point.x = options.outWidth;
        point.y = options.outHeight;
        return point;
    }

    private void handleMediaContentChange(Uri contentUri) {
        if(PatchProxy.isSupport(new Object[]{
                contentUri}, this, changeQuickRedirect, false, "dc30f5168f8099958a06ab768ddaec30", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{
                    contentUri}, this, changeQuickRedirect, false, "dc30f5168f8099958a06ab768ddaec30");
            return;
        }
        Cursor cursor = null;
        int dataIndex = 0;
        int dateTakenIndex = 0;
        int widthIndex = 0;
        int heightIndex = 0;
        if(contentResolver == null) {
            return;
        }
        try {
            // Sorted newest first, so only the most recently added row is read.
            cursor = contentResolver.query(contentUri, null, null, null, "date_added desc");
            if (cursor == null) {
                return;
            }
            if (!cursor.moveToFirst()) {
                return;
            }
            // getColumnIndex returns -1 for a missing column, which is why width and height are
            // checked before use below.
            dataIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            dateTakenIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_TAKEN);
            widthIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.WIDTH);
            heightIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.HEIGHT);
            String data = cursor.getString(dataIndex);
            if (data == null) {
                return;
            }
            // DATE_TAKEN is compared against the current time in checkScreenShot to reject older
            // images.
            long dateTaken = cursor.getLong(dateTakenIndex);
            Point size = new Point();
            // When the row lacks width or height columns, the dimensions come from decoding the
            // file's bounds instead.
            if (widthIndex >= 0 && heightIndex >= 0) {
                size.x = cursor.getInt(widthIndex);
                size.y = cursor.getInt(heightIndex);
            } else {
                size = getImageSize(data);
            }
            // Both sides must exceed 100 pixels: a 1080x2340 image is passed on, while a 96x96
            // thumbnail or a 0x0 result from a failed decode is skipped.
            if (size.x > 100 && size.y > 100) {
                handleMediaRowData(data, dateTaken, size.x, size.y);
            }
        } catch (Exception e) {
        } finally {
            // The cursor is closed on every path, including the early returns and any exception
            // caught above.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    private void handleMediaRowData(String data, long dateTaken, int width, int height) {
        if(PatchProxy.isSupport(new Object[]{
                data, new Long(dateTaken), new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, "0acc6c1a48d087d094339d6c7859789b", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{
                    data, new Long(dateTaken), new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, "0acc6c1a48d087d094339d6c7859789b");
            return;
        }
        // Logs the path and time for a match; otherwise only a short line is logged.
        if (checkScreenShot(data, dateTaken, width, height)) {
            MCLog.i(TAG, data + " " + dateTaken);
            synchronized (ScreenShotWatcher.class) {
                // Set.add returns false for a path already handled, so a second event for the same
                // file stops here before any listener is called.
                if (!handledPaths.add(data)) {
                    return;
                }
                // Listeners run while the class lock is held, the same lock startWatch and
                // stopWatch take as static synchronized methods.
                for (ScreenShotListener listener : listenerList) {
                    listener.onScreenshoted();
                }
            }
        } else {
            MCLog.i(TAG, "Not screenshot event");
        }

    }

    /**
     * 判断当前的内容变化，是否截图事件发生
     */
    private boolean checkScreenShot(String data, long dateTaken, int width, int height) {
        if(PatchProxy.isSupport(new Object[]{
                data, new Long(dateTaken), new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, "5e6d0862a3d82ff6eae8ef635403415d", 4611686018427387904L)){
            return (Boolean) PatchProxy.accessDispatch(new Object[]{
                    data, new Long(dateTaken), new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, "5e6d0862a3d82ff6eae8ef635403415d");
        }
        // Rejects images whose time taken is more than 10 seconds from now in either direction:
        // taken 5000 ms ago passes, 12000 ms ago fails.
        if (Math.abs(System.currentTimeMillis() - dateTaken) > 10000) {
            return false;
        }
        Context context = APIEnviroment.getInstance().getAppContext();

        int screenWidth = ViewUtils.getScreenWidthPixels(context);
        int screenHeight = ViewUtils.getScreenHeightPixels(context);
        // On a 1080x2340 screen, a 1080x2340 image passes, while 2400x1200 is rejected because its
        // width exceeds both the screen width and the screen height.
        if ((width > screenWidth && height > screenHeight) ||
                (width > screenWidth && width > screenHeight)) {
            return false;
        }

        if (TextUtils.isEmpty(data)) {
            return false;
        }
        // Lowercasing lets "/Pictures/Screenshots/Screenshot_1.png" match the "screenshot" keyword
        // regardless of its original case.
        data = data.toLowerCase(Locale.getDefault());
        for (String keyWord : KEYWORDS) {
            if (data.contains(keyWord)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 启动截屏事件的监听
     */
    public static synchronized void startWatch(ScreenShotListener listener, String targetBundleName) {
        if(PatchProxy.isSupport(new Object[]{
                listener, targetBundleName}, null, changeQuickRedirect, true, "dcfe9e803f2ce00328cdac9a8c3526b2", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{
                    listener, targetBundleName}, null, changeQuickRedirect, true, "dcfe9e803f2ce00328cdac9a8c3526b2");
            return;
        }
        if (listener == null) {
            return;
        }
        // The first caller creates and initialises the instance; later callers only add their
        // listener to it.
        if (instance == null) {
            instance = new ScreenShotWatcher();
            instance.init(targetBundleName);
        }
        instance.addListener(listener);
    }

    /**
     * 停止截屏事件的监听
     */
    public static synchronized void stopWatch(ScreenShotListener listener) {
        if(PatchProxy.isSupport(new Object[]{
                listener}, null, changeQuickRedirect, true, "02edf40b3d2273e1b5dd96ca8e131569", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{
                    listener}, null, changeQuickRedirect, true, "02edf40b3d2273e1b5dd96ca8e131569");
            return;
        }
        if (listener == null || instance == null) {
            return;
        }
        instance.removeListener(listener);
        // When the last listener leaves, the observers are unregistered and the instance dropped,
        // so its handledPaths go with it.
        if (!instance.hasListeners()) {
            instance.deinit();
            instance = null;
        }
    }

    /**
     * 媒体数据改变的监听器
     */
    public class MediaContentObserver extends ContentObserver {
        public static ChangeQuickRedirect changeQuickRedirect;
        private Uri mContentUri;

        /**
         * super(handler) must run before anything else in a Java constructor, so it comes before
         * the PatchProxy check.
         */
        public MediaContentObserver(Uri contentUri, Handler handler) {
            super(handler);
            if(PatchProxy.isSupport(new Object[]{
                   ScreenShotWatcher.this, contentUri, handler}, this, changeQuickRedirect, false, "70d8bb8c10373896c9eb6e4e84943eb4", 4611686018427387904L)){
                PatchProxy.accessDispatch(new Object[]{
                        ScreenShotWatcher.this, contentUri, handler}, this, changeQuickRedirect, false, "70d8bb8c10373896c9eb6e4e84943eb4");
                return;
            }
            // Remembered so that each of the two observers queries the table it was registered
            // for.
            mContentUri = contentUri;
        }

        @Override
        public void onChange(boolean selfChange) {
            if(PatchProxy.isSupport(new Object[]{
                    new Byte(selfChange ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "6902885a97bb25ece0513e3f5c29929d", 4611686018427387904L)){
                PatchProxy.accessDispatch(new Object[]{
                        new Byte(selfChange ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "6902885a97bb25ece0513e3f5c29929d");
                return;
            }
            super.onChange(selfChange);
            // Only the URI is logged here; the query runs in the runnable below.
            MCLog.i(TAG, mContentUri.toString());

            Runnable runnable = new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if(PatchProxy.isSupport(new Object[]{
                    }, this, changeQuickRedirect, false, "1e7068e1bc2da891e10ddb3c3ed04d9d", 4611686018427387904L)){
                        PatchProxy.accessDispatch(new Object[]{
                        }, this, changeQuickRedirect, false, "1e7068e1bc2da891e10ddb3c3ed04d9d");
                        return;
                    }
                    handleMediaContentChange(mContentUri);
                }
            };
            // The cursor query and any file decoding run through MCThreadUtil.execute instead of
            // inside onChange itself.
            MCThreadUtil.execute(runnable);
        }
    }

}
