/*
 * Watches AppEngine instances for possible memory leaks. Registered engines start with no pending
 * check, and checkAllRuntimes schedules one delayed check for each engine that looks leaked. The
 * task re-tests the engine and either resets the entry for later sweeps or reports a leak event
 * and drops it. The map is weakly keyed, so collected engines vanish, and every access
 * synchronizes on it.
 */
package com.meituan.msc.modules.engine;

import android.support.annotation.NonNull;

import com.meituan.msc.common.executor.MSCExecutors;
import com.meituan.msc.modules.reporter.MSCLog;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ScheduledFuture;

public class RuntimeLeakMonitor {

    /**
     * A null value means the engine is registered with no check pending; a non-null future means a
     * delayed check is scheduled.
     */
    private static final Map<AppEngine, ScheduledFuture<?>> monitorTimers = new WeakHashMap<>();

    public static Map getMonitorTimers() {
        return monitorTimers;
    }

    //Runtime有泄漏的可能
    public static boolean canLeak(AppEngine runtime) {
        return isLeakPossible(runtime);
    }

    //Runtime内存泄漏检测：已标记泄漏，或仍有页面但没有关联视图时，认为可能内存泄漏。
    private static boolean isLeakPossible(@NonNull AppEngine runtime) {
        MSCLog.i("RuntimeMemoryLeakMonitor", "isMSCRuntimeLeakPossible: start");
        // The shared null-runtime placeholder is never treated as a leak.
        if (runtime == EngineUtils.getNullRuntime()) {
            return false;
        }

        if (runtime.leaked) {
            return true;
        }

        if (runtime.getPageCount() <= 0) {
            return false;
        }

        // For example, an engine with 2 pages but no runtime view counts as a possible leak, while
        // one with 0 pages never does.
        return runtime.getRuntimeView() == null;
    }

    public static void checkAllRuntimes() {
        MSCLog.d("RuntimeMemoryLeakMonitor", "checkAllMSCRuntimeLeaks: start");
        synchronized (monitorTimers) {
            for (Map.Entry<AppEngine, ScheduledFuture<?>> entry : monitorTimers.entrySet()) {
                AppEngine runtime = entry.getKey();
                ScheduledFuture<?> timer = entry.getValue();
                // Engines that already have a future are skipped, so each engine has at most one
                // scheduled check, run after 360000 ms.
                if (timer == null && isLeakPossible(runtime)) {
                    MSCLog.d("RuntimeMemoryLeakMonitor",
                            "checkAllMSCRuntimeLeaks: schedule check after 6min");
                    entry.setValue(MSCExecutors.Scheduler2.schedule(createLeakCheckTask(runtime), 360000L));
                }
            }
        }
    }

    private static Runnable createLeakCheckTask(AppEngine runtime) {
        // The task holds only a weak reference, so the pending check does not keep the engine
        // reachable; if the engine was collected, the task does nothing.
        final WeakReference<AppEngine> engineRef = new WeakReference<>(runtime);
        return new Runnable() {
            @Override
            public void run() {
                MSCLog.d("RuntimeMemoryLeakMonitor", "MSCRuntimeCheckAfterGC: start");
                AppEngine runtime = engineRef.get();
                if (runtime != null) {
                    if (!RuntimeLeakMonitor.canLeak(runtime)) {
                        synchronized (RuntimeLeakMonitor.getMonitorTimers()) {
                            // Resetting to null rather than removing keeps the engine registered
                            // for the next sweep.
                            RuntimeLeakMonitor.getMonitorTimers().put(runtime, null);
                        }
                        return;
                    }

                    if (runtime.leaked) {
                        MSCLog.d("RuntimeMemoryLeakMonitor", "MSCRuntimeCheckAfterGC: MSC_RUNTIME_LEAK");
                        runtime.getEngineStats().reportEvent("MSCRuntimeLeak");
                    } else {
                        MSCLog.d("RuntimeMemoryLeakMonitor", "MSCRuntimeCheckAfterGC: MSC_RUNTIME_POSSIBLE_LEAK");
                        runtime.getEngineStats().reportEvent("MSCRuntimePossibleLeak");
                    }

                    synchronized (RuntimeLeakMonitor.getMonitorTimers()) {
                        // After reporting, the engine leaves the map and is checked again only if
                        // addRuntime registers it anew.
                        RuntimeLeakMonitor.getMonitorTimers().remove(runtime);
                    }
                }
            }
        };
    }

    public static void addRuntime(AppEngine runtime) {
        MSCLog.i("RuntimeMemoryLeakMonitor", "add MSCRuntime");
        synchronized (monitorTimers) {
            if (!monitorTimers.containsKey(runtime)) {
                monitorTimers.put(runtime, null);
            }
        }
    }

    public static void cancelCheck(AppEngine runtime) {
        MSCLog.i("RuntimeMemoryLeakMonitor", "cancel monitorTimer when reActive keepAliveEngine");
        synchronized (RuntimeLeakMonitor.getMonitorTimers()) {
            ScheduledFuture<?> future = (ScheduledFuture<?>) RuntimeLeakMonitor.getMonitorTimers().get(runtime);
            if (future != null) {
                future.cancel(true);
            }
            // cancel(true) may interrupt a running check, and the entry stays registered with no
            // check pending.
            RuntimeLeakMonitor.getMonitorTimers().put(runtime, null);
        }
    }
}
