/*
 * Callback for a load that delivers meta info and a resource, either possibly null, or an error
 * code with an optional CoreError.
 */
package com.meituan.android.mercury.msc.adaptor.callback;

import android.support.annotation.Nullable;

import com.meituan.android.mercury.msc.adaptor.bean.MSCMetaInfo;
import com.meituan.android.mercury.msc.adaptor.core.CoreError;
import com.meituan.met.mercury.load.core.DDResource;

/**
 * DDD 的加载回调
 */
public interface LoadCallback {

    void onLoaded(@Nullable MSCMetaInfo metaInfo, @Nullable DDResource resource);

    void onError(int errorCode, @Nullable CoreError coreError);
}
