package com.dianping.picassocontroller.vc;

import com.dianping.picassocontroller.monitor.EnvChangeListener;
import com.dianping.picassocontroller.monitor.LayoutParent;

/**
 * 记录页面性能的宿主：页面地址、本页的请求记录与事件记录，可把任务投递到 JS 线程。
 */
public interface EnvFilter extends PicassoHost {
    LayoutParent getLayoutParent();

    String getPageUrl();

    EnvChangeListener getEnvChangeListener();

    void post(Runnable task);
}
