/*
 * Keeps one process-wide queue of hotel images stored as files in the app's external cache, and
 * uploads them one at a time. Callers enqueue paths and then call startUpload. uploadNext takes
 * the queue head and posts it with account, store, room and category fields; finish records the
 * outcome, notifies listeners on the main thread and starts the next path. The results map, queue
 * and uploadingPath are read and written under this object's lock. A successful image leaves the
 * map and the disk, while a failed one stays for reupload or deleteImage.
 */
package com.sankuai.mhotel.biz.hotelinfo.upload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Callback;
import com.sankuai.meituan.retrofit2.MultipartBody;
import com.sankuai.meituan.retrofit2.RequestBodyBuilder;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.mhotel.biz.hotelinfo.worker.HopedCallback;
import com.sankuai.mhotel.biz.hotelinfo.worker.HopedParams;
import com.sankuai.mhotel.biz.hotelinfo.worker.HopedResult;
import com.sankuai.mhotel.egg.component.imagepicker.upload.UploadData;
import com.sankuai.mhotel.egg.component.imagepicker.upload.UploadResponse;
import com.sankuai.mhotel.egg.service.datamodule.DataModuleManager;
import com.sankuai.mhotel.egg.service.net.retrofit.ApiClientHub;
import com.sankuai.mhotel.egg.service.usercenter.UserCenter2;
import com.sankuai.mhotel.egg.utils.CommonUtils2;
import com.sankuai.model.CollectionUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 酒店图片上传队列。待上传的图片先由 UploadWorker 存在本地缓存目录（账号/门店/房型_分类/文件名），
 * 入队后一张一张传到 app/v1/image/upload；传成功的删掉本地文件，失败的留着，可以重传或删除。
 * 队列的变化通知给 UploadListener（主线程）。
 */
public final class UploadManager {
    /**
     * volatile, so the double-checked locking in getInstance never hands out a partly constructed
     * instance.
     */
    private static volatile UploadManager instance;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Not guarded by the lock. Notifications iterate over a copy, so a listener can remove itself
     * during a callback.
     */
    private final List<UploadListener> listeners = new ArrayList<>();
    /** 本地缓存中的图片，按文件路径 */
    private final Map<String, HopedResult> results = new HashMap<>();
    /**
     * Image category for each queued path. enqueue saves it, uploadNext sends it, and a successful
     * upload drops it.
     */
    private final Map<String, String> categories = new HashMap<>();
    /**
     * Paths waiting in FIFO order. A path is never both here and in uploadingPath, because enqueue
     * rejects either case.
     */
    private final LinkedList<String> queue = new LinkedList<>();
    /**
     * The path being uploaded now, or null when idle. A non-null value makes uploadNext return,
     * which keeps at most one upload in flight.
     */
    private String uploadingPath;

    private UploadManager(Context context) {
        // Only the application context is kept, so the singleton does not hold on to the Activity
        // or other context it was first created with.
        this.context = context.getApplicationContext();
    }

    public static UploadManager getInstance(Context context) {
        if (instance == null) {
            synchronized (UploadManager.class) {
                if (instance == null) {
                    instance = new UploadManager(context);
                }
            }
        }
        return instance;
    }

    public void addUploadListener(UploadListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeUploadListener(UploadListener listener) {
        listeners.remove(listener);
    }

    private long userId() {
        UserCenter2 userCenter = DataModuleManager.getInstance().getByClass(UserCenter2.class);
        return userCenter == null ? 0 : userCenter.getUserId();
    }

    private String groupDir(long poiId, long roomId, int typeId) {
        File cacheDir = context.getExternalCacheDir();
        if (cacheDir == null) {
            return null;
        }
        // Layout is cache/userId/poiId/roomId_typeId, so user 7, store 12, room 3 and type 2 give
        // a folder ending in 7/12/3_2. Null when there is no external cache directory.
        return cacheDir.getPath() + File.separator + userId() + File.separator + poiId + File.separator + roomId + "_" + typeId;
    }

    /**
     * 这张图在本地缓存中的路径；没有缓存目录或没有文件名时为 null
     */
    public String cachePath(UploadParams params) {
        String dir = groupDir(params.getPoiId(), params.getRoomId(), params.getTypeId());
        if (dir == null || TextUtils.isEmpty(params.getName())) {
            return null;
        }
        return dir + File.separator + params.getName();
    }

    /**
     * 这一组（门店、房型、分类）在本地缓存中的图片，按文件名排序
     */
    private synchronized List<HopedResult> scan(HopedParams params) {
        List<HopedResult> list = new ArrayList<>();
        String dir = params == null ? null : groupDir(params.getPoiId(), params.getRoomId(), params.getTypeId());
        File[] files = dir == null ? null : new File(dir).listFiles();
        if (files == null) {
            return list;
        }
        Arrays.sort(files);
        for (File file : files) {
            if (!file.isFile()) {
                continue;
            }
            HopedResult result = results.get(file.getPath());
            // An existing entry is reused, so a file that is uploading or has failed keeps its
            // status. Only files seen for the first time become WAIT and get the group's
            // description.
            if (result == null) {
                result = HopedResult.convert(params);
                result.setPath(file.getPath());
                result.setImgDesc(params.getImageDesc());
                result.setStatus(HopedResult.STATUS_WAIT);
                results.put(file.getPath(), result);
            }
            list.add(result);
        }
        return list;
    }

    /**
     * 读出这一组本地缓存的图片（还没传上去或传失败的）
     */
    public void fetchCacheImages(HopedParams params, HopedCallback<List<HopedResult>> callback) {
        List<HopedResult> list = scan(params);
        if (callback != null) {
            // The callback runs synchronously on the caller's thread; it is not posted to the main
            // thread.
            callback.onSuccess(list);
        }
    }

    public void loadHopedResults(HopedParams params, HopedCallback<List<HopedResult>> callback) {
        if (params == null) {
            if (callback != null) {
                callback.onFail(null);
            }
            return;
        }
        fetchCacheImages(params, callback);
    }

    public synchronized HopedResult findResult(String path) {
        return path == null ? null : results.get(path);
    }

    public synchronized void enqueue(UploadParams params) {
        // Ignored when the path is empty, already queued or uploading now, so calling enqueue
        // twice never sends the same file twice at once.
        if (params == null || TextUtils.isEmpty(params.getPath()) || queue.contains(params.getPath()) || params.getPath().equals(uploadingPath)) {
            return;
        }
        HopedResult result = results.get(params.getPath());
        if (result == null) {
            result = HopedResult.convert(params);
            results.put(params.getPath(), result);
        }
        // A FAIL result goes back to WAIT here, which is how reupload retries it. Nothing is sent
        // until startUpload is called.
        result.setStatus(HopedResult.STATUS_WAIT);
        categories.put(params.getPath(), params.getImageCategory());
        queue.add(params.getPath());
    }

    /**
     * 开始消耗队列：先把排着队的图通知出去，再一张张上传
     */
    public void startUpload() {
        final List<HopedResult> pending = new ArrayList<>();
        synchronized (this) {
            for (String path : queue) {
                pending.add(results.get(path));
            }
        }
        if (!CollectionUtils.isEmpty(pending)) {
            post(() -> {
                for (UploadListener listener : new ArrayList<>(listeners)) {
                    listener.onPending(pending);
                }
            });
        }
        // If an upload is already running, this returns at once, and the finish of that upload
        // drains the rest of the queue.
        uploadNext();
    }

    public void reupload(HopedResult result, String category) {
        if (result == null) {
            return;
        }
        // The caller supplies the category again, and enqueue stores it for this path.
        UploadParams params = UploadParams.convert(result, category);
        enqueue(params);
        startUpload();
    }

    public void deleteImage(HopedResult result, HopedCallback<Boolean> callback) {
        boolean deleted = false;
        if (result != null && !TextUtils.isEmpty(result.getPath())) {
            synchronized (this) {
                // The in-flight image is never removed, so finish always finds its result; in that
                // case the callback reports failure.
                if (!result.getPath().equals(uploadingPath)) {
                    queue.remove(result.getPath());
                    results.remove(result.getPath());
                    // Success is reported only when the file is really deleted. A path with no
                    // file on disk gives onFail, even though it has left the queue and the map.
                    deleted = new File(result.getPath()).delete();
                }
            }
        }
        if (callback != null) {
            if (deleted) {
                callback.onSuccess(true);
            } else {
                callback.onFail(false);
            }
        }
    }

    private void uploadNext() {
        final String path;
        final HopedResult result;
        final String category;
        synchronized (this) {
            if (uploadingPath != null || queue.isEmpty()) {
                return;
            }
            path = queue.poll();
            uploadingPath = path;
            result = results.get(path);
            // The result is marked UPLOADING while still under the lock, so a concurrent scan or
            // startUpload already sees the new status.
            result.setStatus(HopedResult.STATUS_UPLOADING);
            category = categories.get(path);
        }
        File file = new File(path);
        if (!file.exists()) {
            // A file that has vanished from disk ends as a failure through finish, which also
            // moves on to the next path.
            finish(path, result, null, "图片文件不存在");
            return;
        }
        Map<String, String> params = new HashMap<>();
        UserCenter2 userCenter = DataModuleManager.getInstance().getByClass(UserCenter2.class);
        params.put("bizLoginToken", userCenter == null || userCenter.getToken() == null ? "" : userCenter.getToken());
        params.put("bizAcctId", String.valueOf(userId()));
        params.put("partnerId", String.valueOf(result.getPartnerId()));
        params.put("poiId", String.valueOf(result.getPoiId()));
        params.put("imageCategory", category == null ? "" : category);
        params.put("roomId", String.valueOf(result.getRoomId()));
        params.put("typeId", String.valueOf(result.getTypeId()));
        params.put("imageDesc", result.getImgDesc() == null ? "" : result.getImgDesc());
        MultipartBody.Part part = MultipartBody.Part.createFormData("files", file.getName(), RequestBodyBuilder.build(file, "image/*"));
        ApiClientHub.getInstance(context).upload(CommonUtils2.toRequestBodies(params), part).enqueue(new Callback<UploadResponse>() {
            @Override
            public void onResponse(Call<UploadResponse> call, Response<UploadResponse> response) {
                UploadResponse body = response == null ? null : response.body();
                // Success requires status 0 and a non-empty data list. Only the first item is
                // used, since each request sends one file.
                if (body != null && body.getStatus() == 0 && !CollectionUtils.isEmpty(body.getData())) {
                    finish(path, result, body.getData().get(0), null);
                } else {
                    finish(path, result, null, body != null && !TextUtils.isEmpty(body.getMessage()) ? body.getMessage() : "上传失败");
                }
            }

            @Override
            public void onFailure(Call<UploadResponse> call, Throwable t) {
                finish(path, result, null, "网络异常，上传失败");
            }
        });
    }

    /**
     * 一张图传完：成功的删掉本地文件，结果带上服务端的 id、地址，状态为审核中；失败的留着
     */
    private void finish(String path, HopedResult result, UploadData data, String error) {
        synchronized (this) {
            // Cleared first, so the uploadNext call at the end can take the next path.
            uploadingPath = null;
            if (data != null) {
                result.setId(data.getId());
                result.setUrl(data.getUrl());
                result.setFront(data.isFront());
                result.setStatus(HopedResult.STATUS_FINISH);
                // Dropping the entry and deleting the file keeps later scans from listing the
                // image again. The result passed to listeners still carries the server id and URL.
                results.remove(path);
                categories.remove(path);
                new File(path).delete();
            } else {
                // A failed image keeps its map entry, category and file, so scan still lists it
                // with the error message.
                result.setStatus(HopedResult.STATUS_FAIL);
                result.setMessage(error);
            }
        }
        post(() -> {
            for (UploadListener listener : new ArrayList<>(listeners)) {
                if (data != null) {
                    listener.onSuccess(result);
                } else {
                    listener.onFailed(result);
                }
            }
        });
        uploadNext();
    }

    private void post(Runnable runnable) {
        // When already on the main thread, the runnable runs at once, so its effects happen before
        // this call returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }
}
