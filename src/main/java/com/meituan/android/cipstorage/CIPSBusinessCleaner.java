package com.meituan.android.cipstorage;

/**
 * A business's callbacks from the storage cleaner: its storage or config went over the limit, and
 * clearing its data started or ended. Each does nothing unless the business overrides it.
 */
public class CIPSBusinessCleaner {

    public void onStorageExceed(String key, long total) {
    }

    public void onConfigExceed(String key, long total) {
    }

    public void onClearDataStart(String key) {
    }

    public void onClearDataOver(String key) {
    }
}
