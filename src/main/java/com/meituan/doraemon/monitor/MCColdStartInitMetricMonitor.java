/*
 * Times SDK and MRN cold-start initialization with elapsedRealtime. Each mark...Start stores a
 * timestamp, and the matching mark...End sends the elapsed milliseconds as an int metric tagged
 * with the two process flags. The SDK end also stores the cost in MCEnviroment. An end called
 * without its start subtracts from zero, so the value covers the whole time since boot.
 */
package com.meituan.doraemon.monitor;

import android.os.SystemClock;

import com.meituan.doraemon.sdk.MCEnviroment;

public final class MCColdStartInitMetricMonitor {

    private static final String MC_SDK_MRN_TIME = "MCSDKMRNTime";
    private static final String MC_SDK_INIT_IS_MAIN_PROCESS_TAG = "isMainProcess";
    public static final String MC_SDK_INIT_TIME = "MCSDKInitTime";

    private long mcInitStartTime;
    private long mrnInitStartTime;
    private boolean isMainProcess;
    /**
     * This flag is fixed by the constructor and sent as the MC_PROCESS_MODE tag.
     */
    private boolean isMulProcessMode;

    public MCColdStartInitMetricMonitor(boolean isMulProcessMode) {
        this.isMulProcessMode = isMulProcessMode;
    }

    /**
     * Call this before an end mark; otherwise the isMainProcess tag reads false.
     */
    public void setMainProcess(boolean isMainProcess) {
        this.isMainProcess = isMainProcess;
    }

    public void markMCInitStart() {
        mcInitStartTime = SystemClock.elapsedRealtime();
    }

    public void markMrnInitStart() {
        mrnInitStartTime = SystemClock.elapsedRealtime();
    }

    public void markMrnInitEnd() {
        // elapsedRealtime does not move when the wall clock is changed, so the cost stays correct
        // across clock changes. The long is cast to int when it is sent.
        long mrnCostTime = SystemClock.elapsedRealtime() - mrnInitStartTime;
        MCMetricsData.obtain()
                .addTag(MC_SDK_INIT_IS_MAIN_PROCESS_TAG, String.valueOf(isMainProcess))
                .addTag("MC_PROCESS_MODE", String.valueOf(isMulProcessMode))
                .addValue(MC_SDK_MRN_TIME, (int)mrnCostTime)
                .send();
    }

    public void markMCInitEnd() {
        long initCostTime = SystemClock.elapsedRealtime() - mcInitStartTime;

        MCMetricsData.obtain()
                .addTag(MC_SDK_INIT_IS_MAIN_PROCESS_TAG, String.valueOf(isMainProcess))
                .addTag("MC_PROCESS_MODE", String.valueOf(isMulProcessMode))
                .addValue(MC_SDK_INIT_TIME, (int)initCostTime)
                .send();

        MCEnviroment.setSDKInitTime(initCostTime);
    }
}
