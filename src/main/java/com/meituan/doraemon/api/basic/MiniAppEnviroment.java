package com.meituan.doraemon.api.basic;

/**
 * 当前小程序（容器）的环境信息
 */
public class MiniAppEnviroment {
    private String biz;
    private String miniAppId;
    private String miniAppName;
    private String miniAppVersion;
    private String componentName;
    private String bundleName;
    private String engineType;
    private String containerType;
    private boolean thirdParty;
    /**
     * 容器自身的标识，MRN容器下为 ReactApplicationContext
     */
    private Object tag;

    public String getBiz() {
        return biz;
    }

    public void setBiz(String biz) {
        this.biz = biz;
    }

    public String getMiniAppId() {
        return miniAppId;
    }

    public void setMiniAppId(String miniAppId) {
        this.miniAppId = miniAppId;
    }

    public String getMiniAppName() {
        return miniAppName;
    }

    public void setMiniAppName(String miniAppName) {
        this.miniAppName = miniAppName;
    }

    public String getMiniAppVersion() {
        return miniAppVersion;
    }

    public void setMiniAppVersion(String miniAppVersion) {
        this.miniAppVersion = miniAppVersion;
    }

    public String getComponentName() {
        return componentName;
    }

    public void setComponentName(String componentName) {
        this.componentName = componentName;
    }

    public String getBundleName() {
        return bundleName;
    }

    public void setBundleName(String bundleName) {
        this.bundleName = bundleName;
    }

    public String getEngineType() {
        return engineType;
    }

    public void setEngineType(String engineType) {
        this.engineType = engineType;
    }

    public String getContainerType() {
        return containerType;
    }

    public void setContainerType(String containerType) {
        this.containerType = containerType;
    }

    public boolean getThirdParty() {
        return thirdParty;
    }

    public void setThirdParty(boolean thirdParty) {
        this.thirdParty = thirdParty;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    @Override
    public String toString() {
        return "MiniAppEnviroment{biz=" + biz + ", miniAppId=" + miniAppId + ", miniAppName=" + miniAppName
                + ", miniAppVersion=" + miniAppVersion + ", componentName=" + componentName
                + ", engineType=" + engineType + ", containerType=" + containerType + "}";
    }
}
