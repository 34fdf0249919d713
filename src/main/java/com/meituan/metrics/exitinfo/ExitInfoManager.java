/*
 * Reads the system's record of why this app's previous main process ended (API 30 and up), turns
 * it into a cached metrics event, and for ANR and native-crash exits copies the system trace to a
 * local file and uploads it in the background. checkExitInfo is the entry point: it swaps the
 * stored process id for the current one, looks up exit records for the previous id, and reports
 * the matching record at once or after a delay. Foreground and background switches are written to
 * last_state as "<pid>_1" or "<pid>_0", and the next launch reads that value back to judge whether
 * the previous process was in the foreground. The last page track and resumed activity are also
 * persisted, then loaded lazily and only once per process.
 */
package com.meituan.metrics.exitinfo;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.ApplicationExitInfo;
import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.common.metricx.Internal;
import com.meituan.android.common.metricx.helpers.AppBus;
import com.meituan.android.common.metricx.helpers.ContextProvider;
import com.meituan.android.common.metricx.task.ThreadManager;
import com.meituan.android.common.metricx.utils.StoreUtils;
import com.meituan.android.common.metricx.utils.XLog;
import com.meituan.crashreporter.ExitInfoCrashReporter;
import com.meituan.metrics.MetricsReporter;
import com.meituan.metrics.cache.MetricsCacheManager;
import com.meituan.metrics.common.MemoryExitState;
import com.meituan.metrics.laggy.anr.AnrExitChecker;
import com.meituan.metrics.laggy.anr.AnrExitInfoHandler;
import com.meituan.metrics.model.ExitInfoEvent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.shadowsong.mss.MssUploadCallback;
import com.meituan.shadowsong.mss.MssUploader;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.common.utils.ProcessUtils;
import com.sankuai.common.utils.FileUtils2;
import com.sankuai.common.utils.IOUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Singleton that listens for app foreground and background switches, but it is registered with
 * AppBus only inside checkExitInfo and only when the FOOM check is enabled.
 */
public class ExitInfoManager implements AppBus.OnBackgroundListener, AppBus.OnForegroundListener {
    /**
     * Every method first passes this field to PatchProxy.isSupport; when support is reported, the
     * call goes to PatchProxy.accessDispatch and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Volatile so that the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile ExitInfoManager instance;
    /**
     * Id of the current process, used as the prefix of every last_state value this process writes.
     */
    private int pid;
    /**
     * Flipped once by loadLastInfo so the persisted last-run values are read from storage a single
     * time.
     */
    private AtomicBoolean loaded;
    /**
     * Previous run's page track, read from storage with "nil" when absent; the empty string stays
     * only until the first load.
     */
    private String lastPageTrack;
    private String lastResumeActivity;
    /**
     * Snapshot of last_state taken at check time, before this process overwrites it; it stays null
     * unless checkExitInfo ran with the FOOM check enabled.
     */
    private String lastState;
    /**
     * Created lazily by getStorage and shared by the state listeners.
     */
    private CIPStorageCenter lastInfoCenter;

    public ExitInfoManager() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0896f1db3d5271d3fdc147acf119187c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0896f1db3d5271d3fdc147acf119187c");
            return;
        }
        this.pid = -1;
        this.lastPageTrack = "";
        this.lastResumeActivity = "";
        this.loaded = new AtomicBoolean(false);
        // Overwrites the -1 placeholder, so pid always holds the real id after construction.
        this.pid = android.os.Process.myPid();
    }

    public static ExitInfoManager getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "c26740ed13e7ca30268ce88f33510f56", 4611686018427387904L)) {
            return (ExitInfoManager) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "c26740ed13e7ca30268ce88f33510f56");
        }
        // The outer check skips locking once the instance exists; the inner check stops two
        // threads that both saw null from creating two instances.
        if (instance == null) {
            synchronized (ExitInfoManager.class) {
                if (instance == null) {
                    instance = new ExitInfoManager();
                }
            }
        }
        return instance;
    }

    /**
     * Handles at most one exit record per launch, taking the first record whose process name
     * equals the current process name. When no record is handled (non-API-30 device, empty list,
     * no match, or an early exception), AnrExitChecker.onExitChecked is called here; otherwise
     * reportExitEvent calls it, possibly later.
     */
    @SuppressLint({"WrongConstant"})
    public void checkExitInfo(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9acf31849b4018f8a80c4e4ee535718a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9acf31849b4018f8a80c4e4ee535718a");
            return;
        }
        boolean z = false;
        // Other processes return without calling onExitChecked at all.
        if (!ProcessUtils.isMainProcess(context)) {
            return;
        }
        // getHistoricalProcessExitReasons and ApplicationExitInfo exist only from API 30; older
        // devices skip straight to the final onExitChecked.
        if (Build.VERSION.SDK_INT >= 30) {
            try {
                boolean isMemoryFOOM = MetricsReporter.getInstance().getConfig().needCheckFOOM();
                if (isMemoryFOOM) {
                    // Must run before the listeners are registered, because onForeground and
                    // onBackground overwrite last_state with this process's id.
                    this.lastState = getStorage().getString("last_state", "");
                    AppBus.getInstance().register((AppBus.OnBackgroundListener) this);
                    AppBus.getInstance().register((AppBus.OnForegroundListener) this);
                }
                CIPStorageCenter storage = CIPStorageCenter.instance(context, "metrics_exit_info", 2);
                // Reads the previous run's pid before the next line replaces it with the current
                // one; swapping the two lines would make the lookup target the live process.
                int lastPid = storage.getInteger("KEY_PID", 0);
                storage.setInteger("KEY_PID", android.os.Process.myPid());

                // A stored pid of 0 means none was recorded, so the query is not narrowed to one
                // pid and up to 10 records are requested to find the main process among them; a
                // known pid needs only 1.
                int size = lastPid == 0 ? 10 : 1;
                ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                List<ApplicationExitInfo> infoList = am.getHistoricalProcessExitReasons(context.getPackageName(), lastPid, size);

                // An empty list is only logged here, so the cleanup and the final onExitChecked
                // call below still run.
                if (infoList.isEmpty()) XLog.d("ExitInfoManager", "infoList is empty");

                String currentProcessName = ProcessUtils.getCurrentProcessName(context);
                // The break below stops at the first match, so a list holding several records for
                // this process name still yields one report.
                for (ApplicationExitInfo info : infoList) {
                    if (TextUtils.equals(currentProcessName, info.getProcessName())) {
                        // Published to MemoryExitState under the previous pid so other code can
                        // read the record without querying again.
                        MemoryExitState.setExitInfo(lastPid, info);

                        // With the FOOM check off, lastState is null and this is always true, so
                        // the condition then rests on importance and reason alone.
                        boolean inForeground = wasInForeground(lastPid);
                        // Foreground exits not requested by the user are reported at once, the rest after a delay
                        if ((!isMemoryFOOM || inForeground)
                                && info.getImportance() == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                                && info.getReason() != ApplicationExitInfo.REASON_USER_REQUESTED
                                && info.getReason() != ApplicationExitInfo.REASON_USER_STOPPED) {
                            reportExitEvent(info);
                            if (shouldReport(info)) {
                                // Only the immediate path forwards to the crash reporter; delayed
                                // records become metrics events only.
                                ExitInfoCrashReporter.getInstance().reportExitInfo(info);
                            }
                        } else {
                            reportExitInfoDelayed(info);
                        }

                        // Marks that reportExitEvent, now or after the delay, owns the
                        // onExitChecked call, so the final call is skipped.
                        z = true;
                        XLog.df("ExitInfoManager", "checkFOOM:%b, last not in background:%b", isMemoryFOOM, inForeground);
                        break;
                    }
                }
                // Reached after every lookup that does not throw.
                TrimMemCache.getInstance().cleanOldFiles(context);
            } catch (Throwable t) {
                // Any failure, including one thrown by the system query, is only logged; if it
                // comes before a record is handled, z is still false and onExitChecked still runs.
                XLog.d("ExitInfoManager", "uploadExitInfo failed: ", t);
            }
        }
        if (!z) AnrExitChecker.getInstance().onExitChecked();
    }

    /**
     * Lookup without reporting: returns the first record among up to maxNum records for pid whose
     * process name equals the current one, after storing it in MemoryExitState. Returns null for a
     * null context, below API 30, for an empty list, when nothing matches, or when the query
     * throws.
     */
    public ApplicationExitInfo findExitInfo(Context context, int pid, int maxNum) {
        Object[] objArr = {context, Integer.valueOf(pid), Integer.valueOf(maxNum)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "480b4479ffa1db23dbcd4bdf43bac701", 4611686018427387904L)) {
            return (ApplicationExitInfo) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "480b4479ffa1db23dbcd4bdf43bac701");
        }
        if (context == null) return null;
        if (Build.VERSION.SDK_INT >= 30) {
            try {
                ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                List<ApplicationExitInfo> infoList = am.getHistoricalProcessExitReasons(context.getPackageName(), pid, maxNum);

                if (infoList.isEmpty()) {
                    XLog.d("ExitInfoManager", "infoList is empty");
                    return null;
                }

                String currentProcessName = ProcessUtils.getCurrentProcessName(context);
                for (ApplicationExitInfo info : infoList) {
                    if (TextUtils.equals(currentProcessName, info.getProcessName())) {
                        MemoryExitState.setExitInfo(pid, info);
                        return info;
                    }
                }
            } catch (Throwable t) {
                XLog.i("ExitInfoManager", t.getMessage());
            }
        }
        return null;
    }

    /**
     * Builds and caches one ExitInfoEvent. ANR and native-crash exits first get a trace address
     * from uploadTrace, which returns before the copy and upload finish, and ANRs are also handed
     * to AnrExitInfoHandler. onExitChecked runs on every call, including the delayed one.
     */
    @RequiresApi(api = Build.VERSION_CODES.R)
    private void reportExitEvent(ApplicationExitInfo info) {
        Object[] objArr = {info};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "316623cd09cc6d9f18c41bbeb911d406", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "316623cd09cc6d9f18c41bbeb911d406");
            return;
        }
        String traceUrl = null;
        // Other reasons carry a null trace address in the event.
        if (info.getReason() == ApplicationExitInfo.REASON_ANR || info.getReason() == ApplicationExitInfo.REASON_CRASH_NATIVE) {
            traceUrl = uploadTrace(info);
            if (info.getReason() == ApplicationExitInfo.REASON_ANR) {
                AnrExitInfoHandler.getInstance().handleExitInfo(info);
            }
        }
        MetricsCacheManager.getInstance().addToCache(new ExitInfoEvent(info, traceUrl));
        AnrExitChecker.getInstance().onExitChecked();
        XLog.d("Metricx", "report ExitInfoEvent. Exit reason: " + info.getReason());
    }

    /**
     * Defers reportExitEvent by 8000 via ThreadManager, so for these records the event is cached
     * and onExitChecked runs only when the runnable fires.
     */
    @RequiresApi(api = Build.VERSION_CODES.R)
    private void reportExitInfoDelayed(ApplicationExitInfo info) {
        Object[] objArr = {info};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3512699309b9e7ff6169a1057ef7ae6c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3512699309b9e7ff6169a1057ef7ae6c");
            return;
        }
        ThreadManager.getInstance().postRunnableDelayed(new Runnable() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                Object[] objArr = new Object[0];
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3b2425ad5ed619d85bdb226fb96e3060", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3b2425ad5ed619d85bdb226fb96e3060");
                    return;
                }
                reportExitEvent(info);
            }
        }, 8000);
    }

    /**
     * Returns the remote address the trace will have, built from a fixed prefix and the file name
     * before any bytes are copied, so the address is returned even when the later copy or upload
     * fails. The copy to a local file and the upload run on a Jarvis executor thread. Returns null
     * when there is no trace stream or building the name throws.
     */
    @RequiresApi(api = Build.VERSION_CODES.R)
    public String uploadTrace(ApplicationExitInfo info) {
        Object[] objArr = {info};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6ee346ac678b35dd48c8939eae0eeed7", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6ee346ac678b35dd48c8939eae0eeed7");
        }
        try {
            InputStream traceStream = info.getTraceInputStream();
            // The system gives no trace stream for many exit reasons; the event then carries no
            // address.
            if (traceStream == null) return null;

            // For example, an ANR at time t gives "exitTrace_<uuid>_t.txt", while a native crash
            // keeps the bare name "exitTrace_<uuid>_t" with no extension.
            String fileName = "exitTrace_" + Internal.getAppEnvironment().getUuid() + "_" + System.currentTimeMillis();
            if (info.getReason() != ApplicationExitInfo.REASON_CRASH_NATIVE) fileName += ".txt";

            String fileUrl = "https://storage.example/v1/<BUCKET_ID>/simple-perf/" + fileName;
            XLog.d("Metricx", "Exit Trace url", fileUrl);

            // fileName is reassigned above, so the anonymous Runnable cannot capture it; this
            // final copy carries the name into the worker thread.
            String traceName = fileName;
            // traceStream is captured here and read on the executor thread; it is closed by the
            // finally block below through its buffered wrapper.
            Jarvis.obtainExecutor().execute(new Runnable() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    Object[] objArr = new Object[0];
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e238489499aef2c8bf23d86e2fddfed2", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e238489499aef2c8bf23d86e2fddfed2");
                        return;
                    }
                    BufferedInputStream bufferedInput = null;
                    BufferedOutputStream bufferedOutput = null;
                    try {
                        File dir = StoreUtils.getFile(ContextProvider.getInstance().getContext(), "exitTrace");
                        // The result of mkdirs is not checked; if the folder cannot be made, the
                        // FileOutputStream below throws and the catch swallows it.
                        if (!dir.exists()) {
                            dir.mkdirs();
                        }

                        File traceFile = new File(dir, traceName);
                        bufferedInput = new BufferedInputStream(traceStream);
                        bufferedOutput = new BufferedOutputStream(new FileOutputStream(traceFile));

                        // Copies in 8 KB chunks until read returns no more bytes.
                        byte[] buffer = new byte[8 * 1024];
                        int count;
                        while ((count = bufferedInput.read(buffer)) > 0) {
                            bufferedOutput.write(buffer, 0, count);
                        }
                        // Flushed before the upload starts so the file on disk holds the whole
                        // trace.
                        bufferedOutput.flush();

                        // On success the local copy is deleted; on failure it remains in the
                        // exitTrace folder.
                        MssUploader.getInstance().upload(traceFile, new MssUploadCallback() {
                            public ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onSuccess() {
                                Object[] objArr = new Object[0];
                                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ec1fc851da9c294210cb70f90957f27d", 4611686018427387904L)) {
                                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ec1fc851da9c294210cb70f90957f27d");
                                    return;
                                }
                                XLog.d("Metricx", "Exit Trace Upload Success");
                                FileUtils2.deleteFile(traceFile.getAbsolutePath());
                            }

                            @Override
                            public void onFailure() {
                                Object[] objArr = new Object[0];
                                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b82ebb86ed677c0e19ab655d8fb44451", 4611686018427387904L)) {
                                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b82ebb86ed677c0e19ab655d8fb44451");
                                    return;
                                }
                                XLog.d("Metricx", "Exit Trace Upload Failed");
                            }
                        });
                    } catch (Throwable ignored) {
                    } finally {
                        // Closing the buffered input also closes the system trace stream; both
                        // closes run even after a failure part way through.
                        IOUtils.closeQuietly(bufferedInput);
                        IOUtils.closeQuietly(bufferedOutput);
                    }
                }
            });

            return fileUrl;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Decides whether an immediate foreground exit is forwarded to the crash reporter. Low memory,
     * initialization failure, excessive resource use and dependency death always pass; every
     * reason without its own case, such as ANR, crash or native crash, returns false. The unknown,
     * signaled and other cases filter out particular device brands and exit descriptions.
     */
    @RequiresApi(api = Build.VERSION_CODES.R)
    private boolean shouldReport(ApplicationExitInfo info) {
        Object[] objArr = {info};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c149cee008f14055e6e869d919ef160c", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c149cee008f14055e6e869d919ef160c");
        } else {
            switch (info.getReason()) {
                case ApplicationExitInfo.REASON_UNKNOWN:
                    // True unless the brand check matches and the description carries the given
                    // prelaunch marker; a null description always passes.
                    return !(Build.BRAND.toUpperCase().contains("HUAWEI") && info.getDescription() != null
                            && info.getDescription().contains("iAwareF[AdvancedKiller](prelaunched)"));
                case ApplicationExitInfo.REASON_SIGNALED:
                    return !Build.BRAND.toUpperCase().contains("HUAWEI");
                case ApplicationExitInfo.REASON_LOW_MEMORY:
                case ApplicationExitInfo.REASON_INITIALIZATION_FAILURE:
                case ApplicationExitInfo.REASON_EXCESSIVE_RESOURCE_USAGE:
                case ApplicationExitInfo.REASON_DEPENDENCY_DIED:
                    return true;
                case ApplicationExitInfo.REASON_OTHER:
                    // An empty or null description is reported, which also protects the contains
                    // and startsWith calls below.
                    if (TextUtils.isEmpty(info.getDescription())) return true;
                    if (info.getDescription().contains("REQUEST_INSTALL_PACKAGES changed.")) return false;

                    String brand = Build.BRAND.toUpperCase();
                    if (brand.contains("HUAWEI")) {
                        return !info.getDescription().startsWith("empty for");
                    } else if (brand.contains("OPPO")) {
                        // The current process name is put into the pattern; for a process named p,
                        // a description containing "stop p due to from pid" is not reported.
                        Context context = ContextProvider.getInstance().getContext();
                        String processName = ProcessUtils.getCurrentProcessName(context);
                        return !info.getDescription().contains(String.format("stop %s due to from pid", processName));
                    }
                    return true;
                default:
                    return false;
            }
        }
    }

    /**
     * Maps an exit reason code to a lowercase label for reporting; below API 30 and for any code
     * without a case, the label is "unknown". Crash maps to "reason_crash", unlike the other
     * labels, which match the reason's own name.
     */
    @SuppressLint({"SwitchIntDef"})
    public String getReasonName(int reason) {
        Object[] objArr = {Integer.valueOf(reason)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "83e58d8ea9b8dd7a5b07d333de872822", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "83e58d8ea9b8dd7a5b07d333de872822");
        } else {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                return "unknown";
            }

            switch (reason) {
                case ApplicationExitInfo.REASON_EXIT_SELF:
                    return "exit_self";
                case ApplicationExitInfo.REASON_SIGNALED:
                    return "signaled";
                case ApplicationExitInfo.REASON_LOW_MEMORY:
                    return "low_memory";
                case ApplicationExitInfo.REASON_CRASH:
                    return "reason_crash";
                case ApplicationExitInfo.REASON_CRASH_NATIVE:
                    return "crash_native";
                case ApplicationExitInfo.REASON_ANR:
                    return "anr";
                case ApplicationExitInfo.REASON_INITIALIZATION_FAILURE:
                    return "initialization_failure";
                case ApplicationExitInfo.REASON_PERMISSION_CHANGE:
                    return "permission_change";
                case ApplicationExitInfo.REASON_EXCESSIVE_RESOURCE_USAGE:
                    return "excessive_resource_usage";
                case ApplicationExitInfo.REASON_USER_REQUESTED:
                    return "user_requested";
                case ApplicationExitInfo.REASON_USER_STOPPED:
                    return "user_stopped";
                case ApplicationExitInfo.REASON_DEPENDENCY_DIED:
                    return "dependency_died";
                case ApplicationExitInfo.REASON_OTHER:
                    return "other";
                default:
                    return "unknown";
            }
        }
    }

    private void loadLastInfo() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "569aad65838c7436f0f149b1f67c4007", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "569aad65838c7436f0f149b1f67c4007");
        } else if (this.loaded.compareAndSet(false, true)) {
            Context context = ContextProvider.getInstance().getContext();
            CIPStorageCenter storage = CIPStorageCenter.instance(context, "CIPS_LAST_INFO", 2);
            // Missing keys come back as "nil".
            this.lastPageTrack = storage.getString("last_page_track", "nil");
            this.lastResumeActivity = storage.getString("last_resume_activity", "nil");
        }
    }

    /**
     * Persists this run's page track and resumed activity, in the main process only. For example,
     * page "home" in pid 1234 is stored as "home_pid[1234]", while the activity is stored
     * unchanged.
     */
    public void saveLastInfo(String pageTrack, String resumeActivity) {
        Object[] objArr = {pageTrack, resumeActivity};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0aa7cf37bf412343da50ed5c8a291237", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0aa7cf37bf412343da50ed5c8a291237");
            return;
        }
        Context context = ContextProvider.getInstance().getContext();
        if (!ProcessUtils.isMainProcess(context)) return;
        // Loads the previous run's values before they are overwritten, so getLastPageTrack and
        // getLastResumeActivity keep returning the last run's data rather than this run's.
        loadLastInfo();
        String pr = "_pid[" + (android.os.Process.myPid()) + "]";
        CIPStorageCenter storage = CIPStorageCenter.instance(context, "CIPS_LAST_INFO", 2);
        storage.setString("last_page_track", pageTrack + pr);
        storage.setString("last_resume_activity", resumeActivity);
    }

    /**
     * Returns the previous run's page track with its "_pid[...]" suffix, or "nil" when none was
     * saved.
     */
    public String getLastPageTrack() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "cc60b17888b3108c291368d3348f23ad", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "cc60b17888b3108c291368d3348f23ad");
        }
        loadLastInfo();
        return this.lastPageTrack;
    }

    public String getLastResumeActivity() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "76cf038a2af713fd127e0b51af1cdfe8", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "76cf038a2af713fd127e0b51af1cdfe8");
        }
        loadLastInfo();
        // An empty stored value is also reported as "nil".
        return TextUtils.isEmpty(this.lastResumeActivity) ? "nil" : this.lastResumeActivity;
    }

    /**
     * Opens the same "CIPS_LAST_INFO" store that saveLastInfo writes, so last_state sits beside
     * the page and activity values.
     */
    private CIPStorageCenter getStorage() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "87345c3bec66095175b150e99d199691", 4611686018427387904L)) {
            return (CIPStorageCenter) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "87345c3bec66095175b150e99d199691");
        }
        if (this.lastInfoCenter == null) {
            Context context = ContextProvider.getInstance().getContext();
            this.lastInfoCenter = CIPStorageCenter.instance(context, "CIPS_LAST_INFO", 2);
        }
        return this.lastInfoCenter;
    }

    @Override
    public void onBackground() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "024730a11af0d643c1eff4e08f7323d0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "024730a11af0d643c1eff4e08f7323d0");
            return;
        }
        // For pid 1234 this stores "1234_0"; onForeground below stores "1234_1".
        getStorage().setString("last_state", this.pid + "_0");
    }

    @Override
    public void onForeground() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4a821ceb5c88b751ce6885248be4852d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4a821ceb5c88b751ce6885248be4852d");
            return;
        }
        getStorage().setString("last_state", this.pid + "_1");
    }

    /**
     * True unless lastState is exactly "<lastPid>_0". With lastPid 1234, "1234_0" gives false,
     * while "1234_1", "", null or a state written by another pid all give true.
     */
    private boolean wasInForeground(int lastPid) {
        Object[] objArr = {Integer.valueOf(lastPid)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "27126d14d8de7535f8380cff6b555dbf", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "27126d14d8de7535f8380cff6b555dbf");
        }
        boolean inFg = !(lastPid + "_0").equals(this.lastState);
        return inFg;
    }

    /**
     * Null when lastState was never read, as when the FOOM check is off; otherwise true when it
     * ends in "_0". Unlike wasInForeground, it does not check which pid wrote the value.
     */
    public Boolean isLastInBackground() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a3255e4bad6ca557024b84071114c335", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a3255e4bad6ca557024b84071114c335");
        }
        if (lastState == null) return null;
        return lastState.endsWith("_0");
    }
}
