/*
 * Captures logcat output through LogUtils.getLogCat, with the "ReactNativeJS" tag argument, into
 * this collector's log file on a background thread. onStart creates a single-thread executor and
 * submits one task that runs the capture with a listener. The listener answers each line with
 * isStarted() and forwards capture errors to BaseWorker.onError. onStop shuts the executor down.
 * Because BaseWorker runs onStart on every start after a stop, each new cycle gets a fresh
 * executor and a fresh capture task.
 */
package com.meituan.android.mrn.debug.logcollect;

import android.content.Context;

import com.meituan.android.mrn.utils.LogUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;

import java.io.File;
import java.util.concurrent.ExecutorService;

public class JSLogCollector extends BaseLogCollector {

    public static final String NAME = "js";
    public static final String FILE_NAME = "js.log";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null until the first onStart, then replaced by a new executor on each start.
     */
    private ExecutorService executorService;

    public JSLogCollector(final Context applicationContext, final File   logFile) {
        super(applicationContext, logFile);
        if (PatchProxy.isSupport(new Object[]{ applicationContext, logFile }, this, JSLogCollector.changeQuickRedirect, false, "b0c0fbc4f3bd99b97a14df44c5c89972", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{ applicationContext, logFile }, this, JSLogCollector.changeQuickRedirect, false, "b0c0fbc4f3bd99b97a14df44c5c89972");
            return;
        }
        this.executorService = null;
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, JSLogCollector.changeQuickRedirect, false, "df463bd52676d67e250def6e80537e93", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, JSLogCollector.changeQuickRedirect, false, "df463bd52676d67e250def6e80537e93");
            return;
        }
        // The parent's onStart hook runs before the capture task is submitted.
        super.onStart();
        // A single thread means the capture task below is the only work this executor runs.
        this.executorService = Jarvis.newSingleThreadExecutor("reportLog");
        this.executorService.execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;


            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5cc1c3bd3cc5beb3b2c930e7a8ebfc72", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5cc1c3bd3cc5beb3b2c930e7a8ebfc72");
                    return;
                }
                // With no log file there is nothing to write to, so the collector stops itself
                // from the executor thread. shutdown() in onStop does not interrupt this task,
                // which then returns.
                if (JSLogCollector.this.getLogFile() == null) {
                    JSLogCollector.this.stop();
                    return;
                }
                // The call occupies the executor's only thread until getLogCat returns.
                LogUtils.getLogCat("ReactNativeJS", null, JSLogCollector.this.getLogFile(), new LogUtils.GetLogCatListener() {

                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public boolean handleLogLine(String line) {
                        if (PatchProxy.isSupport(new Object[] { line }, this, changeQuickRedirect, false, "ab079e8787ec0597a9b2f8a20d476597", 4611686018427387904L)) {
                            return (Boolean) PatchProxy.accessDispatch(new Object[] { line }, this, changeQuickRedirect, false, "ab079e8787ec0597a9b2f8a20d476597");
                        }
                        // True while started, and false once stop() has cleared the flag. pause()
                        // and resume() do not change this value.
                        return JSLogCollector.this.isStarted();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        if (PatchProxy.isSupport(new Object[] { throwable }, this, changeQuickRedirect, false, "eb4f9af316af8f5e4be9c3c5a53cfb0a", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[] { throwable }, this, changeQuickRedirect, false, "eb4f9af316af8f5e4be9c3c5a53cfb0a");
                            return;
                        }
                        // Capture errors reach the outer collector's listener, which prints them
                        // by default.
                        JSLogCollector.this.onError(throwable);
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
        if (PatchProxy.isSupport(new Object[0], this, JSLogCollector.changeQuickRedirect, false, "a31418e7d1589536f163682871db513b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, JSLogCollector.changeQuickRedirect, false, "a31418e7d1589536f163682871db513b");
            return;
        }
        super.onStop();
        // The check skips shutdown when no executor was ever created. shutdown() refuses new tasks
        // but lets a running capture continue until it returns.
        if (this.executorService != null) {
            this.executorService.shutdown();
        }
    }
}
