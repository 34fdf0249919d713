package com.meituan.android.mrn.config.horn.model;

import android.support.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

/**
 * Horn mrn 指标上报配置（Gson 解析）。
 */
@Keep
public class MRNIndexReportConfigData {
    public static final MRNIndexReportConfigData DEFAULT = new MRNIndexReportConfigData();

    public boolean mrnLXReportEnable = true;
    public boolean mrnReportPageStartTimeEnable = true;
    public boolean mrnReportBundleLoadTimeEnable = true;
    public List<String> reportInitialPropsBundleWhiteList = new ArrayList<>();
}
