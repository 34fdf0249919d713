package com.dianping.picassocontroller.jse;

import android.os.Handler;
import android.os.Looper;

import com.dianping.picassocontroller.vc.JSHost;
import com.dianping.picassocontroller.vc.PicassoHost;

/**
 * 线程切换：投递到宿主的 JS 线程，或回到主线程。
 */
public class JseHelper {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * 宿主有 JS 线程时投递过去，否则在主线程执行。
     */
    public static void post(PicassoHost host, Runnable task) {
        if (task == null) {
            return;
        }
        if (host instanceof JSHost) {
            ((JSHost) host).post(task);
        } else {
            runOnMainThread(host, task);
        }
    }

    public static void runOnMainThread(PicassoHost host, Runnable task) {
        if (task == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            MAIN.post(task);
        }
    }
}
