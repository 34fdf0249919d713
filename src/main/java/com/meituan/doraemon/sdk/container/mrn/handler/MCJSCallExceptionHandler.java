/*
 * Handles JavaScript call exceptions from the MRN engine by logging the title and sending an
 * MC_MINI_APP_JS_ERROR metric with value 1. The metric is tagged with the page mode and with
 * MCProcessHorn's multi-process setting.
 */
package com.meituan.doraemon.sdk.container.mrn.handler;

import com.facebook.react.bridge.ReadableArray;
import com.meituan.android.mrn.engine.JSCallExceptionHandler;
import com.meituan.doraemon.api.log.MCLog;
import com.meituan.doraemon.api.monitor.MCMetricsData;
import com.meituan.doraemon.ab.MCProcessHorn;
public class MCJSCallExceptionHandler implements JSCallExceptionHandler {

    /**
     * Fixed at construction and sent as the MCPageIsAlone tag on every error metric.
     */
    private boolean isAlone;

    public MCJSCallExceptionHandler(boolean isAlone) {
        this.isAlone = isAlone;
    }

    @Override
    public void handleException(String title, final ReadableArray stacks, final boolean fatal) {
        MCLog.e("catchJSError：title=" + title);
        MCMetricsData.obtain().addValue("MC_MINI_APP_JS_ERROR", 1).
                addTag("MCPageIsAlone", isAlone).
                addTag("MP_PROCESS_MODE", String.valueOf(MCProcessHorn.getInstance().isMulProcess())).send();
    }
}
