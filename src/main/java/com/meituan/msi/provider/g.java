package com.meituan.msi.provider;

/**
 * 宿主信息：由宿主在 MSI 初始化时提供
 */
public interface g extends AppInfoProvider {
    /**
     * 宿主 appId（监控用）
     */
    String a();

    /**
     * 设备 uuid
     */
    String b();

    /**
     * 宿主 app 名
     */
    String c();

    /**
     * 渠道
     */
    String d();

    /**
     * 宿主版本
     */
    String e();

    /**
     * 是否调试包
     */
    boolean f();

    default String getUuid() {
        return b();
    }

    @Override
    default String getAppId() {
        return a();
    }

    @Override
    default String getAppName() {
        return c();
    }

    @Override
    default String getAppVersion() {
        return e();
    }

    @Override
    default String getAppDescription() {
        return "";
    }

    @Override
    default String getAppIconUrl() {
        return "";
    }

    @Override
    default boolean isDebug() {
        return f();
    }
}
