package com.meituan.msi.bean;

import java.util.HashMap;
import java.util.Map;

/**
 * 调用 API 的容器的信息
 */
public class ContainerInfo {
    /**
     * 容器 SDK 版本
     */
    public final String version;
    /**
     * 容器名，如 mrn、msc
     */
    public final String name;
    /**
     * 容器内的业务 id（MRN bundle 名、小程序 appId）
     */
    public final String containerId;

    private final Map<String, Object> containerConfig = new HashMap<>();

    public ContainerInfo(String version, String name, String containerId) {
        this.version = version;
        this.name = name;
        this.containerId = containerId;
    }

    public Map<String, Object> getContainerConfig() {
        return containerConfig;
    }

    public void addContainerConfig(String key, Object value) {
        containerConfig.put(key, value);
    }
}
