/*
 * Runs probe work on one low-priority scheduled thread, shared through a lazily created singleton.
 * Because there is a single thread, commands given to schedule or execute never run at the same
 * time, so a slow probe delays the ones after it.
 */
package com.meituan.mquic.base.probe;

import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.android.jarvis.ThreadPriority;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

// 用于调度定时 probe
public class ProbeScheduler {
    private ScheduledExecutorService executor;
    private volatile static ProbeScheduler instance;

    public static ProbeScheduler getInstance() {
        if (instance == null) {
            synchronized (ProbeScheduler.class) {
                if (instance == null) {
                    instance = new ProbeScheduler();
                }
            }
        }
        return instance;
    }
    public ProbeScheduler() {
        // Each constructor call creates its own executor thread, so callers that want the shared
        // thread should use getInstance.
        executor = Jarvis.newSingleThreadScheduledExecutor("dianping_nvnetwork_probe_quality_monitor", ThreadPriority.PRIORITY_LOW);
    }

    public ScheduledFuture schedule(Runnable command, long delay, TimeUnit unit) {
        return executor.schedule(command, delay, unit);
    }

    public void execute(Runnable command) {
        executor.execute(command);
    }
}
