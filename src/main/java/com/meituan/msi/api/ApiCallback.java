package com.meituan.msi.api;

import com.meituan.msi.context.IMsiContext;

/**
 * 把异步结果转给调用 API 的上下文
 */
public class ApiCallback<T> implements ApiCallback2<T> {

    private final IMsiContext context;

    public ApiCallback(IMsiContext context) {
        this.context = context;
    }

    @Override
    public void onSuccess(T data) {
        context.onSuccess(data);
    }

    @Override
    public void onFail(int code, String errorMsg) {
        context.onError(code, errorMsg);
    }

    public void onError(int code, String errorMsg, IError error) {
        context.onError(code, errorMsg, error);
    }
}
