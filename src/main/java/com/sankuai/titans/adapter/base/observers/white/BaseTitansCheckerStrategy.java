/*
 * Supplies the timing, scaling, logging and threading settings that a white-screen checker reads,
 * all derived from one WhiteScreenConfig and the moment detection started. delayMillis turns the
 * configured wait, given in seconds, into the time still left after startTimestamp.
 * idleTimeoutMillis and getScreenshotScale convert other config values, and executeOnUIThread
 * posts work to the main looper. Subclasses reuse the stored activity reference, logger and cancel
 * callback, and the callback must be set through setCancelCallback before any subclass check that
 * calls it runs.
 */
package com.sankuai.titans.adapter.base.observers.white;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.util.Pair;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.titans.adapter.base.white.CheckerStrategy;
import com.sankuai.titans.adapter.base.white.ILogger;

import java.lang.ref.WeakReference;

public class BaseTitansCheckerStrategy extends CheckerStrategy {
    public static ChangeQuickRedirect changeQuickRedirect;

    protected WhiteScreenConfig config;
    protected long startTimestamp;
    /**
     * Held weakly so the strategy does not keep a finished activity alive, which means get() may
     * return null.
     */
    protected WeakReference<Activity> activityHolder;
    protected ILogger logger;
    /**
     * Not set by the constructor, so it stays null until setCancelCallback is called.
     */
    protected WhiteScreenCheckerDelegate.CancelCallback cancelCallback;

    public BaseTitansCheckerStrategy(WhiteScreenConfig config, ILogger logger, long startTimestamp, WeakReference<Activity> activityHolder) {
        Object[] params = {config, logger, Long.valueOf(startTimestamp), activityHolder};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When a Robust patch redirect handles this call, the dispatched code runs and the body is
        // skipped; the same check opens most methods in these files.
        if (PatchProxy.isSupport(params, this, redirect, false, "20b56a315bc75f7c8df0e5f1cdbf5015", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "20b56a315bc75f7c8df0e5f1cdbf5015");
            return;
        }
        this.config = config;
        this.startTimestamp = startTimestamp;
        this.logger = logger;
        this.activityHolder = activityHolder;
    }

    public void setCancelCallback(WhiteScreenCheckerDelegate.CancelCallback callback) {
        this.cancelCallback = callback;
    }

    @Override
    public long delayMillis() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "3fef5c78e44c33b6ece27d8431f49d2e", 4611686018427387904L)) {
            return ((Long) PatchProxy.accessDispatch(params, this, redirect, false, "3fef5c78e44c33b6ece27d8431f49d2e")).longValue();
        }
        // Remaining wait is the configured seconds in milliseconds minus the time already elapsed.
        // For example, detectionWaitTime 3 with a start 1200 ms ago gives 3000 − 1200 = 1800; once
        // more than the wait has passed, the result goes negative.
        return (long) (((double) config.detectionWaitTime) * 1000.0d) - (System.currentTimeMillis() - startTimestamp);
    }

    @Override
    public double whiteScreenRatio() {
        return config.whiteRatio;
    }

    @Override
    public Pair<Float, Float> getScreenshotScale() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "e068ebfe9a09bf1fb44ea4fa1566340d", 4611686018427387904L)) {
            return (Pair) PatchProxy.accessDispatch(params, this, redirect, false, "e068ebfe9a09bf1fb44ea4fa1566340d");
        }
        // The same factor is used for width and height, so the screenshot keeps its aspect ratio;
        // the double is narrowed to float.
        return new Pair<>(Float.valueOf((float) config.screenShotScale), Float.valueOf((float) config.screenShotScale));
    }

    @Override
    public long idleTimeoutMillis() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "54f65fa27f525bb2906e8ba66a33fc81", 4611686018427387904L)) {
            return ((Long) PatchProxy.accessDispatch(params, this, redirect, false, "54f65fa27f525bb2906e8ba66a33fc81")).longValue();
        }
        // Seconds to milliseconds with the fraction truncated by the long cast, so 1.5 gives 1500.
        return (long) (((double) config.idleWaitingTime) * 1000.0d);
    }

    @Override
    @NonNull
    public ILogger getLoggerInstance() {
        return this.logger;
    }

    @Override
    public void executeOnUIThread(Runnable runnable) {
        Object[] params = {runnable};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "4fdad92e15bdea0d98f1724554269557", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "4fdad92e15bdea0d98f1724554269557");
            return;
        }
        // A new main-looper Handler is made on each call, and the runnable is queued rather than
        // run inline, even when the caller is already on the main thread.
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
