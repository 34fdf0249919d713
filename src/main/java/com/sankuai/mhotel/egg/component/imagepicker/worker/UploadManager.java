/*
 * Keeps a single process-wide coordinator for the image picker's background tasks: saving a
 * bitmap, loading saved params, and checking cached files. Every task is keyed by a path built
 * under the cache directory from user id, poi id, room id, type id and name. A second request for
 * the same key only swaps the listener on the existing task. Tasks start at once when canStart
 * allows and otherwise wait in a FIFO pending list, which finishing tasks drain one at a time
 * through removeTask and startNextTask.
 */
package com.sankuai.mhotel.egg.component.imagepicker.worker;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.sankuai.mhotel.egg.component.imagepicker.upload.UploadParams;
import com.sankuai.mhotel.egg.service.datamodule.DataModuleManager;
import com.sankuai.mhotel.egg.service.usercenter.UserCenter2;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Manages the image worker tasks, keyed by the cache path of their params.
 * Tasks that cannot start yet wait in a pending queue.
 */
public final class UploadManager {
    private static volatile UploadManager instance;
    /**
     * Instance methods synchronize on this static lock, while getInstance synchronizes on the
     * class object.
     */
    private static final Object lock = new Object();

    private Context appContext;
    /**
     * Maps each key to its task until the task removes itself; it covers both running and pending
     * tasks.
     */
    private Map<String, BaseUploadTask> tasks;
    private UserCenter2 userService;

    private String cacheDir;

    private ArrayList<BaseUploadTask> runningTasks;
    private ArrayList<BaseUploadTask> pendingTasks;

    /**
     * The cache directory is set only when the instance is first created, from the external cache
     * dir if it is available. The constructor calls getApplicationContext, so the first call needs
     * a non-null context.
     */
    public static UploadManager getInstance(Context context) {
        if (instance == null) {
            synchronized (UploadManager.class) {
                if (instance == null) {
                    instance = new UploadManager(context);
                }
                if (context != null) {
                    try {
                        if (context.getExternalCacheDir() != null) {
                            instance.setCacheDir(context.getExternalCacheDir().getAbsolutePath());
                        }
                    } catch (NullPointerException e) {

                    }
                }
            }
        }
        return instance;
    }

    public UploadManager(Context context) {
        appContext = context.getApplicationContext();
        tasks = new HashMap<String, BaseUploadTask>();
        runningTasks = new ArrayList<BaseUploadTask>();
        pendingTasks = new ArrayList<BaseUploadTask>();
        userService = DataModuleManager.getInstance().getByClass(UserCenter2.class);
    }

    /*
     *  Starts a task that handles the bitmap for the given params, or attaches the
     *  listener to the task already registered under the same path.
     *  Modes 0 and 2 need a usable bitmap.
     */
    public void uploadBitmap(UploadParams params, Bitmap bitmap, int operation, ResultListener2 listener) {
        // Operations 0 and 2 fail at once without a live bitmap; other operations may pass a null
        // bitmap.
        if (params == null || cacheDir == null || ((bitmap == null || bitmap.isRecycled()) && (operation == 2 || operation == 0))) {
            if (listener != null) {
                listener.onFailure(null);
            }
            return;
        }
        synchronized (lock) {
            // Here the name is the last path segment after a separator, while the other methods
            // append it with "_" to the room/type directory.
            String key = cacheDir + File.separator + userService.getUserId() + File.separator + params.getPoiId() + File.separator + params.getRoomId() + "_" + params.getTypeId() + File.separator + params.getName();
            if (tasks.containsKey(key)) {
                tasks.get(key).setListener(listener);
                return;
            }
            // The image task receives the full key as its path, unlike the load and clean tasks,
            // which receive only the directory.
            params.setPath(key);
            ImageSaveTask task = new ImageSaveTask(this, listener);
            task.setParams(params);
            task.setBitmap(bitmap);
            task.setMode(operation);
            tasks.put(key, task);
            if (canStart(task)) {
                runningTasks.add(task);
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                pendingTasks.add(task);
            }
        }
    }

    public void loadParams(UploadParams params, ResultListener2 listener) {
        if (params == null || cacheDir == null) {
            if (listener != null) {
                listener.onFailure(null);
            }
            return;
        }
        synchronized (lock) {
            // Example: cache "/c", user 5, poi 9, room 2, type 1, name "a" gives dir "/c/5/9/2_1"
            // and key "/c/5/9/2_1_a".
            String dir = cacheDir + File.separator + userService.getUserId() + File.separator + params.getPoiId() + File.separator + (params.getRoomId() + "_" + params.getTypeId());
            String key = dir + (TextUtils.isEmpty(params.getName()) ? "" : ("_" + params.getName()));
            if (tasks.containsKey(key)) {
                tasks.get(key).setListener(listener);
                return;
            }
            // ParamsLoadTask scans this directory and rebuilds the same key from it and the name
            // when it removes itself.
            params.setPath(dir);
            ParamsLoadTask task = new ParamsLoadTask(this, listener);
            task.setParams(params);
            tasks.put(key, task);
            if (canStart(task)) {
                runningTasks.add(task);
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                pendingTasks.add(task);
            }
        }
    }

    public void checkExists(UploadParams params, ResultListener2<Boolean> listener) {
        // The early failure reports true rather than null, because this listener takes a Boolean.
        if (params == null || cacheDir == null) {
            if (listener != null) {
                listener.onFailure(true);
            }
            return;
        }
        synchronized (lock) {
            String dir = cacheDir + File.separator + userService.getUserId() + File.separator + params.getPoiId() + File.separator + (params.getRoomId() + "_" + params.getTypeId());
            String key = dir + (TextUtils.isEmpty(params.getName()) ? "" : ("_" + params.getName()));
            if (tasks.containsKey(key)) {
                tasks.get(key).setListener(listener);
                return;
            }
            params.setPath(dir);
            FileCleanTask task = new FileCleanTask(this, listener);
            task.setParams(params);
            tasks.put(key, task);
            if (canStart(task)) {
                runningTasks.add(task);
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                pendingTasks.add(task);
            }
        }
    }

    /**
     * Only replaces the listener of a task already registered under the load/clean key format; it
     * creates no task.
     */
    public void attachListener(UploadParams params, ResultListener2 listener) {
        synchronized (lock) {
            if (cacheDir == null) {
                return;
            }
            String key = cacheDir + File.separator + userService.getUserId() + File.separator + params.getPoiId() + File.separator + (params.getRoomId() + "_" + params.getTypeId());
            key = key + (TextUtils.isEmpty(params.getName()) ? "" : ("_" + params.getName()));
            BaseUploadTask task = tasks.get(key);
            if (task != null) {
                task.setListener(listener);
            }
        }
    }

    public void setCacheDir(String cacheDir) {
        this.cacheDir = cacheDir;
    }

    /**
     * Removing a key that is absent passes null to runningTasks.remove, which simply finds
     * nothing.
     */
    public void removeTask(String key) {
        synchronized (lock) {
            BaseUploadTask task = tasks.remove(key);
            runningTasks.remove(task);
        }
    }

    public void startNextTask() {
        synchronized (lock) {
            // Starts at most one task, and only when nothing is running, so a waiting task of any
            // type runs alone.
            if (runningTasks.size() > 0 || pendingTasks.size() <= 0) {
                return;
            }
            // Pending tasks leave in the order they were queued.
            BaseUploadTask task = pendingTasks.remove(0);
            runningTasks.add(task);
            if (task instanceof ImageSaveTask) {
                ((ImageSaveTask) task).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else if (task instanceof FileCleanTask) {
                ((FileCleanTask) task).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else if (task instanceof ParamsLoadTask) {
                ((ParamsLoadTask) task).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
    }

    /**
     * Load and clean tasks need an empty running list; an image task may run alongside other image
     * tasks but not beside a load or clean task. Example: with one ImageSaveTask running, a second
     * ImageSaveTask starts but a ParamsLoadTask waits.
     */
    private boolean canStart(BaseUploadTask task) {
        synchronized (lock) {
            if (task instanceof ParamsLoadTask || task instanceof FileCleanTask) {
                return runningTasks.size() <= 0;
            }
            if (task instanceof ImageSaveTask) {
                for (BaseUploadTask item : runningTasks) {
                    if (!(item instanceof ImageSaveTask)) {
                        return false;
                    }
                }
            }
            // Any other task type is always allowed to start.
            return true;
        }
    }
}
