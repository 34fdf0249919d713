/*
 * Packages a page-info report as a Runnable so it can be handed to an executor and run later on
 * whatever thread that executor uses. All four arguments are captured at creation and passed
 * unchanged to LayoutParent.reportPageInfo when run is called.
 */
package com.meituan.msc.modules.service;

import com.meituan.android.common.weaver.interfaces.ffp.FFPPageInfo;
import com.meituan.msc.common.support.java.util.function.ResultCallback;
import com.meituan.msc.jse.bridge.CatalystInstanceImpl;

public final class ReportTask implements Runnable {

    private final FFPPageInfo pageInfo;
    private final CatalystInstanceImpl instance;
    /**
     * Captured at construction, so the report carries the time given then, not the time run
     * executes.
     */
    private final long timestamp;
    private final ResultCallback callback;

    public ReportTask(FFPPageInfo pageInfo, CatalystInstanceImpl instance, long timestamp, ResultCallback callback) {
        this.pageInfo = pageInfo;
        this.instance = instance;
        this.timestamp = timestamp;
        this.callback = callback;
    }

    public static Runnable create(FFPPageInfo pageInfo, CatalystInstanceImpl instance, long timestamp, ResultCallback callback) {
        return new ReportTask(pageInfo, instance, timestamp, callback);
    }

    @Override
    public void run() {
        LayoutParent.reportPageInfo(pageInfo, instance, timestamp, callback);
    }
}
