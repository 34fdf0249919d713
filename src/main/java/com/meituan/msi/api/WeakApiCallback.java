package com.meituan.msi.api;

import com.meituan.msi.bean.ApiContext;

import java.lang.ref.WeakReference;

/**
 * 弱引用上下文的回调：页面已销毁时结果丢弃。失败时用构造时给的错误（没有时为通用错误）。
 */
public class WeakApiCallback<T> implements ApiCallback2<T> {

    private final WeakReference<ApiContext> contextRef;
    private final ApiError error;
    /**
     * 是否允许多次回调
     */
    private final boolean repeatable;
    private boolean called;

    public WeakApiCallback(ApiContext context, boolean repeatable) {
        this(context, null, repeatable);
    }

    public WeakApiCallback(ApiContext context, ApiError error, boolean repeatable) {
        this.contextRef = new WeakReference<>(context);
        this.error = error;
        this.repeatable = repeatable;
    }

    private ApiContext take() {
        if (called && !repeatable) {
            return null;
        }
        called = true;
        return contextRef.get();
    }

    @Override
    public void onSuccess(T data) {
        ApiContext context = take();
        if (context != null) {
            context.onSuccess(data);
        }
    }

    @Override
    public void onFail(int code, String errorMsg) {
        ApiContext context = take();
        if (context != null) {
            context.onError(code, errorMsg, error != null ? error : ApiError.fromCode(20001));
        }
    }
}
