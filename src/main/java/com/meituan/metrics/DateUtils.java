package com.meituan.metrics;

import android.app.Application;
import android.os.Looper;

import com.sankuai.common.utils.ProcessUtils;

public class DateUtils {

    /**
     * 只在主进程里记录启动状态。
     */
    public static boolean isValid(Application application) {
        return application != null && ProcessUtils.isMainProcess(application);
    }

    /**
     * 主线程当前的调用栈，卡顿时记下它。
     */
    public static String getExceptionString() {
        StringBuilder builder = new StringBuilder();
        for (StackTraceElement element : Looper.getMainLooper().getThread().getStackTrace()) {
            builder.append(element.toString()).append('\n');
        }
        return builder.toString();
    }
}
