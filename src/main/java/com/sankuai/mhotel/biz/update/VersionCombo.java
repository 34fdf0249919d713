package com.sankuai.mhotel.biz.update;

/**
 * Pairs the required version info with optional update properties. Properties default to a fresh
 * instance with both flags false, so getUpdateProperties is non-null unless it was set to null.
 * isValid depends on version info alone.
 */
public class VersionCombo {

    private VersionInfo versionInfo;

    public VersionInfo getVersionInfo() {
        return versionInfo;
    }

    public void setVersionInfo(final VersionInfo versionInfo) {
        this.versionInfo = versionInfo;
    }

    public UpdateProperties getUpdateProperties() {
        return updateProperties;
    }

    public void setUpdateProperties(final UpdateProperties updateProperties) {
        this.updateProperties = updateProperties;
    }

    private UpdateProperties updateProperties = new UpdateProperties();


    public boolean isValid() {
        return versionInfo != null;
    }

}
