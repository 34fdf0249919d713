package com.dianping.picassocontroller.vc;

/**
 * 整页宿主：可在主线程执行任务，可关闭页面。
 */
public interface PicassoPageHost extends PicassoHost {
    void runOnUiThread(Runnable task);

    void pop();
}
