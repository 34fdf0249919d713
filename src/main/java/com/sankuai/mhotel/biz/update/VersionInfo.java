/*
 * Bean for the server's version status, filled by Gson from field names; it can also convert a
 * response itself through convert. UpdateChecker reads isUpdated to choose between showing the
 * dialog and calling onAlreadyNewestVersion. It also reads forceupdate, where 1 means the update
 * is forced.
 */
package com.sankuai.mhotel.biz.update;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sankuai.mhotel.egg.bean.NoProguard;
import com.sankuai.mhotel.egg.service.net.retrofit.base.ConvertData;

@NoProguard
public class VersionInfo implements ConvertData<VersionInfo> {

    private int currentVersion;
    private boolean isUpdated;
    /**
     * Absent keys keep these empty-string defaults, because Gson builds the object with the
     * no-argument constructor; appurl has no default and stays null.
     */
    private String changeLog = "";
    private String appurl;
    private String versionname = "";
    private int forceupdate;

    public int getCurrentVersion() {
        return currentVersion;
    }

    public void setCurrentVersion(int currentVersion) {
        this.currentVersion = currentVersion;
    }

    public boolean isUpdated() {
        return isUpdated;
    }

    public void setUpdated(boolean isUpdated) {
        this.isUpdated = isUpdated;
    }

    public String getChangeLog() {
        return changeLog;
    }

    public void setChangeLog(String changeLog) {
        this.changeLog = changeLog;
    }

    public String getAppurl() {
        return appurl;
    }

    public void setAppurl(String appurl) {
        this.appurl = appurl;
    }

    public String getVersionname() {
        return versionname;
    }

    public void setVersionname(String versionname) {
        this.versionname = versionname;
    }

    public int getForceupdate() {
        return forceupdate;
    }

    public void setForceupdate(int forceupdate) {
        this.forceupdate = forceupdate;
    }

    @Override
    public VersionInfo convert(JsonElement rootJsonElement) {
        JsonObject jsonObject = rootJsonElement.getAsJsonObject();
        VersionInfo versionInfo = null;
        if (jsonObject.has("versioninfo")){
            JsonElement json = jsonObject.get("versioninfo");
            versionInfo = new Gson().fromJson(json,VersionInfo.class);
        }
        return versionInfo;
    }
}
