/*
 * Carries the outcome of an ensure call back to its caller; ResFilesEnsure treats a null or empty
 * errorMessage as success.
 */
package com.meituan.msc.common.ensure;

import android.support.annotation.Nullable;

import com.meituan.msc.modules.manager.AnimationCallback;
import com.meituan.robust.ChangeQuickRedirect;

public class EnsureResult {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String errorMessage = null;
    public Exception exception = null;

    @Nullable
    public AnimationCallback callback;

    public EnsureResult(AnimationCallback callback) {
        this.callback = callback;
    }
}
