package com.meituan.android.cipstorage;

/**
 * Told when a channel's key-value data grows past the size given to CIPStorageCenter.instance:
 * onOverLimitWhenOpened when the channel is opened already too big, onOverLimitAfterWrite after a
 * write takes it over.
 */
public interface SizeLimitCallback {

    void onOverLimitWhenOpened(CIPStorageCenter center, int usedKB, int limitKB);

    void onOverLimitAfterWrite(CIPStorageCenter center, int usedKB, int limitKB);
}
