/*
 * Tracks one MRN page's load and render state and schedules a delayed white-screen check on the UI
 * thread. Resuming the page reports a page view and schedules the check, pausing or destroying it
 * cancels the check, and endLoadBundle arms the check once loading ends. A single
 * MRNWhiteScreenRunnable is created lazily with this checker and can read the bundle, URL, views,
 * error type, source and flags through the getters. The root view and activity are held weakly, so
 * their getters may return null.
 */
package com.meituan.android.mrn.whitescreen;

import android.app.Activity;

import com.facebook.react.ReactRootView;
import com.meituan.android.mrn.config.MRNErrorType;
import com.meituan.android.mrn.config.horn.MRNWhiteScreenHornConfig;
import com.meituan.android.mrn.container.MRNContainerType;
import com.meituan.android.mrn.engine.MRNBundle;
import com.meituan.android.mrn.router.MRNURL;
import com.meituan.android.mrn.utils.UIThreadUtil;

import java.lang.ref.WeakReference;

public class MRNWhiteScreenChecker {
    public static final String TAG = "MRNWhiteScreenChecker";
    private MRNErrorType errorType;
    private String source;
    private boolean renderFinished;
    private boolean endBundleLoaded;
    private boolean hasExecutedJSBundle;
    private MRNBundle mrnBundle;
    private MRNURL mrnurl;
    private WeakReference<ReactRootView> reactRootViewRef;
    private WeakReference<Activity> activityRef;
    private MRNWhiteScreenRunnable checkWhiteScreenRunnable;
    private MRNContainerType mrnContainerType;

    public MRNWhiteScreenChecker() {
        renderFinished = false;
        endBundleLoaded = false;
        hasExecutedJSBundle = false;
    }

    public void init(Activity activity, MRNBundle mrnBundle, MRNURL url, ReactRootView rootView, MRNContainerType containerType) {
        this.mrnBundle = mrnBundle;
        mrnurl = url;
        reactRootViewRef = new WeakReference<>(rootView);
        activityRef = new WeakReference<>(activity);
        this.mrnContainerType = containerType;
    }

    public void onPageResume() {
        scheduleDetector(true);
    }

    public void onPagePause() {
        cancel();
    }

    public void onPageDestroy() {
        cancel();
    }

    /**
     * Does nothing while the remote switch is off. With enter true a page view is reported even
     * before the bundle has loaded, but the delayed check is queued only after endLoadBundle has
     * set endBundleLoaded.
     */
    public void scheduleDetector(boolean enter) {
        if (!MRNWhiteScreenHornConfig.enable()) {
            return;
        }
        if (checkWhiteScreenRunnable == null) {
            checkWhiteScreenRunnable = new MRNWhiteScreenRunnable(this);
        }
        // 对页面打点PV数据初始化
        if (enter) {
            checkWhiteScreenRunnable.reportPagePv();
        }
        if (!endBundleLoaded) {
            return;
        }
        // Dequeuing any pending copy first leaves at most one queued check, so a repeated resume
        // restarts the timeout instead of stacking checks.
        UIThreadUtil.removeRunnable(checkWhiteScreenRunnable);

        UIThreadUtil.runOnUiThreadAndDelay(checkWhiteScreenRunnable, MRNWhiteScreenHornConfig.getDetectionTimeout());
    }

    /**
     * Schedules without reporting a page view; endBundleLoaded is never reset, so later resumes
     * keep scheduling the check.
     */
    public void endLoadBundle(boolean hasExecutedJSBundle) {
        this.endBundleLoaded = true;
        this.hasExecutedJSBundle = hasExecutedJSBundle;
        scheduleDetector(false);
    }

    /**
     * Does nothing if the runnable was never created; otherwise it dequeues the runnable and calls
     * the runnable's own cancel.
     */
    private void cancel() {
        if (checkWhiteScreenRunnable != null) {
            UIThreadUtil.removeRunnable(checkWhiteScreenRunnable);
            checkWhiteScreenRunnable.cancel();
        }
    }

    public MRNBundle getMrnBundle() {
        return this.mrnBundle;
    }

    public MRNURL getMrnUrl() {
        return mrnurl;
    }

    public ReactRootView getReactRootView() {
        if (reactRootViewRef != null) {
            return reactRootViewRef.get();
        }
        return null;
    }

    public Activity getActivity() {
        if (activityRef != null) {
            return activityRef.get();
        }
        return null;
    }

    public void setErrorType(MRNErrorType errorType) {
        this.errorType = errorType;
    }

    public MRNErrorType getErrorType() {
        return errorType;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSource() {
        return source;
    }

    public void setRenderFinished() {
        this.renderFinished = true;
    }

    public boolean isRenderFinished() {
        return renderFinished;
    }

    public boolean hasExecutedJSBundle() {
        return hasExecutedJSBundle;
    }

    /**
     * Returns the literal "unknown" when init has not run or was given a null container type.
     */
    public String getMrnContainerType() {
        if (mrnContainerType == null) {
            return "unknown";
        }
        return mrnContainerType.getType();
    }
}
