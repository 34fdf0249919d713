/*
 * Builds a lookup of API metadata from constant tables: classNames holds fully qualified class
 * names, and each row of privateApis and defaultApis points into it by index. getApiMetadata
 * decodes every row into an ApiMetadata and files it under the row's API name, inside an inner map
 * keyed "private" or "default". The tables are static and never reassigned, so each call rebuilds
 * equal maps from the same data.
 */
package com.meituan.msi.generated;

import com.meituan.msi.metadata.ApiMetadata;
import com.meituan.msi.metadata.IMsiApiMetadata;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class MsiApiMetadata_msi implements IMsiApiMetadata {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 要索引的类名数组
     */
    private static final String[] classNames = new String[]{"com.meituan.msi.api.report.ReportMSIMetricsApi", "com.meituan.msi.api.report.ReportMSIMetricsParam", "com.meituan.msi.bean.MsiContext", "com.meituan.msi.api.msiprivate.MsiFeConfigApi", "com.meituan.msi.api.msiprivate.FeConfigChangeParam", "com.meituan.msi.api.convert.PathConvertApi", "com.meituan.msi.api.convert.PathConvertParam", "com.meituan.msi.api.font.FontApi", "com.meituan.msi.api.font.FontFaceParams", "com.meituan.msi.api.Alita.AlitaApi", "com.meituan.msi.api.Alita.AlitaParam"};
    /**
     * param索引
     */
    private static final short[][] paramIndexes = new short[][]{};
    /**
     * private 类型的Api
     */
    private static final Object[][] privateApis = new Object[][]{{"reportMSIMetrics", 0, "reportMSIMetrics", 0, 40}, {"registerMsiFeConfigChange", 3, "registerMsiFeConfigChange", 1, 40}, {"getMsiFeConfigSync", 3, "getMsiFeConfigSync", 1, 40}};
    /**
     * default 类型的Api
     */
    private static final Object[][] defaultApis = new Object[][]{{"pathConvert", 5, "pathConvert", 2, 40}, {"loadFontFace", 7, "loadFontFace", 3, 40}, {"alita", 9, "alita", 4, 40}};

    @Override
    public Map<String, Map<String, ApiMetadata>> getApiMetadata() {
        // When PatchProxy reports a replacement for this method, that result is returned and the
        // table decoding below is skipped.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            return (Map) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
        }
        Map<String, Map<String, ApiMetadata>> value = new HashMap<>();
        Map<String, ApiMetadata> privateApiMetaData = new HashMap<>();
        // Each row reads as name, index into classNames for the implementing class, api string,
        // index into paramIndexes, scope id; e.g. {"reportMSIMetrics", 0, "reportMSIMetrics", 0,
        // 40} selects classNames[0], the ReportMSIMetricsApi class, with scope 40.
        for (Object[] privateApi : privateApis) {
            String name = (String) privateApi[0];
            String apiClassName = classNames[(int) privateApi[1]];
            String api = (String) privateApi[2];
            short[] paramIndex = paramIndexes[(int) privateApi[3]];
            int scopeId = (int) privateApi[4];
            // The selected paramIndexes row lists classNames indexes, which become parameter type
            // names in the same order.
            String[] parameterTypes = new String[paramIndex.length];
            for (int i = 0; i < paramIndex.length; i++) {
                parameterTypes[i] = classNames[paramIndex[i]];
            }
            ApiMetadata apiMetadata = new ApiMetadata(apiClassName, api, parameterTypes, scopeId);
            // A repeated name within one table would overwrite the earlier entry, since put
            // replaces by key.
            privateApiMetaData.put(name, apiMetadata);
        }
        value.put("private", privateApiMetaData);
        Map<String, ApiMetadata> defaultApiMetaData = new HashMap<>();
        // Same decoding as the private loop; e.g. {"pathConvert", 5, "pathConvert", 2, 40}
        // resolves its class to classNames[5], PathConvertApi.
        for (Object[] defaultApi : defaultApis) {
            String name = (String) defaultApi[0];
            String apiClassName = classNames[(int) defaultApi[1]];
            String api = (String) defaultApi[2];
            short[] paramIndex = paramIndexes[(int) defaultApi[3]];
            int scopeId = (int) defaultApi[4];
            String[] parameterTypes = new String[paramIndex.length];
            for (int i = 0; i < paramIndex.length; i++) {
                parameterTypes[i] = classNames[paramIndex[i]];
            }
            ApiMetadata apiMetadata = new ApiMetadata(apiClassName, api, parameterTypes, scopeId);
            defaultApiMetaData.put(name, apiMetadata);
        }
        value.put("default", defaultApiMetaData);
        return value;
    }
}
