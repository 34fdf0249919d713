// Stand-in for com.meituan.android.uptodate (outside library not served here): the version the upgrade check answers with.
package com.meituan.android.uptodate.model;

import java.io.Serializable;

public class VersionInfo implements Serializable {
    /** 是否有新版本 */
    public boolean isUpdated;
    /** 1 为强制更新 */
    public int forceupdate;
    public int currentVersion;
    public String versionname;
    public String changeLog;
    public String appurl;
    public String appHttpsUrl;

    public String getVersionname() {
        return versionname;
    }

    public int getForceupdate() {
        return forceupdate;
    }

    public String getChangeLog() {
        return changeLog;
    }

    public String getAppurl() {
        return appurl;
    }
}
