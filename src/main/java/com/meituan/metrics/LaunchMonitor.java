/*
 * Tracks one app launch through a lazily created, process-wide singleton. start stores the
 * application, config, debug flag and launch time, and marks the process as in the foreground. The
 * nested Launch view reads that state through static accessors on the current instance to report
 * elapsed time and a status code. It also forwards exit reasons to saveExitReason, which writes
 * one into the config store's SharedPreferences unless the stored launch_stat value is 2. Status
 * only holds launch record fields, and most methods first let PatchProxy replace their body.
 */
package com.meituan.metrics;

import android.app.Application;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LaunchMonitor {
    /**
     * PatchProxy.isSupport reads this hook; when it reports a patch, each guarded method forwards
     * its arguments to the patch and returns that result instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Launch launch;
    private Status status;
    private String launchId;
    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed monitor.
     */
    private volatile static LaunchMonitor instance;

    private Application application;
    private MetricsConfig metricsManager;
    private boolean debug;
    private long launchTime;
    /**
     * Set to true only by start, and read by Launch through isForeground to decide between real
     * values and -1.
     */
    private volatile boolean foreground;
    private boolean crashed;

    private boolean isExitReasonSet() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "92d38f4c568a2f42e7d4bddfd06a7bc9", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "92d38f4c568a2f42e7d4bddfd06a7bc9")).booleanValue();
        }
        // The exit reason counts as set only when the stored int is exactly 2; a missing key reads
        // as 0, so the answer is false.
        return this.metricsManager.getStore().getPreferences().getInt("launch_stat", 0) == 2;
    }

    private void saveExitReason(String reason) {
        if (PatchProxy.isSupport(new Object[]{reason}, this, changeQuickRedirect, false, "36344c73d1e0ecf5768ec144c94bc950", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{reason}, this, changeQuickRedirect, false, "36344c73d1e0ecf5768ec144c94bc950");
            return;
        }
        // Writes happen only while launch_stat is not 2, so a stored launch_stat of 2 makes every
        // later reason a no-op.
        if (!isExitReasonSet()) {
            logDebug("Ext Set Exit Reason " + reason);
            SharedPreferences.Editor edit = metricsManager.getStore().getPreferences().edit();
            // A null reason is stored as the literal text "null", so putString always receives a
            // non-null value.
            if (reason == null) {
                reason = "null";
            }
            // commit writes synchronously on the calling thread, so the reason is persisted before
            // this method returns.
            edit.putString("reason", reason).commit();
        }
    }

    private void logDebug(String msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, "8e986e6719432aeaf4a56283c397f223", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, "8e986e6719432aeaf4a56283c397f223");
            return;
        }
        // debug stays false until start passes true, so nothing prints before then.
        if (debug) {
            System.out.println("LD " + "Main" + ":  " + "\t\t" + msg);
        }
    }

    public LaunchMonitor() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4f50e1a49a63a1abf20cdf9660718a74", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4f50e1a49a63a1abf20cdf9660718a74");
            return;
        }
        // Both objects are created once per monitor, so getLaunch and getStatus always return the
        // same instances.
        launch = new Launch();
        status = new Status();
    }

    public static LaunchMonitor getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "e805968f1d46d2ced6011bd991086608", 4611686018427387904L)) {
            return (LaunchMonitor) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "e805968f1d46d2ced6011bd991086608");
        }
        // The outer check avoids locking on every call; the inner one stops two threads that both
        // saw null from creating two monitors.
        if (instance == null) {
            synchronized (LaunchMonitor.class) {
                if (instance == null) {
                    instance = new LaunchMonitor();
                }
            }
        }
        return instance;
    }

    /**
     * Starts monitoring this launch (called once by the launch tracker at app start).
     */
    void start(Application application, MetricsConfig metricsManager, boolean debug, long launchTime) {
        // start has no PatchProxy guard, and each call overwrites every field, including a fresh
        // launchTime.
        this.application = application;
        this.metricsManager = metricsManager;
        this.debug = debug;
        this.launchTime = launchTime;
        this.foreground = true;
    }

    public Application getApplication() {
        return application;
    }

    public MetricsConfig getMetricsManager() {
        return metricsManager;
    }


    public Launch getLaunch() {
        return launch;
    }

    public Status getStatus() {
        return status;
    }

    public boolean isDebug() {
        return debug;
    }

    public String getLaunchId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a301c40583a427799b127f18904f952d", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a301c40583a427799b127f18904f952d");
        } else if (TextUtils.isEmpty(launchId)) {
            return "empty-launch-id";
        } else {
            return launchId;
        }
    }

    /**
     * Launch has no state of its own; each call reads the current singleton through peekInstance,
     * so getInstance must have run first.
     */
    public static class Launch {
        public static ChangeQuickRedirect changeQuickRedirect;

        private Launch() {
        }

        public long getDuration() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8cda8af60c6b0f9c676e23c5fe7afd17", 4611686018427387904L)) {
                return ((Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8cda8af60c6b0f9c676e23c5fe7afd17")).longValue();
            }
            if (isForeground(LaunchMonitor.peekInstance())) {
                // With launchTime 1000 and the clock at 4500, the result is 3500.
                return System.currentTimeMillis() - getLaunchTime(LaunchMonitor.peekInstance());
            }
            return -1;
        }

        public int getLaunchStatus() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c7f39c89ef0aa154424a437d0d8dd38a", 4611686018427387904L)) {
                return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c7f39c89ef0aa154424a437d0d8dd38a")).intValue();
            }
            // The result is -1 when not in the foreground, 1 when in the foreground and crashed,
            // and 0 when in the foreground and not crashed.
            if (isForeground(LaunchMonitor.peekInstance())) {
                return isCrashed(LaunchMonitor.peekInstance()) ? 1 : 0;
            }
            return -1;
        }

        /**
         * Synchronized on this Launch object, which serializes the check-then-write in
         * saveExitReason across callers of this method.
         */
        public synchronized void setExitReason(String reason) {
            if (PatchProxy.isSupport(new Object[]{reason}, this, changeQuickRedirect, false, "ba94055290c1e9520d64510a0ee310f9", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{reason}, this, changeQuickRedirect, false, "ba94055290c1e9520d64510a0ee310f9");
                return;
            }
            // The reason is saved only while in the foreground and when DateUtils.isValid accepts
            // the application; otherwise it is dropped without notice.
            if (isForeground(LaunchMonitor.peekInstance()) && DateUtils.isValid(applicationOf(peekInstance()))) {
                recordExitReason(getInstance(), reason);
            }
        }
    }

    /**
     * Holds public, mutable launch record fields and has no behavior of its own.
     */
    public static class Status {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String version;
        public int status;
        public boolean finished;
        public String reason;
        public String exceptionStr;
        public int lastPid;
        public long timestamp;

        public Status() {
        }
    }

    /**
     * Returns the singleton without creating it, so the result is null before getInstance.
     */
    public static LaunchMonitor peekInstance() {
        return instance;
    }

    /**
     * These static accessors give the nested Launch class access to private state, and each throws
     * NullPointerException when given null.
     */
    public static Application applicationOf(LaunchMonitor launchMonitor) {
        return launchMonitor.application;
    }

    public static boolean isCrashed(LaunchMonitor launchMonitor) {
        return launchMonitor.crashed;
    }

    public static long getLaunchTime(LaunchMonitor launchMonitor) {
        return launchMonitor.launchTime;
    }

    public static boolean isForeground(LaunchMonitor launchMonitor) {
        return launchMonitor.foreground;
    }

    /**
     * Goes through saveExitReason, so the launch_stat check and the null-to-text rule both apply.
     */
    public static void recordExitReason(LaunchMonitor launchMonitor, String error) {
        launchMonitor.saveExitReason(error);
    }
}
