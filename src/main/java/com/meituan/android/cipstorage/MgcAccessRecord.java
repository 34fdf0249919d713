/*
 * Records when this device first reached this code, in the "cips.dio.access" storage, and controls
 * a stored cache config key with a boolean switch read from the "mgc_game_state" storage. The
 * constructor reads or creates the first-access timestamp, then wipes both stored values if the
 * switch is off. getCacheConfigKey builds a fresh record on each call, so every lookup repeats
 * those storage reads and writes.
 */
package com.meituan.android.cipstorage;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;

import com.meituan.robust.ChangeQuickRedirect;

@RequiresApi(api = Build.VERSION_CODES.O)
public class MgcAccessRecord {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String HORNCONFIG_MGC_UPDATE_ATIME = "mgc_update_atime";
    private static final String CIPS_MGC_CACHE_CONFIG_KEY = "cips.mgc.cache.config.key";
    private static final String CIPS_MGC_ACCESS_FIRST = "cips.mgc.access_first";

    private boolean updateAtimeEnabled;
    private Context context;
    private CIPStorageCenter storage;
    private static final long loadTime = System.currentTimeMillis();
    private long firstAccessTime;

    public MgcAccessRecord(Context context) {
        this.context = context;
        // 初始化
        storage = CIPStorageCenter.instance(context, "cips.dio.access");

        // 读取首次访问时间，如果没有读取到则重置
        firstAccessTime = storage.getLong(CIPS_MGC_ACCESS_FIRST, -1);
        // A missing value reads as -1, and both -1 and 0 count as unset, so the current time is
        // stored and later constructions read that same value back.
        if (firstAccessTime <= 0) {
            firstAccessTime = System.currentTimeMillis();
            storage.setLong(CIPS_MGC_ACCESS_FIRST, firstAccessTime);
        }

        // 读取 mgc_update_atime 开关
        updateAtimeEnabled = CIPStorageCenter.instance(context, "mgc_game_state").
                getBoolean(HORNCONFIG_MGC_UPDATE_ATIME, false);

        //若关闭，则将上述的数据清空
        if (!updateAtimeEnabled) {
            // When the switch is off, this resets the timestamp even if it was written just above,
            // so the next enabled construction stamps a new first access.
            storage.setLong(CIPS_MGC_ACCESS_FIRST, -1);
            storage.remove(CIPS_MGC_CACHE_CONFIG_KEY);
        }
    }

    public static String getCacheConfigKey() {
        // Returns null when the switch is off; when it is on but no key is stored, returns the
        // empty-string default.
        MgcAccessRecord obj = new MgcAccessRecord(CIPSGlobals.context);
        if (!obj.updateAtimeEnabled) {
            return null;
        }
        return obj.storage.getString(CIPS_MGC_CACHE_CONFIG_KEY, "");
    }


}
