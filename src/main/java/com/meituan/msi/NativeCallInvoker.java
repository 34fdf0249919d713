/*
 * Contract for handing a Runnable to something that runs it later.
 */
package com.meituan.msi;

import android.support.annotation.Keep;

@Keep
public interface NativeCallInvoker {
    void invoke(Runnable runnable);
}
