/*
 * Routes tracing and logging through one shared Producer, keeps a trace database open, and stops
 * tracing when a failure is reported. init must run first. It creates the producer, opens the
 * database with a listener whose callbacks reach back into this object, and registers lifecycle
 * callbacks so each stopped activity asks for an asynchronous flush. trace and log go to the
 * producer while the run flag is set and a producer exists; otherwise log writes straight to local
 * logging. syncFlush blocks its caller on a shared latch for up to 800 ms, until
 * notifyCrashCountDownLatch releases it. Every method first asks PatchProxy.isSupport and, when it
 * answers yes, hands the call to accessDispatch and skips its own body.
 */
package com.meituan.android.common.holmes.trace;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.meituan.android.common.babel.Babel;
import com.meituan.android.common.holmes.Holmes;
import com.meituan.android.common.holmes.HolmesPreferences;
import com.meituan.android.common.holmes.Reporter;
import com.meituan.android.common.holmes.bean.TraceConfig;
import com.meituan.android.common.holmes.bean.TraceLog;
import com.meituan.android.common.holmes.db.TraceDBManager;
import com.meituan.android.common.holmes.util.GsonUtil;
import com.meituan.android.common.holmes.util.HolmesUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Singleton reached through getInstance; the private constructor keeps other code from making a
 * second instance.
 */
public class TraceDelegate {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created only by init and still null after initOnPush alone, which is why trace, log,
     * syncFlush and asyncflush each test it before use.
     */
    private Producer producer;
    /**
     * Kept so cleanup can unregister the same instance that init registered; it stays null when
     * the context was not an Application.
     */
    private TraceActivityLifecycleCallbacks activityLifecycleCallbacks;
    /**
     * Read from the context in init and attached to every record passed to the producer or written
     * locally.
     */
    private String versionName;
    /**
     * Non-null only while a syncFlush call is waiting. notifyCrashCountDownLatch reads it to
     * release that waiter, and a second syncFlush that sees it non-null returns false at once.
     */
    private volatile CountDownLatch countDownLatchCache;
    /**
     * Starts true; while false, trace, syncFlush and asyncflush do nothing and parse ignores
     * configurations. It is volatile, so a change made on one thread is seen by tracing threads.
     */
    private volatile boolean isRun;
    /**
     * Gates log only; trace does not read it.
     */
    private volatile boolean isEnableLog;

    private TraceDelegate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "cb93feaa679b78ab6a8d45dd4b8ccdcb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "cb93feaa679b78ab6a8d45dd4b8ccdcb");
            return;
        }
        // Both flags start on, so tracing and logging are active before any configuration arrives
        // through parse.
        isRun = true;
        isEnableLog = true;
    }

    public static TraceDelegate getInstance() {
        // Sub.INSTANCE is built when Sub is first initialized, on the first call here; Java class
        // initialization makes that creation happen once, even with concurrent callers.
        return PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "c60815edecd8b632b347d55b13e0d3bc", 4611686018427387904L) ? (TraceDelegate) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "c60815edecd8b632b347d55b13e0d3bc") : Sub.INSTANCE;
    }

    public void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "78f98f57b335a5f8454a01852d2423cf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "78f98f57b335a5f8454a01852d2423cf");
            return;
        }
        // The producer is assigned before the database is opened, so the listener's setTaskTag
        // finds it set if the database calls back during init.
        producer = new Producer();
        // The listener supplies the current strategy's method cap, forwards task-type requests to
        // the producer, and turns database failures into a call to error.
        TraceDBManager.getInstance().init(Holmes.getContext(), new TraceDBManager.OnTraceListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onError(Throwable cause, boolean isOpenTrace) {
                if (PatchProxy.isSupport(new Object[]{cause, new Byte(isOpenTrace ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "9a74230e952e0354969bb98b07ebfea3", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{cause, new Byte(isOpenTrace ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "9a74230e952e0354969bb98b07ebfea3");
                } else {
                    // The listener's flag becomes the run status: error(cause, false) stops
                    // tracing, while true keeps it on.
                    TraceDelegate.this.error(cause, isOpenTrace);
                }
            }

            @Override
            public int getMaxMethodCount() {
                return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "cb26d801948e91b46f4f4ec30b3b2e91", 4611686018427387904L) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "cb26d801948e91b46f4f4ec30b3b2e91")).intValue() : Holmes.getStrategy().maxTraceMethodCount();
            }

            @Override
            public boolean setTaskTag(int type, int maxMethodCount) {
                return PatchProxy.isSupport(new Object[]{new Integer(type), new Integer(maxMethodCount)}, this, changeQuickRedirect, false, "d50bcac79faf79d047ace8d3384d8a30", 4611686018427387904L) ? ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(type), new Integer(maxMethodCount)}, this, changeQuickRedirect, false, "d50bcac79faf79d047ace8d3384d8a30")).booleanValue() : TraceDelegate.this.producer.setTaskType(type, maxMethodCount);
            }
        });
        // Lifecycle callbacks can be registered only on an Application, so with any other context,
        // stopped activities trigger no flush.
        if (Holmes.getContext() instanceof Application) {
            Application application = (Application) Holmes.getContext();
            activityLifecycleCallbacks = new TraceActivityLifecycleCallbacks();
            application.registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
        }
        versionName = HolmesUtil.getVersionName(Holmes.getContext());
    }

    public void initOnPush() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2409d8c6a346ed68ff8cf70382968151", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2409d8c6a346ed68ff8cf70382968151");
        } else {
            // Opens the database without a listener and creates no producer, so afterwards trace
            // does nothing and log takes the local path.
            TraceDBManager.getInstance().init(Holmes.getContext(), null);
        }
    }

    public boolean isRun() {
        return isRun;
    }

    public void setRunStatus(boolean status) {
        if (PatchProxy.isSupport(new Object[]{new Byte(status ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "26e870ab2ff9b81783c9c7f1800fd9ae", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(status ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "26e870ab2ff9b81783c9c7f1800fd9ae");
            return;
        }
        // Clearing the flag also runs cleanup; setting it true again later restores only the flag
        // and does not register callbacks again.
        isRun = status;
        if (!status) {
            cleanup();
        }
    }

    public void setEnableLog(boolean enableLog) {
        this.isEnableLog = enableLog;
    }

    public void parse(String json) {
        if (PatchProxy.isSupport(new Object[]{json}, this, changeQuickRedirect, false, "1a631eb52812ccd8a03f78c33d7e61ee", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{json}, this, changeQuickRedirect, false, "1a631eb52812ccd8a03f78c33d7e61ee");
            return;
        }
        // Null or empty input leaves both flags unchanged.
        if (TextUtils.isEmpty(json)) {
            return;
        }
        // While running is off, configurations are ignored, so once a configuration has disabled
        // tracing, no later one can enable it through this method.
        if (isRun()) {
            TraceConfig traceConfig = new Gson().fromJson(json, TraceConfig.class);
            // The run status is applied first, but the log flag below is still updated even when
            // this configuration disables running.
            setRunStatus(traceConfig.isEnabled());
            setEnableLog(traceConfig.isEnableLog());
        }
    }

    public void trace(@NonNull String filter) {
        if (PatchProxy.isSupport(new Object[]{filter}, this, changeQuickRedirect, false, "93b6491d5867084a5123c5cb3929270c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{filter}, this, changeQuickRedirect, false, "93b6491d5867084a5123c5cb3929270c");
            return;
        }
        // Any Throwable from the producer goes to error(e, false), which stops tracing and reports
        // the cause, so a failing trace never reaches the caller.
        try {
            if (isRun() && producer != null) {
                producer.trace(filter, Thread.currentThread(), versionName);
            }
        } catch (Throwable e) {
            error(e, false);
        }
    }

    public void log(String label, String msg) {
        if (PatchProxy.isSupport(new Object[]{label, msg}, this, changeQuickRedirect, false, "1ad96a88b343dc411971f127bb217dba", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{label, msg}, this, changeQuickRedirect, false, "1ad96a88b343dc411971f127bb217dba");
            return;
        }
        // When logging is on but tracing is off or init has not run, the message is wrapped as a
        // single record and written locally instead.
        if (isEnableLog) {
            Thread thread = Thread.currentThread();
            if (isRun() && producer != null) {
                producer.log(label, msg, versionName, thread);
                return;
            }
            // The record carries the current process id, the thread's id and name, the version
            // name and the current wall-clock time.
            TraceLog traceLog = new TraceLog(-1L, msg, android.os.Process.myPid(), thread.getId(), thread.getName(), versionName, System.currentTimeMillis());
            List<TraceLog> list = new ArrayList<>();
            list.add(traceLog);
            logLocal(label, list);
        }
    }

    public void logLocal(String label, List<TraceLog> list) {
        if (PatchProxy.isSupport(new Object[]{label, list}, this, changeQuickRedirect, false, "3c75a86ddfda58d3c11496fbeb878fc1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{label, list}, this, changeQuickRedirect, false, "3c75a86ddfda58d3c11496fbeb878fc1");
            return;
        }
        // A null or empty list writes nothing; otherwise the whole list becomes one JSON string
        // sent as a single entry.
        if (list != null && !list.isEmpty()) {
            String content = GsonUtil.getGson().toJson(list);
            Map<String, Object> optional = new HashMap<>();
            // Each entry carries Holmes.getRobustApkHash() under the optional key appHash.
            optional.put("appHash", Holmes.getRobustApkHash());
            if (Holmes.isDebug()) {
                Log.i("LogLocal", "[TraceDelegate]" + label + " - " + content);
            }
            // A null or empty label is tagged "unknow"; the debug print above still shows the
            // label as it was passed in.
            if (TextUtils.isEmpty(label)) {
                label = "unknow";
            }
            Babel.logLocalNew(new com.meituan.android.common.kitefly.Log.Builder(content).tag(label).optional(optional).build());
        }
    }

    public List<List<TraceLog>> getTraceLog(String tableName, int type, int limit, int offset) {
        // Reads straight from the database, whatever the run flag says.
        return PatchProxy.isSupport(new Object[]{tableName, new Integer(type), new Integer(limit), new Integer(offset)}, this, changeQuickRedirect, false, "c9adc758718dd8fcabd30c970b9b5310", 4611686018427387904L) ? (List) PatchProxy.accessDispatch(new Object[]{tableName, new Integer(type), new Integer(limit), new Integer(offset)}, this, changeQuickRedirect, false, "c9adc758718dd8fcabd30c970b9b5310") : TraceDBManager.getInstance().queryTraceLog(tableName, type, limit, offset);
    }

    public String getDbPath() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "79adee8feaaeb541b9cc7c9d8ac9ad37", 4611686018427387904L) ? (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "79adee8feaaeb541b9cc7c9d8ac9ad37") : TraceDBManager.getInstance().getDbPath();
    }

    public int getTraceLogCount() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a099a7d7328f03f544a2a2231b371256", 4611686018427387904L) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a099a7d7328f03f544a2a2231b371256")).intValue() : TraceDBManager.getInstance().getTraceLogCount();
    }

    public Set<String> getBlackList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bcbf369892c4464e37f5df2f98269c12", 4611686018427387904L)) {
            return (Set) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bcbf369892c4464e37f5df2f98269c12");
        }
        // Without a producer (init not run), the list stored in HolmesPreferences is returned
        // instead.
        if (producer == null) {
            return HolmesPreferences.getInstance().getBlackList();
        }
        return producer.getBlackSet();
    }

    private void cleanup() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "42c9d50aed56cf8afa59a297ced1ffae", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "42c9d50aed56cf8afa59a297ced1ffae");
            return;
        }
        // Unregisters only when the context is an Application and callbacks were registered,
        // matching the condition under which init registered them.
        if (!(Holmes.getContext() == null || !(Holmes.getContext() instanceof Application) || activityLifecycleCallbacks == null)) {
            ((Application) Holmes.getContext()).unregisterActivityLifecycleCallbacks(activityLifecycleCallbacks);
        }
        // The producer is cleared but not set to null, so later trace calls still stop at the
        // isRun test.
        if (producer != null) {
            producer.clear();
        }
    }

    public boolean syncFlush() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "01de573f5de06dea06660aad47c3c4a3", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "01de573f5de06dea06660aad47c3c4a3")).booleanValue();
        }
        // Returns false without waiting when tracing is off or no producer exists.
        if (!isRun() || producer == null) {
            return false;
        }
        // Only one caller waits at a time; a call made while another is waiting returns false.
        if (countDownLatchCache != null) {
            return false;
        }
        countDownLatchCache = new CountDownLatch(1);
        // Type 2 is requested only after the latch is published, so a notifyCrashCountDownLatch
        // that runs during the request finds a latch to count down.
        producer.setTaskType(2);
        try {
            // released by notifyCrashCountDownLatch, or gives up after the timeout
            countDownLatchCache.await(800, TimeUnit.MILLISECONDS);
            // The boolean from await is not read, so true comes back both on release and after the
            // 800 ms timeout; only an interrupt yields false.
            return true;
        } catch (InterruptedException e) {
            if (Holmes.isDebug()) {
                e.printStackTrace();
            }
            return false;
        } finally {
            // Clearing the field in finally lets the next syncFlush proceed and turns a late
            // notifyCrashCountDownLatch into a no-op.
            countDownLatchCache = null;
        }
    }

    private void asyncflush() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c605249f2d296e35b5b82c845e7b66a2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c605249f2d296e35b5b82c845e7b66a2");
        } else if (isRun() && producer != null) {
            // Type 1 is requested without waiting; onActivityStopped is the only caller shown.
            producer.setTaskType(1);
        }
    }

    public void error(Throwable cause, boolean close) {
        if (PatchProxy.isSupport(new Object[]{cause, new Byte(close ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "514d495719f8d77aed111d4dc96a751a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{cause, new Byte(close ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "514d495719f8d77aed111d4dc96a751a");
            return;
        }
        // The close flag becomes the run status directly, so false shuts tracing down through
        // cleanup before the cause is reported.
        setRunStatus(close);
        Reporter.reportCrashAsync(cause);
    }

    public void notifyCrashCountDownLatch() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "773a00badc24e51a737917b8861d6188", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "773a00badc24e51a737917b8861d6188");
        } else {
            // The field is read once into a local, so a concurrent reset to null in syncFlush
            // cannot fall between the null check and countDown.
            CountDownLatch latch = countDownLatchCache;
            if (latch != null) {
                latch.countDown();
            }
        }
    }

    /**
     * Holder class: INSTANCE is created on first access to Sub, not when TraceDelegate itself
     * loads.
     */
    private static class Sub {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static final TraceDelegate INSTANCE = new TraceDelegate();

        public Sub() {
        }
    }

    /**
     * Declared as an inner class so its callbacks can reach the enclosing instance's asyncflush.
     */
    private class TraceActivityLifecycleCallbacks

    implements Application.ActivityLifecycleCallbacks {
        public ChangeQuickRedirect changeQuickRedirect;

        private TraceActivityLifecycleCallbacks() {
            if (PatchProxy.isSupport(new Object[]{TraceDelegate.this}, this, changeQuickRedirect, false, "f6fd61431d4a0a2ce6a7b53530d21c4b", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{TraceDelegate.this}, this, changeQuickRedirect, false, "f6fd61431d4a0a2ce6a7b53530d21c4b");
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, "ed82f67fca2c49eab95352ce927a18aa", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, "ed82f67fca2c49eab95352ce927a18aa");
            } else {
                // Every stopped activity triggers asyncflush, which does nothing itself while
                // tracing is off.
                TraceDelegate.this.asyncflush();
            }
        }

        /**
         * Only the PatchProxy check runs here; creating an activity triggers no flush.
         */
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            if (PatchProxy.isSupport(new Object[]{activity, savedInstanceState}, this, changeQuickRedirect, false, "ca417bb0637e6beb7b046fd27c6a5b2b", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{activity, savedInstanceState}, this, changeQuickRedirect, false, "ca417bb0637e6beb7b046fd27c6a5b2b");
            }
        }

        /**
         * The remaining callbacks are empty; only stop events lead to a flush.
         */
        @Override
        public void onActivityStarted(Activity activity) {
        }


        @Override
        public void onActivityResumed(Activity activity) {
        }


        @Override
        public void onActivityPaused(Activity activity) {
        }


        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }


        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
