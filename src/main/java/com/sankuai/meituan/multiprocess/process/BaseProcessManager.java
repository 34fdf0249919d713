/*
 * Decides which process should host a mini-app page and answers "which process am I" questions for
 * the current process. It also routes IPC sends and preload messages between processes.
 * getActivityClass and getProcessName ask ProcessPool for a running process for the url, or
 * acquire one, and record metrics along the way. Static helpers query ActivityManager and cache
 * the answers in process-wide atomics, so later calls skip the binder query. sendToPreload
 * forwards through the main IPC connection when called inside a mini-app process; otherwise it
 * sends to the preload client directly or queues the request until flushPreloadQueue runs.
 */
package com.sankuai.meituan.multiprocess.process;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Process;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.multiprocess.IPCResult;
import com.sankuai.meituan.multiprocess.MainProcessHolder;
import com.sankuai.meituan.multiprocess.event.EventIPCCallback;
import com.sankuai.meituan.multiprocess.ipc.IPCBaseService;
import com.sankuai.meituan.multiprocess.ipc.RequestHandler;
import com.sankuai.meituan.multiprocess.ipc.IpcConnection;
import com.sankuai.meituan.multiprocess.MultiProcessEnv;
import com.sankuai.meituan.multiprocess.Logger;
import com.sankuai.meituan.multiprocess.MetricsReporter;
import com.sankuai.meituan.multiprocess.preload.PreloadRequest;
import com.sankuai.meituan.multiprocess.thread.ThreadHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.PriorityQueue;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Every method first asks PatchProxy whether a replacement is registered on changeQuickRedirect;
 * if so, it delegates to it and returns its result instead of running the body below.
 */
public class BaseProcessManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The singleton keeps the Context passed to init for the life of the process, hence the lint
     * suppression on the static holder.
     */
    @SuppressLint("StaticFieldLeak")
    private static volatile BaseProcessManager instance;
    /**
     * Cached answer of isMainProcess: -1 not yet known, 0 main, 1 not main. It is left at -1 when
     * a lookup fails, so the next call retries.
     */
    private static AtomicInteger mainProcessState = new AtomicInteger(-1);
    /**
     * Cached answer of isMiniAppProcess: -1 not yet known, 0 mini-app, 1 main, 2 unrecognised
     * suffix. Only 0 yields true.
     */
    private static AtomicInteger miniAppProcessState = new AtomicInteger(-1);
    /**
     * Full process name of the current process, shared by isMiniAppProcess and
     * getCurrentProcessName so ActivityManager is queried at most once after a successful lookup.
     */
    private static AtomicReference<String> cachedProcessName = new AtomicReference<>();
    private Context context;
    private String defaultProcessName;

    //ipc
    private IpcConnection ipcConnection;

    //缓存未start ipc时的数据
    private PriorityQueue<PreloadRequest> preloadQueue;
    /**
     * Primary IPC handlers, deduplicated on add. The getter hands out this live list under the
     * instance lock.
     */
    private List<RequestHandler> ipcCallbacks;
    /**
     * Secondary handlers; the constructor seeds it with an EventIPCCallback.
     */
    private List<RequestHandler> secondaryIpcCallbacks;

    /**
     * Lifecycle listeners; the constructor registers a ProcessLifeCycleReporter first, so it
     * precedes any listener added later.
     */
    private List<ProcessLifeCycleListener> listeners;

    /**
     * Creates every collection before registering the default listener and callback, because
     * addListener and addSecondaryIpcCallback call contains on those lists.
     */
    public BaseProcessManager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f61b55742f0436b15ab576366b775af0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f61b55742f0436b15ab576366b775af0");
            return;
        }
        preloadQueue = new PriorityQueue<>();
        ipcCallbacks = new ArrayList<>();
        secondaryIpcCallbacks = new ArrayList<>();
        listeners = new ArrayList<>();
        addListener(new ProcessLifeCycleReporter());
        addSecondaryIpcCallback(new EventIPCCallback());
    }

    /**
     * Double-checked locking on the volatile field yields one ProcessManager subclass instance per
     * process. Callers still need init before anything that reads context.
     */
    public static BaseProcessManager getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "c4c3b326b0d5411b920234eef6b0e593", 4611686018427387904L)) {
            return (BaseProcessManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "c4c3b326b0d5411b920234eef6b0e593");
        }
        if (instance == null) {
            synchronized (BaseProcessManager.class) {
                if (instance == null) {
                    instance = new ProcessManager();
                }
            }
        }
        return instance;
    }

    /**
     * Stores the context used later by getIpcConnection and reportMiniAppLive, and initialises
     * ProcessPool with the same context.
     */
    public void init(Context context) {
        if (!PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "a056abf7b804b440e9c4866cc78be66f", 4611686018427387904L)) {
            this.context = context;
            ProcessPool.getInstance().init(context);
        } else {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "a056abf7b804b440e9c4866cc78be66f");
        }
    }

    /**
     * Returns the Activity class to launch for a url. An empty url returns null before any metric
     * is recorded. With multi-process disabled, it returns the main-process activity after only
     * the total metric. Otherwise it prefers a process already running this url, falls back to
     * acquiring one for the type, and returns null if the pool yields neither.
     */
    public Class getActivityClass(String type, String url) {
        if (PatchProxy.isSupport(new Object[]{type, url}, this, changeQuickRedirect, false, "7dc89cd75d49754a14b39252059ee354", 4611686018427387904L)) {
            return (Class) PatchProxy.accessDispatch(new Object[]{type, url}, this, changeQuickRedirect, false, "7dc89cd75d49754a14b39252059ee354");
        }
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        // Counted on every non-empty call, tagged with whether multi-process mode is on, before
        // the mode decides the path.
        MetricsReporter.getInstance().add("MP_PROCESS_TOTAL", 1).withTags(type, url).add("MP_PROCESS_MODE", String.valueOf(MultiProcessEnv.getConfig().enableMultiProcess())).report();

        if (!MultiProcessEnv.getConfig().enableMultiProcess()) {//多进程开关
            return MainProcessHolder.getInstance().getMainProcessActivity();
        }

        MetricsReporter.getInstance().add("MP_PROCESS_CLICK", 1).withTags(type, url).report();
        // Reusing a process that already hosts this url keeps one url from spreading over several
        // processes. Only the reuse case adds MP_PROCESS_RUNNING.
        ProcessInfo target = ProcessPool.getInstance().getRunningProcess(url);
        if (target == null) {
            target = ProcessPool.getInstance().acquireProcess(type, url);
        } else {
            MetricsReporter.getInstance().add("MP_PROCESS_RUNNING", 1).withTags(type, url).report();
        }
        if (target != null) {
            // Liveness is reported before returning, whether the process was reused or newly
            // acquired.
            reportMiniAppLive(target);
            return target.getProcessUI();
        }
        return null;
    }

    /**
     * Same lookup as getActivityClass, but it returns the target process name and neither checks
     * the multi-process switch nor records MP_PROCESS_TOTAL.
     */
    public String getProcessName(String type, String url) {
        if (PatchProxy.isSupport(new Object[]{type, url}, this, changeQuickRedirect, false, "b6c8db49f089b1ad2865805469ad0f25", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{type, url}, this, changeQuickRedirect, false, "b6c8db49f089b1ad2865805469ad0f25");
        }

        if (TextUtils.isEmpty(url)) {
            return null;
        }

        MetricsReporter.getInstance().add("MP_PROCESS_CLICK", 1).withTags(type, url).report();
        ProcessInfo target = ProcessPool.getInstance().getRunningProcess(url);
        if (target == null) {
            target = ProcessPool.getInstance().acquireProcess(type, url);
        } else {
            MetricsReporter.getInstance().add("MP_PROCESS_RUNNING", 1).withTags(type, url).report();
        }
        if (target != null) {
            reportMiniAppLive(target);
            return target.getProcessName();
        }
        return null;
    }

    /**
     * Decides from the current process name's suffix. ":main" gives false and state 1. A
     * recognised ":miniappN" suffix gives true and state 0. An unknown suffix gives false and
     * state 2. A null context or an unresolved name returns false without caching, so a later call
     * tries again.
     */
    public static boolean isMiniAppProcess(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "5439bb57c36be86454ca1db118671cef", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "5439bb57c36be86454ca1db118671cef");
        }

        if (miniAppProcessState.get() != -1) {
            return miniAppProcessState.get() == 0;
        }

        if (context == null) {
            Logger.error("MCProcessManager", "isMiniAppProcess：context == null");
            return false;
        }
        String processName = cachedProcessName.get();
        if (TextUtils.isEmpty(processName)) {
            try {
                // Binder calls to ActivityManager can throw; the failure is logged and handled
                // like an unknown name.
                processName = getProcessNameByPid(context, Process.myPid());
                cachedProcessName.set(processName);
            } catch (Throwable e) {
                Logger.logException("BinderFail", e);
            }
            if (TextUtils.isEmpty(processName)) {
                return false;
            }
        }

        String processSuffix = getProcessSuffix(context, processName);
        if (TextUtils.isEmpty(processSuffix)) {
            miniAppProcessState.set(2);
            return false;
        }
        // Any non-empty suffix other than ":main" can only be one of the five ":miniappN" values,
        // since getProcessSuffix returns "" for everything else.
        boolean isMiniApp = !processSuffix.equals(":main");
        miniAppProcessState.set(isMiniApp ? 0 : 1);

        return isMiniApp;
    }

    /**
     * Returns true when an entry in the running-process list has this pid and a name equal to the
     * package name. If the list holds no such entry, state 1 is cached. A null context, service or
     * list, or a thrown exception, returns false without caching.
     */
    public static boolean isMainProcess(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "19eede88d9cdaf4beb71fa7b12e7d6a5", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "19eede88d9cdaf4beb71fa7b12e7d6a5");
        }
        try {

            if (mainProcessState.get() != -1) {
                return mainProcessState.get() == 0;
            }

            if (context == null) {
                Logger.error("MCProcessManager", "isMainProcess：context == null");
                return false;
            }

            ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
            if (am == null) {
                return false;
            }
            List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
            if (processInfos == null) {
                return false;
            }

            String mainProcessName = context.getPackageName();
            int myPid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : processInfos) {
                if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                    mainProcessState.set(0);
                    return true;
                }
            }
            mainProcessState.set(1);
        } catch (Throwable e) {
            Logger.logException("BinderFail", e);
        }

        return false;
    }

    /**
     * Maps a full process name to ":main" when it equals the package name, or to one of
     * ":miniapp1" to ":miniapp5" when the name ends with it. Any other name, and an empty name or
     * null context, maps to "".
     */
    public static String getProcessSuffix(Context context, String processName) {
        if (PatchProxy.isSupport(new Object[]{context, processName}, null, changeQuickRedirect, true, "97f0b51e4800a213f4a38119be867955", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context, processName}, null, changeQuickRedirect, true, "97f0b51e4800a213f4a38119be867955");
        }

        if (TextUtils.isEmpty(processName)) {
            return "";
        }

        if (context == null) {
            Logger.error("MCProcessManager", "getProcessSuffix：context == null");
            return "";
        }

        if (processName.equals(context.getPackageName())) {
            return ":main";
        }

        // The suffix is taken from the last 9 characters. For example, "com.example:miniapp3" has
        // length 20, so start = 11 and the substring is ":miniapp3". A name shorter than 9
        // characters gives a negative start and returns "".
        int start = processName.length() - 9;

        if (start < 0) {
            return "";
        }
        // :miniapp1、:miniapp2
        // 共9位，提取出需要比较的位数
        String processSuffix = processName.substring(start);
        boolean isLegal;
        switch (processSuffix) {
            case ":miniapp1":
            case ":miniapp2":
            case ":miniapp3":
            case ":miniapp4":
            case ":miniapp5":
                isLegal = true;
                break;
            default:
                isLegal = false;
                break;
        }
        return isLegal ? processSuffix : "";
    }

    /**
     * Linear scan of the running-process list for the pid. It returns null for a null context,
     * service or list, or when no entry matches. Exceptions are not caught here, so callers wrap
     * it.
     */
    public static String getProcessNameByPid(Context context, int pid) {
        if (PatchProxy.isSupport(new Object[]{context, pid}, null, changeQuickRedirect, true, "74f6a508a3645f1fc41c2de29897ed2e", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context, pid}, null, changeQuickRedirect, true, "74f6a508a3645f1fc41c2de29897ed2e");
        }
        if (context == null) {
            Logger.error("MCProcessManager", "getProcessNameByPID：context == null");
            return null;
        }
        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        if (am == null) {
            return null;
        }
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        if (processInfos == null) {
            return null;
        }

        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == pid) {
                return info.processName;
            }
        }
        return null;
    }

    /**
     * Inverse lookup of getProcessNameByPid. It returns the pid of the first entry whose name
     * equals processName, or 0 when none matches, on null inputs or on any thrown exception.
     */
    public static int getPidByProcessName(Context context, String processName) {
        if (PatchProxy.isSupport(new Object[]{context, processName}, null, changeQuickRedirect, true, "f77a68aa41ef996ccf365cf21931c936", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{context, processName}, null, changeQuickRedirect, true, "f77a68aa41ef996ccf365cf21931c936");
        }

        try {
            if (context == null) {
                Logger.error("MCProcessManager", "getPIDbyProcessName：context == null");
                return 0;
            }

            ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
            if (am == null) {
                return 0;
            }
            List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
            if (processInfos == null) {
                return 0;
            }

            for (ActivityManager.RunningAppProcessInfo info : processInfos) {
                if (info.processName.equals(processName)) {
                    return info.pid;
                }
            }
        } catch (Throwable e) {
            Logger.logException("BinderFail", e);
        }

        return 0;
    }

    /**
     * Convenience form of getCurrentProcessName using the context held by MultiProcessEnv.
     */
    public static String getCurrentProcess() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "bd4650be3284ae2647a3e32f8b8c567f", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "bd4650be3284ae2647a3e32f8b8c567f");
        }
        Context context = MultiProcessEnv.getContext();
        return getCurrentProcessName(context);
    }

    /**
     * Returns the suffix form (":main", ":miniappN" or ""), not the full name. It resolves the
     * name once through getProcessNameByPid and stores it in cachedProcessName, which
     * isMiniAppProcess reads as well.
     */
    public static String getCurrentProcessName(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "40c6c1db2d7e77bcdac5f8f85b53d214", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "40c6c1db2d7e77bcdac5f8f85b53d214");
        }
        if (context == null) {
            Logger.error("MCProcessManager", "getCurrentProcessName：context == null");
            return "";
        }

        if (!TextUtils.isEmpty(cachedProcessName.get())) {
            return getProcessSuffix(context, cachedProcessName.get());
        }

        String processName = "";
        try {
            processName = getProcessNameByPid(context, Process.myPid());
            cachedProcessName.set(processName);
        } catch (Throwable e) {
            Logger.logException("BinderFail", e);
        }
        if (TextUtils.isEmpty(processName)) {
            return "";
        }

        return getProcessSuffix(context, processName);
    }

    /**
     * Ignores null and any listener already present by equals, so each listener is registered
     * once.
     */
    public void addListener(ProcessLifeCycleListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, "650300b5cc195dcfa5d6b21da2b45885", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, "650300b5cc195dcfa5d6b21da2b45885");
            return;
        }
        if (listener == null || listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
    }

    /**
     * Returns the live list, not a copy, so changes by callers are seen here.
     */
    public List<ProcessLifeCycleListener> getListeners() {
        return listeners;
    }

    /**
     * Forwards the flag unchanged to ProcessPool.killAllProcesses.
     */
    public void setEnabled(boolean kill) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(kill ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "d44dbf46a47aa758088f8c1ba68da0fc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(kill ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "d44dbf46a47aa758088f8c1ba68da0fc");
        } else {
            ProcessPool.getInstance().killAllProcesses(kill);
        }
    }

    public void setDefaultProcessName(String activityName) {
        this.defaultProcessName = activityName;
    }

    /**
     * Resolves the process name registered for the service type through ProcessPool, then checks
     * whether a running process has exactly that name. If the pool has no name, no entry can match
     * and the result is false. Null or empty input and exceptions also give false.
     */
    public static boolean isProcessAlive(Context context, String type) {
        if (PatchProxy.isSupport(new Object[]{context, type}, null, changeQuickRedirect, true, "06404121b1183129f39c9c6e2a0a29e7", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{context, type}, null, changeQuickRedirect, true, "06404121b1183129f39c9c6e2a0a29e7");
        }

        try {
            if (context == null) {
                Logger.error("MCProcessManager", "isProcessAlive：context == null");
                return false;
            }

            if (TextUtils.isEmpty(type)) {
                return false;
            }

            String processName = ProcessPool.getInstance().getProcessNameByService(type);
            ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
            if (am == null) {
                return false;
            }

            List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfoList = am.getRunningAppProcesses();
            if (runningAppProcessInfoList == null) {
                return false;
            }

            for (ActivityManager.RunningAppProcessInfo processInfo : runningAppProcessInfoList) {
                if (processInfo.processName.equals(processName)) {
                    return true;
                }
            }
        } catch (Throwable e) {
            Logger.logException("BinderFail", e);
        }
        return false;
    }

    /**
     * Lazily creates and binds one connection to IPCBaseService.IPCService using the context from
     * init, then returns the same instance on later calls.
     */
    public IpcConnection getIpcConnection() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6ea5147cc0997a970dfb93ec90ea9d1b", 4611686018427387904L)) {
            return (IpcConnection) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6ea5147cc0997a970dfb93ec90ea9d1b");
        }

        if (ipcConnection == null) {
            ipcConnection = new IpcConnection();
            ipcConnection.bind(context, IPCBaseService.IPCService.class);
        }
        return ipcConnection;
    }

    /**
     * Returns null for an empty name; otherwise ProcessPool resolves the client registered under
     * that process name.
     */
    public IpcConnection getIpcConnectionByName(String processName) {
        if (PatchProxy.isSupport(new Object[]{processName}, this, changeQuickRedirect, false, "cb0b4b788a57b7c3bd03627d408789c1", 4611686018427387904L)) {
            return (IpcConnection) PatchProxy.accessDispatch(new Object[]{processName}, this, changeQuickRedirect, false, "cb0b4b788a57b7c3bd03627d408789c1");
        }
        if (TextUtils.isEmpty(processName)) {
            return null;
        }
        return ProcessPool.getInstance().getIpcClientByTag(processName);
    }

    /**
     * The lock covers only returning the reference; iteration over the returned list happens
     * outside it.
     */
    public synchronized List<RequestHandler> getIpcCallbacks() {
        return ipcCallbacks;
    }

    /**
     * Null handlers are ignored and equal handlers are added only once.
     */
    public synchronized void addIpcCallback(RequestHandler handler) {
        if (PatchProxy.isSupport(new Object[]{handler}, this, changeQuickRedirect, false, "8324a4799514845ee68638b704fd6e8a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{handler}, this, changeQuickRedirect, false, "8324a4799514845ee68638b704fd6e8a");
            return;
        }
        if (handler == null) {
            return;
        }
        if (!ipcCallbacks.contains(handler)) {
            ipcCallbacks.add(handler);
        }
    }

    public synchronized List<RequestHandler> getSecondaryIpcCallbacks() {
        return secondaryIpcCallbacks;
    }

    public synchronized void addSecondaryIpcCallback(RequestHandler handler) {
        if (PatchProxy.isSupport(new Object[]{handler}, this, changeQuickRedirect, false, "4cb58451fc6440c3a4264ba7a2a6c5e5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{handler}, this, changeQuickRedirect, false, "4cb58451fc6440c3a4264ba7a2a6c5e5");
            return;
        }
        if (handler == null) {
            return;
        }
        if (!secondaryIpcCallbacks.contains(handler)) {
            secondaryIpcCallbacks.add(handler);
        }
    }

    /**
     * Reports 1 when the process tied to the ProcessInfo's service class name is running and 0
     * otherwise. The class name is the type key that isProcessAlive looks up.
     */
    private void reportMiniAppLive(ProcessInfo process) {
        if (PatchProxy.isSupport(new Object[]{process}, this, changeQuickRedirect, false, "4600316210b47a3cc82df546c9f75429", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{process}, this, changeQuickRedirect, false, "4600316210b47a3cc82df546c9f75429");
            return;
        }
        int isLive = isProcessAlive(context, process.getProcessService().getName()) ? 1 : 0;
        //上报进程是否存活：1 存活，0 未存活
        MetricsReporter.getInstance().add("MP_MINI_APP_PROCESS_LIVE", isLive).report();
    }

    /**
     * Inside a mini-app process, the action and type are packed into extras under two keys and
     * sent to the main-side IPC service as one command. The caller's Bundle is modified when one
     * is given. Elsewhere, it sends straight to the preload client for the type. If no client
     * exists yet, the request is queued for flushPreloadQueue.
     */
    public void sendToPreload(String action, Bundle extras, String type) {
        if (PatchProxy.isSupport(new Object[]{action, extras, type}, this, changeQuickRedirect, false, "a9db66eae1a7d6193fc6d1daf6947acd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{action, extras, type}, this, changeQuickRedirect, false, "a9db66eae1a7d6193fc6d1daf6947acd");
            return;
        }

        if (isMiniAppProcess(MultiProcessEnv.getContext())) {
            if (extras == null) {
                extras = new Bundle();
            }
            extras.putString("app:bundle_action", action);
            extras.putString("app:bundle_process_name", type);

            BaseProcessManager.getInstance().getIpcConnection().send("app:process_send_to_preload", null, null, extras);
            return;
        }

        final IpcConnection ipcConnection = ProcessPool.getInstance().getPreloadIpcClient(type);
        if (ipcConnection != null) {
            ipcConnection.send(action, null, null, extras);
        } else {
            final Bundle finalExtras = extras;
            // The queue is added to only on the main thread, so additions never run concurrently
            // with each other.
            ThreadHelper.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "6ed59009c0248973103082f2559604f2", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "6ed59009c0248973103082f2559604f2");
                        return;
                    }
                    // The action travels as the PreloadRequest's first field and comes back as url
                    // when the queue is flushed.
                    preloadQueue.add(new PreloadRequest(action, finalExtras, type));
                }
            });
        }
    }

    /**
     * Drains the queue in PriorityQueue order, set by PreloadRequest's natural ordering, not
     * insertion order. A request whose type still has no preload client is polled and not put
     * back, so it is lost.
     */
    public void flushPreloadQueue() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2cdd2b5d334c90f3b03a7693d3a52cdc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2cdd2b5d334c90f3b03a7693d3a52cdc");
            return;
        }

        PreloadRequest preloadRequest;
        while ((preloadRequest = preloadQueue.poll()) != null) {
            IpcConnection ipcConnection = ProcessPool.getInstance().getPreloadIpcClient(preloadRequest.type);
            if (ipcConnection != null) {
                ipcConnection.send(preloadRequest.url, null, null, preloadRequest.extras);
            }
        }
    }

    /**
     * Blocking counterpart of sendToPreload with the same mini-app forwarding, but nothing is
     * queued: with no preload client for the type, it returns null at once.
     */
    public IPCResult sendSyncToPreload(String action, Bundle extras, String type) {
        if (PatchProxy.isSupport(new Object[]{action, extras, type}, this, changeQuickRedirect, false, "30312701aade204be02cee38b54ca66e", 4611686018427387904L)) {
            return (IPCResult) PatchProxy.accessDispatch(new Object[]{action, extras, type}, this, changeQuickRedirect, false, "30312701aade204be02cee38b54ca66e");
        }

        if (isMiniAppProcess(MultiProcessEnv.getContext())) {
            if (extras == null) {
                extras = new Bundle();
            }
            extras.putString("app:bundle_action", action);
            extras.putString("app:bundle_process_name", type);

            // The reply from the main-side service is returned as is, so the caller gets whatever
            // IPCResult the forwarded command produced.
            return BaseProcessManager.getInstance().getIpcConnection().sendSync("app:process_send_sync_to_preload", null, null, extras);
        }

        final IpcConnection ipcConnection = ProcessPool.getInstance().getPreloadIpcClient(type);
        if (ipcConnection != null) {
            return ipcConnection.sendSync(action, null, null, extras);
        }
        return null;
    }
}
