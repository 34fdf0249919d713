/*
 * Keeps five mini-program child processes and hands them out to mini-program packages, moving each
 * ProcessInfo between PENDING, PRELOAD and BIND states. acquireProcess picks a process, preferring
 * a PRELOAD one whose cached bundles include the package. addRunningProcess then binds it into an
 * access-ordered runningProcesses map capped at maxSize, and ensurePreloaded tops up the warm
 * processes by starting their services. A bound process leaves the map in two ways: LRU eviction
 * in removeEldestEntry, which kills it, or checkProcessHealth, which runs every 60 seconds on the
 * main thread and drops processes the system has killed. Two pid-keyed maps tie pids to tags and
 * to IPC connections. init must run first, because it sets the context and fills processInfos.
 */
package com.sankuai.meituan.multiprocess.process;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue;
import android.os.Process;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.multiprocess.Logger2;
import com.sankuai.meituan.multiprocess.MainProcessHolder;
import com.sankuai.meituan.multiprocess.MetricsReporter;
import com.sankuai.meituan.multiprocess.MultiProcessEnv;
import com.sankuai.meituan.multiprocess.ipc.IPCBaseReceiver;
import com.sankuai.meituan.multiprocess.ipc.IPCBaseService;
import com.sankuai.meituan.multiprocess.ipc.IpcConnection;
import com.sankuai.meituan.multiprocess.preload.PreloadBundleCache;
import com.sankuai.meituan.multiprocess.preload.PreloadJsBundle;
import com.sankuai.meituan.multiprocess.thread.ThreadHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ProcessPool {
    /**
     * When a patch redirect is installed, each method's PatchProxy.isSupport check is true and
     * accessDispatch handles the call, so the original body below it is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    @SuppressLint("StaticFieldLeak")
    private static volatile ProcessPool instance;
    /**
     * Application context, set only in init; removeEldestEntry, isProcessAlive and
     * startPreloadService all depend on it.
     */
    private Context context;
    /**
     * Filled by init in the fixed order miniapp1..miniapp5; every "first PRELOAD" or "first
     * PENDING" search walks this order.
     */
    private List<ProcessInfo> processInfos;// 保存进程信息
    /**
     * Incremented when a process is bound in addRunningProcess, decremented in recycleProcess, and
     * reset to 0 by init.
     */
    private int processCount;// 当前进程的数量
    /**
     * Keyed by package name. Because it is access-ordered, a get moves an entry to the most-recent
     * end, and the eldest entry is the one evicted.
     */
    private LinkedHashMap<String, ProcessInfo>
            runningProcesses; // 正在用的进程，这里使用LinkedHashMap而不是HashMap，按Lru原则淘汰最久不用的小程序
    private Handler handler; // 主线程的handler
    /**
     * Reposts itself after each run, so one post keeps the health check running every 60 seconds
     * on the main looper.
     */
    private Runnable cleanupTask; // 定期检测进程死亡情况
    /**
     * Cap on runningProcesses, checked after each insert by removeEldestEntry.
     */
    private int maxSize; // 最大值
    /**
     * Filled only by registerIpcClient when a positive pid is found; entries are dropped together
     * with the pid's tag in removePidByTag.
     */
    private Map<Integer, IpcConnection> ipcClients; // pid: ipc连接
    private Map<Integer, String> pidToTag; // pid: tag
    /**
     * Lazily builds the shared pool with a cap of 4 bound processes. The instance is created at
     * most once, under the class lock.
     */
    public static ProcessPool getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "992e377186a6936168b26205d332713d", 4611686018427387904L)) {
            return (ProcessPool) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "992e377186a6936168b26205d332713d");
        }
        if (instance == null) {
            synchronized (ProcessPool.class) {
                if (instance == null) {
                    // The cap of 4 is below the five processes init creates, so binding a fifth
                    // package evicts the least recently used one.
                    instance = new ProcessPool(4);
                }
            }
        }
        return instance;
    }


    /**
     * Sets up the empty structures, the LRU map and the periodic health check. Until init runs,
     * processInfos is empty, so the first health check has nothing to inspect.
     */
    public ProcessPool(int size) {
        if (PatchProxy.isSupport(new Object[]{new Integer(size)}, this, changeQuickRedirect, false, "6a72f0bd622e099a676875f1734509b2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(size)}, this, changeQuickRedirect, false, "6a72f0bd622e099a676875f1734509b2");
            return;
        }
        processInfos = new ArrayList<>();
        handler = new Handler(Looper.getMainLooper());
        cleanupTask = new Runnable() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "19e939ca1dcb59b374e39f94ed0fe6c7", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "19e939ca1dcb59b374e39f94ed0fe6c7");
                    return;
                }
                checkProcessHealth();
                // Rescheduling after the check keeps the 60-second spacing between the end of one
                // check and the start of the next.
                handler.postDelayed(cleanupTask, 60000L);
            }
        };

        this.maxSize = size;
        // The third argument true selects access order rather than insertion order, which is what
        // makes the eviction below least-recently-used.
        runningProcesses = new LinkedHashMap<String, ProcessInfo>(maxSize, 0.75f, true) {
            public ChangeQuickRedirect changeQuickRedirect;
            @Override
            public boolean removeEldestEntry(Map.Entry<String, ProcessInfo> eldest) {
                if (PatchProxy.isSupport(new Object[]{eldest}, this, changeQuickRedirect, false, "deca1c9ce96086441e3672b657d2e003", 4611686018427387904L)) {
                    return (boolean) PatchProxy.accessDispatch(new Object[]{eldest}, this, changeQuickRedirect, false, "deca1c9ce96086441e3672b657d2e003");
                }
                if (size() > maxSize) {
                    String packageName = eldest.getKey();
                    ProcessInfo oldProcessInfo = eldest.getValue();
                    // 结束某个进程
                    int pid = ProcessManager.getPidByProcessName(context, oldProcessInfo.getProcessName());
                    if (pid != 0) {
                        Logger2.debug("MCProcessPool", "kill=" + oldProcessInfo.toString());
                        Process.killProcess(pid);
                    }
                    // Recycling before returning true keeps the listener notifications and the
                    // tag/IPC cleanup in step with the map removal that the map performs next.
                    recycleProcess(packageName, oldProcessInfo);// 回收进程
                    return true;
                }
                return false;
            }
        };

        // Removing first ensures at most one pending copy of the task, so the check is never
        // scheduled twice.
        handler.removeCallbacks(cleanupTask);
        handler.postDelayed(cleanupTask, 60000L);

        ipcClients = new HashMap<>();
        pidToTag = new HashMap<>();
    }

    /**
     * Stores the application context rather than the given one, since the singleton outlives any
     * single component.
     */
    public void init(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "88e96771e72d5e7e7804e337cf797acf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "88e96771e72d5e7e7804e337cf797acf");
            return;
        }
        this.context = context.getApplicationContext();
        // Clearing first makes a repeated init rebuild the five entries instead of appending
        // duplicates.
        processInfos.clear();
        processCount = 0;
        String packageName = this.context.getPackageName();
        // :miniapp1 - :miniapp5 五个子进程
        processInfos.add(new ProcessInfo(packageName + ":miniapp1", MainProcessHolder.getProcessUI1(), IPCBaseReceiver.IPCReceiver1.class, IPCBaseService.IPCService1.class));
        processInfos.add(new ProcessInfo(packageName + ":miniapp2", MainProcessHolder.getProcessUI2(), IPCBaseReceiver.IPCReceiver2.class, IPCBaseService.IPCService2.class));
        processInfos.add(new ProcessInfo(packageName + ":miniapp3", MainProcessHolder.getProcessUI3(), IPCBaseReceiver.IPCReceiver3.class, IPCBaseService.IPCService3.class));
        processInfos.add(new ProcessInfo(packageName + ":miniapp4", MainProcessHolder.getProcessUI4(), IPCBaseReceiver.IPCReceiver4.class, IPCBaseService.IPCService4.class));
        processInfos.add(new ProcessInfo(packageName + ":miniapp5", MainProcessHolder.getProcessUI5(), IPCBaseReceiver.IPCReceiver5.class, IPCBaseService.IPCService5.class));

        // Preloading starts only when multi-process mode is enabled and only from the main
        // process, because this pool is driven from the main process.
        if (MultiProcessEnv.getConfig().enableMultiProcess()) {
            if (ProcessManager.isMainProcess(context)) {
                ensurePreloaded(); // 确保完成了预加载
            }
        }
    }

    // 回收进程
    // 在runningProcesses淘汰最久不使用的小程序时被调用
    // 或者检测到进程被系统杀死时被调用
    private void recycleProcess(String packageName, ProcessInfo processInfo) {
        if (PatchProxy.isSupport(new Object[]{packageName, processInfo}, this, changeQuickRedirect, false, "1a5e2cac5e24c09466a4a62707493367", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{packageName, processInfo}, this, changeQuickRedirect, false, "1a5e2cac5e24c09466a4a62707493367");
            return;
        }
        // A null value means nothing was bound, so there is nothing to notify or count down.
        if (processInfo == null) {
            return;
        }
        // PENDING makes the process available again to ensurePreloaded and to the last fallback in
        // acquireProcess.
        processInfo.setState(ProcessState.PENDING);// 进程取消绑定后 -> 进程挂起
        // 通知监听者进程被回收
        for (ProcessLifeCycleListener listener: ProcessManager.getInstance().getListeners()) {
            // Listeners receive the process-name suffix that getProcessSuffix derives from the
            // full process name.
            listener.onKill(ProcessManager.getProcessSuffix(context, processInfo.getProcessName()));
        }
        // The packageName doubles as the tag, so any pid-to-tag entry and IPC connection
        // registered under this package are dropped.
        removePidByTag(packageName);
        Logger2.debug("MCProcessPool", "recycle=" + processInfo.toString());

        // Balances the increment made when the process was bound in addRunningProcess.
        processCount--;
    }

    // 在runningProcesses里面使用packageName记录下某个进程
    // 然后补充预加载的进程
    private ProcessInfo addRunningProcess(String pid, String packageName, ProcessInfo processInfo) {
        if (PatchProxy.isSupport(new Object[]{pid, packageName, processInfo}, this, changeQuickRedirect, false, "04a4a2f74023b0107aac70c440c14e26", 4611686018427387904L)) {
            return (ProcessInfo) PatchProxy.accessDispatch(new Object[]{pid, packageName, processInfo}, this, changeQuickRedirect, false, "04a4a2f74023b0107aac70c440c14e26");
        }
        // With a null process (no free slot found) or an empty package, nothing changes and the
        // input is returned as is, so acquireProcess can return null.
        if (processInfo != null && !TextUtils.isEmpty(packageName)) {
            // 预加载进程用作一个packageName时，进程状态变为运行状态并加入运行进程集合
            processInfo.setState(ProcessState.BIND); // 设置进程状态
            for (ProcessLifeCycleListener listener: ProcessManager.getInstance().getListeners()) {
                listener.onBind(ProcessManager.getProcessSuffix(context, processInfo.getProcessName()), pid, packageName);
            }
            // This put may evict the eldest entry through removeEldestEntry, which kills and
            // recycles that process before the count below goes up.
            runningProcesses.put(packageName, processInfo);// 进程被绑定到packageName
            processCount++;// 进程数量加一
            Logger2.debug("MCProcessPool", "addNew=" + processInfo.toString());
            // Binding used up a PRELOAD or PENDING process, so ensurePreloaded is called to warm
            // another one if any is still PENDING.
            ensurePreloaded();
        }
        // Returns the bound process, or null when none could be acquired.
        return processInfo;
    }

    // 从进程池中获得一个进程
    public ProcessInfo acquireProcess(String pid, String packageName) {
        if (PatchProxy.isSupport(new Object[]{pid, packageName}, this, changeQuickRedirect, false, "6997f6e98da830eb8b472d829c9cae12", 4611686018427387904L)) {
            return (ProcessInfo) PatchProxy.accessDispatch(new Object[]{pid, packageName}, this, changeQuickRedirect, false, "6997f6e98da830eb8b472d829c9cae12");
        }
        // Three passes run in turn, and each later pass runs only if the earlier ones found
        // nothing: a PRELOAD process whose cached bundles include this package, then the first
        // PRELOAD process, then the first PENDING process.
        ProcessInfo lastPreloadServiceInstance = null;
        // The cache maps a full process name to the JS bundles preloaded in it. A bundle matches
        // when its miniapp id equals packageName.
        Map<String, List<PreloadJsBundle>> bundles = PreloadBundleCache.getInstance().getBundles();
        for (Map.Entry<String, List<PreloadJsBundle>> item : bundles.entrySet()) { // 遍历缓存中预加载好的所有进程
            boolean jsbundiesIncludePackage = false;
            for (PreloadJsBundle jsBundle : item.getValue()) { // 遍历同一个进程中所有的bundle
                if (jsBundle.getMiniappId() != null && jsBundle.getMiniappId().equals(packageName)) {
                    jsbundiesIncludePackage = true;
                    break;
                }
            }
            if (!jsbundiesIncludePackage) {
                continue;
            }

            // A bundle match counts only if that process is still PRELOAD. Example: if bundles for
            // the package sit in ":miniapp2" but that process is already BIND, this entry is
            // skipped and the search moves on.
            for (ProcessInfo processInfo : processInfos) {
                if (item.getKey() != null && item.getKey().equals(processInfo.getProcessName())) {
                    if (processInfo.getState() == ProcessState.PRELOAD) {
                        MetricsReporter.getInstance().newEvent("MP_PROCESS_PERLOAD", 1).setTags(pid, packageName).report();
                        // 寻找到刚好存放该packageName bundle包的进程
                        // 如果存在preload 状态的进程
                        lastPreloadServiceInstance = processInfo;
                        break;
                    }
                }
            }

            // Stop at the first matching process so the cache entries that follow are not
            // searched.
            if (lastPreloadServiceInstance != null) {
                break;
            }
        }

        // The cache entry is removed only when the first pass matched, because the process's
        // preloaded bundles are now in use by this package.
        if (lastPreloadServiceInstance != null) {
            PreloadBundleCache.getInstance().removeBundle(lastPreloadServiceInstance.getProcessName());
        }

        // Fallback: a warm process that has none of this package's bundles, taken in processInfos
        // order.
        if (lastPreloadServiceInstance == null) { // 没有找到存放这个小程序bundle包的预加载进程
            for (ProcessInfo processInfo : processInfos) { // 按顺序寻找一个PRELOAD的进程
                if (processInfo.getState() == ProcessState.PRELOAD) {
                    MetricsReporter.getInstance().newEvent("MP_PROCESS_PERLOAD", 1).setTags(pid, packageName).report();
                    lastPreloadServiceInstance = processInfo;
                    break;
                }
            }
        }

        // find non_preloaded process
        if (lastPreloadServiceInstance == null) { // 连一个PRELOAD的进程都找不到
            // Last resort: a process whose service was not started by ensurePreloaded. If this
            // also finds nothing, null flows through addRunningProcess unchanged.
            for (ProcessInfo processInfo : processInfos) {
                if (processInfo.getState() == ProcessState.PENDING) {
                    MetricsReporter.getInstance().newEvent("MP_PROCESS_PENDING", 1).setTags(pid, packageName).report();
                    // 如果存在pending状态的进程
                    lastPreloadServiceInstance = processInfo;
                    break;
                }
            }
        }

        // Binding happens even when the chosen process came from the PENDING pass, which moves it
        // straight from PENDING to BIND.
        return addRunningProcess(pid, packageName, lastPreloadServiceInstance);
    }

    // 确保完成了预加载相关操作
    private void ensurePreloaded() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "cc31c5b6bef192b27ac20632ebbfabac", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "cc31c5b6bef192b27ac20632ebbfabac");
            return;
        }
        // Converts one PENDING process per call, even if two are already PRELOAD, then recurses
        // while there are fewer than two PRELOAD processes.
        ProcessInfo pendingProcess = null;
        for (ProcessInfo process: processInfos) { // 遍历已经建立的进程,找一个pending的进程
            if (process.getState() == ProcessState.PENDING) {
                pendingProcess = process;
                break;
            }
        }

        // The state is set before the service is started, so a later search in the same call stack
        // sees this process as PRELOAD, even though the service start is deferred.
        if (pendingProcess != null) { // 把一个pending的进程,变成preLoad的进程,预启动它
            pendingProcess.setState(ProcessState.PRELOAD);
            startPreloadService(pendingProcess);
        }

        // Example, if all five processes are PENDING: the first call warms miniapp1, leaving 4
        // pending and 1 preload, so it recurses; the second warms miniapp2, leaving 3 and 2, so it
        // stops.
        int pendingProcessCount = 0;
        int preLoadProcessCount = 0;
        for (ProcessInfo process: processInfos) { // 统计pending和preload的进程数量
            if (process.getState() == ProcessState.PENDING) {
                pendingProcessCount++;
            }

            if (process.getState() == ProcessState.PRELOAD) {
                preLoadProcessCount++;
            }
        }
        // 如果还有pending的进程,且已经被预启动的进程少于2个
        // 递归 ensurePreloaded!
        // 尽量保持2个预加载的进程
        if (pendingProcessCount > 0 && preLoadProcessCount < 2) {
            // Each call turns one PENDING process into PRELOAD, so the recursion ends after at
            // most as many calls as there are processes.
            ensurePreloaded();
        }
    }

    /**
     * Starting the service launches the process under its own process name, which is what the
     * checks in isProcessAlive look for.
     */
    private void startPreloadService(final ProcessInfo processInfo) {
        if (PatchProxy.isSupport(new Object[]{processInfo}, this, changeQuickRedirect, false, "1a622cc8d72275117f7f4136686023df", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{processInfo}, this, changeQuickRedirect, false, "1a622cc8d72275117f7f4136686023df");
            return;
        }
        // The start is handed to ThreadHelper, and the runnable uses Looper.myQueue, so the thread
        // it runs on must have a Looper.
        ThreadHelper.post(new Runnable() {
            public ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ff55ffc4de2e4f89bf423ce2a3e5c4f3", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ff55ffc4de2e4f89bf423ce2a3e5c4f3");
                    return;
                }
                // An idle handler delays the start until that thread's message queue has no
                // pending work.
                Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public boolean queueIdle() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "664354dad99399f0cdeac9b3c5af19a6", 4611686018427387904L)) {
                            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "664354dad99399f0cdeac9b3c5af19a6");
                        }
                        // Uses the service class recorded in ProcessInfo, so each slot's process
                        // is started through its own service.
                        context.startService(new Intent(context, processInfo.getProcessService()));
                        Logger2.log("preload process=" + processInfo.toString());
                        // Returning false removes the idle handler after one run, so each call
                        // starts the service once.
                        return false;
                    }
                });
            }
        });
    }


    // 根据package判断一个小程序的进程是否运行着
    public ProcessInfo getRunningProcess(String packageName) {
        if (PatchProxy.isSupport(new Object[]{packageName}, this, changeQuickRedirect, false, "4da32733f132bd21e450d2328d4ca273", 4611686018427387904L)) {
            return (ProcessInfo) PatchProxy.accessDispatch(new Object[]{packageName}, this, changeQuickRedirect, false, "4da32733f132bd21e450d2328d4ca273");
        }
        // Calling get here counts as an access, so checking a package moves it to the most
        // recently used position and protects it from the next eviction.
        if (runningProcesses.containsKey(packageName)) {
            Logger2.debug("MCProcessPool", "isRunning=" + runningProcesses.get(packageName).toString());
            return runningProcesses.get(packageName);
        } else {
            return null;
        }
    }

    /**
     * Three passes: restart warm processes that died, recycle bound processes that died, then send
     * a heartbeat to every surviving bound one.
     */
    private void checkProcessHealth() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "82138d4d38ebe1b271466d681223165b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "82138d4d38ebe1b271466d681223165b");
            return;
        }
        // A dead PRELOAD process keeps its state and only has its service started again, so it
        // stays counted as warm.
        for (ProcessInfo processInfo : processInfos) {
            if (processInfo.getState() == ProcessState.PRELOAD) {
                if (!isProcessAlive(processInfo)) {
                    startPreloadService(processInfo);
                }
            }
        }
        // 遍历所有正在运行的小程序
        Iterator<Map.Entry<String, ProcessInfo>> iter = runningProcesses.entrySet().iterator();
        // Removing through the iterator is required: removing from the map during the loop would
        // throw ConcurrentModificationException. A removal made this way also does not call
        // removeEldestEntry, so the process is not killed again.
        while (iter.hasNext()) {
            Map.Entry<String, ProcessInfo> entry = iter.next();
            ProcessInfo processInfo = entry.getValue();
            String pid = entry.getKey();
            if (!isProcessAlive(processInfo)) { // 进程被系统杀了
                Logger2.debug("MCProcessPool", "mulprocess system kill=" + pid);
                recycleProcess(pid, processInfo); // 被系统杀的回收
                // The freed slot is now PENDING and is warmed again the next time ensurePreloaded
                // runs, for example after the next bind.
                iter.remove();
            }
        }

        // The map keys are package names; a heartbeat goes only to packages that have an IPC
        // connection.
        for (Map.Entry<String, ProcessInfo> entry : runningProcesses.entrySet()) {
            String pid = entry.getKey();
            if (ProcessManager.getInstance().getIpcConnectionByName(pid) != null) {
                ProcessManager.getInstance().getIpcConnectionByName(pid).sendAction("app:heartbeat");
            }
        }
    }

    /**
     * Counts a process as alive only if a process with exactly this name is in the running app
     * process list. A missing service, a null list or any exception all count as dead.
     */
    private boolean isProcessAlive(ProcessInfo processInfo) {
        if (PatchProxy.isSupport(new Object[]{processInfo}, this, changeQuickRedirect, false, "7be69dba7833fae6296fa160c106140c", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{processInfo}, this, changeQuickRedirect, false, "7be69dba7833fae6296fa160c106140c");
        }
        // The catch below turns binder and other failures into false, so a failed check leads to a
        // restart or a recycle rather than a crash.
        try {
            ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

            if (mActivityManager == null) {
                return false;
            }
            List<ActivityManager.RunningAppProcessInfo> runningProcesses = mActivityManager.getRunningAppProcesses();
            if (runningProcesses == null) {
                return false;
            }
            for (ActivityManager.RunningAppProcessInfo mi : runningProcesses) {
                if (TextUtils.equals(mi.processName, processInfo.getProcessName())) {
                    return true; // 进程存活
                }
            }
        } catch (Throwable throwable) {
            Logger2.error("BinderFail", throwable);
        }
        return false;
    }

    // need mPid to filter myself.
    public void killAllProcesses(boolean inboard) {
        if (PatchProxy.isSupport(new Object[]{new Byte(inboard ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "e1e482f5e18c3cf88f13e5c5ec1ff732", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(inboard ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "e1e482f5e18c3cf88f13e5c5ec1ff732");
            return;
        }
        // Kills every pool process found running except the caller's own, then kills the caller
        // too unless inboard is true.
        int myPid = Process.myPid();
        for (ProcessInfo processInfo: processInfos) {
            int pid = ProcessManager.getPidByProcessName(context, processInfo.getProcessName());
            // Skipping myPid means a call from one of the child processes does not end itself in
            // the loop; a pid of 0 means the process was not found.
            if (pid != 0 && pid != myPid) {
                Process.killProcess(pid);
            }
        }
        // With inboard false the calling process is killed last, after all the others.
        if (!inboard && myPid != 0) {
            Process.killProcess(myPid);
        }
    }

    // 根据service类名查找对应的进程名
    public String getProcessNameByService(String serviceName) {
        if (PatchProxy.isSupport(new Object[]{serviceName}, this, changeQuickRedirect, false, "8f70696a5a01ad1692f58eacba448716", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{serviceName}, this, changeQuickRedirect, false, "8f70696a5a01ad1692f58eacba448716");
        }
        // Matches against the fully qualified service class name; empty input or no match gives
        // null.
        if (TextUtils.isEmpty(serviceName)) {
            return null;
        }
        for (ProcessInfo processInfo : processInfos) {
            if (processInfo.getProcessService().getName().equals(serviceName)) {
                return processInfo.getProcessName();
            }
        }
        return null;
    }

    /**
     * Looks up by the full process name, as built in init. An unknown name gives null.
     */
    public Class getProcessUIClass(String processName) {
        if (PatchProxy.isSupport(new Object[]{processName}, this, changeQuickRedirect, false, "49427a7ebfd2724863a7ffbda8f4b377", 4611686018427387904L)) {
            return (Class) PatchProxy.accessDispatch(new Object[]{processName}, this, changeQuickRedirect, false, "49427a7ebfd2724863a7ffbda8f4b377");
        }
        for (ProcessInfo processInfo : processInfos) {
            if (TextUtils.equals(processName, processInfo.getProcessName())) {
                return processInfo.getProcessUI();
            }
        }
        return null;
    }

    /**
     * Used by registerIpcClient with the full process name to find which service to bind.
     */
    public Class getProcessServiceClass(String processName) {
        if (PatchProxy.isSupport(new Object[]{processName}, this, changeQuickRedirect, false, "acc5066767081f6fabd694028801e858", 4611686018427387904L)) {
            return (Class) PatchProxy.accessDispatch(new Object[]{processName}, this, changeQuickRedirect, false, "acc5066767081f6fabd694028801e858");
        }
        for (ProcessInfo processInfo : processInfos) {
            if (TextUtils.equals(processName, processInfo.getProcessName())) {
                return processInfo.getProcessService();
            }
        }
        return null;
    }

    // 根据UI类查找对应进程状态的ordinal
    public int getProcessStateOrdinal(Class processUI) {
        if (PatchProxy.isSupport(new Object[]{processUI}, this, changeQuickRedirect, false, "67eac49b5c3105f938017d8f9ef8e03f", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{processUI}, this, changeQuickRedirect, false, "67eac49b5c3105f938017d8f9ef8e03f");
        }
        // Compares Class references by identity, so only the exact UI class registered in init
        // matches.
        for (ProcessInfo processInfo : processInfos) {
            if (processInfo.getProcessUI() == processUI) {
                return processInfo.getState().ordinal();
            }
        }
        // 0 is returned when no process has this UI class, so callers cannot tell that case from a
        // state whose ordinal is 0.
        return 0;
    }

    /**
     * Only the first pid found with this tag is dropped from both pidToTag and ipcClients.
     */
    private void removePidByTag(String tag) {
        if (PatchProxy.isSupport(new Object[]{tag}, this, changeQuickRedirect, false, "74a69c5f52dad4e72d65e64dfc21c58e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{tag}, this, changeQuickRedirect, false, "74a69c5f52dad4e72d65e64dfc21c58e");
            return;
        }
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        // -1 marks "not found"; real pids are positive.
        int pid = -1;
        for (Integer iter : pidToTag.keySet()) {
            String iterTag = pidToTag.get(iter);
            if (TextUtils.equals(iterTag, tag)) {
                pid = iter;
                break;
            }
        }

        // The IPC connection is removed together with the tag, so getIpcClientByTag returns null
        // for this tag afterwards.
        if (pid != -1) {
            pidToTag.remove(pid);
            ipcClients.remove(pid);
        }
    }


    // 想要使用Ipc链接进程,需要显式调用这个函数,
    // 将进程名的后缀上报进来
    public void registerIpcClient(String processName) {
        // 参数为 :miniapp1 这样的进程名后缀
        if (PatchProxy.isSupport(new Object[]{processName}, this, changeQuickRedirect, false, "9747e296bf1d97bd9ddd8013a63f9db5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{processName}, this, changeQuickRedirect, false, "9747e296bf1d97bd9ddd8013a63f9db5");
            return;
        }
        // The argument is a suffix such as ":miniapp1"; it is appended to the package name to form
        // the full process name.
        if (TextUtils.isEmpty(processName)) {
            return;
        }
        // Despite its name, pid holds the full process name string, not a number.
        String pid = MultiProcessEnv.getContext().getPackageName() + processName;
        // The pid is looked up before binding, and again after if needed, because the process may
        // only appear once bind has started it.
        int ipcPid = ProcessManager.getPidByProcessName(MultiProcessEnv.getContext(), pid);
        IpcConnection ipcClient = new IpcConnection();
        Class<?> cls = getProcessServiceClass(pid);
        ipcClient.bind(context, cls);
        // A second lookup after bind, for the case where the first found no process.
        if (ipcPid <= 0) {
            ipcPid = ProcessManager.getPidByProcessName(MultiProcessEnv.getContext(), pid);
        }

        // If no pid is found even after bind, the connection is bound but not stored, so later
        // lookups cannot reach it.
        if (ipcPid > 0) {
            ipcClients.put(ipcPid, ipcClient);
            ThreadHelper.post(new Runnable() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b9e318c866a376c2ca8e5d00bfda3fdc", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b9e318c866a376c2ca8e5d00bfda3fdc");
                        return;
                    }
                    // Flushing is deferred to ThreadHelper, and runs only once a connection has
                    // been stored.
                    ProcessManager.getInstance().flushPreloadQueue();
                }
            });
        }
    }

    // 记录进程pid与tag的对应关系
    public void registerPidTag(String tag, String processName) {
        if (PatchProxy.isSupport(new Object[]{tag, processName}, this, changeQuickRedirect, false, "df7300c28247b2c25f6373a872b4f80b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{tag, processName}, this, changeQuickRedirect, false, "df7300c28247b2c25f6373a872b4f80b");
            return;
        }
        // Both the tag and the suffix are required; an empty one makes this a no-op.
        if ((TextUtils.isEmpty(processName)) || (TextUtils.isEmpty(tag))) {
            return;
        }
        String pname = MultiProcessEnv.getContext().getPackageName() + processName;
        int ipcPid = ProcessManager.getPidByProcessName(MultiProcessEnv.getContext(), pname);
        // The tag is recorded only if the process is running. A later tag for the same pid
        // replaces the earlier one.
        if (ipcPid > 0) {
            pidToTag.put(ipcPid, tag);
        }
    }

    /**
     * Finds the pid mapped to the tag, then the IPC connection stored for that pid. Either step
     * can come up empty and give null.
     */
    public IpcConnection getIpcClientByTag(String tag) {
        if (PatchProxy.isSupport(new Object[]{tag}, this, changeQuickRedirect, false, "aef996732a3f6410f884123b8082b04c", 4611686018427387904L)) {
            return (IpcConnection) PatchProxy.accessDispatch(new Object[]{tag}, this, changeQuickRedirect, false, "aef996732a3f6410f884123b8082b04c");
        }
        if (TextUtils.isEmpty(tag)) {
            return null;
        }
        // Linear scan of pidToTag; when several pids share a tag, which one is found depends on
        // HashMap iteration order.
        int pid = -1;
        for (Integer iter : pidToTag.keySet()) {
            String iterTag = pidToTag.get(iter);
            if (TextUtils.equals(iterTag, tag)) {
                pid = iter;
                break;
            }
        }

        // The tag can be found while ipcClients has no entry for that pid (registerIpcClient found
        // no pid), which also gives null.
        if (pid != -1) {
            return ipcClients.get(pid);
        }
        return null;
    }

    /**
     * Despite its name, prefix must be the full process name of a PRELOAD process; an empty value
     * falls back to the first PRELOAD process.
     */
    public IpcConnection getPreloadIpcClient(String prefix) {
        if (PatchProxy.isSupport(new Object[]{prefix}, this, changeQuickRedirect, false, "7f4ed4592115ca418a0e0edb033cbdb4", 4611686018427387904L)) {
            return (IpcConnection) PatchProxy.accessDispatch(new Object[]{prefix}, this, changeQuickRedirect, false, "7f4ed4592115ca418a0e0edb033cbdb4");
        }
        if (TextUtils.isEmpty(prefix)) {
            return getFirstPreloadIpcClient();
        }
        ProcessInfo foundProcessInfo = null;
        for (ProcessInfo processInfo : processInfos) {
            if (processInfo.getState() == ProcessState.PRELOAD) {
                // A process that is not PRELOAD is ignored even if its name matches, so bound
                // processes are never returned here.
                if (prefix.equals(processInfo.getProcessName())) {
                    foundProcessInfo = processInfo;
                    break;
                }
            }
        }
        if (foundProcessInfo == null) {
            return null;
        }
        // The pid is looked up anew each time; if the process is gone, the lookup finds no stored
        // connection and null is returned.
        int pid = ProcessManager.getPidByProcessName(MultiProcessEnv.getContext(), prefix);
        return ipcClients.get(pid);
    }

    /**
     * Picks the first PRELOAD process in miniapp1..miniapp5 order and returns the connection
     * stored for its current pid.
     */
    public IpcConnection getFirstPreloadIpcClient() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8029193c6c7f0def70200d9f0da484a1", 4611686018427387904L)) {
            return (IpcConnection) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8029193c6c7f0def70200d9f0da484a1");
        }
        ProcessInfo foundProcessInfo = null;
        for (ProcessInfo processInfo : processInfos) {
            if (processInfo.getState() == ProcessState.PRELOAD) {
                foundProcessInfo = processInfo;
                break;
            }
        }
        if (foundProcessInfo == null) {
            return null;
        }
        // If that process is not running, the pid lookup finds no stored connection and null is
        // returned.
        int pid = ProcessManager.getPidByProcessName(MultiProcessEnv.getContext(), foundProcessInfo.getProcessName());
        return ipcClients.get(pid);
    }

    // 删除这个tag对应的pid记录
    public void unregisterPidTag(String tag) {
        if (PatchProxy.isSupport(new Object[]{tag}, this, changeQuickRedirect, false, "77c0bdcaefe5186975c127518377a6e4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{tag}, this, changeQuickRedirect, false, "77c0bdcaefe5186975c127518377a6e4");
            return;
        }
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        // Unlike removePidByTag, this keeps the IPC connection in ipcClients.
        int pid = -1;
        for (Integer iter : pidToTag.keySet()) {
            String iterTag = pidToTag.get(iter);
            if (TextUtils.equals(iterTag, tag)) {
                pid = iter;
                break;
            }
        }

        // After this, getIpcClientByTag cannot find the connection by this tag, though it stays
        // stored under its pid.
        if (pid != -1) {
            pidToTag.remove(pid);
        }
    }
}
