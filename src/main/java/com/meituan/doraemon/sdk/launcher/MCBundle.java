package com.meituan.doraemon.sdk.launcher;

/**
 * 启动一个小程序所需的包信息
 */
public class MCBundle {
    public BundleConfig bundleConfig;

    /**
     * 小程序配置（mrn.config.js 中的 id、name、type 等）
     */
    public static class BundleConfig {
        public String miniAppId;
        public String name;
        public String type;
        public String bundleType;
        public String version;
        public String minContainerVersion;
        public String timestamp;
        public BundleInfo bundleInfo;

        @Override
        public String toString() {
            return "BundleConfig{miniAppId=" + miniAppId + ", name=" + name + ", type=" + type
                    + ", bundleType=" + bundleType + ", version=" + version + ", bundleInfo=" + bundleInfo + "}";
        }
    }

    /**
     * 加载的 MRN 页面：biz、entry、component
     */
    public static class BundleInfo {
        public String biz;
        public String entry;
        public String component;
        public String directory;

        @Override
        public String toString() {
            return "BundleInfo{biz=" + biz + ", entry=" + entry + ", component=" + component + "}";
        }
    }

    @Override
    public String toString() {
        return "MCBundle{" + bundleConfig + "}";
    }
}
