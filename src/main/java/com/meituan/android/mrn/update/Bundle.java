package com.meituan.android.mrn.update;

import android.support.annotation.Keep;
import android.text.TextUtils;

import java.util.List;

/**
 * 更新接口返回的一个 bundle（名称、版本）及其依赖。
 */
@Keep
public class Bundle {
    public String bundleName;
    public String bundleVersion;
    public List<Bundle> meta;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Bundle)) {
            return false;
        }
        Bundle other = (Bundle) o;
        return TextUtils.equals(bundleName, other.bundleName) && TextUtils.equals(bundleVersion, other.bundleVersion);
    }

    @Override
    public int hashCode() {
        return (bundleName == null ? 0 : bundleName.hashCode()) * 31 + (bundleVersion == null ? 0 : bundleVersion.hashCode());
    }
}
