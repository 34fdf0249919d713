/*
 * Times the cold-start phases of SDK initialization on the SystemClock.elapsedRealtime clock and
 * reports them as metrics. markMCInitStart records the start instant. markEnvInitEnd,
 * markPreSdkInitEnd, markMainLogicInitEnd and markMCInitEnd all subtract from that instant, so it
 * must be called first. The intermediate marks only store and log their offsets, and markMCInitEnd
 * combines two of them into the reported SDK init time. markMrnInitStart and markMrnInitEnd time
 * the MRN phase separately and send their own metric. Both metrics carry the two process flags set
 * by the setters as tags.
 */
package com.meituan.doraemon.sdk.monitor;

import android.os.SystemClock;

import com.meituan.doraemon.api.log.MCLog;
import com.meituan.doraemon.api.monitor.MCMetricsData;
import com.meituan.doraemon.api.thread.MCThreadUtil;
import com.meituan.doraemon.sdk.MCEnviroment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class MCColdStartInitMetricMonitor {
    public static final String MC_SDK_INIT_TIME = "MCSDKInitTime";
    /**
     * Shared by every instance; when PatchProxy.isSupport accepts a call, the method hands it to
     * PatchProxy.accessDispatch and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String MC_SDK_INIT_IS_MAIN_PROCESS_TAG = "isMainProcess";
    private static final String MC_SDK_MRN_TIME = "MCSDKMRNTime";
    private static final String TAG = "MCLauncherInit";
    private boolean isMainProcess;
    private boolean isMulProcessMode;
    /**
     * Zero until markMCInitStart runs; every phase offset below is measured from it.
     */
    private long mcInitStartTime;
    /**
     * Only logged; it takes no part in the reported total.
     */
    private long mainLogicInitTime;
    private long mrnInitStartTime;
    /**
     * Stays 0 if markPreSdkInitEnd is never called, so markMCInitEnd then subtracts nothing.
     */
    private long preSdkInitTime;
    /**
     * Added back in markMCInitEnd; stays 0 if markEnvInitEnd is not called.
     */
    private long envInitTime;

    public void setMulProcessMode(boolean isMulProcessMode) {
        this.isMulProcessMode = isMulProcessMode;
    }

    public void setMainProcess(boolean isMainProcess) {
        this.isMainProcess = isMainProcess;
    }

    public void markMCInitStart() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "acf55ed30ee732e14ac031f63a8747c0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "acf55ed30ee732e14ac031f63a8747c0");
        } else {
            mcInitStartTime = SystemClock.elapsedRealtime();
        }
    }

    public void markMrnInitStart() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4564243a7cffd80c2329ba3077956081", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4564243a7cffd80c2329ba3077956081");
        } else {
            mrnInitStartTime = SystemClock.elapsedRealtime();
        }
    }

    public void markMrnInitEnd() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7d38a41a49a59e736af2ec8f801e5e63", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7d38a41a49a59e736af2ec8f801e5e63");
            return;
        }
        // Measured from markMrnInitStart; if that was never called, the start is 0 and the value
        // becomes time since boot. The cast to int holds durations up to about 24.8 days.
        int elapsedRealtime = (int) (SystemClock.elapsedRealtime() - mrnInitStartTime);
        MCMetricsData.obtain().addTag(MC_SDK_INIT_IS_MAIN_PROCESS_TAG, String.valueOf(this.isMainProcess)).addTag("MP_PROCESS_MODE", String.valueOf(this.isMulProcessMode)).addValue(MC_SDK_MRN_TIME, elapsedRealtime).send();
    }

    public void markEnvInitEnd() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5d2f4cb23598dd4e1a2b0b76bb2b403a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5d2f4cb23598dd4e1a2b0b76bb2b403a");
            return;
        }
        this.envInitTime = SystemClock.elapsedRealtime() - this.mcInitStartTime;
        MCLog.i(TAG, "环境初始化：" + this.envInitTime + "ms");
    }

    public void markPreSdkInitEnd() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "086e124b8860fcd1ab278093ae3eec7c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "086e124b8860fcd1ab278093ae3eec7c");
            return;
        }
        this.preSdkInitTime = SystemClock.elapsedRealtime() - this.mcInitStartTime;
        MCLog.i(TAG, "初始化其他SDK：" + this.preSdkInitTime + "ms");
    }

    public void markMainLogicInitEnd() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0f3e9a4073ac06481990c0df1f733f10", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0f3e9a4073ac06481990c0df1f733f10");
            return;
        }
        this.mainLogicInitTime = SystemClock.elapsedRealtime() - this.mcInitStartTime;
        MCLog.i(TAG, "初始化Doraemon：" + this.mainLogicInitTime + "ms");
    }

    public void markMCInitEnd() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, "747dea28bcc936627f55e2100604f26e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, "747dea28bcc936627f55e2100604f26e");
            return;
        }
        long elapsedRealtime = SystemClock.elapsedRealtime() - this.mcInitStartTime;
        MCLog.i(TAG, "结束：" + elapsedRealtime + "ms");
        // Drops the span up to the end of the pre-SDK phase and adds back the environment phase;
        // e.g. total 900 ms, preSdk 400 ms, env 100 ms gives 900 - 400 + 100 = 600 ms.
        final long mcInitEndRealTime = (elapsedRealtime - this.preSdkInitTime) + this.envInitTime;
        MCLog.i(TAG, "上报初始化时间：" + mcInitEndRealTime + "ms");
        // The total is final so the anonymous Runnable can capture it, while the two process flags
        // are read from the instance only when run executes.
        MCThreadUtil.execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                Object[] objArr = new Object[0];
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect3, false, "e6744dd143a6449c352358c140481db0", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect3, false, "e6744dd143a6449c352358c140481db0");
                    return;
                }
                // Uses the same tags as the MRN metric; the long total is narrowed to int for
                // addValue.
                MCMetricsData.obtain().addTag(MCColdStartInitMetricMonitor.MC_SDK_INIT_IS_MAIN_PROCESS_TAG, String.valueOf(MCColdStartInitMetricMonitor.this.isMainProcess)).addTag("MP_PROCESS_MODE", String.valueOf(MCColdStartInitMetricMonitor.this.isMulProcessMode)).addValue(MCColdStartInitMetricMonitor.MC_SDK_INIT_TIME, (int) mcInitEndRealTime).send();
                // Stores the same total in MCEnviroment after the metric is sent.
                MCEnviroment.setSDKInitTime(mcInitEndRealTime);
            }
        });
    }
}
