package com.meituan.robust;

/**
 * One hot-fix patch: its name, the md5 of its file, where it is fetched from and where it lies on
 * the device.
 */
public class Patch {

    private String name;
    private String md5;
    private String url;
    private String localPath;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    @Override
    public String toString() {
        return "Patch{name=" + name + ", md5=" + md5 + "}";
    }
}
