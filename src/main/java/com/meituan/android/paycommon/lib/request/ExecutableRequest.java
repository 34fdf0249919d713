/*
 * Contract for a request that runs synchronously and returns its parsed result.
 */
package com.meituan.android.paycommon.lib.request;

public interface ExecutableRequest<T> {

    public T execute2() throws Exception;
}
