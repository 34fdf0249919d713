package com.dianping.picassocontroller.vc;

/**
 * 拥有 JS 上下文的宿主，可以把任务投递到它的 JS 线程。
 */
public interface JSHost extends PicassoHost {
    void post(Runnable task);
}
