/*
 * Handles API requests passed as strings, either settling a Promise later or returning a string
 * result at once.
 */
package com.meituan.msi;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.msi.bridge.Promise;

@Keep
public interface MsiApiDispatcher {
    void dispatchAsync(@NonNull String request, @NonNull Promise promise);

    @Nullable
    String dispatchSync(@NonNull String request);
}
