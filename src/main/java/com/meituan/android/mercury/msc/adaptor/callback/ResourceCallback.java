/*
 * Callback that receives a possibly null DDResource once it is ready, or a CoreError if
 * preparation fails.
 */
package com.meituan.android.mercury.msc.adaptor.callback;

import android.support.annotation.Nullable;

import com.meituan.android.mercury.msc.adaptor.core.CoreError;
import com.meituan.met.mercury.load.core.DDResource;

/**
 * MSC 的下载回调
 */
public interface ResourceCallback {

    void onResourceReady(@Nullable DDResource resource);

    void onPrepareError(CoreError coreError);

}
