/*
 * Collects device and process health values (memory, load averages, battery, thermal status,
 * context switches, CPU) into a JSON object that is held in memory and mirrored to a per-process
 * file under the app's files directory, so the last values from one run can be read in the next.
 * start() must run first: it registers the battery and thermal listeners that fill MemoryExitState
 * fields and creates the executor. Until then every StateEditor read returns its default and every
 * write and save is skipped. startMonitor() then refreshes and saves the state on a fixed
 * schedule, and resetState() overwrites the tracked keys with placeholders. Reads and writes go
 * through StateEditor, which lazily loads the file, keeps a snapshot of it and locks on the
 * manager instance.
 */
package com.meituan.metrics.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Debug;
import android.os.PowerManager;
import android.os.Process;
import android.text.TextUtils;

import com.meituan.android.common.metricx.Internal;
import com.meituan.android.common.metricx.helpers.ContextProvider;
import com.meituan.android.common.metricx.utils.XLog;
import com.meituan.metrics.sampler.cpu.CpuSampler;
import com.meituan.metrics.util.DeviceLevelUtil;
import com.meituan.metrics.util.ProcFileReader;
import com.meituan.snare.NativeCrashHandler;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.common.utils.ProcessUtils;
import com.sankuai.common.utils.TextFileUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class BgExpStateManager {

    /**
     * Eager singleton: the constructor runs when the class loads, so the pid and the state file
     * path are fixed at that moment.
     */
    private static final BgExpStateManager instance = new BgExpStateManager();
    /**
     * Parsed content of the state file; editors with useTransient false read and write it, and
     * saveAsync and saveSync serialize it back to the file.
     */
    private volatile JSONObject persistedTmpState;
    /**
     * Copy of persistedTmpState taken by the first editor built after start, before any put
     * through it, so it keeps the values saved by the previous run; it is never written to disk.
     */
    private volatile JSONObject transientState;
    /**
     * Gate for every editor operation and for startMonitor and resetState; set only by start().
     */
    private volatile boolean started;
    /**
     * Once true, updateStableState returns at once, so the stable keys are computed at most once
     * per process.
     */
    private volatile boolean stableStateLoaded;
    /**
     * Created in start(); runs the periodic monitor task and the queued saveAsync writes on one
     * thread, in submission order.
     */
    private ScheduledExecutorService executor;
    /**
     * Absolute path of the form filesDir/tombstone/<process name>.stat, giving each process its
     * own state file.
     */
    private String stateKey;
    private int pid;

    /**
     * Handle of the periodic task, checked by startMonitor so repeated calls do not schedule a
     * second task.
     */
    private ScheduledFuture monitorFuture;

    public static BgExpStateManager getInstance() {
        return instance;
    }

    public BgExpStateManager() {
        pid = Process.myPid();
        initStateKey();
    }

    public synchronized void start() {
        started = true;

        Context context = ContextProvider.getInstance().getContext();

        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // addThermalStatusListener exists only from API 29, so on older devices sampleC is never
        // updated here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            powerManager.addThermalStatusListener(new PowerManager.OnThermalStatusChangedListener() {
                @Override
                public void onThermalStatusChanged(int status) {
                    // Only stored here; updateEventDrivenState copies it into the state on the
                    // next monitor run.
                    MemoryExitState.sampleC = status;
                    //  THERMAL_STATUS_NONE = 0;THERMAL_STATUS_LIGHT = 1;THERMAL_STATUS_MODERATE = 2;
                    //  THERMAL_STATUS_SEVERE = 3; THERMAL_STATUS_CRITICAL = 4;THERMAL_STATUS_EMERGENCY = 5;
                    //  THERMAL_STATUS_SHUTDOWN = 6;
                    XLog.df("Metrics.BgExp", "thermal status: %d", status);
                }
            });
        }

        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver is called with the current
        // battery values right after registration and again on each change.
        context.registerReceiver(new BroadcastReceiver() {
            // sample A: PHONE_BATTERY_LEVEL sample B: PHONE_BATTERY_TEMPERATURE
            @Override
            public void onReceive(Context context, Intent intent) {

                if (intent != null) {
                    // get the battery's current charge level.
                    MemoryExitState.sampleA = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                    // temperature is in tenths of a degree Celsius
                    MemoryExitState.sampleB = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10;
                }

            }
        }, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        executor = Jarvis.newSingleThreadScheduledExecutor("metricx-delay-task");
    }

    public synchronized boolean isStarted() {
        return started;
    }

    /**
     * Schedules the periodic state refresh and persistence.
     */
    public synchronized void startMonitor() {

        if (!started) { // avoid NPE
            return;
        }

        // Each run catches every Throwable, so the fixed-rate task is never stopped by an
        // exception and this check keeps a single task alive; the first run comes 30 seconds after
        // scheduling, then every 60 seconds.
        if (monitorFuture == null || monitorFuture.isCancelled()) {
            XLog.d("Metrics.BgExp", "StateManager start monitor...");
            monitorFuture = executor.scheduleAtFixedRate(new Runnable() {
                @Override
                public void run() {
                    // Stable values load once, then battery/thermal, /proc and memory values, then
                    // CPU; updateVolatileState also queues an async save on this same executor,
                    // which runs only after this run ends.
                    try {
                        updateStableState();
                        updateEventDrivenState();
                        updateVolatileState();
                        updateCpuUsage();
                        // Writes the state on the executor thread now, so the CPU value set just
                        // above is on disk without waiting for the queued write.
                        getEditor().saveSync();
                    } catch (Throwable t) {
                        XLog.d("Metrics.BgExp", "monitor exception " + t.getMessage());
                    }
                }
            }, 30, 60, TimeUnit.SECONDS);
        }
    }

    public synchronized void resetState() {

        if (!started) {
            return;
        }

        // Stable keys (total memory, version, pid, upgrade flag) are loaded first and are not in
        // the list below, so they survive the reset.
        updateStableState();
        StateEditor editor = getEditor();
        // The two counters go to 0, the text keys to the string "null", the type to
        // ExceptionKind.NULL name, and the rest to -1 or -1.0; nothing is on disk until the queued
        // write runs.
        editor.put2(BgExceptionKey.LAST_IN_BG, -1).put2(BgExceptionKey.LAST_BG_TIME, -1).put2(BgExceptionKey.BG_EXP_CNT, 0).
                put2(BgExceptionKey.BG_TO_FG_CNT, 0).put2(BgExceptionKey.PHONE_THERMAL_STATE, -1).put2(BgExceptionKey.PHONE_BATTERY_TEMPERATURE, -1).
                put2(BgExceptionKey.PHONE_BATTERY_LEVEL, -1).put2(BgExceptionKey.APP_CPU_USAGE, -1).put2(BgExceptionKey.PHONE_CPU_USAGE, -1).
                put2(BgExceptionKey.PHONE_FREE_MEM, -1).put2(BgExceptionKey.PHONE_AVAILABLE_MEM, -1).put2(BgExceptionKey.APP_PSS, -1).
                put2(BgExceptionKey.APP_RSS, -1).put2(BgExceptionKey.IMPORTANCE, -1).put2(BgExceptionKey.EXP_REASON, -1)
                .put2(BgExceptionKey.DESCRIPTION, "null").put2(BgExceptionKey.APP_LAST_PAGE, "null").
                put2(BgExceptionKey.UPDATE_TIME, -1).put2(BgExceptionKey.EXCEPTION_TIME, -1).put2(BgExceptionKey.EXP_TYPE, StateChangeMonitor.ExceptionKind.NULL.name()).
                put2(BgExceptionKey.BG_EXP_DUR, -1).put2(BgExceptionKey.LOAD_AVG_1, -1.0).put2(BgExceptionKey.LOAD_AVG_5, -1.0)
                .put2(BgExceptionKey.LOAD_AVG_15, -1.0).put2(BgExceptionKey.N_THREADS, -1).put2(BgExceptionKey.N_FD, -1)
                .put2(BgExceptionKey.NON_VOLUNTARY_CTX_SWITCH, -1.0).saveAsync();
        // Logs the in-memory JSON, which may be ahead of the file because the write above is
        // asynchronous.
        XLog.df("Metrics.BgExp", "resetState: %s", editor.toJsonString());
    }

    /**
     * BgExpStateManager 中持有了一些常量的信息
     * 避免每次都读取，
     */
    private void updateStableState() {
        if (stableStateLoaded) {
            return;
        }

        // Divided twice by 1024 with integer truncation, e.g. 5,842,000 becomes 5705 and then 5.
        long totalMem = DeviceLevelUtil.readProcValue("MemTotal:") / 1024 / 1024;
        String version = Internal.getAppEnvironment().getAppVersion();

        StateEditor editor = getEditor();
        editor.put2(BgExceptionKey.PHONE_TOTAL_MEM, totalMem).put2(BgExceptionKey.APP_VERSION, version).put2(
                BgExceptionKey.LAST_PID, pid);
        // Compares with the version in the transient snapshot, i.e. the previous run's saved
        // value; when none is saved the default "" differs, so a first run also gives 1, as does
        // "1.2" saved against "1.3" now.
        int upgrade = version.equals(newEditor(true).getString(BgExceptionKey.APP_VERSION, "")) ? 0 : 1;

        editor.put2(BgExceptionKey.APP_UPGRADE, upgrade);

        stableStateLoaded = true;
        XLog.df("Metrics.BgExp", "update stable state: totalMem:%d upgrade:%d pid:%d version:%s",
                totalMem, upgrade, pid, version);
    }

    // BATTERY, TEMPERATURE, THERMAL
    private void updateEventDrivenState() {
        // These fields are written by the listener callbacks on other threads; this reads whatever
        // they hold at this moment.
        int thermal = MemoryExitState.sampleC;
        int battery = MemoryExitState.sampleA;
        int temperature = MemoryExitState.sampleB;
        getEditor().put2(BgExceptionKey.PHONE_BATTERY_LEVEL, battery)
                .put2(BgExceptionKey.PHONE_THERMAL_STATE, thermal)
                .put2(BgExceptionKey.PHONE_BATTERY_TEMPERATURE, temperature);
        XLog.df("Metrics.BgExp", "update event driven state: thermal:%d batLev:%d temperature:%d", thermal,
                battery, temperature);
    }

    /**
     * Reads /proc/self/status line by line, storing RSS, FD table size and thread count directly
     * and collecting both context switch counts for a ratio; then adds PSS, and load averages and
     * free memory from the native sysinfo JSON.
     */
    private void updateVolatileState() {

        final StringBuilder sb = new StringBuilder();
        final StateEditor editor = BgExpStateManager.getInstance().getEditor();
        // A two-element array lets the anonymous listener hand the counts back to this method.
        final int[] switches = new int[2];

        ProcFileReader.read("/proc/self/status", new ProcFileReader.ProcLineListener() {
            @Override
            public boolean onLine(String line) {
                if (line.startsWith("VmRSS:")) {
                    // Label and "kB" are stripped and the number divided by 1024, e.g. "VmRSS:
                    // 204800 kB" stores 200.
                    int vmRss = Integer.parseInt(line.replace("VmRSS:", "").replace("kB", "").trim()) / 1024;
                    editor.put2(BgExceptionKey.APP_RSS, vmRss);
                    sb.append(" ").append("VmRSS:").append(vmRss);
                } else if (line.startsWith("FDSize:")) {
                    // FDSize in /proc/self/status is the number of slots in the process's file
                    // descriptor table, so N_FD records that size rather than a count of open
                    // descriptors.
                    String fdSize = line.replace("FDSize:", "").trim();
                    editor.put2(BgExceptionKey.N_FD, Integer.parseInt(fdSize));
                    sb.append(" ").append("FDSize:").append(fdSize);
                } else if (line.startsWith("voluntary_ctxt_switches:")) {
                    String vcsStr = line.replace("voluntary_ctxt_switches:", "").trim();
                    switches[0] = Integer.parseInt(vcsStr);
                    sb.append(" ").append("voluntary_ctxt_switches:").append(switches[0]);
                } else if (line.startsWith("nonvoluntary_ctxt_switches:")) {
                    String nvcsStr = line.replace("nonvoluntary_ctxt_switches:", "").trim();
                    switches[1] = Integer.parseInt(nvcsStr);
                    sb.append(" ").append("nonvoluntary_ctxt_switches:").append(switches[1]);
                } else if (line.startsWith("Threads:")) {
                    String nThreads = line.replace("Threads:", "").trim();
                    editor.put2(BgExceptionKey.N_THREADS, Integer.parseInt(nThreads));
                }

                return true;
            }
        });

        // CTXT_SWITCH
        if (switches[0] != 0 && switches[1] != 0) {
            double ratio = Math.round(switches[1] * 1.0 / (switches[0] + switches[1]) * 100); // keep 0 digits
            sb.append(" ").append("switch_ratio:").append(ratio);
            editor.put2(BgExceptionKey.NON_VOLUNTARY_CTX_SWITCH, ratio);
        }

        Debug.MemoryInfo memoryInfo = MemoryExitState.getMemoryInfo();
        // getTotalPss reports kilobytes, so dividing by 1024 stores whole megabytes.
        long pss = memoryInfo.getTotalPss() / 1024;
        editor.put2(BgExceptionKey.APP_PSS, pss);

        // If this string does not parse, control jumps to the catch, skipping the load, free
        // memory, UPDATE_TIME puts and the save; the /proc and PSS values put above stay only in
        // memory until a later save.
        String sysInfo = NativeCrashHandler.sysInfo();
        try {
            JSONObject jsonObject = new JSONObject(sysInfo);
            // Missing keys give -1; rounding keeps two decimals, e.g. 1.2345 becomes 123 and then
            // 1.23, while -1 stays -1.0.
            double loadAvg1 = jsonObject.optDouble("loadAvg1", -1L);
            double loadAvg5 = jsonObject.optDouble("loadAvg5", -1L);
            double loadAvg15 = jsonObject.optDouble("loadAvg15", -1L);
            loadAvg1 = Math.round(loadAvg1 * 100) / 100.0;
            loadAvg5 = Math.round(loadAvg5 * 100) / 100.0;
            loadAvg15 = Math.round(loadAvg15 * 100) / 100.0;

            // The default "-1024" makes an absent value come out as -1 after the division.
            long free = Long.valueOf(jsonObject.optString("freeKb", "-1024")) / 1024;
            long availableMem = DeviceLevelUtil.readProcValue("MemAvailable:") / 1024 / 1024;

            // The stored available memory is the sum of free and availableMem, while the log below
            // prints availableMem alone.
            editor.put2(BgExceptionKey.PHONE_FREE_MEM, free)
                    .put2(BgExceptionKey.PHONE_AVAILABLE_MEM, free + availableMem).put2(
                    BgExceptionKey.LOAD_AVG_1, loadAvg1)
                    .put2(BgExceptionKey.LOAD_AVG_5, loadAvg5).put2(BgExceptionKey.LOAD_AVG_15, loadAvg15);

            // UPDATE_TIME is written only when every step above succeeded, so it marks the last
            // complete refresh.
            editor.put2(BgExceptionKey.UPDATE_TIME, System.currentTimeMillis()).saveAsync();

            XLog.df("Metrics.BgExp",
                    "update volatile state: pss:%dMB free:%dMB availMem:%dMB loadAvg1:%s loadAvg5:%s loadAvg15:%s%s", pss, free,
                    availableMem, loadAvg1, loadAvg5, loadAvg15, sb.toString());

        } catch (Throwable ignore) {
        }

    }

    private void updateCpuUsage() {
        try {
            // Scaled by 100 and truncated by the cast, e.g. 0.237 becomes 23; any failure leaves
            // the previous value in place.
            int cpuUsage = (int) (CpuSampler.getInstance().getUsage() * 100);
            getEditor().put2(BgExceptionKey.APP_CPU_USAGE, cpuUsage);
        } catch (Throwable ignore) {
        }
    }

    /**
     * Each call builds a new editor, but all editors share the manager's two JSON objects, so a
     * put through one is seen by every other.
     */
    public StateEditor getEditor() {
        return new StateEditor(false);
    }

    /**
     * Passing true selects the transient snapshot of the previous run's values.
     */
    public StateEditor newEditor(boolean useTransient) {
        return new StateEditor(useTransient);
    }

    /**
     * Refreshes the volatile state and returns an editor on the persisted state.
     */
    public StateEditor refreshAndGetEditor() {
        // Refreshes memory, /proc and load values, then replaces whatever CPU value the last
        // monitor run stored with -1, since CPU is not sampled here.
        updateVolatileState();
        getEditor().put2(BgExceptionKey.APP_CPU_USAGE, -1);
        return getEditor();
    }

    private void initStateKey() {

        Context context = ContextProvider.getInstance().getContext();

        try {
            File cacheDir = context.getFilesDir();
            StringBuilder sb = new StringBuilder(cacheDir.getAbsolutePath());
            sb.append("/").append("tombstone").append("/").append(ProcessUtils.getCurrentProcessName()).append(
                    ".stat");

            stateKey = sb.toString();
            File file = new File(stateKey);
            if (!file.exists()) {
                // createNewFile does not create the tombstone directory; if it is missing, the
                // IOException is caught after stateKey has already been assigned.
                file.createNewFile();
            }
            XLog.df("Metrics.BgExp", "StateManager stateKey:%s", stateKey);
        } catch (Throwable e) {
            XLog.df("Metrics.BgExp", "StateManager exception", e.getMessage());
        }

    }

    public void deleteStateFile() {
        try {
            // Only the file is removed; the in-memory JSON objects keep their contents.
            File stateFile = new File(stateKey);
            if (stateFile.exists()) {
                stateFile.delete();
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Refreshes the state and returns selected values as strings.
     */
    public Map<String, String> getStateMap() {
        // Values come from the persisted JSON right after a volatile refresh; battery level and
        // temperature are those stored by the last monitor run, and a missing key yields "-1" or
        // "-1.0".
        StateEditor editor = refreshAndGetEditor();

        final Map<String, String> map = new HashMap<>();

        map.put(BgExceptionKey.getKeyName(BgExceptionKey.APP_PSS), String.valueOf(editor.getLong(BgExceptionKey.APP_PSS, -1)));
        map.put(BgExceptionKey.getKeyName(BgExceptionKey.APP_RSS), String.valueOf(editor.getLong(BgExceptionKey.APP_RSS, -1)));
        map.put(BgExceptionKey.getKeyName(BgExceptionKey.PHONE_AVAILABLE_MEM), String.valueOf(editor.getLong(BgExceptionKey.PHONE_AVAILABLE_MEM, -1)));

        map.put(BgExceptionKey.getKeyName(BgExceptionKey.LOAD_AVG_1), String.valueOf(editor.getDouble(BgExceptionKey.LOAD_AVG_1, -1.0)));
        map.put(BgExceptionKey.getKeyName(BgExceptionKey.LOAD_AVG_5), String.valueOf(editor.getDouble(BgExceptionKey.LOAD_AVG_5, -1.0)));
        map.put(BgExceptionKey.getKeyName(BgExceptionKey.LOAD_AVG_15), String.valueOf(editor.getDouble(BgExceptionKey.LOAD_AVG_15, -1.0)));

        // getDouble returns a boxed Double, so String.valueOf gives text such as "25.0".
        map.put(BgExceptionKey.getKeyName(BgExceptionKey.NON_VOLUNTARY_CTX_SWITCH), String.valueOf(editor.getDouble(BgExceptionKey.NON_VOLUNTARY_CTX_SWITCH, -1.0)));

        map.put(BgExceptionKey.getKeyName(BgExceptionKey.N_THREADS), String.valueOf(editor.getLong(BgExceptionKey.N_THREADS, -1)));
        map.put(BgExceptionKey.getKeyName(BgExceptionKey.N_FD), String.valueOf(editor.getLong(BgExceptionKey.N_FD, -1)));

        map.put(BgExceptionKey.getKeyName(BgExceptionKey.APP_UPGRADE), String.valueOf(editor.getLong(BgExceptionKey.APP_UPGRADE, -1)));

        map.put(BgExceptionKey.getKeyName(BgExceptionKey.PHONE_BATTERY_LEVEL), String.valueOf(editor.getLong(BgExceptionKey.PHONE_BATTERY_LEVEL, -1)));
        map.put(BgExceptionKey.getKeyName(BgExceptionKey.PHONE_BATTERY_TEMPERATURE), String.valueOf(editor.getLong(BgExceptionKey.PHONE_BATTERY_TEMPERATURE, -1)));

        return map;
    }

    /**
     * Inner class tied to the manager: useTransient picks which shared JSON object it reads and
     * writes, and every access locks on the manager instance.
     */
    public class StateEditor {

        private boolean useTransient;

        public StateEditor(boolean useTransient) {
            this.useTransient = useTransient;
            // Double-checked load under the manager lock: an empty or missing file becomes {}, and
            // a parse failure leaves the field null so the next editor retries.
            if (started && persistedTmpState == null) {
                synchronized (BgExpStateManager.this) {
                    if (persistedTmpState == null) {
                        try {
                            String content = TextFileUtils.readText(ContextProvider.getInstance().getContext(), stateKey);
                            if (TextUtils.isEmpty(content)) {
                                content = "{}";
                            }
                            persistedTmpState = new JSONObject(content);
                        } catch (Throwable e) {
                            persistedTmpState = null;
                            XLog.d("Metrics.BgExp", "Editor Exception " + e.getMessage());
                        }
                    }

                }
            }

            // Taken only once, and only after persistedTmpState is loaded; it copies the loaded
            // content before any put from the editor being built.
            if (started && transientState == null) {
                transientState = copyJson(false);
            }
        }

        public String getString(BgExceptionKey key, String def) {
            if (!started) {
                return def;
            }

            String value = def;
            synchronized (BgExpStateManager.this) {
                try {
                    // A key that is missing gives def; if the selected object is null the
                    // exception is caught and def is returned.
                    JSONObject json = useTransient ? transientState : persistedTmpState;
                    value = json.optString(BgExceptionKey.getKeyName(key), def);
                } catch (Throwable e) {
                    XLog.d("Metrics.BgExp", "optString exception ", e);
                }
            }

            return value;
        }

        public long getLong(BgExceptionKey key, long def) {
            if (!started) {
                return def;
            }

            long value = def;
            synchronized (BgExpStateManager.this) {
                try {
                    JSONObject json = useTransient ? transientState : persistedTmpState;
                    // optLong coerces numbers and numeric strings; any other value gives def.
                    value = json.optLong(BgExceptionKey.getKeyName(key), def);
                } catch (Throwable e) {
                    XLog.d("Metrics.BgExp", "optLong exception " + e.getMessage());
                }
            }

            return value;
        }

        /**
         * Returns the value boxed as a Double; callers such as getStateMap only format it.
         */
        public Object getDouble(BgExceptionKey key, double def) {
            if (!started) {
                return def;
            }

            double value = def;
            synchronized (BgExpStateManager.this) {
                try {
                    JSONObject json = useTransient ? transientState : persistedTmpState;
                    value = json.optDouble(BgExceptionKey.getKeyName(key), def);
                } catch (Throwable e) {
                    XLog.d("Metrics.BgExp", "optLong exception " + e.getMessage());
                }
            }

            return value;
        }

        /**
         * Changes only the in-memory object and returns this so calls chain, as resetState does;
         * nothing reaches disk until saveAsync or saveSync, and a failed put is logged while the
         * chain continues.
         */
        public StateEditor put2(BgExceptionKey key, Object value) {
            if (!started) {
                return this;
            }
            synchronized (BgExpStateManager.this) {
                try {
                    JSONObject json = useTransient ? transientState : persistedTmpState;
                    json.put(BgExceptionKey.getKeyName(key), value);
                } catch (Throwable t) {
                    XLog.d("Metrics.BgExp", "put exception " + t.getMessage());
                }
            }

            return this;
        }

        /**
         * The copy is made by serializing and reparsing, so changes to it do not touch the shared
         * state; on failure an empty object is returned.
         */
        public JSONObject getJsonCopy() {
            return copyJson(useTransient);
        }

        private JSONObject copyJson(boolean useTransient) {
            synchronized (BgExpStateManager.this) {
                JSONObject json = new JSONObject();
                try {
                    JSONObject src = useTransient ? transientState : persistedTmpState;
                    String str = src.toString();
                    json = new JSONObject(str);
                } catch (Throwable t) {
                    XLog.d("Metrics.BgExp", "jsonObjectCopy exception " + t.getMessage());
                }

                return json;
            }
        }

        /**
         * Returns "{}" before start or when serializing fails.
         */
        public String toJsonString() {
            if (!started) {
                return "{}";
            }

            String str = null;
            try {
                JSONObject json = useTransient ? transientState : persistedTmpState;
                str = json.toString();
            } catch (Throwable t) {
                str = "{}";
            }

            return str;
        }

        public void saveAsync() {
            // The transient snapshot is never saved, and before start there is no executor to run
            // the write.
            if (!started || useTransient) {
                return;
            }

            // The JSON is serialized when the task runs, not when it is queued, so puts made in
            // between are also written.
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    synchronized (BgExpStateManager.this) {
                        TextFileUtils.writeText(ContextProvider.getInstance()
                                .getContext(), stateKey, persistedTmpState.toString());
                    }
                }
            });
        }

        /**
         * Writes on the caller's thread while holding the manager lock.
         */
        public void saveSync() {
            // The monitor task calls this on the executor thread; any other caller blocks on the
            // file write while holding the lock.
            if (!started || useTransient) {
                return;
            }

            synchronized (BgExpStateManager.this) {
                TextFileUtils.writeText(ContextProvider.getInstance()
                        .getContext(), stateKey, persistedTmpState.toString());
            }
        }
    }

}
