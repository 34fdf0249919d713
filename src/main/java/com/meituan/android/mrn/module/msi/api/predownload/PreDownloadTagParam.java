package com.meituan.android.mrn.module.msi.api.predownload;

import android.support.annotation.Keep;

import java.util.List;

/**
 * preDownloadByTags 的参数。
 */
@Keep
public class PreDownloadTagParam {
    public List<String> tags;
}
