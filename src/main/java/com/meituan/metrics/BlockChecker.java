/*
 * Detects main-thread stalls with two loops that share static state. A heartbeat task on the
 * main-looper handler stamps postTime and re-posts itself every 1000 ms. A background thread wakes
 * every 2000 ms and compares the clock with that stamp. If the thread's own sleep looked normal
 * but the heartbeat is between threshold and 30000 ms old, it writes timing details into the
 * metrics store's SharedPreferences. Both loops end once isStopped() returns true. The other
 * methods are accessors, plus helpers that run work through the main handler or on a fresh thread.
 */
package com.meituan.metrics;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.atomic.AtomicLong;

public class BlockChecker {
    /**
     * When PatchProxy.isSupport reports support for this hook, a method hands the call to
     * PatchProxy.accessDispatch and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Bound to the main looper, so heartbeat posts and postDelayedSafe callbacks run on the UI
     * thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static volatile boolean running = false;
    private static volatile boolean stopped = false;
    /**
     * Time of the latest heartbeat run. It is written on the main thread and read by the monitor
     * thread, hence the atomic; it starts at 0.
     */
    private static AtomicLong postTime = new AtomicLong(0);
    /**
     * Minimum age of postTime, in ms, before a stall is recorded.
     */
    private static long threshold = 5000;
    private static boolean enableTrace = false;
    /**
     * Stamped just before each monitor sleep, so the gap after waking shows whether the sleep
     * itself was delayed.
     */
    private static long lastTick = 0;
    /**
     * Counts only the wake-ups that passed the sleep-length check; it widens the elapsed-time
     * bound by 2000 ms per count.
     */
    private static int sleepCount = 0;
    /**
     * Set when the monitor loop starts; the offsets in freeze_debug are measured from it.
     */
    private static long lastCheckTime = 0;
    private static int uiCount = 0;
    private static boolean debugEnabled = false;

    /**
     * Heartbeat: each run records the time and schedules itself 1000 ms later, so postTime lags by
     * about a second unless the main thread is blocked.
     */
    private static final Runnable blockerTask = new Runnable() {
        public ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7a20cf11d8a1bea63f978a9a808b8193", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7a20cf11d8a1bea63f978a9a808b8193");
                return;
            }
            try {
                // Returning here without re-posting is what ends the heartbeat chain.
                if (BlockChecker.isStopped()) {
                    return;
                }
                BlockChecker.postTime.set(System.currentTimeMillis());
                BlockChecker.mainHandler.postDelayed(BlockChecker.blockerTask, 1000L);
                BlockChecker.uiCount++;
                BlockChecker.log("Blocker Checker");
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    };

    private static final Thread monitorThread = new Thread(new Runnable() {
        public ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9dd627617e4cd16f1a44b0bb83b2f0b1", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9dd627617e4cd16f1a44b0bb83b2f0b1");
                return;
            }
            // Baseline for the elapsed-time bound and for the logged offsets.
            BlockChecker.lastCheckTime = System.currentTimeMillis();
            while (!BlockChecker.isStopped()) {
                // Each iteration is wrapped, so an interrupted sleep or a failing store only skips
                // that check and the loop goes on until stopped.
                try {
                    BlockChecker.setLastTick(System.currentTimeMillis());
                    Thread.sleep(2000L);
                    // Example with lastCheckTime 0: tick at 6000, wake at 8000, a gap of 2000
                    // inside 1500..2500. incrementSleepCount runs only because that range passed;
                    // say it returns 4, so the bound is 4*2000+1000 = 9000, and 8000 fits. With
                    // postTime 2500 the age is 5500, above 5000 and below 30000, so the stall is
                    // written.
                    long now = System.currentTimeMillis();
                    // This thread slept normally, but the main-thread task has not run within the threshold
                    if (now - BlockChecker.getLastTick() >= 1500 && now - BlockChecker.getLastTick() <= 2500
                            && now - BlockChecker.getLastCheckTime() <= (BlockChecker.incrementSleepCount() * 2000) + 1000
                            && now - BlockChecker.postTime.get() > BlockChecker.threshold
                            && now - BlockChecker.postTime.get() < 30000) {
                        // Overwrites the keys from any earlier stall with the wake time, the stale
                        // heartbeat time and a summary of the counters.
                        SharedPreferences prefs = LaunchMonitor.getInstance().getMetricsManager().getStore().getPreferences();
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putLong("timer_update_time", now);
                        editor.putLong("msg_post_time", BlockChecker.postTime.get());
                        editor.putString("freeze_debug",
                                "sleepCount:" + BlockChecker.getSleepCount() +
                                        ", uiCount:" + BlockChecker.getUiCount() +
                                        ", post_offset:" + (BlockChecker.postTime.get() - BlockChecker.getLastCheckTime()) +
                                        ", check_offset:" + (now - BlockChecker.getLastCheckTime()));
                        // Trace capture is switched by an enable_trace int in the same
                        // preferences; exception_str is not written again while enableTrace stays
                        // true.
                        boolean remoteEnableTrace = prefs.getInt("enable_trace", 0) == 1;
                        if (remoteEnableTrace && !BlockChecker.isEnableTrace()) {
                            editor.putString("exception_str", DateUtils.getExceptionString());
                            BlockChecker.setEnableTrace(true);
                        }
                        // commit is synchronous, so the record is stored before the next sleep
                        // begins.
                        editor.commit();
                    }
                } catch (Throwable t) {
                }
            }
        }
    });

    public static long setLastTick(long lastTick) {
        BlockChecker.lastTick = lastTick;
        return lastTick;
    }

    public static void log(String str) {
        debugLog(str);
    }

    public static boolean isStopped() {
        return stopped;
    }

    public static boolean setEnableTrace(boolean enableTrace) {
        BlockChecker.enableTrace = enableTrace;
        return enableTrace;
    }

    public static AtomicLong getPostTime() {
        return postTime;
    }

    public static Runnable getBlockerTask() {
        return blockerTask;
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

    public static int incrementUiCount() {
        int i = uiCount + 1;
        uiCount = i;
        return i;
    }

    public static long getLastTick() {
        return lastTick;
    }

    public static long getLastCheckTime() {
        return lastCheckTime;
    }

    /**
     * Called from the monitor condition; the returned count sets the elapsed-time bound.
     */
    public static int incrementSleepCount() {
        int i = sleepCount + 1;
        sleepCount = i;
        return i;
    }

    public static long getThreshold() {
        return threshold;
    }

    public static int getUiCount() {
        return uiCount;
    }

    public static int getSleepCount() {
        return sleepCount;
    }

    public static boolean isEnableTrace() {
        return enableTrace;
    }

    /**
     * After delay ms the main thread only hands task to runSafely, so task itself runs on a new
     * thread and not on the UI thread.
     */
    public static void postDelayedSafe(final Runnable task, long delay) {
        if (PatchProxy.isSupport(new Object[]{task, new Long(delay)}, null, changeQuickRedirect, true, "c9d62d8d5f9da0df66c5fbdd1bdab313", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{task, new Long(delay)}, null, changeQuickRedirect, true, "c9d62d8d5f9da0df66c5fbdd1bdab313");
            return;
        }
        Runnable r = new Runnable() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ddf6b1668866796529a8c9c5c320d574", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ddf6b1668866796529a8c9c5c320d574");
                } else {
                    BlockChecker.runSafely(task);
                }
            }
        };
        mainHandler.postDelayed(r, delay);
    }

    /**
     * Runs task on a newly created thread. Any Throwable is caught and its stack trace printed to
     * standard output, so it never reaches that thread's uncaught handler.
     */
    public static void runSafely(Runnable task) {
        if (PatchProxy.isSupport(new Object[]{task}, null, changeQuickRedirect, true, "961ef9ce9e2744e0196ff76a2838cf8d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{task}, null, changeQuickRedirect, true, "961ef9ce9e2744e0196ff76a2838cf8d");
            return;
        }
        final Runnable finalTask = task;
        Runnable safeRunnable = new Runnable() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4b50a1e95bfbd2207594d010c51ce86f", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4b50a1e95bfbd2207594d010c51ce86f");
                    return;
                }
                try {
                    finalTask.run();
                } catch (Throwable t) {
                    System.out.println(Log.getStackTraceString(t));
                }
            }
        };
        new Thread(safeRunnable).start();
    }

    private static void debugLog(String message) {
        if (PatchProxy.isSupport(new Object[]{message}, null, changeQuickRedirect, true, "dbb320db12e418fb51f350183a51ebae", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{message}, null, changeQuickRedirect, true, "dbb320db12e418fb51f350183a51ebae");
        } else if (debugEnabled) {
            System.out.println("LD Task:\t\t" + message);
        }
    }
}
