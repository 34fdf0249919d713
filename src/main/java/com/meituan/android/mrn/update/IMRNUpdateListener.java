package com.meituan.android.mrn.update;

import java.util.List;

/**
 * 检查更新的结果。
 */
public interface IMRNUpdateListener {
    void onFetchUpdateInfoSuccess(boolean isFull, List<Bundle> bundles, List<BundleInfo> bundleInfos);

    void onFetchUpdateInfoFail(Throwable e);
}
