package com.meituan.android.mrn.module.msi.api.predownload;

import android.support.annotation.Keep;

import java.util.List;

/**
 * preDownloadWithBundleNames 的参数。
 */
@Keep
public class PreDownloadBundleNameParam {
    public List<String> bundleNames;
}
