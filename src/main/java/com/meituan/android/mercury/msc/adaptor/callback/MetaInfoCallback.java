/*
 * Callback that receives possibly null meta info on success, or a CoreError on failure.
 */
package com.meituan.android.mercury.msc.adaptor.callback;

import android.support.annotation.Nullable;

import com.meituan.android.mercury.msc.adaptor.bean.MSCMetaInfo;
import com.meituan.android.mercury.msc.adaptor.core.CoreError;

public interface MetaInfoCallback {
    void onMetaInfo(@Nullable MSCMetaInfo metaInfo);
    void onFailure(CoreError coreError);
}
