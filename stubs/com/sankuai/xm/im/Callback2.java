package com.sankuai.xm.im;

/**
 * Stand-in for the IM SDK's result callback.
 */
public interface Callback2<T> {

    void onSuccess(T result);

    void onFailure(int code, String message);
}
