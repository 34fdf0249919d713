/*
 * Contract for running a Runnable on the JavaScript thread's loop.
 */
package com.meituan.msi;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;

@Keep
public interface JSLooper {
    void invoke(@NonNull Runnable job);
}
