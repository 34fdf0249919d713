package com.meituan.msi.saferun;

import com.meituan.msi.api.ApiError;
import com.meituan.msi.api.ApiResponse;
import com.meituan.msi.context.IMsiContext;
import com.meituan.msi.log.MsiLog;

/**
 * 捕获异常的 Runnable：任务抛出的异常记日志，并在有上下文时作为 API 错误回调
 */
public abstract class SafeRunBase implements Runnable {

    private final IMsiContext context;

    public SafeRunBase() {
        this(null);
    }

    public SafeRunBase(IMsiContext context) {
        this.context = context;
    }

    @Override
    public final void run() {
        try {
            safeRun();
        } catch (Throwable e) {
            MsiLog.e("safeRun exception: " + MsiLog.getStackTraceString(e));
            if (context != null) {
                context.onError(ApiResponse.API_EXCEPTION, "exception: " + e.getMessage(), ApiError.fromCode(57992));
            }
        }
    }

    /**
     * 任务内容；默认执行 a()
     */
    public void safeRun() {
        a();
    }

    /**
     * 任务内容（另一种写法）
     */
    public void a() {
    }
}
