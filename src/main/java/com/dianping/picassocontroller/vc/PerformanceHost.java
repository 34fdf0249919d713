package com.dianping.picassocontroller.vc;

import com.dianping.picassocontroller.monitor.PageEventRecorder;
import com.dianping.picassocontroller.monitor.PageRequestRecords;

/**
 * 记录页面性能的宿主：页面地址、本页的请求记录与事件记录，可把任务投递到 JS 线程。
 */
public interface PerformanceHost extends PicassoHost {
    PageRequestRecords getPageRequestRecords();

    String getPageUrl();

    PageEventRecorder getPageEventRecorder();

    void post(Runnable task);
}
