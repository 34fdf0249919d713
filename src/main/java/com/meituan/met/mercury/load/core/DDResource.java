package com.meituan.met.mercury.load.core;

/**
 * 一个已下发到本地的动态资源：名称、版本、本地路径
 */
public class DDResource {

    private final String name;
    private final String version;
    private final String localPath;

    public DDResource(String name, String version, String localPath) {
        this.name = name;
        this.version = version;
        this.localPath = localPath;
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    public String getLocalPath() {
        return localPath;
    }
}
