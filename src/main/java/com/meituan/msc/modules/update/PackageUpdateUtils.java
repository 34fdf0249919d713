/*
 * Null-safe helpers that compare two packages' identity and read the engine id from update info.
 */
package com.meituan.msc.modules.update;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.msc.modules.engine.PackageUpdateInfo;
import com.meituan.msc.modules.update.bean.PackageInfo2;

public class PackageUpdateUtils {
    /**
     * Two packages count as the same only if appId, version and buildId all match;
     * TextUtils.equals treats two null fields as equal, while a null package gives false.
     */
    public static boolean isSameVersion(PackageInfo2 info1, PackageInfo2 info2) {
        if (info1 == null || info2 == null) {
            return false;
        }
        if (!TextUtils.equals(info1.getAppId(), info2.getAppId())) {
            return false;
        }
        if (!TextUtils.equals(info1.getVersion(), info2.getVersion())) {
            return false;
        }
        if (!TextUtils.equals(info1.getBuildId(), info2.getBuildId())) {
            return false;
        }
        return true;
    }

    @Nullable
    public static String getEngineId(@Nullable PackageUpdateInfo packageUpdatedInfo) {
        // Null update info gives a null engine id.
        if (packageUpdatedInfo == null) {
            return null;
        }
        return packageUpdatedInfo.getEngineId();
    }
}
