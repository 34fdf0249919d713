package com.sankuai.meituan.mtlive.init;

/**
 * Exposes a URL and key, in the same shape as LiveLicenseInfo.
 */
public interface UgcLicenseInfo {
    String getUrl();

    String getKey();
}
