package com.meituan.android.mrn.update;

import android.support.annotation.Keep;

/**
 * 更新接口返回的 bundle 下载信息。
 */
@Keep
public class BundleInfo {
    public String name;
    public String version;
    public String url;
    public String md5;
}
