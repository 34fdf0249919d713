/*
 * Records elapsed-realtime timestamps for the stages of MTWebView initialization into one
 * StartUpReporter.StartUpInfo held by a process-wide singleton. Callers chain the mark methods
 * from markInitStart to finishInit, then call reset. Once environment info arrives, reset hands
 * the collected info to StartUpReporter, detaches the singleton and marks later runs as not first.
 * After reset this tracker's timing is null, so further mark calls on it throw
 * NullPointerException, while getInstance creates a fresh tracker.
 */
package com.meituan.mtwebkit.internal.reporter;

import android.content.pm.PackageInfo;
import android.os.SystemClock;

import com.meituan.mtwebkit.MTValueCallback;
import com.meituan.mtwebkit.internal.MTWebViewFromLocalStorageContext;
import com.meituan.mtwebkit.internal.RendererSettings;
import com.meituan.mtwebkit.internal.Logger2;
import com.meituan.mtwebkit.internal.PackageUtils;
import com.meituan.mtwebkit.internal.env.EnvInfo;
import com.meituan.mtwebkit.internal.env.EnvInfoManager;
import com.meituan.mtwebkit.internal.preload.PreloadManager;

public class StartUpInstanceTracker {

    /**
     * Created lazily by getInstance and cleared by reset; volatile so the double-checked locking
     * sees a fully built tracker.
     */
    private static volatile StartUpInstanceTracker instance;

    /**
     * Static, so it outlives each tracker. It is true only until the first reset, which lets
     * reports tell the first initialization in the process from later ones.
     */
    private static volatile boolean firstFlag = true;

    private StartUpReporter.StartUpInfo timing;

    /**
     * The unlocked check skips locking once a tracker exists, and the locked re-check stops two
     * threads from both creating one.
     */
    public static StartUpInstanceTracker getInstance() {
        if (instance == null) {
            synchronized (StartUpInstanceTracker.class) {
                if (instance == null) {
                    instance = new StartUpInstanceTracker();
                }
            }
        }

        return instance;
    }

    public StartUpInstanceTracker() {
        timing = new StartUpReporter.StartUpInfo();
    }

    /**
     * Besides the start time, this captures the first-run flag, the preload state and flags, and
     * the renderer type as they stand at this moment.
     */
    public StartUpInstanceTracker markInitStart() {
        timing.initStartTime = SystemClock.elapsedRealtime();
        timing.firstFlag = firstFlag;
        timing.preload = PreloadManager.getInstance().isEnabled();
        timing.preloadFlags = PreloadManager.getInstance().getFlags();
        timing.rendererType = RendererSettings.renderer().getType();

        Logger2.info("MTWebViewStartUpInstance", "MTWebView开始初始化, firstFlag: " + firstFlag + ", isPreload: " + timing.preload);
        return this;
    }

    public StartUpInstanceTracker markPhaseOne() {
        timing.phaseOneTime = SystemClock.elapsedRealtime();
        return this;
    }

    public StartUpInstanceTracker markPhaseTwo() {
        timing.phaseTwoTime = SystemClock.elapsedRealtime();
        return this;
    }

    public StartUpInstanceTracker markWebViewLoaded() {
        timing.webViewCoreFlag = MTWebViewFromLocalStorageContext.getCoreFlag();
        timing.webViewLoadedTime = SystemClock.elapsedRealtime();
        return this;
    }

    public StartUpInstanceTracker markPhaseThree() {
        timing.phaseThreeTime = SystemClock.elapsedRealtime();
        return this;
    }

    public StartUpInstanceTracker markPhaseFour() {
        timing.phaseFourTime = SystemClock.elapsedRealtime();
        return this;
    }

    /**
     * If package info is unavailable, versionCode keeps its default value.
     */
    public StartUpInstanceTracker finishInit(String businessName) {
        timing.initEndTime = SystemClock.elapsedRealtime();
        PackageInfo packageInfo = PackageUtils.getPackageInfo();
        if (packageInfo != null) {
            timing.versionCode = packageInfo.versionCode;
        }
        timing.status = PackageUtils.getStatus();
        timing.businessName = businessName;

        Logger2.info("MTWebViewStartUpInstance", "MTWebView完成初始化, status: " + timing.status + ", businessName: " + timing.businessName);
        return this;
    }

    public void reset() {
        synchronized (StartUpInstanceTracker.class) {
            // Done under the class lock that getInstance uses, so the next getInstance builds a
            // new tracker.
            firstFlag = false;
            instance = null;
        }

        // Held in a local because timing is set to null below, possibly before the asynchronous
        // callback runs.
        StartUpReporter.StartUpInfo info = timing;

        // Report the collected timings once the environment info is available
        EnvInfoManager.getInstance().requestEnvInfo(new MTValueCallback<EnvInfo>() {
            @Override
            public void onReceiveValue(EnvInfo value) {
                StartUpReporter.report(value, info);
            }
        });

        timing = null;
    }
}
