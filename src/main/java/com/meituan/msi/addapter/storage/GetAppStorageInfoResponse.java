/*
 * Fields returned by getAppStorageInfo: app and cache sizes, device free and total storage,
 * auto-clean state, one-touch clean size, and the last clean record as raw JSON.
 */
package com.meituan.msi.addapter.storage;

import com.google.gson.JsonElement;
import com.meituan.msi.annotations.MsiSupport;

@MsiSupport
public class GetAppStorageInfoResponse {
    public long appSize;
    public long appCacheSize;
    public long deviceAvailableStorageSize;
    public long deviceTotalStorageSize;
    public boolean autoCleanEnabled;
    public long oneTouchCleanSize;
    public JsonElement lastDateCleanInfo;
}
