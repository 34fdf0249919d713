package com.meituan.android.cipstorage;

/**
 * Told when a channel's key-value data grows past the size given to CIPStorageCenter.instance:
 * a when the channel is opened already too big, b after a write takes it over.
 */
public interface ak {

    void a(CIPStorageCenter center, int usedKB, int limitKB);

    void b(CIPStorageCenter center, int usedKB, int limitKB);
}
