package com.meituan.android.mrn.config.horn;

import com.google.gson.reflect.TypeToken;
import com.meituan.android.mrn.config.MRNFeatureConfigManager;
import com.meituan.android.mrn.utils.config.ConfigManager;

import java.util.List;

/**
 * 指标上报开关：默认全部上报，blockIndicators 中列出的指标不上报。
 */
public class MRNReportHornConfig {
    private static final String HORN_KEY = "mrn_report_config_android";
    private static final String KEY_BLOCK_INDICATORS = "blockIndicators";

    public static MRNReportHornConfig INSTANCE = new MRNReportHornConfig();

    public MRNReportHornConfig() {
        MRNFeatureConfigManager.registerKey(KEY_BLOCK_INDICATORS, new TypeToken<List<String>>() {
        }.getType(), null, HORN_KEY, "不上报的指标列表", ConfigManager.getDefaultOptions());
    }

    public boolean needReportIndicator(String indicator) {
        List<String> blocked = (List<String>) MRNFeatureConfigManager.INSTANCE.getValue(KEY_BLOCK_INDICATORS);
        return blocked == null || !blocked.contains(indicator);
    }
}
