/*
 * Keeps a process-wide queue of image uploads keyed by file path and tracks the results shown for
 * them. addUpload only queues a task, and uploadPending then moves every queued path into the
 * uploading set and starts each task. Each task's callback lands in onUploadResponse or
 * onUploadFailure, which drop the path, update the HopedResult loaded earlier by loadResults, and
 * tell listeners. Queue, task and result state is guarded by queueLock, and listener loops take
 * listenerLock inside it on these paths.
 */
package com.sankuai.mhotel.egg.component.imagepicker.upload;

import android.content.Context;
import android.text.TextUtils;

import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.component.imagepicker.worker.HopedParams;
import com.sankuai.mhotel.egg.component.imagepicker.worker.HopedResult;
import com.sankuai.mhotel.egg.component.imagepicker.worker.ResultListener2;
import com.sankuai.mhotel.egg.utils.StringUtils2;
import com.sankuai.model.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public final class UploadManager {

    /**
     * Created lazily by getInstance; volatile so the double-checked read sees a fully built
     * object.
     */
    private static volatile UploadManager instance = null;
    private final static Object queueLock = new Object();//多线程队列锁
    private final static Object listenerLock = new Object();//listener操作锁


    /**
     * Double-checked locking, so only the first caller's context is kept and later contexts are
     * ignored.
     */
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

    private Context context;
    /**
     * Paths added but not yet started; uploadPending drains all of them at once.
     */
    private LinkedList<String> pendingPaths;
    /**
     * Paths whose task has started; each leaves on its response or failure, and while this is
     * non-empty uploadPending starts nothing.
     */
    private LinkedList<String> uploadingPaths;
    /**
     * One task per path. addUpload checks these keys for duplicates, and a finished upload removes
     * its entry, so the same path can be queued again afterwards.
     */
    private HashMap<String, UploadTask> tasks;
    /**
     * Lookup from path to the result from the last load; a finished upload updates a status only
     * when its path is here.
     */
    private Map<String, HopedResult> resultsByPath;
    /**
     * Ordered list handed to listeners; after a non-empty load it is the very list the loader
     * returned.
     */
    private List<HopedResult> results;
    private LinkedList<UploadListener> listeners;

    //加载列表时保存的参数
    private HopedParams params;

    public UploadManager(Context context) {
        this.pendingPaths = new LinkedList<>();
        this.uploadingPaths = new LinkedList<>();
        this.tasks = new HashMap<>();

        this.resultsByPath = new HashMap<>();
        this.results = new ArrayList<>();

        this.listeners = new LinkedList<>();

        // Keeps the application context so the long-lived singleton does not hold on to an
        // activity.
        this.context = context.getApplicationContext();
    }

    /**
     * These notify helpers are called while queueLock is held, so callbacks run with both locks
     * held, in the order queueLock then listenerLock.
     */
    private void notifyItemUpdated(HopedResult item) {
        synchronized (listenerLock) {
            for (UploadListener listener : listeners) {
                listener.onItemUpdated(item);
            }
        }
    }

    private void notifyListUpdated(List<HopedResult> items) {
        synchronized (listenerLock) {
            for (UploadListener listener : listeners) {
                listener.onListUpdated(items);
            }
        }
    }

    private void notifyItemUploaded(HopedResult item) {
        synchronized (listenerLock) {
            for (UploadListener listener : listeners) {
                listener.onItemUploaded(item);
            }
        }
    }

    public void addUpload(UploadParams params) {
        synchronized (queueLock) {
            // A null params, an empty path or a path that already has a task is dropped, and the
            // only signal is an item update with null.
            if (params == null ||
                    TextUtils.isEmpty(params.getPath()) ||
                    this.tasks.containsKey(params.getPath())) {
                //放一个更新事件过去
                notifyItemUpdated(null);
                return;
            }

            //添加到task队列
            this.tasks.put(params.getPath(), new UploadTask(this.context, params, new UploadTask.PathCallback(params.getPath()) {
                @Override
                public void onResponse(Call<UploadResponse> call, Response<UploadResponse> response) {
                    notifyUploadResponse(UploadManager.this, this.getPath(), response.body());
                }

                @Override
                public void onFailure(Call<UploadResponse> call, Throwable t) {
                    notifyNetFailure(UploadManager.this, this.getPath());
                }

                @Override
                public void onError(String error) {
                    notifyNetFailure(UploadManager.this, this.getPath());
                }
            }));

            // Queued only; nothing is sent until uploadPending runs.
            this.pendingPaths.add(params.getPath());
        }
    }

    /**
     * 开始图片上传列表消耗队列
     */
    public void uploadPending() {
        synchronized (queueLock) {
            // Works in batches: while an earlier batch is still uploading, new pending paths wait
            // for a later call. For example, pending [a, b] with uploading [c] returns without
            // starting a or b.
            if (pendingPaths.size() <= 0 ||
                    uploadingPaths.size() > 0) {
                //放一个更新事件过去
                notifyItemUpdated(null);
                return;
            }
            // Pending paths move over in insertion order, and the pending list is empty before any
            // task starts.
            uploadingPaths.addAll(pendingPaths);
            pendingPaths.clear();

            //放一个列表更新事件过去
            dispatchResults(this.results);

            for (String path : uploadingPaths) {
                if (path == null) {
                    continue;
                }
                UploadTask task = tasks.get(path);
                if (task == null) {
                    continue;
                }
                // Each task either enqueues its network request or reports an error straight to
                // its callback.
                task.upload();
            }
        }
    }

    public HopedResult getResult(String path) {
        synchronized (queueLock) {
            if (path == null) {
                return null;
            }
            // Null for paths never loaded and for paths already uploaded successfully, since
            // success removes the entry.
            return this.resultsByPath.get(path);
        }
    }

    /**
     * Static helpers route events from the anonymous callback back to the given manager instance.
     */
    private static void notifyNetFailure(UploadManager manager, String path) {
        manager.onUploadFailure(path);
    }

    private static void notifyUploadResponse(UploadManager manager, String path, UploadResponse response) {
        manager.onUploadResponse(path, response);
    }

    /**
     * 初始化加载
     */
    public void loadResults(HopedParams params, ResultListener2<List<HopedResult>> listener) {
        // With no params nothing is loaded, and the listener gets onFailure(null).
        if (params == null) {
            if (listener != null) {
                listener.onFailure(null);
            }
            return;
        }

        synchronized (queueLock) {
            // Both completion handlers read this.params, and the result map they depend on is
            // filled only after this point.
            this.params = params;
        }

        UploadParams uploadParams = UploadParams.convert(this.params, "");
        uploadParams.setName("loadList");
        // The fully qualified name points to the worker package's UploadManager, a different class
        // from this one.
        com.sankuai.mhotel.egg.component.imagepicker.worker.UploadManager.getInstance(context)
                .loadParams(uploadParams, new ResultListener2<List<HopedResult>>() {
                    @Override
                    public void onStart(List<HopedResult> data) {
                        if (listener != null) {
                            listener.onStart(data);
                        }
                    }

                    @Override
                    public void onSuccess(List<HopedResult> data) {
                        synchronized (queueLock) {
                            // An empty or null result clears the current list in place; otherwise
                            // the field is replaced by the returned list itself, not a copy.
                            if (CollectionUtils.isEmpty(data)) {
                                results.clear();
                            } else {
                                results = data;
                            }

                            // Rebuilt from scratch so paths from an earlier load vanish; if two
                            // items share a path, the map keeps the last one.
                            resultsByPath.clear();
                            for (HopedResult item : results) {
                                resultsByPath.put(item.getPath(), item);
                            }
                        }

                        //分发结果
                        if (listener != null) {
                            // Runs outside queueLock and passes the original data, which may be
                            // null while results is empty.
                            listener.onSuccess(data);
                        }

                    }

                    @Override
                    public void onFailure(List<HopedResult> data) {
                        //分发失败事件
                        if (listener != null) {
                            listener.onFailure(data);
                        }

                    }
                });
    }

    /**
     * 响应图片上传回调
     */
    private void onUploadResponse(String path, UploadResponse response) {
        synchronized (queueLock) {
            uploadingPaths.remove(path);
            tasks.remove(path);

            // Results exist only for paths from the last load; an upload for any other path ends
            // with a null item update.
            HopedResult result = this.resultsByPath.get(path);
            if (result == null) {
                notifyItemUpdated(result);
                return;
            }

            // Start of the file name; with no slash this is -1, so the name starts at index 0.
            int startIndex = path.lastIndexOf("/");
            //服务器返回成功
            if (response != null && !CollectionUtils.isEmpty(response.getData())) {
                // The success name is cut at the last '[' after the slash, else at the last '.',
                // else at the end. For example, /a/pic[2].jpg gives pic, /a/pic.jpg gives pic and
                // /a/pic gives pic.
                int endIndex = path.lastIndexOf("[");
                if (endIndex <= startIndex) {
                    endIndex = path.lastIndexOf(".");
                    if (endIndex <= startIndex) {
                        endIndex = path.length();
                    }
                }
                String name = path.substring(startIndex + 1, endIndex);

                // Only the first returned entry is used.
                UploadData data = response.getData().get(0);
                // Status 3 is set here, and 2 on both failure paths.
                result.setStatus(3);
                result.setUrl(data.getUrl());
                result.setFront(data.isFront());

                // A successful item leaves both the map and the list, so getResult returns null
                // for it afterwards.
                resultsByPath.remove(path);
                results.remove(result);

                // Passes the trimmed name to the worker's checkExists with no listener, before
                // listeners hear that the upload finished.
                com.sankuai.mhotel.egg.component.imagepicker.worker.UploadManager.getInstance(context).checkExists(UploadParams.convert(params, name), null);
                notifyItemUploaded(result);
            } else {
                //服务器返回上传失败
                result.setStatus(2);
                String defMsg = StringUtils2.getString(R.string.mh_str_review_hint_server_none);
                // The server's message wins; a null response, as when Retrofit has no body, or a
                // null message falls back to the string resource.
                result.setMessage(response == null || response.getMessage() == null ? defMsg : response.getMessage());

                // Unlike the success path, this name keeps any bracket and extension, for example
                // pic[2].jpg.
                String name = path.substring(startIndex + 1);

                //保存失败记录
                UploadParams uploadParams = UploadParams.convert(result, this.params.getImageCategory());
                uploadParams.setName(name);
                com.sankuai.mhotel.egg.component.imagepicker.worker.UploadManager.getInstance(context).uploadBitmap(uploadParams, null, 1, null);

                notifyItemUpdated(result);
            }
        }
    }

    /**
     * 响应图片上传网络失败
     */
    private void onUploadFailure(String path) {
        // Covers both transport failures and task errors such as a missing file; both end with
        // status 2 and the network-failure message.
        synchronized (queueLock) {
            uploadingPaths.remove(path);
            tasks.remove(path);

            HopedResult result = this.resultsByPath.get(path);
            if (result == null) {
                notifyItemUpdated(result);
                return;
            }

            //网络失败
            result.setStatus(2);
            result.setMessage(StringUtils2.getString(R.string.mh_str_review_hint_net_none));

            String name = path.substring(path.lastIndexOf("/") + 1);

            //保存失败记录
            UploadParams uploadParams = UploadParams.convert(result, this.params.getImageCategory());
            uploadParams.setName(name);
            com.sankuai.mhotel.egg.component.imagepicker.worker.UploadManager.getInstance(context).uploadBitmap(uploadParams, null, 1, null);

            notifyItemUpdated(result);
        }
    }

    /**
     * Takes queueLock so no upload completion changes the list while it is handed out; the lock is
     * re-entered when called from uploadPending.
     */
    private void dispatchResults(List<HopedResult> list) {
        synchronized (queueLock) {
            notifyListUpdated(list);
        }
    }
}
