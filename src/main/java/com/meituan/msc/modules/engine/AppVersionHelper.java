/*
 * Reads an engine's app version from its update manager's meta info, returning null as soon as any
 * link is missing: a null engine, a null update manager or null meta info.
 */
package com.meituan.msc.modules.engine;

import com.meituan.msc.modules.update.UpdateManager;
import com.meituan.msc.modules.update.bean.AppMetaInfo;

public class AppVersionHelper {

    public static String getAppVersion(AppEngine appEngine) {
        if (appEngine == null) {
            return null;
        }
        UpdateManager updateManager = appEngine.getUpdateManager();
        if (updateManager == null) {
            return null;
        }
        AppMetaInfo packageInfo = updateManager.getMetaInfo();
        return null != packageInfo ? packageInfo.getVersion() : null;
    }
}
