/*
 * Maps keys of the form bundleName_version to MD5 strings, held in a plain in-memory map until
 * setContext swaps in a LocalCacheMap backed by CIP storage. Lookups by MD5 scan every entry
 * linearly. The store is shared through INSTANCE.
 */
package com.meituan.android.mrn.update;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.mrn.common.MRNCIPStorageCenter;
import com.meituan.android.mrn.utils.collection.IStringConverter;
import com.meituan.android.mrn.utils.collection.LocalCacheMap;

import java.util.HashMap;
import java.util.Map;

public class Zip0Md5Store {
    public static final Zip0Md5Store INSTANCE = new Zip0Md5Store();
    private Map<String, String> mMap = new HashMap<>();

    public void setContext(Context context) {
        // A null context keeps the current map. Otherwise the current map is passed as the
        // LocalCacheMap's first argument, and each call wraps it again.
        if (context != null) {
            mMap = new LocalCacheMap<>(mMap, context, MRNCIPStorageCenter.getMRNCIPStorageCenter(context), "BundleDebugInfo", IStringConverter.DEFAULT_STRING_CONVERTER, IStringConverter.DEFAULT_STRING_CONVERTER);
        }
    }

    public void clear() {
        mMap.clear();
    }

    private String getKey(String bundleName, String version) {
        // For example, bundle "home" at version "1.2.3" gives key "home_1.2.3".
        return bundleName + "_" + version;
    }

    public String getZip0Md5(String bundleName, String version) {
        // An empty name or version returns null without touching the map. The setter below applies
        // the same rule.
        if (TextUtils.isEmpty(bundleName) || TextUtils.isEmpty(version)) return null;
        return mMap.get(getKey(bundleName, version));
    }

    public String setZip0Md5(String bundleName, String version, String Md5) {
        if (TextUtils.isEmpty(bundleName) || TextUtils.isEmpty(version)) return null;
        return mMap.put(getKey(bundleName, version), Md5);
    }

    /**
     * 删除md5
     */
    public String removeZip0Md5(String bundleName, String version) {
        // No empty check here, so a null name becomes the literal text "null" in the key.
        return mMap.remove(getKey(bundleName, version));
    }

    /**
     * 根据md5删除对应的记录
     *
     * @param md5 bundle的md5
     */
    public String removeZip0Md5(String md5) {
        // When no entry matches, remove is called with a null key. Only the first matching entry
        // is removed.
        return mMap.remove(getKeyFromValue(md5));
    }

    public String getBundleVersionFromMd5(String md5) {
        String key = getKeyFromValue(md5);
        if (key == null) return null;
        // The version is the text after the last underscore, e.g. "my_bundle_1.0" gives "1.0",
        // while a version containing an underscore, such as "a_1_2", yields only "2".
        return key.substring(key.lastIndexOf('_') + 1);
    }

    private String getKeyFromValue(String md5) {
        if (md5 == null) return null;
        // The first match in iteration order wins, and HashMap order is unspecified when two
        // entries share an MD5.
        for (Map.Entry<String, String> entry : mMap.entrySet()) {
            if (TextUtils.equals(md5, entry.getValue())) return entry.getKey();
        }
        return null;
    }


}
