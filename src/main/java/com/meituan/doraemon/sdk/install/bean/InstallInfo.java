package com.meituan.doraemon.sdk.install.bean;

/**
 * 已安装的小程序包
 */
public class InstallInfo {
    public String bundleName;
    public String version;

    public InstallInfo(String bundleName, String version) {
        this.bundleName = bundleName;
        this.version = version;
    }

    @Override
    public String toString() {
        return "InstallInfo{bundleName=" + bundleName + ", version=" + version + "}";
    }
}
