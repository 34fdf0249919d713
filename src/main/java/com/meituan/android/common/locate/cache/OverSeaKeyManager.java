/*
 * Supplies the key for overseas location, read from the application's manifest meta-data and
 * cached in a lazily created singleton. When LocateConfig.overSeaEnabled is false, a fixed default
 * key is returned instead. When it is true, the cached key is read again whenever it is still
 * empty, so a missing or failed first read is retried on later calls. The holder class delays
 * construction, and with it the first meta-data read, until getInstance is first called.
 */
package com.meituan.android.common.locate.cache;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.meituan.android.common.locate.LocateConfig;
import com.meituan.android.common.locate.platform.logs.LocationLogger;
import com.meituan.android.common.locate.provider.AppContextProvider;
import com.meituan.android.common.locate.util.LogUtils;

public class OverSeaKeyManager {
    //海外locate专用的key
    private String overSeaKey;

    private OverSeaKeyManager() {
        checkOverSeaKey();
    }

    private void checkOverSeaKey() {
        // A null or empty key triggers a read, both on construction and on each enabled
        // getOverSeaKey call until a non-empty key is found.
        if (TextUtils.isEmpty(overSeaKey)) {
            overSeaKey = readOverSeaKeyFromMeta(AppContextProvider.getAppContext());
            LocationLogger.log(" OverSeaInstance::checkOverSeaKey:: " + overSeaKey);
        }
    }

    public static class InstanceHolder {
        private static final OverSeaKeyManager instance = new OverSeaKeyManager();
        public static OverSeaKeyManager getInstance() {
            return instance;
        }
    }

    public static OverSeaKeyManager getInstance() {
        return InstanceHolder.getInstance();
    }

    public String getOverSeaKey(){
        if(LocateConfig.overSeaEnabled){
            checkOverSeaKey();
            return overSeaKey;
        }else {
            return "YOUR_DEFAULT_LOCATE_KEY";
        }
    }

    /**
     * 获取海外定位的专用的key
     */
    private static String readOverSeaKeyFromMeta(Context context) {
        // Without a context, the empty result leaves the key unresolved, so the next call tries
        // again.
        if (context == null) return "";
        String key = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
                ApplicationInfo appInfo =
                        packageManager.getApplicationInfo(
                                context.getPackageName(), PackageManager.GET_META_DATA);
                if (appInfo.metaData != null) {
                    // Bundle.getString yields null when the entry is absent or is not a string,
                    // and checkOverSeaKey treats that like empty.
                    key = appInfo.metaData.getString("OVER_SEA_KEY_META");
                    LogUtils.log("OverSeaInstance  get OVER_SEA_KEY_META from app meta is:  "+key);
                }

            }
        } catch (Throwable e) {
            LogUtils.log("OverSeaInstance  get OVER_SEA_KEY_META Exception:  "+e.getMessage());
        }
        return key;
    }
}
