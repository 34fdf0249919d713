package com.sankuai.meituan.mtlive.init;

/**
 * Read-only pair of a license URL and its key.
 */
public interface LiveLicenseInfo {

    String getUrl();

    String getKey();
}
