package com.meituan.android.mss;

/**
 * An upload callback that also hears the bytes sent so far.
 */
public interface TransferListener<T, E> extends MssCallback<T, E> {
    void onProgress(long currentBytes, long totalBytes);
}
