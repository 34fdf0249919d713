/*
 * Tracks warm-up step progress for the WebView renderer through one shared instance. recordStep
 * adds a step number to a pending set and reports a click event. completeSteps later drains each
 * pending step up to a given number and reports it as a metric; both reports carry the same
 * preloadId. Neither does anything unless both the phased warm-up A/B switch and the
 * segment-report config switch are on. registerLifecycle hooks app-wide activity callbacks that
 * keep a paused flag and the last resume time current, and canPreload combines a config switch
 * with a WebView support check.
 */
package com.meituan.msc.modules.page.render.webview;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.msc.common.abtest.MscAbTestSwitches;
import com.meituan.msc.modules.preload.MSCHornPreloadConfig;
import com.meituan.mtwebkit.internal.optim.StepByStepOptim;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.interfaces.PreloadManager;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 描述: 预渲染数据跟踪
 */
public class PreloadTracker {
    /**
     * Patch hook: when PatchProxy.isSupport reports a patch for a method, that method hands its
     * arguments to accessDispatch and returns that result instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Step numbers passed to recordStep and completeSteps; completeSteps treats them as ordered
     * and drains every pending step from 1 up to the number it is given.
     */
    public static int STEP_ONE = 1;
    public static int STEP_TWO = 2;
    public static int STEP_THREE = 3;
    public static int STEP_FOUR = 4;
    public static int STEP_FIVE = 5;
    public static int STEP_SIX = 6;

    /**
     * volatile so that, in the double-checked getInstance, a thread that sees a non-null reference
     * also sees a fully constructed tracker.
     */
    private static volatile PreloadTracker instance;

    /**
     * Hex form of this tracker's hash code, set once in the constructor and attached to every
     * click and metric this tracker sends.
     */
    private String preloadId;
    private long startTime;
    private long pauseTime;
    private long duration;
    private boolean paused;
    private boolean initialized;

    private long preloadStartTime;
    private long lastResumeTime;
    private int startStep;
    private int endStep;
    private int stepCount;
    private boolean preloadFlag;
    private boolean segmentFlag;
    private boolean pendingFlag;

    /**
     * Steps recorded but not yet completed; as a set it keeps one entry when the same step is
     * recorded twice, though recordStep still sends a click each time.
     */
    private Set<Integer> reportedSteps;

    public PreloadSegment firstSegment;
    public PreloadSegment secondSegment;
    public PreloadSegment thirdSegment;

    public PreloadTracker() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9d0861750e0c35794afe459f4d17d2f8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9d0861750e0c35794afe459f4d17d2f8");
            return;
        }
        // hashCode is not overridden in this class, so the id comes from Object's hash for this
        // instance.
        this.preloadId = Integer.toHexString(hashCode());
        this.startTime = 0;
        this.pauseTime = 0;
        this.duration = 0;

        this.preloadStartTime = 0;
        this.lastResumeTime = 0;
        // Step markers start at -1, outside the 1 to 6 range of the step constants.
        this.startStep = -1;
        this.endStep = -1;
        this.stepCount = 0;
        this.preloadFlag = false;
        this.segmentFlag = false;
        this.pendingFlag = false;

        // Created per instance, but since getInstance hands out one tracker, this set and the
        // three segments are shared by every caller that uses it.
        this.reportedSteps = new HashSet<>();
        this.firstSegment = new PreloadSegment() {
            public static ChangeQuickRedirect changeQuickRedirect;
        };
        this.secondSegment = new PreloadSegment() {
            public static ChangeQuickRedirect changeQuickRedirect;
        };
        this.thirdSegment = new PreloadSegment() {
            public static ChangeQuickRedirect changeQuickRedirect;
        };
    }

    /**
     * Lazily creates the shared tracker. The outer null check skips locking once the tracker
     * exists. The inner check under the class lock stops two threads that both saw null from each
     * building one.
     */
    public static PreloadTracker getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, true, "0e90ee521c95f670322beae4378ce5c6", 4611686018427387904L)) {
            return (PreloadTracker) PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, true, "0e90ee521c95f670322beae4378ce5c6");
        }
        if (instance == null) {
            synchronized (PreloadTracker.class) {
                if (instance == null) {
                    instance = new PreloadTracker();
                }
            }
        }
        return instance;
    }

    public boolean getInitialized() {
        return this.initialized;
    }

    public boolean getPreloadFlag() {
        return this.preloadFlag;
    }

    public boolean getSegmentFlag() {
        return this.segmentFlag;
    }

    public boolean getPendingFlag() {
        return this.pendingFlag;
    }

    /**
     * True only when the preload optimisation config switch is on and the WebView step-by-step
     * optimisation is supported; because of the &&, isSupported is not called when the switch is
     * off.
     */
    public boolean canPreload() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0d001255adcf36254a742960716218bd", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0d001255adcf36254a742960716218bd")).booleanValue();
        }
        return MSCHornPreloadConfig.enablePreloadOptim() && StepByStepOptim.isSupported();
    }

    /**
     * Each call registers a further callback on the application, covering every activity in the
     * app rather than one page. The API-level check guards ActivityLifecycleCallbacks, which
     * Android added in API 14. The cast throws ClassCastException if getApplicationContext does
     * not return an Application.
     */
    public void registerLifecycle(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b83735f5213753021608b69c7a0d901d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b83735f5213753021608b69c7a0d901d");
        } else if (Build.VERSION.SDK_INT >= 14) {
            ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override // android.app.Application.ActivityLifecycleCallbacks
                public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {
                    Object[] objArr2 = {activity, bundle};
                    ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "e09fbc52500bfcbdfd96e087311024c1", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "e09fbc52500bfcbdfd96e087311024c1");
                    }
                }

                @Override // android.app.Application.ActivityLifecycleCallbacks
                public void onActivityStarted(@NonNull Activity activity) {
                }

                @Override // android.app.Application.ActivityLifecycleCallbacks
                public void onActivityResumed(@NonNull Activity activity) {
                    Object[] objArr2 = {activity};
                    ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "1e0fedea5d970ef548168e89d2890e5b", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "1e0fedea5d970ef548168e89d2890e5b");
                        return;
                    }
                    // Any activity resuming clears the paused flag and stamps the wall-clock
                    // resume time.
                    PreloadTracker.this.lastResumeTime = System.currentTimeMillis();
                    PreloadTracker.this.paused = false;
                }

                @Override // android.app.Application.ActivityLifecycleCallbacks
                public void onActivityPaused(@NonNull Activity activity) {
                    Object[] objArr2 = {activity};
                    ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "077fac030d3d3cc5d6a3b6dcec4532bc", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "077fac030d3d3cc5d6a3b6dcec4532bc");
                    } else {
                        // Set when any activity pauses; the next resume of any activity clears it
                        // again.
                        PreloadTracker.this.paused = true;
                    }
                }

                @Override // android.app.Application.ActivityLifecycleCallbacks
                public void onActivityStopped(@NonNull Activity activity) {
                }

                @Override // android.app.Application.ActivityLifecycleCallbacks
                public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {
                }

                @Override // android.app.Application.ActivityLifecycleCallbacks
                public void onActivityDestroyed(@NonNull Activity activity) {
                }
            });
        }
    }

    /**
     * Reports a click for the step tagged with preloadId and keeps the step pending so
     * completeSteps can report its metric; with either switch off it neither records nor reports.
     */
    public void recordStep(int step) {
        Object[] objArr = {new Integer(step)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ba21c0fa943c37d308ecaf3bda3e2dd4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ba21c0fa943c37d308ecaf3bda3e2dd4");
        } else if (!MscAbTestSwitches.isPhasedWarmUpAndroidEnabled() || !MSCHornPreloadConfig.enableSegmentPreloadReport()) {
        } else {
            this.reportedSteps.add(Integer.valueOf(step));
            Map<String, String> buildMap = new HashMap<>();
            buildMap.put("step", String.valueOf(step));
            buildMap.put("preloadId", this.preloadId);
            // Sent even if the step was already pending, so repeated calls for one step send
            // repeated clicks.
            PreloadManager.reportClick("msc.segment.preload", buildMap);
        }
    }

    /**
     * Returns at once if either switch is off or nothing is pending. Otherwise it drains pending
     * steps from 1 through step in ascending order and reports a metric for each recorded one;
     * steps above step stay pending. Example: with pending {1, 3, 5}, completeSteps(3) reports 1
     * then 3 and leaves {5}. A step of 0 or less loops zero times.
     */
    public void completeSteps(int step) {
        Object[] objArr = {new Integer(step)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b72970e9721d474ac6bcfeb1617322ca", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b72970e9721d474ac6bcfeb1617322ca");
        } else if (!MscAbTestSwitches.isPhasedWarmUpAndroidEnabled() || !MSCHornPreloadConfig.enableSegmentPreloadReport() || this.reportedSteps.isEmpty()) {
        } else {
            for (int i = 1; i <= step; i++) {
                // remove returns true only for a step still pending, so each recorded step yields
                // at most one metric, and repeating completeSteps over the same range reports
                // nothing new.
                if (this.reportedSteps.remove(Integer.valueOf(i))) {
                    Map<String, String> buildMap = new HashMap<>();
                    buildMap.put("step", String.valueOf(i));
                    buildMap.put("preloadId", this.preloadId);
                    PreloadManager.reportMetric("msc.segment.preload", buildMap);
                }
            }
        }
    }
}
