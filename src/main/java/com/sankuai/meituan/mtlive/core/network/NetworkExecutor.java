package com.sankuai.meituan.mtlive.core.network;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * 直播模块的网络请求：在线程池中执行请求并把结果交给回调；线程池拒绝时在提交线程上执行。
 */
public class NetworkExecutor {

    /** 流量方向 */
    public enum Direction {
        UpLink,
        DownLink
    }

    /** 一个网络请求 */
    public interface RequestTask {
        String request() throws Exception;
    }

    /** 请求结果 */
    public interface ResponseCallback {
        void onSuccess(String response);

        void onFailure(Exception e);
    }

    static void runTask(RequestTask task, ResponseCallback callback) {
        String response;
        try {
            response = task.request();
        } catch (Exception e) {
            if (callback != null) {
                callback.onFailure(e);
            }
            return;
        }
        if (callback != null) {
            callback.onSuccess(response);
        }
    }

    static void handleRejected(Runnable runnable, ThreadPoolExecutor executor) {
        if (!executor.isShutdown()) {
            runnable.run();
        }
    }
}
