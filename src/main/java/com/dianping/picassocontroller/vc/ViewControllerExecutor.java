package com.dianping.picassocontroller.vc;

/**
 * 在 JS 线程上执行任务的宿主。
 */
public interface ViewControllerExecutor extends PicassoHost {
    void execute(Runnable task);
}
