/*
 * Holds the identifying data of a mini app bundle: business key, entry, component, id, name,
 * third-party flag and version. The fields have no setters, so Builder.build is where they get
 * their values, and it fills in defaults there. It copies the builder's values, uses entry in
 * place of a null miniAppId or miniAppName, and uses "unknown" for a null version. It then logs an
 * error for each empty required value but still returns the object.
 */
package com.meituan.doraemon.sdk.container.bean;

import android.text.TextUtils;

import com.meituan.doraemon.api.log.MCLog;

import org.jetbrains.annotations.NotNull;

public class MCBundleInfo {
    private static final String TAG = "MCBundleInfo";
    private String biz;
    private String entry;
    private String component;
    private String miniAppId;
    private String miniAppName;
    /**
     * Set as is by Builder.setThirdParty, with no default; if never set it stays false.
     */
    private boolean thirdParty;
    private String miniAppVersion;

    public String getBiz() {
        return biz;
    }

    public String getEntry() {
        return entry;
    }

    public String getComponent() {
        return component;
    }

    public String getMiniAppId() {
        return miniAppId;
    }

    public String getMiniAppName() {
        return miniAppName;
    }

    public boolean getThirdParty() {
        return thirdParty;
    }

    public String getMiniAppVersion() {
        return miniAppVersion;
    }

    @Override
    public String toString() {
        // thirdParty is quoted like the String fields, so it prints as thirdParty='false'.
        return "MCBundleInfo{" +
                "biz='" + biz + '\'' +
                ", entry='" + entry + '\'' +
                ", component='" + component + '\'' +
                ", miniAppId='" + miniAppId + '\'' +
                ", miniAppName='" + miniAppName + '\'' +
                ", thirdParty='" + thirdParty + '\'' +
                ", miniAppVersion='" + miniAppVersion + '\'' +
                '}';
    }

    /**
     * Collects values in any order; nothing is checked until build is called.
     */
    public static class Builder {
        private String biz;
        private String entry;
        private String component;
        private String miniAppId;
        private String miniAppName;
        private boolean thirdParty;
        private String miniAppVersion;

        public Builder() {
        }

        public Builder setBiz(String biz) {
            this.biz = biz;
            return this;
        }

        public Builder setEntry(String entry) {
            this.entry = entry;
            return this;
        }

        public Builder setComponent(String component) {
            this.component = component;
            return this;
        }

        public Builder setMiniAppId(String miniAppId) {
            this.miniAppId = miniAppId;
            return this;
        }

        public Builder setMiniAppName(String miniAppName) {
            this.miniAppName = miniAppName;
            return this;
        }

        public Builder setThirdParty(boolean thirdParty) {
            this.thirdParty = thirdParty;
            return this;
        }

        public Builder setMiniAppVersion(String miniAppVersion) {
            this.miniAppVersion = miniAppVersion;
            return this;
        }

        public MCBundleInfo build() {
            MCBundleInfo info = new MCBundleInfo();
            info.biz = biz;
            info.entry = entry;
            info.component = component;
            info.miniAppId = miniAppId;
            info.miniAppName = miniAppName;
            info.miniAppVersion = miniAppVersion;
            // Only null triggers the fallback; an empty string is kept. With entry "home" and no
            // id, name or version set, the result has miniAppId "home", miniAppName "home" and
            // miniAppVersion "unknown".
            if (miniAppId == null) {
                info.miniAppId = entry;
            }
            if (miniAppName == null) {
                info.miniAppName = entry;
            }
            if (miniAppVersion == null) {
                info.miniAppVersion = "unknown";
            }
            info.thirdParty = thirdParty;
            // check reads the builder's own fields, not info's, so a null miniAppId is logged even
            // though the built object got entry in its place.
            check();
            return info;
        }

        private void check() {
            checkEmptyAndLog(biz, "biz");
            checkEmptyAndLog(entry, "entry");
            checkEmptyAndLog(component, "component");
            checkEmptyAndLog(miniAppId, "miniAppId");
        }

        private void checkEmptyAndLog(String value, @NotNull String name) {
            // TextUtils.isEmpty is true for both null and a zero-length string, so either case is
            // logged under the given name.
            if (TextUtils.isEmpty(value)) {
                MCLog.e(TAG, name + " is null");
            }
        }
    }
}
