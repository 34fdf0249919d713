/*
 * Contract for SharedPreferences access, a storage key and an expiry time value.
 */
package com.meituan.msi.provider;

import android.content.SharedPreferences;

public interface StorageProvider {
    SharedPreferences getDefaultPreferences();

    SharedPreferences getPreferences(String name);

    String getStorageKey();

    long getExpireTime();
}
