/*
 * Tracks update state for one package path tied to an AppEngine: need/force flags plus current and
 * latest version strings. needsUpdate compares the two versions through MinVersionManager, and
 * isValid depends on whether the engine's state is still active.
 */
package com.meituan.msc.modules.engine;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.msc.modules.update.MinVersionManager;

public class PackageUpdateInfo {
    public volatile boolean needUpdate;
    public volatile boolean forceUpdate;
    public boolean checked;
    private String path;
    private volatile String currentVersion;
    @Nullable
    private volatile String latestVersion;
    private AppEngine engine;

    public boolean getNeedUpdate() {
        return needUpdate;
    }

    public void setNeedUpdate(boolean needUpdate) {
        this.needUpdate = needUpdate;
    }

    public boolean getForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public synchronized void setCurrentVersion(@NonNull String currentVersion) {
        this.currentVersion = currentVersion;
    }

    public void setLatestVersion(@NonNull String latestVersion) {
        this.latestVersion = latestVersion;
    }

    @Nullable
    public String getLatestVersion() {
        return latestVersion;
    }

    /**
     * Any missing version counts as needing an update; for example, a null latestVersion returns
     * true without a comparison. Otherwise the result is true only when currentVersion is not at
     * least latestVersion. The lock is shared with setCurrentVersion.
     */
    public synchronized boolean needsUpdate() {
        if (TextUtils.isEmpty(latestVersion)) {
            return true;
        }
        if (TextUtils.isEmpty(currentVersion)) {
            return true;
        }
        return !MinVersionManager.getInstance().isBuildIdAtLeast(currentVersion, latestVersion);
    }


    /**
     * latestVersion may be null here, which makes needsUpdate return true until a version is set.
     */
    public PackageUpdateInfo(String path, @Nullable String latestVersion, AppEngine engine) {
        this.path = path;
        this.latestVersion = latestVersion;
        this.engine = engine;
    }

    public String getPath() {
        return path;
    }

    public AppEngine getEngine() {
        return engine;
    }

    public boolean isValid() {
        return engine.getState().isActive();
    }

}
