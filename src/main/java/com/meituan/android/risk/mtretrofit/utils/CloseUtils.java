/*
 * Closes any Closeable while swallowing IOException, so cleanup code needs no nested try; a null
 * argument is ignored.
 */
package com.meituan.android.risk.mtretrofit.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Closeable;
import java.io.IOException;

public class CloseUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public CloseUtils() {
    }

    public static void closeQuietly(Closeable closeable) {
        if (PatchProxy.isSupport(new Object[]{closeable}, null, changeQuickRedirect, true, "d768f818b81a48c31e532e184a6b9745", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{closeable}, null, changeQuickRedirect, true, "d768f818b81a48c31e532e184a6b9745");
        } else {
            if (closeable != null) {
                try {
                    // Only IOException is swallowed; a RuntimeException thrown by close still
                    // reaches the caller.
                    closeable.close();
                } catch (IOException ignored) {
                }
            }

        }
    }
}
