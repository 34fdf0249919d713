/*
 * Holds a bundle's name and version and, when constructed, looks up the zip0 MD5 recorded for that
 * pair in Zip0Md5Store.
 */
package com.meituan.android.mrn.update;

import android.support.annotation.Keep;

import com.meituan.android.mrn.monitor.MRNLogan;

@Keep
public class MetaBundleInfo {

    /**
     * bundle名称
     */
    public final String bundleName;

    /**
     * bundle版本
     */
    public final String version;

    /**
     * bundle md5
     */
    public final String zip0Md5;

    /**
     * bundle version，从version克隆得到
     */
    public final String bundleVersion;

    public MetaBundleInfo(String bundleName, String version) {
        this.bundleName = bundleName;
        this.version = version;
        this.bundleVersion = version;
        String md5;
        try {
            md5 = Zip0Md5Store.INSTANCE.getZip0Md5(bundleName, version);
        } catch (Exception e) {
            md5 = null;
            MRNLogan.babel("mrn_bundle_getZip0Md5_report_error", e);
        }
        this.zip0Md5 = md5;
    }


}
