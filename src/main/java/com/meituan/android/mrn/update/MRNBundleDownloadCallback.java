/*
 * Deprecated callback that reports download progress with nullable message and counts, success
 * with a URL model, or failure with a throwable and code.
 */
package com.meituan.android.mrn.update;

import android.support.annotation.Nullable;

@Deprecated
public interface MRNBundleDownloadCallback {
    void onProgress(@Nullable String message, @Nullable Integer current, @Nullable Integer total);

    void onSuccess(MRNUrlModel urlModel);

    void onFailure(Throwable throwable, int code);
}
