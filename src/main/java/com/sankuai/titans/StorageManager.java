package com.sankuai.titans;

import android.content.Context;

import com.dianping.titans.utils.StorageUtil;

/**
 * The container's shared key-value storage, as pages read it through getStorage. level 0 keeps a
 * value for this process only; other levels keep it on disk.
 */
public class StorageManager {

    private static volatile StorageManager instance;
    private final Context context;

    private StorageManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static StorageManager getInstance(Context context) {
        if (instance == null) {
            synchronized (StorageManager.class) {
                if (instance == null) {
                    instance = new StorageManager(context);
                }
            }
        }
        return instance;
    }

    public void setValue(String key, String value, int level) {
        StorageUtil.putSharedValue(context, key, value, level);
    }

    public String getValue(String key) {
        return StorageUtil.getSharedValue(context, key);
    }

    public void removeValue(String key) {
        StorageUtil.clearShareValue(context, key);
    }
}
