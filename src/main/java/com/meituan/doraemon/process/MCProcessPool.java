/*
 * Manages five fixed mini-app child process slots for the app package and hands one to each
 * mini-app key on request. Bound slots live in an access-ordered map capped at coreSize; adding
 * one past the cap kills and recycles the least recently used. A slot moves from PENDING to
 * PRELOAD (started early), then to BIND when assigned by next, and back to PENDING through
 * recycle, while poolSize counts bound slots. A main-thread Handler reruns check every 60 seconds
 * to restart a lost preloaded process, drop bound slots whose process is gone, and heartbeat the
 * rest. init must run first because most methods read mContext and the slot list it builds.
 */
package com.meituan.doraemon.process;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.DeadSystemException;
import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue;
import android.os.Process;
import android.text.TextUtils;

import com.meituan.doraemon.ab.MCProcessHorn;
import com.meituan.doraemon.api.log.MCLog;
import com.meituan.doraemon.api.monitor.MCMetricsData;
import com.sankuai.meituan.multiprocess.ipc.IPCBaseReceiver;
import com.sankuai.meituan.multiprocess.ipc.IPCBaseService;
import com.meituan.doraemon.api.thread.MCThreadUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import com.sankuai.meituan.multiprocess.process.ProcessState;
import com.sankuai.meituan.multiprocess.process.ProcessInfo;

/**
 * MiniApp进程池
 */
public class MCProcessPool {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Delay in milliseconds between runs of checkTask: 60 * 1000 = 60000, one minute.
     */
    private static final int CHECK_TIME = 60 * 1000;
    private static final String TAG = "MCProcessPool";
    @SuppressLint("StaticFieldLeak")
    private static volatile MCProcessPool mInstance;
    private Handler mainHandler;
    /**
     * Bound slots keyed by mini-app key, in access order, so the head entry is always the least
     * recently used.
     */
    private LinkedHashMap<String, ProcessInfo> mCoreProcess;
    /**
     * All process slots, in the order init adds them; the scans in next and preload take the first
     * match, so earlier slots are preferred.
     */
    private List<ProcessInfo> mInternalProcess;
    private Context mContext;
    /**
     * Most bound slots allowed; both eviction and isFull compare against it.
     */
    private int coreSize;
    /**
     * Count of bound slots, raised in addNew and lowered in recycle rather than read from
     * mCoreProcess.
     */
    private int poolSize;
    /**
     * Periodic task that runs check and then reposts itself on mainHandler.
     */
    private Runnable checkTask;

    /**
     * @param coreSize 核心进程池大小
     */
    public MCProcessPool(int coreSize) {

        if (PatchProxy.isSupport(new Object[]{coreSize}, this, changeQuickRedirect, false, "64e64a956e0e1bb421b65f2b5b68508e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{coreSize}, this, changeQuickRedirect, false, "64e64a956e0e1bb421b65f2b5b68508e");
            return;
        }
        // Builds the handler, the periodic task and the LRU map, then schedules the first check;
        // mContext stays null until init.
        mInternalProcess = new ArrayList<>();
        mainHandler = new Handler(Looper.getMainLooper());
        checkTask = new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e9090cc0a1a2b12878c353b6e39038bc", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e9090cc0a1a2b12878c353b6e39038bc");
                    return;
                }
                try {
                    // Any throwable from check is only logged, so the repost below still runs and
                    // one failure does not end the periodic loop.
                    check();
                } catch (Throwable ex) {
                    MCLog.babel("BinderFail", ex);
                }

                mainHandler.postDelayed(checkTask, CHECK_TIME);
            }
        };
        this.coreSize = coreSize;
        // The third argument true turns on access order: get and put move an entry to the tail, so
        // eldest is the least recently used key, and removeEldestEntry runs after each put.
        mCoreProcess = new LinkedHashMap<String, ProcessInfo>(coreSize, 0.75F, true) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean removeEldestEntry(Map.Entry<String, ProcessInfo> eldest) {

                if (PatchProxy.isSupport(new Object[]{eldest}, this, changeQuickRedirect, false, "ad06bd158c780a9ba52ad52701667ff6", 4611686018427387904L)) {
                    return (boolean) PatchProxy.accessDispatch(new Object[]{eldest}, this, changeQuickRedirect, false, "ad06bd158c780a9ba52ad52701667ff6");
                }
                //如果内核进程池超过内核进程池大小，则LRU移除最旧Mini
                if (size() > MCProcessPool.this.coreSize) {

                    // size() already counts the entry just put, so with coreSize 4 the fifth
                    // distinct key makes size() 5 and evicts the eldest.
                    String key = eldest.getKey();
                    ProcessInfo mcProcessInfo = eldest.getValue();
                    try {
                        // A pid of 0 is treated as no live process, so killProcess is skipped but
                        // the slot is still recycled.
                        int pid = MCProcessManager.getPIDbyProcessName(mContext, mcProcessInfo.getProcessName());
                        if (pid != 0) {
                            MCLog.i(TAG, "kill=" + mcProcessInfo.toString());
                            Process.killProcess(pid);
                        }
                        // Returns the slot to PENDING, drops its connection and lowers poolSize;
                        // the map itself removes the entry when true is returned below.
                        recycle(key, mcProcessInfo);
                    } catch (Throwable ex) {
                        MCLog.babel("BinderFail", ex);
                    }
                    // Returns true even when the kill or recycle threw, so the eldest entry always
                    // leaves the map once the cap is exceeded.
                    return true;
                }
                return false;
            }
        };

        // Removing any queued copy before posting keeps exactly one check scheduled from this
        // constructor.
        mainHandler.removeCallbacks(checkTask);
        mainHandler.postDelayed(checkTask, CHECK_TIME);
    }

    /**
     * Lazily creates the single shared pool with a core size of 4 under a class lock.
     */
    public static MCProcessPool getInstance() {

        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "303ead64391bac9d6708db756ccfdce2", 4611686018427387904L)) {
            return (MCProcessPool) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "303ead64391bac9d6708db756ccfdce2");
        }
        if (mInstance == null) {
            synchronized (MCProcessPool.class) {
                if (mInstance == null) {
                    //默认核心进程池大小为4
                    mInstance = new MCProcessPool(4);
                }
            }
        }
        return mInstance;
    }

    public void init(Context appcontext) {
        //最多5个进程 + 1个主进程
        if (PatchProxy.isSupport(new Object[]{appcontext}, this, changeQuickRedirect, false, "1f06db22817f834e903c4cc7cbbf2c61", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{appcontext}, this, changeQuickRedirect, false, "1f06db22817f834e903c4cc7cbbf2c61");
            return;
        }
        // Keeps the application context, which lives as long as the singleton, for service starts
        // and system queries.
        mContext = appcontext.getApplicationContext();
        // Calling init again rebuilds the slot list with fresh ProcessInfo objects and zeroes
        // poolSize.
        mInternalProcess.clear();
        poolSize = 0;
        String packageName = mContext.getPackageName();
        // Each slot pairs the process name packageName + ":miniappN" with the UI, receiver and
        // service classes of the same number N.
        mInternalProcess.add(new ProcessInfo(packageName + ":miniapp1", MCMiniAppBaseUI.MCMiniAppUI1.class, IPCBaseReceiver.IPCReceiver1.class, IPCBaseService.IPCService1.class));
        mInternalProcess.add(new ProcessInfo(packageName + ":miniapp2", MCMiniAppBaseUI.MCMiniAppUI2.class, IPCBaseReceiver.IPCReceiver2.class, IPCBaseService.IPCService2.class));
        mInternalProcess.add(new ProcessInfo(packageName + ":miniapp3", MCMiniAppBaseUI.MCMiniAppUI3.class, IPCBaseReceiver.IPCReceiver3.class, IPCBaseService.IPCService3.class));
        mInternalProcess.add(new ProcessInfo(packageName + ":miniapp4", MCMiniAppBaseUI.MCMiniAppUI4.class, IPCBaseReceiver.IPCReceiver4.class, IPCBaseService.IPCService4.class));
        mInternalProcess.add(new ProcessInfo(packageName + ":miniapp5", MCMiniAppBaseUI.MCMiniAppUI5.class, IPCBaseReceiver.IPCReceiver5.class, IPCBaseService.IPCService5.class));
        try {
            // Warms a slot only in the main process and only when multi-process mode is on; any
            // failure here is logged and init still completes.
            if (MCProcessHorn.getInstance().isMulProcess() && MCProcessManager.isMainProcess(appcontext)) {
                preload();
            }
        } catch (Throwable ex) {
            MCLog.babel("BinderFail", ex);
        }
    }

    /**
     * 回收子进程
     */
    private void recycle(String key, ProcessInfo mcProcessInfo) {

        if (PatchProxy.isSupport(new Object[]{key, mcProcessInfo}, this, changeQuickRedirect, false, "bb0d47cb0a88352769439af3449e99f6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{key, mcProcessInfo}, this, changeQuickRedirect, false, "bb0d47cb0a88352769439af3449e99f6");
            return;
        }
        // A null slot is ignored and poolSize is left as it was.
        if (mcProcessInfo == null) {
            return;
        }
        // PENDING makes the slot eligible again for preload and for next.
        mcProcessInfo.setState(ProcessState.PENDING);
        if (MCProcessManager.getInstance().getProcessLifeCycleListener() != null) {
            MCProcessManager.getInstance().getProcessLifeCycleListener().onKill(MCProcessManager.getProcessSuffix(mContext, mcProcessInfo.getProcessName()));
        }
        MCProcessManager.getInstance().removeConnection(key);
        MCLog.i(TAG, "recycle=" + mcProcessInfo.toString());
        // Lowered on every non-null call; callers remove the map entry themselves, through the
        // eviction return value or iterator.remove in check.
        poolSize--;

    }

    /**
     * 添加最新进程
     *
     * @param mcProcessInfo 进程信息
     */
    private ProcessInfo addNew(String key, ProcessInfo mcProcessInfo) {

        if (PatchProxy.isSupport(new Object[]{key, mcProcessInfo}, this, changeQuickRedirect, false, "9a82d2edac2f5d544ddd07660e94c197", 4611686018427387904L)) {
            return (ProcessInfo) PatchProxy.accessDispatch(new Object[]{key, mcProcessInfo}, this, changeQuickRedirect, false, "9a82d2edac2f5d544ddd07660e94c197");
        }
        // A null slot means next found no free one; it is returned unchanged, as is a slot paired
        // with an empty key, without binding.
        if (mcProcessInfo == null || TextUtils.isEmpty(key)) {
            return mcProcessInfo;
        }
        mcProcessInfo.setState(ProcessState.BIND);
        if (MCProcessManager.getInstance().getProcessLifeCycleListener() != null) {
            MCProcessManager.getInstance().getProcessLifeCycleListener().onBind(MCProcessManager.getProcessSuffix(mContext, mcProcessInfo.getProcessName()), key);
        }
        // This put can trigger eviction: with 4 bound and poolSize 4, evicting recycles one
        // (poolSize 3) and the increment below brings it back to 4.
        mCoreProcess.put(key, mcProcessInfo);
        poolSize++;
        MCLog.i(TAG, "addNew=" + mcProcessInfo.toString());
        //预加载进程
        preload();
        return mcProcessInfo;
    }

    /**
     * 进程池是否已满
     */
    public boolean isFull() {
        // Reads the counter, so the result depends on addNew and recycle staying balanced.
        return poolSize >= coreSize;
    }

    /**
     * 获取空闲的进程信息
     */
    public ProcessInfo next(String key) {

        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, "bb3d1629eb0c93618007b456df415792", 4611686018427387904L)) {
            return (ProcessInfo) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, "bb3d1629eb0c93618007b456df415792");
        }
        // First picks a PRELOAD slot, whose process was already started, and only then a PENDING
        // one; it returns null via addNew when no slot is in either state.
        ProcessInfo mcProcessInfo = null;
        for (ProcessInfo mcProcess : mInternalProcess) {
            if (mcProcess.getState() == ProcessState.PRELOAD) {
                // The metric records which path served the key: a warmed slot here, a cold slot
                // below.
                MCMetricsData.obtain().addValue("MC_PROCESS_PERLOAD", 1).setMiniAppKey(key).send();
                mcProcessInfo = mcProcess;
                break;
            }
        }

        if (mcProcessInfo == null) {
            //选择一个未创建进程
            for (ProcessInfo mcProcess : mInternalProcess) {
                if (mcProcess.getState() == ProcessState.PENDING) {
                    MCMetricsData.obtain().addValue("MC_PROCESS_PENDING", 1).setMiniAppKey(key).send();
                    mcProcessInfo = mcProcess;
                    break;
                }
            }
        }
        return addNew(key, mcProcessInfo);
    }

    /**
     * 预加载
     */
    private void preload() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "78de6ff80907d0e8b785dae708a3f357", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "78de6ff80907d0e8b785dae708a3f357");
            return;
        }
        // Takes the first PENDING slot in list order; if none is left, nothing is started.
        ProcessInfo mcProcessInfo = null;
        //选择一个未创建进程
        for (ProcessInfo mcProcess : mInternalProcess) {
            if (mcProcess.getState() == ProcessState.PENDING) {
                mcProcessInfo = mcProcess;
                break;
            }
        }

        if (mcProcessInfo != null) {
            // The state is set before the start is queued, so next can claim this slot even before
            // its process is running.
            mcProcessInfo.setState(ProcessState.PRELOAD);
            //预加载进程
            startupProcess(mcProcessInfo);
        }
    }

    private void startupProcess(final ProcessInfo process) {
        if (PatchProxy.isSupport(new Object[]{process}, this, changeQuickRedirect, false, "3af067291f18fbad01aabb3ef3891141", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{process}, this, changeQuickRedirect, false, "3af067291f18fbad01aabb3ef3891141");
            return;
        }
        // Moves to the UI thread and then waits for an idle main queue, so the service start does
        // not compete with pending UI work.
        MCThreadUtil.executeOnUiThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {

                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "cd5e81fc6f8e5e80dcc174f7206bc5eb", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "cd5e81fc6f8e5e80dcc174f7206bc5eb");
                    return;
                }
                // Returning false from queueIdle removes this idle handler after one run, so each
                // call starts the service once.
                Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public boolean queueIdle() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b2eb6cd427263bab0449c7cfe56bd5a4", 4611686018427387904L)) {
                            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b2eb6cd427263bab0449c7cfe56bd5a4");
                        }
                        //预加载进程
                        mContext.startService(new Intent(mContext, process.getProcessService()));
                        // Starting the slot's service class creates its process if it is not
                        // already running.
                        MCLog.i("preload process=" + process.toString());
                        return false;
                    }
                });
            }
        });
    }

    /**
     * 查询进程是否已经存在MiniApp内核进程池，没有返回null，否则返回进程信息
     *
     * @param key miniAppKey
     * @return ProcessInfo
     */
    public ProcessInfo isRunning(String key) {

        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, "e02e3fee2c6be9a4752e89f2a0f95459", 4611686018427387904L)) {
            return (ProcessInfo) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, "e02e3fee2c6be9a4752e89f2a0f95459");
        }
        // The get on an access-ordered map moves the key to the tail, so asking whether a key is
        // running also protects it from the next eviction.
        if (mCoreProcess.containsKey(key)) {
            MCLog.i(TAG, "isRunning=" + mCoreProcess.get(key).toString());
            return mCoreProcess.get(key);
        }
        return null;
    }

    /**
     * 60S check一次，状态机对齐
     */
    private void check() throws DeadSystemException, NullPointerException {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1974958064f052d83a8d716c05ee93f1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1974958064f052d83a8d716c05ee93f1");
            return;
        }

        //第一步遍历全局进程状态机，检测预加载进程是否被杀
        ProcessInfo preMcProcess = null;
        // Only the first PRELOAD slot in list order is checked and restarted.
        for (ProcessInfo mc : mInternalProcess) {
            if (mc.getState() == ProcessState.PRELOAD) {
                preMcProcess = mc;
                break;
            }
        }

        // If the warmed process is no longer listed, its service is started again; the slot keeps
        // its PRELOAD state.
        if (preMcProcess != null && !findRunningProcess(preMcProcess)) {
            //重启预加载进程
            startupProcess(preMcProcess);
        }

        //第二步遍历内核进程池
        for (Iterator<Map.Entry<String, ProcessInfo>> iterator = mCoreProcess.entrySet().iterator(); iterator.hasNext(); ) {
            Map.Entry<String, ProcessInfo> pair = iterator.next();

            ProcessInfo mcProcess = pair.getValue();
            String key = pair.getKey();

            // A bound slot whose process is not found is recycled and removed through the
            // iterator, which avoids a ConcurrentModificationException during the loop.
            if (!findRunningProcess(mcProcess)) {
                MCLog.i(TAG, "mulprocess system kill=" + key);
                recycle(key, mcProcess);
                iterator.remove();
            }
        }

        //向miniapp进程发送心跳
        for (Map.Entry<String, ProcessInfo> pair : mCoreProcess.entrySet()) {
            String key = pair.getKey();
            // Only keys still bound after the pruning above receive the heartbeat message.
            MCProcessManager.getInstance().sendToMini(key, "app:heartbeat", null);
        }

    }

    private boolean findRunningProcess(ProcessInfo mc) throws DeadSystemException, NullPointerException {

        if (PatchProxy.isSupport(new Object[]{mc}, this, changeQuickRedirect, false, "342a6066bd668210dc787912065f9020", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{mc}, this, changeQuickRedirect, false, "342a6066bd668210dc787912065f9020");
        }
        // Matches the slot by process name against the system's running process list; a missing
        // service or list yields false, which check treats as a dead process.
        ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return false;
        }
        //遍历进程
        List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfos = activityManager.getRunningAppProcesses();
        if (runningAppProcessInfos == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo processInfo : runningAppProcessInfos) {
            if (TextUtils.equals(processInfo.processName, mc.getProcessName())) {
                return true;
            }
        }
        return false;
    }


    private void quit() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "869fbcfe778d08ca5a013749a6d550ba", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "869fbcfe778d08ca5a013749a6d550ba");
            return;
        }
        // Empties the map and counter without recycle, so slot states and connections are not
        // reset here.
        mCoreProcess.clear();
        poolSize = 0;
    }

    /**
     * 从系统进程列表或的Mini进程PID
     *
     * @param keepSelf false:同时杀掉当前进程
     */
    public void findAndKillMini(boolean keepSelf) {

        if (PatchProxy.isSupport(new Object[]{keepSelf ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, "7af349a8c3450326f47cb422a4608976", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{keepSelf ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, "7af349a8c3450326f47cb422a4608976");
            return;
        }
        // Kills every slot process found alive except the caller's own, then kills the caller too
        // unless keepSelf is true.
        int pid = Process.myPid();
        for (ProcessInfo mcProcess : mInternalProcess) {
            try {
                // Errors are caught per slot, so one failed lookup or kill does not stop the rest
                // of the loop.
                int targetpid = MCProcessManager.getPIDbyProcessName(mContext, mcProcess.getProcessName());
                if (targetpid != 0) { //进程存活
                    if (targetpid == pid) {
                        continue;
                    }
                    Process.killProcess(targetpid);
                }
            } catch (Throwable ex) {
                MCLog.babel("BinderFail", ex);
            }

        }

        if (keepSelf) {
            return;
        }

        if (pid != 0) {
            //杀掉当前进程
            Process.killProcess(pid);
        }
    }

    /**
     * 杀死主进程
     */
    public void killMain() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5feabb296a1ab56c8d228fb2f931083c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5feabb296a1ab56c8d228fb2f931083c");
            return;
        }
        // Does nothing before init, since there is no context to query.
        if (mContext == null) {
            return;
        }
        ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return;
        }
        //遍历进程
        List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfos = activityManager.getRunningAppProcesses();
        if (runningAppProcessInfos == null) {
            return;
        }
        String packageName = mContext.getPackageName();
        //停止检查任务
        mainHandler.removeCallbacks(checkTask);
        //清空管理的进程
        quit();
        // Only a process named exactly as the package, which is the main process and not a
        // ":miniappN" slot, is killed.
        for (ActivityManager.RunningAppProcessInfo runningAppProcess : runningAppProcessInfos) {
            if (packageName.equals(runningAppProcess.processName)) {
                //杀死主进程
                Process.killProcess(runningAppProcess.pid);
            }
        }
    }

    /**
     * 找到正在运行的进程
     */
    public List<ProcessInfo> findMiniProcessRunning(Context context) throws DeadSystemException, NullPointerException {

        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "9bb87443ab7f47b3e6b68b107996de2c", 4611686018427387904L)) {
            return (List<ProcessInfo>) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "9bb87443ab7f47b3e6b68b107996de2c");
        }
        // Returns null when there is no ActivityManager, otherwise a list, possibly empty, of
        // slots whose processes appear in the system list.
        List<ProcessInfo> runningProcessInfo = new ArrayList<>();

        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return null;
        }
        for (ProcessInfo mcProcess : mInternalProcess) {
            String processName = mcProcess.getProcessName();
            // The running list is fetched again for each slot; a null list ends the loop and
            // returns the slots matched so far.
            List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfoList = activityManager.getRunningAppProcesses();
            if (runningAppProcessInfoList == null) {
                break;
            }
            for (ActivityManager.RunningAppProcessInfo procInfo : runningAppProcessInfoList) {
                if (procInfo.processName.equals(processName)) {
                    runningProcessInfo.add(mcProcess);
                    break;
                }
            }
        }
        return runningProcessInfo;
    }

    /**
     * 通过Service获取ProcessName
     *
     * @param service service name
     * @return process name
     */
    public String getProcessNameByService(String service) {

        if (PatchProxy.isSupport(new Object[]{service}, this, changeQuickRedirect, false, "8e15945b064e519a1589b21f71098ee3", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{service}, this, changeQuickRedirect, false, "8e15945b064e519a1589b21f71098ee3");
        }
        // Matches the fully qualified name of each slot's service class; an empty or unknown name
        // returns null.
        if (TextUtils.isEmpty(service)) {
            return null;
        }

        for (ProcessInfo proc : mInternalProcess) {
            if (proc.getProcessService().getName().equals(service)) {
                return proc.getProcessName();
            }
        }
        return null;
    }

    /**
     * 通过进程唯一名称查找UI
     *
     * @param processName process name
     * @return ui class
     */
    public Class findUIByProcessName(String processName) {

        if (PatchProxy.isSupport(new Object[]{processName}, this, changeQuickRedirect, false, "824abe61d4430a0f6c3716f04aa850d3", 4611686018427387904L)) {
            return (Class) PatchProxy.accessDispatch(new Object[]{processName}, this, changeQuickRedirect, false, "824abe61d4430a0f6c3716f04aa850d3");
        }
        // TextUtils.equals treats two nulls as equal, and no match returns null.
        for (ProcessInfo proc : mInternalProcess) {
            if (TextUtils.equals(processName, proc.getProcessName())) {
                return proc.getProcessUI();
            }
        }
        return null;
    }

    /**
     * 返回对应UI所在进程的状态
     *
     * @param cls MCProcess Class
     * @return ProcessState 序号，未找到返回0
     */
    public int findProcessState(Class cls) {

        if (PatchProxy.isSupport(new Object[]{cls}, this, changeQuickRedirect, false, "0f38b859dbb2b87fc48d6747c893c7d4", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{cls}, this, changeQuickRedirect, false, "0f38b859dbb2b87fc48d6747c893c7d4");
        }
        for (ProcessInfo proc : mInternalProcess) {
            // Matches by class identity. A match whose state is the first ProcessState constant
            // also returns 0, the same value as a miss.
            if (proc.getProcessUI() == cls) {
                // The result is the enum ordinal, so reordering ProcessState constants changes the
                // numbers callers receive.
                return proc.getState().ordinal();
            }
        }

        return 0;
    }
}
