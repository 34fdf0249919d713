package com.meituan.android.mrn.update;

/**
 * bundle 的来源（下载时机），上报时使用。
 */
public enum BundleSourceType {
    DOWNLOAD_LOCAL("local"),
    DOWNLOAD_TAG_HOMEPAGE("homepage"),
    DOWNLOAD_PAGE("page"),
    DOWNLOAD_OTHER("other");

    private final String downloadType;

    BundleSourceType(String downloadType) {
        this.downloadType = downloadType;
    }

    public String getDownloadType() {
        return downloadType;
    }
}
