/*
 * Captures logcat output through LogUtils.getLogCat into this collector's log file on a background
 * thread, passing null where JSLogCollector passes the "ReactNativeJS" tag. onStart builds a
 * single-thread executor and submits one capture task with a listener. The listener answers each
 * line with isStarted() and sends capture errors to BaseWorker.onError. onStop shuts the executor
 * down. Each start after a stop runs onStart again, so every cycle gets its own executor and task.
 */
package com.meituan.android.mrn.debug.logcollect;

import android.content.Context;

import com.meituan.android.mrn.utils.LogUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;

import java.io.File;
import java.util.concurrent.ExecutorService;

public class LogCatCollector extends BaseLogCollector {

    public static final String NAME = "native";
    public static final String FILE_NAME = "native.log";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null until the first onStart, then replaced by a new executor on each start.
     */
    private ExecutorService executorService;

    public LogCatCollector(final Context applicationContext, final File   logFile) {
        super(applicationContext, logFile);
        if (PatchProxy.isSupport(new Object[]{ applicationContext, logFile }, this, LogCatCollector.changeQuickRedirect, false, "66309f33e4487ab58ec2c70d2b31fef2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{ applicationContext, logFile }, this, LogCatCollector.changeQuickRedirect, false, "66309f33e4487ab58ec2c70d2b31fef2");
            return;
        }
        this.executorService = null;
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, LogCatCollector.changeQuickRedirect, false, "3f5141b934c9d643ba2428801c6f5b85", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, LogCatCollector.changeQuickRedirect, false, "3f5141b934c9d643ba2428801c6f5b85");
            return;
        }
        // The parent's onStart hook runs before the capture task is queued.
        super.onStart();
        // A single thread keeps the one capture task as the only work on this executor.
        this.executorService = Jarvis.newSingleThreadExecutor("reportLog");
        this.executorService.execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;


            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8943660ae2eb938e079827c9db8b8baa", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8943660ae2eb938e079827c9db8b8baa");
                    return;
                }
                // Without a log file the collector stops itself from the worker thread. onStop's
                // shutdown() does not interrupt this task, which then returns.
                if (LogCatCollector.this.getLogFile() == null) {
                    LogCatCollector.this.stop();
                    return;
                }
                // The first two arguments are passed as null, and the call holds the executor's
                // only thread until getLogCat returns.
                LogUtils.getLogCat(null, null, LogCatCollector.this.getLogFile(), new LogUtils.GetLogCatListener() {

                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public boolean handleLogLine(String line) {
                        if (PatchProxy.isSupport(new Object[] { line }, this, changeQuickRedirect, false, "6f64e4aa50858113c627074d04fd483c", 4611686018427387904L)) {
                            return (Boolean) PatchProxy.accessDispatch(new Object[] { line }, this, changeQuickRedirect, false, "6f64e4aa50858113c627074d04fd483c");
                        }
                        // True while started, and false once stop() has cleared the flag. pause()
                        // and resume() leave this value unchanged.
                        return LogCatCollector.this.isStarted();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        if (PatchProxy.isSupport(new Object[] { throwable }, this, changeQuickRedirect, false, "ae81a5340090ba44dc4dd581bfacb005", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[] { throwable }, this, changeQuickRedirect, false, "ae81a5340090ba44dc4dd581bfacb005");
                            return;
                        }
                        // Capture errors go to the outer collector's listener, which prints them
                        // by default.
                        LogCatCollector.this.onError(throwable);
                    }

                    @Override
                    public void onFinished() {
                    }
                });
            }
        });
    }

    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, LogCatCollector.changeQuickRedirect, false, "037a7dcdbb74434e6deeaa7c50db15e5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, LogCatCollector.changeQuickRedirect, false, "037a7dcdbb74434e6deeaa7c50db15e5");
            return;
        }
        super.onStop();
        // The check skips shutdown if no executor was created. shutdown() refuses new tasks but
        // does not interrupt a capture already running.
        if (this.executorService != null) {
            this.executorService.shutdown();
        }
    }
}
