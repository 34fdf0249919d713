package com.meituan.android.mrn.monitor;

import com.facebook.common.logging.FLog;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 监控上报用的单个后台线程，上报逻辑不占用调用线程。
 */
public class MRNMonitorThreadService {
    private static final ExecutorService sExecutor = Executors.newSingleThreadExecutor();

    public static void post(final Runnable runnable) {
        if (runnable == null) {
            return;
        }
        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    runnable.run();
                } catch (Throwable t) {
                    FLog.e("MRNMonitorThreadService", "monitor task failed", t);
                }
            }
        });
    }
}
