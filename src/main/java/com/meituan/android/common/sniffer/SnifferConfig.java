package com.meituan.android.common.sniffer;

import android.support.annotation.NonNull;

/**
 * What the host app tells the sniffer about the user and build; asked on each report.
 */
public interface SnifferConfig {
    @NonNull
    String getUserId();

    String getCityId();

    String getApkHash();
}
