/*
 * Runs work either on the main thread or on the MachExecutors.BACKGROUND executor through
 * AsyncTask, and tracks pending work per string tag. A call to executeAsync moves to the main
 * thread through dispatchTask. There it builds a BackgroundTask, which registers itself in
 * pendingTasks in onPreExecute, runs produce or perform off the main thread, then unregisters in
 * onPostExecute and passes the outcome to consume or onComplete on the main thread. Callers off
 * the main thread go through postTask, which records a wrapper runnable in pendingRunnables until
 * it has run. Both maps are changed only by synchronized static helpers, so they share the class
 * lock.
 */
package com.sankuai.waimai.mach.utils;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.waimai.mach.common.MachExecutors;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TaskDispatcher {
    /**
     * When this is set and PatchProxy reports support for a method, each method below forwards its
     * arguments to it and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Background tasks between onPreExecute and onPostExecute, grouped by tag; HashMap accepts a
     * null key, so every untagged task shares the list stored under null.
     */
    @NonNull
    private static final HashMap<String, List<TaskTag>> pendingTasks = new HashMap<>();
    /**
     * Wrappers posted to mainHandler that have not finished running, grouped by tag the same way;
     * work run inline on the main thread is never recorded here.
     */
    @NonNull
    private static final HashMap<String, List<Runnable>> pendingRunnables = new HashMap<>();
    /**
     * Bound to the main looper, so anything posted through it runs on the main thread whichever
     * thread posts it.
     */
    @NonNull
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Public forwarders to the private synchronized helpers, so that BackgroundTask and the
     * anonymous runnables can reach them.
     */
    public static void addTask(TaskDispatcher.TaskTag tag, String key) {
        storeTask(tag, key);
    }

    /**
     * Work with no result: perform runs on the background executor, then onComplete runs on the
     * main thread.
     */
    public abstract static class Action {
        public static ChangeQuickRedirect changeQuickRedirect;

        public Action() {

        }

        public abstract void perform();

        /**
         * Does nothing unless overridden; anything it throws is passed to handleError rather than
         * propagated.
         */
        public void onComplete() {
        }
    }

    /**
     * produce runs off the main thread, and its return value, which may be null, is handed to
     * consume on the main thread.
     */
    public abstract static class ResultTask<T> {
        public static ChangeQuickRedirect changeQuickRedirect;

        public ResultTask() {

        }

        public abstract T produce();

        public abstract void consume(T result);
    }

    /**
     * Marker type that lets pendingTasks hold BackgroundTask instances without depending on
     * AsyncTask.
     */
    public interface TaskTag {

    }

    public static void runSafely(Runnable r) {
        executeSafely(r);
    }

    public static void handleError(Throwable throwable) {
        reportError(throwable);
    }

    public static void removeTask(TaskDispatcher.TaskTag tag, String key) {
        dropTask(tag, key);
    }

    public static void removeRunnable(Runnable r, String key) {
        dropRunnable(r, key);
    }

    /**
     * Wraps either a ResultTask or an Action; each constructor sets exactly one of the two fields
     * and leaves the other null.
     */
    public static final class BackgroundTask<T> extends AsyncTask<Void, Void, T> implements TaskDispatcher.TaskTag {
        public static ChangeQuickRedirect changeQuickRedirect;
        @Nullable
        private TaskDispatcher.Action action;
        @Nullable
        private TaskDispatcher.ResultTask<T> resultTask;
        @Nullable
        private String tag;

        private BackgroundTask(@NonNull TaskDispatcher.ResultTask<T> resultTask, @Nullable String tag) {
            Object[] objArr = {resultTask, tag};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;

            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0f556e38e5983c5c5b4508266c9bf617", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0f556e38e5983c5c5b4508266c9bf617");
                return;
            }
            this.resultTask = resultTask;
            this.action = null;
            this.tag = tag;
        }

        private BackgroundTask(@NonNull TaskDispatcher.Action action, @Nullable String tag) {
            Object[] objArr = {action, tag};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;

            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c84e02d1c2a5d9f8b53134d5c839e534", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c84e02d1c2a5d9f8b53134d5c839e534");
                return;
            }
            this.resultTask = null;
            this.action = action;
            this.tag = tag;
        }

        @Override
        public void onPreExecute() {
            Object[] objArr = {};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;

            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "13cf7172c8030c385df593a49c248a58", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "13cf7172c8030c385df593a49c248a58");
            } else {
                // AsyncTask calls onPreExecute on the executing thread before doInBackground
                // starts, so the task is registered before any background work begins.
                TaskDispatcher.addTask(this, this.tag);
            }
        }

        @Override
        public T doInBackground(Void... voidParams) {
            Object[] objArr = {voidParams};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;

            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b593a6e280445c20ddc8205c50544a18", 4611686018427387904L)) {
                return (T) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b593a6e280445c20ddc8205c50544a18");
            }

            // resultTask is checked first; an Action always yields null, and so does a task
            // holding neither field.
            if (resultTask != null) {
                return resultTask.produce();
            } else if (action != null) {
                action.perform();
                return null;
            } else {
                return null;
            }
        }

        @Override
        public void onPostExecute(T result) {
            Object[] objArr = {result};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;

            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "318e0ded4849262b2e71d3b2d420601e", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "318e0ded4849262b2e71d3b2d420601e");
            } else {
                // Unregistering comes before the callbacks, so the task leaves pendingTasks even
                // if consume or onComplete throws.
                TaskDispatcher.removeTask(this, this.tag);
                if (resultTask != null) {
                    try {
                        resultTask.consume(result);
                    } catch (Throwable throwable) {
                        TaskDispatcher.handleError(throwable);
                    }
                } else if (action != null) {
                    try {
                        action.onComplete();
                    } catch (Throwable throwable) {
                        TaskDispatcher.handleError(throwable);
                    }
                }
            }

        }

        public void start() {
            Object[] objArr = {};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;

            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0bdc13577ee8be49d59bc77a9b9eed50", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0bdc13577ee8be49d59bc77a9b9eed50");
            } else {
                // Runs on the shared MachExecutors.BACKGROUND executor instead of AsyncTask's
                // default serial executor.
                executeOnExecutor(MachExecutors.BACKGROUND, new Void[0]);
            }

        }
    }

    /**
     * AsyncTask must be executed from the main thread, so the task is only built and started
     * inside a runnable sent there through dispatchTask. Off the main thread, that runnable is
     * also recorded under tag in pendingRunnables.
     */
    public static <T> void executeAsync(@NonNull TaskDispatcher.Action action, @Nullable String tag) {
        Object[] objArr = {action, tag};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;

        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "f0a29ab04d398d4b0a67588acd03ec60", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "f0a29ab04d398d4b0a67588acd03ec60");
        } else {
            dispatchTask(new Runnable() {
                public ChangeQuickRedirect changeQuickRedirect;

                public void run() {
                    Object[] objArr = {};
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;

                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b2242f104974f3e0bcb533caf528b7db", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b2242f104974f3e0bcb533caf528b7db");
                    } else {
                        // Failures while starting, such as the executor rejecting the task, go to
                        // handleError instead of escaping the main-thread runnable.
                        try {
                            (new TaskDispatcher.BackgroundTask(action, tag)).start();
                        } catch (Exception e) {
                            TaskDispatcher.handleError(e);
                        }

                    }
                }
            }, tag);
        }
    }

    public static void dispatchTask(@NonNull Runnable r, @Nullable String tag) {
        Object[] objArr = {r, tag};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;

        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "242f79e44eedee8094df0497ea17b55c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "242f79e44eedee8094df0497ea17b55c");
        } else {
            // Always posts at the back of the queue when not already on the main thread.
            dispatch(r, false, tag);
        }

    }

    // Runs the task right away on the main thread, otherwise posts it to the main handler
    public static void dispatch(@NonNull Runnable r, boolean atFront, @Nullable String tag) {
        Object[] objArr = {r, new Byte(atFront ? (byte) 1 : 0), tag};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;

        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "d0866933f1b201e88d9952b88c6abf55", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "d0866933f1b201e88d9952b88c6abf55");
        } else if (isMainThread()) {
            executeSafely(r);
        } else {
            postTask(r, atFront, tag);
        }

    }

    /**
     * Posts a wrapper rather than r itself, so the entry in pendingRunnables can be removed once
     * the run has finished.
     */
    public static void postTask(@NonNull final Runnable r, boolean atFront, @Nullable final String tag) {
        Object[] objArr = {r, new Byte(atFront ? (byte) 1 : 0), tag};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;

        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "5eba7874a421afbe8a42d36586d7dfd4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "5eba7874a421afbe8a42d36586d7dfd4");
        } else {
            Runnable runnable = new Runnable() {
                public ChangeQuickRedirect changeQuickRedirect;

                public void run() {
                    Object[] objArr = {};
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;

                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "72f4318cb44be9711a2c96b8c8f50fac", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "72f4318cb44be9711a2c96b8c8f50fac");
                    } else {
                        TaskDispatcher.runSafely(r);
                        // this is the wrapper, the same object stored below, not r; it is removed
                        // only after r has run, even if r threw, because runSafely catches
                        // everything.
                        TaskDispatcher.removeRunnable(this, tag);
                    }
                }
            };
            // Storing before posting matters: the main thread could run the wrapper and try to
            // remove it before it had been added, which would leave a stale entry behind.
            storeRunnable(runnable, tag);
            if (atFront) {
                // postAtFrontOfQueue places the wrapper ahead of messages already queued; post
                // appends it after them.
                mainHandler.postAtFrontOfQueue(runnable);
            } else {
                mainHandler.post(runnable);
            }

        }
    }

    public static boolean isMainThread() {
        Object[] objArr = {};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Looper.myLooper returns null on a thread without a looper, so such threads count as not
        // main.
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "e0307cb1d872b247b688d1baeac526ee", 4611686018427387904L) ? (Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "e0307cb1d872b247b688d1baeac526ee") : Looper.myLooper() == Looper.getMainLooper();
    }

    private static void executeSafely(@NonNull Runnable r) {
        Object[] objArr = {r};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;

        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "26ac1eddff3624268ab8e0eeb6a7b891", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "26ac1eddff3624268ab8e0eeb6a7b891");
        } else {
            try {
                // Catches Throwable, Errors included, so a failing runnable never breaks the
                // caller or the main looper.
                r.run();
            } catch (Throwable throwable) {
                reportError(throwable);
            }

        }
    }

    private static synchronized void storeTask(@NonNull TaskDispatcher.TaskTag task, @Nullable String tag) {
        Object[] objArr = {task, tag};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;

        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "9fc0db0e3bbe0f1373a4bacece58ee04", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "9fc0db0e3bbe0f1373a4bacece58ee04");
        } else {
            // Creates the list for a tag on its first use; lists stay in the map after their last
            // entry is dropped.
            List<TaskDispatcher.TaskTag> tasks = pendingTasks.get(tag);
            if (tasks == null) {
                tasks = new ArrayList();
                pendingTasks.put(tag, tasks);
            }

            tasks.add(task);
        }
    }

    private static synchronized void dropTask(@NonNull TaskDispatcher.TaskTag task, @Nullable String tag) {
        Object[] objArr = {task, tag};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;

        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "381c1d5f4c28e246fc19be044114255a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "381c1d5f4c28e246fc19be044114255a");
        } else {
            List<TaskDispatcher.TaskTag> tasks = pendingTasks.get(tag);
            if (tasks != null) {
                // List.remove drops only the first element equal to task, and equality is identity
                // here, so a task stored twice needs two removals; an unknown tag is ignored.
                tasks.remove(task);
            }
        }
    }

    private static synchronized void storeRunnable(@NonNull Runnable r, @Nullable String tag) {
        Object[] objArr = {r, tag};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;

        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "19b0cc99e4da3f2ce62ccbc5c40bbb34", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "19b0cc99e4da3f2ce62ccbc5c40bbb34");
        } else {
            List<Runnable> runnables = pendingRunnables.get(tag);
            if (runnables == null) {
                runnables = new ArrayList();
                pendingRunnables.put(tag, runnables);
            }

            // Duplicates are allowed; the same runnable added twice occupies two slots.
            runnables.add(r);
        }
    }

    private static synchronized void dropRunnable(@NonNull Runnable r, @Nullable String tag) {
        Object[] objArr = {r, tag};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;

        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "73823e6e3ecce7027dd5099ab47e6e35", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "73823e6e3ecce7027dd5099ab47e6e35");
        } else {
            List<Runnable> runnables = pendingRunnables.get(tag);
            if (runnables != null) {
                // Removes one matching entry; a tag with no list or a missing runnable is a no-op.
                runnables.remove(r);
            }
        }
    }

    /**
     * Receives every throwable caught by executeSafely, handleError and the executeAsync wrapper.
     */
    private static void reportError(Throwable t) {
    }
}
