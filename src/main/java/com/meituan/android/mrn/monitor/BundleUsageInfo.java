package com.meituan.android.mrn.monitor;

import android.support.annotation.Keep;

/**
 * 一个 bundle 版本被页面使用的情况。
 */
@Keep
public class BundleUsageInfo {
    private long lastPageEnterTime;
    private int totalPageEnterCount;

    public long getLastPageEnterTime() {
        return lastPageEnterTime;
    }

    public int getTotalPageEnterCount() {
        return totalPageEnterCount;
    }

    void onPageEnter(long time) {
        lastPageEnterTime = time;
        totalPageEnterCount++;
    }
}
