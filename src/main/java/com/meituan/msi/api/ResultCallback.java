package com.meituan.msi.api;

public interface ResultCallback<T> {
    /**
     * Takes the successful result; the caller fixes its type T.
     */
    void onSuccess(T result);

    /**
     * Takes the failure result, of the same type T.
     */
    void onFail(T result);
}
