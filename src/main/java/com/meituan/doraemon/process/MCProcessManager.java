/*
 * Decides where a mini-app is shown and keeps one IPC connection per mini-app key, plus static
 * helpers that read the running-process list from ActivityManager to tell the main process from
 * the mini-app processes. obtainTargetPage and obtainTargetPageForMiniProcess ask MCProcessPool
 * for the process already running the key, or else the next free one. They then report metrics and
 * bind a connection. The connection is stored in mProcessConnections, which the sendToMini
 * variants and getMainProcessConnetion read. init must run first, because setupConnection,
 * getMiniProcessConnetion, findMiniProcessRunning and reportProcessLive all use the Context it
 * stores.
 */
package com.meituan.doraemon.process;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.os.DeadSystemException;
import android.os.Process;
import android.text.TextUtils;

import com.meituan.doraemon.ab.MCProcessHorn;
import com.meituan.doraemon.api.log.MCLog;
import com.meituan.doraemon.api.monitor.MCMetricsData;
import com.sankuai.meituan.multiprocess.IIPCCallback;
import com.meituan.doraemon.process.ipc.IIPCEventHandler;
import com.sankuai.meituan.multiprocess.IPCResult;
import com.sankuai.meituan.multiprocess.ipc.IPCBaseService;
import com.meituan.doraemon.process.ipc.MCIPCConnection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import com.sankuai.meituan.multiprocess.process.ProcessInfo;

public class MCProcessManager {
    public static final String PROCESS_MAIN = ":main";

    public static final String PROCESS_SUFFIX1 = ":miniapp1";
    public static final String PROCESS_SUFFIX2 = ":miniapp2";
    public static final String PROCESS_SUFFIX3 = ":miniapp3";
    public static final String PROCESS_SUFFIX4 = ":miniapp4";
    public static final String PROCESS_SUFFIX5 = ":miniapp5";

    private static final String TAG = "MCProcessManager";
    /**
     * Cached answer for isMainProcess, with an inverted encoding: -1 means not yet resolved, 0
     * means this is the main process, and 1 means it is not.
     */
    private static AtomicInteger isMainProcess = new AtomicInteger(-1);
    /**
     * Cached answer for isMiniAppProcess: -1 means unresolved, 0 means a miniapp suffix was found,
     * 1 means the process is the main package process, and 2 means the suffix was not recognised.
     */
    private static AtomicInteger isMiniProcess = new AtomicInteger(-1);

    @SuppressLint("StaticFieldLeak")
    private static volatile MCProcessManager mInstance;

    private Context mContext;
    private Map<String, MCIPCConnection> mProcessConnections;
    private MCIPCConnection mMiniProcessConnection;
    private IProcessLifeCycle mProcessListener;
    private List<IIPCEventHandler> mEventSyncHandlers;
    private List<IIPCEventHandler> mEventHandlers;
    private String lastMiniAppId;

    /**
     * Double-checked locking; mInstance is volatile so a second thread never sees a half-built
     * instance.
     */
    public static MCProcessManager getInstance() {
        if (mInstance == null) {
            synchronized (MCProcessManager.class) {
                if (mInstance == null) {
                    mInstance = new MCProcessManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * The constructor is public, so a directly created instance has its own connection map and
     * handler lists, separate from the shared singleton.
     */
    public MCProcessManager() {
        mProcessConnections = new HashMap<>();
        mEventSyncHandlers = new ArrayList<>();
        mEventHandlers = new ArrayList<>();
    }

    /**
     * The default listener is installed only when none is set, so a listener registered before
     * init is kept; calling init again replaces the stored Context and re-initialises the pool.
     */
    public void init(Context context) {
        mContext = context;
        MCProcessPool.getInstance().init(context);

        if (mProcessListener == null) {
            mProcessListener = new DefaultProcessLifeCycle();
        }
    }

    /**
     * Returns the Activity class to launch, or null for an empty key or when the pool yields no
     * process. MC_PROCESS_TOTAL is always sent, tagged with the mode. In single-process mode, the
     * in-process UI class is returned without touching the pool or any connection.
     */
    public Class obtainTargetPage(String miniAppKey) {
        if (TextUtils.isEmpty(miniAppKey)) {
            return null;
        }
        MCMetricsData.obtain().addValue("MC_PROCESS_TOTAL", 1)
                .setMiniAppKey(miniAppKey)
                .addTag("MC_PROCESS_MODE", String.valueOf(MCProcessHorn.getInstance().isMulProcess())).send();
        if (MCProcessHorn.getInstance().isMulProcess()) {
            MCMetricsData.obtain().addValue("MC_PROCESS_CLICK", 1).setMiniAppKey(miniAppKey).send();
            ProcessInfo processInfo = MCProcessPool.getInstance().isRunning(miniAppKey);
            if (processInfo == null) {
                processInfo = MCProcessPool.getInstance().next(miniAppKey);
            } else {
                MCMetricsData.obtain().addValue("MC_PROCESS_RUNNING", 1).setMiniAppKey(miniAppKey).send();
            }
            // A fresh connection is bound on every call, even when the process was already
            // running, and it replaces the map entry for this key.
            if (processInfo != null) {
                reportProcessLive(processInfo);
                setupConnection(miniAppKey, processInfo);
                return processInfo.getProcessUI();
            }
            return null;
        } else {
            return MCMiniAppBaseUI.MCMiniAppUI.class;
        }
    }

    /**
     * Same selection as the multi-process branch above, but the horn switch is not consulted,
     * MC_PROCESS_TOTAL is not sent, and the result is the process name instead of a UI class.
     */
    public String obtainTargetPageForMiniProcess(String miniAppKey) {
        if (TextUtils.isEmpty(miniAppKey)) {
            return null;
        }
        MCMetricsData.obtain().addValue("MC_PROCESS_CLICK", 1).setMiniAppKey(miniAppKey).send();
        ProcessInfo processInfo = MCProcessPool.getInstance().isRunning(miniAppKey);
        if (processInfo == null) {
            processInfo = MCProcessPool.getInstance().next(miniAppKey);
        } else {
            MCMetricsData.obtain().addValue("MC_PROCESS_RUNNING", 1).setMiniAppKey(miniAppKey).send();
        }
        if (processInfo != null) {
            reportProcessLive(processInfo);
            setupConnection(miniAppKey, processInfo);
            return processInfo.getProcessName();
        }
        return null;
    }

    /**
     * A resolved answer is cached for the life of the process and returned even for a later null
     * context. A null context or an empty process name is not cached, so the lookup is retried on
     * the next call.
     */
    public static boolean isMiniAppProcess(Context context) {
        // 使用内存变量，优化耗时
        if (isMiniProcess.get() != -1) {
            return isMiniProcess.get() == 0;
        }
        if (context == null) {
            MCLog.codeLog("MCProcessManager", "isMiniAppProcess：context == null");
            return false;
        }
        String processName = "";
        // The lookup is a binder call that can throw, for example DeadSystemException, so any
        // Throwable is logged and the name stays empty.
        try {
            processName = getProcessNameByPID(context, Process.myPid());
        } catch (Throwable e) {
            MCLog.babel("BinderFail", e);
        }

        if (TextUtils.isEmpty(processName)) {
            return false;
        }
        String processSuffix = getProcessSuffix(context, processName);
        if (TextUtils.isEmpty(processSuffix)) {
            // Caching 2 makes later calls return false immediately without another ActivityManager
            // query.
            isMiniProcess.set(2);
            return false;
        }
        isMiniProcess.set(processSuffix.equals(PROCESS_MAIN) ? 1 : 0);
        return isMiniProcess.get() == 0;
    }

    /**
     * Both the pid and the package name must match, so a process merely sharing the package name
     * does not count. Null context, manager or list return false uncached, while the declared
     * exceptions propagate to the caller.
     */
    public static boolean isMainProcess(Context context) throws DeadSystemException, NullPointerException {
        // 使用内存变量，优化耗时
        if (isMainProcess.get() != -1) {
            return isMainProcess.get() == 0;
        }
        if (context == null) {
            MCLog.codeLog("MCProcessManager", "isMainProcess：context == null");
            return false;
        }
        ActivityManager activityManager = (ActivityManager) (context.getSystemService(Context.ACTIVITY_SERVICE));
        if (activityManager == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
        if (runningAppProcesses == null) {
            return false;
        }
        String mainProcessName = context.getPackageName();
        int myPid = Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : runningAppProcesses) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                isMainProcess.set(0);
                return true;
            }
        }
        isMainProcess.set(1);
        return false;
    }

    /**
     * Example: with package "com.x", the name "com.x:miniapp3" is 14 chars, minus 9 gives 5, and
     * the substring from index 5 is ":miniapp3". ":main" only comes from an exact package-name
     * match, never from a suffix.
     */
    public static String getProcessSuffix(Context context, String processName) {
        if (TextUtils.isEmpty(processName)) {
            return "";
        }

        if (context == null) {
            MCLog.codeLog("MCProcessManager", "getProcessSuffix：context == null");
            return "";
        }
        String packageName = context.getPackageName();
        if (processName.equals(packageName)) { //main process
            return PROCESS_MAIN;
        }
        // All five miniapp suffixes are 9 characters long, so a single length taken from
        // PROCESS_SUFFIX1 covers each of them.
        int beginIndex = processName.length() - PROCESS_SUFFIX1.length();
        if (beginIndex < 0) {
            return "";
        }
        String suffix = processName.substring(beginIndex);
        switch (suffix) {
            case PROCESS_SUFFIX1:
            case PROCESS_SUFFIX2:
            case PROCESS_SUFFIX3:
            case PROCESS_SUFFIX4:
            case PROCESS_SUFFIX5:
                return suffix;
            default:
                return "";
        }
    }

    /**
     * Returns the name of the first entry with this pid, or null when there is no context, no
     * manager, no list or no match.
     */
    public static String getProcessNameByPID(Context context, int PID) throws DeadSystemException, NullPointerException {
        if (context == null) {
            MCLog.codeLog("MCProcessManager", "getProcessNameByPID：context == null");
            return null;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return null;
        }
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = am.getRunningAppProcesses();
        if (runningAppProcesses == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo info : runningAppProcesses) {
            if (info.pid == PID) {
                return info.processName;
            }
        }
        return null;
    }

    /**
     * 0 is the not-found value for every failure path, including a missing context or manager.
     */
    public static int getPIDbyProcessName(Context context, String processName) throws DeadSystemException, NullPointerException {
        if (context == null) {
            MCLog.codeLog("MCProcessManager", "getPIDbyProcessName：context == null");
            return 0;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return 0;
        }
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = am.getRunningAppProcesses();
        if (runningAppProcesses == null) {
            return 0;
        }
        for (ActivityManager.RunningAppProcessInfo info : runningAppProcesses) {
            if (info.processName.equals(processName)) {
                return info.pid;
            }
        }
        return 0;
    }

    /**
     * Returns the recognised suffix rather than the full name: ":main", one of the ":miniappN"
     * values, or "" on failure or for an unrecognised process.
     */
    public static String getCurrentProcessName(Context context) {
        if (context == null) {
            MCLog.codeLog("MCProcessManager", "getCurrentProcessName：context == null");
            return "";
        }
        String processName = "";
        try {
            processName = getProcessNameByPID(context, Process.myPid());
        } catch (Throwable e) {
            MCLog.babel("BinderFail", e);
        }

        if (TextUtils.isEmpty(processName)) {
            return "";
        }
        return getProcessSuffix(context, processName);
    }

    public void setProcessLifeCycleListener(IProcessLifeCycle listener) {
        mProcessListener = listener;
    }

    public IProcessLifeCycle getProcessLifeCycleListener() {
        return mProcessListener;
    }

    /**
     * When no connection exists for the id, the message is dropped silently; the id is both the
     * map key and a payload argument to send.
     */
    public void sendToMini(String miniAppId, String name, Bundle bundle) {
        if (mProcessConnections.get(miniAppId) == null) return;
        mProcessConnections.get(miniAppId).send(name, miniAppId, bundle);
    }

    /**
     * When the id has no connection, the callback is never invoked.
     */
    public void sendToMiniAsync(String miniAppId, String name, Bundle bundle, final IIPCCallback callback) {
        if (mProcessConnections.get(miniAppId) == null) return;
        mProcessConnections.get(miniAppId).send(name, miniAppId, bundle, callback);
    }

    /**
     * Null means either that no connection exists for the id or whatever sendSync itself returns.
     */
    public IPCResult sendToMiniSync(String miniAppId, String name, Bundle bundle) {
        if (mProcessConnections.get(miniAppId) == null) return null;
        return mProcessConnections.get(miniAppId).sendSync(name, miniAppId, bundle);
    }

    public void findAndKillMini(boolean force) {
        MCProcessPool.getInstance().findAndKillMini(force);
    }

    /**
     * Failures from the pool are logged under BinderFail and never reach the caller.
     */
    public void killMain() {
        try {
            MCProcessPool.getInstance().killMain();
        } catch (Throwable e) {
            MCLog.babel("BinderFail", e);
        }
    }

    /**
     * Returns null both before init and when the query throws, so callers cannot tell these apart
     * from a null pool result.
     */
    public List<ProcessInfo> findMiniProcessRunning() {
        if (mContext == null) {
            return null;
        }
        try {
            return MCProcessPool.getInstance().findMiniProcessRunning(mContext);
        } catch (Throwable e) {
            MCLog.babel("BinderFail", e);
        }
        return null;
    }

    /**
     * Binds using the Context from init; whatever entry the map held for this id is replaced.
     */
    public void setupConnection(String miniAppId, ProcessInfo processInfo) {
       final MCIPCConnection connection = new MCIPCConnection();
        connection.bind(mContext, miniAppId, processInfo.getProcessService());
        mProcessConnections.put(miniAppId, connection);
    }

    /**
     * Only the map reference is dropped; later sends to this id become silent no-ops.
     */
    public void removeConnection(String miniAppId) {
        mProcessConnections.remove(miniAppId);
    }

    /**
     * Unlike isMainProcess, this matches on the name only, for any pid, and the result is not
     * cached.
     */
    public static boolean isMainProcessExist(Context activity) throws DeadSystemException, NullPointerException{
        if (activity == null) {
            MCLog.codeLog("MCProcessManager", "isMainProcessExist：context == null");
            return false;
        }
        ActivityManager activityManager = (ActivityManager) (activity.getSystemService(Context.ACTIVITY_SERVICE));
        if (activityManager == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
        if (runningAppProcesses == null) {
            return false;
        }
        String mainProcessName = activity.getPackageName();
        for (ActivityManager.RunningAppProcessInfo info : runningAppProcesses) {
            if (info.processName.equals(mainProcessName)) {
                return true;
            }
        }
        return false;
    }

    public String getLastMiniAppId() {
        return lastMiniAppId;
    }

    public void setLastMiniAppId(String lastMiniAppId) {
        this.lastMiniAppId = lastMiniAppId;
    }

    /**
     * The argument is passed to getProcessNameByService, which maps it to a process name; the
     * process counts as alive if any running entry has that exact name. reportProcessLive passes a
     * service class name here.
     */
    public static boolean isProcessAlive(Context context, String miniAppId) throws DeadSystemException, NullPointerException{
        if (context == null) {
            MCLog.codeLog("MCProcessManager", "isProcessAlive：context == null");
            return false;
        }
        if (TextUtils.isEmpty(miniAppId)) {
            return false;
        }
        String processName = MCProcessPool.getInstance().getProcessNameByService(miniAppId);
        ActivityManager activityManager = (ActivityManager) (context.getSystemService(Context.ACTIVITY_SERVICE));
        if (activityManager == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
        if (runningAppProcesses == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : runningAppProcesses) {
            if (info.processName.equals(processName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Bound lazily once to IPCService and reused on later calls; this getter is not synchronized.
     */
    public MCIPCConnection getMiniProcessConnetion() {
        if (mMiniProcessConnection == null) {
            mMiniProcessConnection = new MCIPCConnection();
            mMiniProcessConnection.bind(mContext, IPCBaseService.IPCService.class);
        }
        return mMiniProcessConnection;
    }

    /**
     * Returns null for an empty id or for an id that setupConnection never registered.
     */
    public MCIPCConnection getMainProcessConnetion(String miniAppId) {
        if (TextUtils.isEmpty(miniAppId)) {
            return null;
        }
        return mProcessConnections.get(miniAppId);
    }

    /**
     * Returns the live list itself, so the lock covers only this getter and not the caller's later
     * iteration.
     */
    public synchronized List<IIPCEventHandler> getEventSyncHandlers() {
        return mEventSyncHandlers;
    }

    /**
     * Null handlers are ignored, and duplicates are detected with contains, meaning equals, so
     * each handler is added at most once.
     */
    public synchronized void addEventSyncHandler(IIPCEventHandler handler) {
        if (handler == null) {
            return;
        }
        if (!mEventSyncHandlers.contains(handler)) {
            mEventSyncHandlers.add(handler);
        }
    }

    /**
     * Returns the live asynchronous handler list, with the same locking limits as
     * getEventSyncHandlers.
     */
    public synchronized List<IIPCEventHandler> getEventHandlers() {
        return mEventHandlers;
    }

    public synchronized void addEventHandler(IIPCEventHandler handler) {
        if (handler == null) {
            return;
        }

        if (!mEventHandlers.contains(handler)) {
            mEventHandlers.add(handler);
        }
    }

    /**
     * Sends 1 when a process for the chosen service class is running and 0 otherwise; any failure
     * is logged and the launch continues.
     */
    private void reportProcessLive(ProcessInfo processInfo) {
        try {
            int value = isProcessAlive(mContext, processInfo.getProcessService().getName()) ? 1 : 0;

            MCMetricsData.obtain().addValue("MC_MINI_APP_PROCESS_LIVE", value).send();
        } catch (Throwable e) {
            MCLog.codeLog("BinderFail", e);
        }
    }

    /**
     * Callback that receives a single string response.
     */
    public interface IConnectionCallback {
        public void onResponse(String res);
    }
}
