package com.dianping.dataservice.buff;

/**
 * A listener that also takes the answer of a request preloaded before it was sent.
 */
public interface BuffPreloadCallback<T, R> {

    boolean isBuffPreloadEnabled();

    void onBuffPreloadDataReceived(T request, R response);
}
