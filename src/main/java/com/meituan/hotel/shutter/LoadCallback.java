/*
 * Receives the outcome of a load: its data together with any error.
 */
package com.meituan.hotel.shutter;

public interface LoadCallback<D> {

    void onResult(D data, Throwable error);
}
