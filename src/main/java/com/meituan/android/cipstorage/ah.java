package com.meituan.android.cipstorage;

/**
 * CIPStorageChangeListener as the callers that know the config as {@link t} write it.
 */
public interface ah {

    void onStorageChanged(String channel, t config, String key);

    void onAllRemoved(String channel, t config);
}
