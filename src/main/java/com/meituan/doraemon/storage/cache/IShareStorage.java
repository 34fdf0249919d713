/*
 * String key-value contract: read by key, remove with a success flag, and set, which returns a
 * String.
 */
package com.meituan.doraemon.storage.cache;

import android.support.annotation.NonNull;

public interface IShareStorage {
    String getShareStorage(String key);

    boolean removeShareStorage(String key);

    String setShareStorage(@NonNull String key, String value);
}
