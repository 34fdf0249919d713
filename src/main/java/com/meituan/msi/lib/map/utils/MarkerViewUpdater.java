/*
 * Refreshes the icons of registered markers on a background thread: the constructor starts a
 * single-thread scheduled executor that runs refreshMarkers every 25 ms. Each pass calls
 * updateViewMarkerIcon on every non-null marker in a concurrent set, which addMarker and
 * removeMarker change from any thread. stopUpdates cancels the periodic task and resumeUpdates
 * reschedules it only after such a cancellation. shutdownExecutor ends the executor for good,
 * after which resumeUpdates does nothing.
 */
package com.meituan.msi.lib.map.utils;

import com.meituan.msi.lib.map.view.model.MsiMarker;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;

import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * 定时刷新 view 类型 marker 的图标
 */
public class MarkerViewUpdater {
    public static ChangeQuickRedirect changeQuickRedirect;
    private volatile ScheduledExecutorService executor;
    private volatile ScheduledFuture scheduledTask;
    private Runnable updateTask;
    /**
     * Copy-on-write set, so the refresh thread iterates a snapshot while other threads add or
     * remove markers without a ConcurrentModificationException.
     */
    private CopyOnWriteArraySet<MsiMarker> markers;
    private long throttleMs;

    public MarkerViewUpdater() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect1 = changeQuickRedirect;
        // When PatchProxy reports a redirect for this method, the call is dispatched through it
        // and the normal body is skipped; every method below opens the same way.
        if (PatchProxy.isSupport(os, this, changeQuickRedirect1, false, "a385dbe01cb834d8d2a726b45055daeb",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect1, false, "a385dbe01cb834d8d2a726b45055daeb");
            return;
        }
        markers = new CopyOnWriteArraySet<>();
        throttleMs = 40;
        // Single thread, so refresh passes never overlap.
        executor = Jarvis.newSingleThreadScheduledExecutor("trackViewChanges");
        updateTask = new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                Object[] os = new Object[0];
                ChangeQuickRedirect changeQuickRedirect1 = changeQuickRedirect;
                if (PatchProxy.isSupport(os, this, changeQuickRedirect1, false, "657f6cbdf4e34245fd25b711ed1968d1",
                        4611686018427387904L)) {
                    PatchProxy.accessDispatch(os, this, changeQuickRedirect1, false, "657f6cbdf4e34245fd25b711ed1968d1");
                    return;
                }
                // Runs on the executor thread; if this throws, scheduleAtFixedRate suppresses all
                // later runs of the task.
                refreshMarkers();
            }
        };
        // Zero initial delay and a 25 ms period give about 40 refreshes per second; a pass longer
        // than 25 ms delays the next one.
        scheduledTask = executor.scheduleAtFixedRate(updateTask, 0, 25L, TimeUnit.MILLISECONDS);
    }

    public void refreshMarkers() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = MarkerViewUpdater.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "590e6fa085824623b82745f5d1017410",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "590e6fa085824623b82745f5d1017410");
            return;
        }
        // May also be called directly on the caller's thread.
        if (markers.isEmpty()) return;

        // Iterates a snapshot, so a marker removed mid-pass can still be refreshed once in this
        // pass.
        for (MsiMarker marker : markers) {
            if (marker != null) {
                marker.updateViewMarkerIcon();// 刷新icon
            }
        }
    }

    public void resumeUpdates() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = MarkerViewUpdater.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "e1a9e3e567105d60c504cfed0e4b5acd",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "e1a9e3e567105d60c504cfed0e4b5acd");
            return;
        }
        // Volatile fields are read once into locals so both checks below see the same objects.
        ScheduledFuture task = this.scheduledTask;
        ScheduledExecutorService exec = this.executor;

        // A task that was never cancelled is still running, so it is left alone to avoid a second
        // concurrent schedule.
        if (task != null && task.isCancelled()) {
            // After shutdownExecutor the executor reports shutdown and no new task is scheduled.
            if (exec != null && !exec.isShutdown()) {
                try {
                    // If scheduling throws, the exception is swallowed and scheduledTask keeps the
                    // cancelled future.
                    scheduledTask = exec.scheduleAtFixedRate(updateTask, 0, 25L, TimeUnit.MILLISECONDS);
                } catch (Exception e) {
                }
            }
        }
    }

    public void stopUpdates() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = MarkerViewUpdater.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "e603343243ca9eef5469805670ceed12",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "e603343243ca9eef5469805670ceed12");
            return;
        }
        if (scheduledTask != null) {
            // Passing true interrupts a refresh already in progress; resumeUpdates can restart the
            // task later.
            scheduledTask.cancel(true);
        }
    }

    public void shutdownExecutor() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = MarkerViewUpdater.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "02d78e4e3f79e179c39c524df9e3108c",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "02d78e4e3f79e179c39c524df9e3108c");
            return;
        }
        if (executor != null) {
            // Interrupts any running refresh and discards queued runs; the field keeps the dead
            // executor, so resumeUpdates stays a no-op afterwards.
            executor.shutdownNow();
        }
    }

    public boolean addMarker(MsiMarker marker) {
        Object[] os = {marker};
        ChangeQuickRedirect changeQuickRedirect = MarkerViewUpdater.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "ae6d607af75d9ba4065663990276fa0e",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(os, this, changeQuickRedirect, false,
                    "ae6d607af75d9ba4065663990276fa0e");
        }
        // Duplicates are judged by equals; a marker already present returns false and the set is
        // unchanged.
        if (markers.contains(marker)) {
            return false;
        } else {
            markers.add(marker);
            return true;
        }
    }

    public boolean removeMarker(MsiMarker marker) {
        Object[] os = {marker};
        ChangeQuickRedirect changeQuickRedirect = MarkerViewUpdater.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "ddb2ea2de0f55df193b6aff53a8b5010",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(os, this, changeQuickRedirect, false,
                    "ddb2ea2de0f55df193b6aff53a8b5010");
        }
        // Returns false for a marker that is not registered, for example one removed twice.
        if (!markers.contains(marker)) {
            return false;
        } else {
            markers.remove(marker);
            return true;
        }
    }
}
