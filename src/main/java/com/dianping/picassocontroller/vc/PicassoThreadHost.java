package com.dianping.picassocontroller.vc;

/**
 * 可把任务投递到 JS 线程的宿主。
 */
public interface PicassoThreadHost extends PicassoHost {
    void post(Runnable task);
}
