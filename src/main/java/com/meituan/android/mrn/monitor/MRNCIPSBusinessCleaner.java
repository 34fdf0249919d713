/*
 * Responds to storage cleaner callbacks by sending a report only when storage exceeds its limit,
 * ignoring the key and total; the other three callbacks do nothing.
 */
package com.meituan.android.mrn.monitor;

import com.meituan.android.cipstorage.CIPSBusinessCleaner;

public class MRNCIPSBusinessCleaner extends CIPSBusinessCleaner {
    public static final String KEY = "container";

    @Override
    public void onStorageExceed(String key, long total) {
        // 存储超限时上报资源占用情况
        MRNResReporter.getInstance().reportWBR();
    }

    @Override
    public void onConfigExceed(String key, long total) {
    }

    @Override
    public void onClearDataOver(String key) {
    }

    @Override
    public void onClearDataStart(String key) {
    }
}
