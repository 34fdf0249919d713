package com.meituan.android.mss;

/**
 * Result of one upload call: onSuccess with the result, or onFailure with the error.
 */
public interface MssCallback<T, E> {
    void onSuccess(T result);

    void onFailure(E error);
}
