package com.meituan.android.cipstorage;

/**
 * Told when a key of a channel changes or the channel's data of one config is removed.
 */
public interface CIPStorageChangeListener {

    void onStorageChanged(String channel, StorageConstants config, String key);

    void onAllRemoved(String channel, StorageConstants config);
}
