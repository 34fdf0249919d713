package com.sankuai.mhotel.biz.hotelinfo.worker;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.sankuai.mhotel.biz.hotelinfo.upload.UploadManager;
import com.sankuai.mhotel.biz.hotelinfo.upload.UploadParams;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 把待上传的图片存进本地缓存目录（UploadManager.cacheDir 下，按 账号/门店/房型_分类/文件名 分开），
 * 存好后 params 的 path 是文件的完整路径。同一路径正在保存时，新的请求只换回调。
 */
public final class UploadWorker {
    /** 保存裁剪后的图片 */
    public static final int MODE_CUT = 0;
    /** 保存压缩后的图片 */
    public static final int MODE_SAVE = 2;

    private static volatile UploadWorker instance;

    private final Context context;
    private final Map<String, SaveTask> tasks = new HashMap<>();

    private UploadWorker(Context context) {
        this.context = context.getApplicationContext();
    }

    public static UploadWorker getInstance(Context context) {
        if (instance == null) {
            synchronized (UploadWorker.class) {
                if (instance == null) {
                    instance = new UploadWorker(context);
                }
            }
        }
        return instance;
    }

    /**
     * 保存裁剪后的图片
     */
    public void upload(UploadParams params, Bitmap bitmap, int mode, HopedCallback callback) {
        saveBitmap(params, bitmap, mode, callback);
    }

    public void saveBitmap(UploadParams params, Bitmap bitmap, int mode, HopedCallback callback) {
        if (params == null || bitmap == null || bitmap.isRecycled()) {
            if (callback != null) {
                callback.onFail(params);
            }
            return;
        }
        String path = UploadManager.getInstance(context).cachePath(params);
        if (path == null) {
            if (callback != null) {
                callback.onFail(params);
            }
            return;
        }
        synchronized (tasks) {
            SaveTask running = tasks.get(path);
            if (running != null) {
                running.callback = callback;
                return;
            }
            params.setPath(path);
            SaveTask task = new SaveTask(params, bitmap, callback);
            tasks.put(path, task);
            if (callback != null) {
                callback.onStart(params);
            }
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * 不再回调这组参数（同一门店、房型、分类）正在保存的图片；文件照常写完
     */
    public void cancel(UploadParams params, HopedCallback callback) {
        if (params == null) {
            return;
        }
        synchronized (tasks) {
            for (SaveTask task : tasks.values()) {
                UploadParams p = task.params;
                if (p.getPoiId() == params.getPoiId() && p.getRoomId() == params.getRoomId() && p.getTypeId() == params.getTypeId()) {
                    task.callback = null;
                }
            }
        }
    }

    private final class SaveTask extends AsyncTask<Void, Void, Boolean> {
        final UploadParams params;
        final Bitmap bitmap;
        volatile HopedCallback callback;

        SaveTask(UploadParams params, Bitmap bitmap, HopedCallback callback) {
            this.params = params;
            this.bitmap = bitmap;
            this.callback = callback;
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            File file = new File(params.getPath());
            File dir = file.getParentFile();
            if (dir != null && !dir.exists() && !dir.mkdirs()) {
                return false;
            }
            try (FileOutputStream out = new FileOutputStream(file)) {
                return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } catch (IOException e) {
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean saved) {
            synchronized (tasks) {
                tasks.remove(params.getPath());
            }
            if (callback == null) {
                return;
            }
            if (Boolean.TRUE.equals(saved)) {
                callback.onSuccess(params);
            } else {
                callback.onFail(params);
            }
        }
    }
}
