/*
 * A load that starts, can be cancelled, and reports to its callback.
 */
package com.meituan.hotel.shutter;

public interface Loader<D> {

    void cancel();

    void setCallback(LoadCallback<D> loadCallback);

    void start();
}
