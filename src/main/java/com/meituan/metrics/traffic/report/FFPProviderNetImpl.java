/*
 * Feeds first-frame (FFP) events into the shared NetReportCache. ffpStart acquires the cache, and
 * ffpMatch releases it, first recording an interval named "ffp_" plus the tech type when the match
 * succeeded. Both methods return early when NetReportCache.isAllEnable() is false. Each method
 * first offers its call to PatchProxy, and an installed patch handles the call in place of the
 * body.
 */
package com.meituan.metrics.traffic.report;

import com.meituan.metrics.FFPProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.Objects;

public class FFPProviderNetImpl implements FFPProvider {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void ffpStart(long start) {
        Object[] args = {new Long(start)};
        ChangeQuickRedirect changeQuickRedirect = FFPProviderNetImpl.changeQuickRedirect;
        // When PatchProxy reports a patch for this method, the patch runs and the body below is
        // skipped.
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "e3c0b73429032096e8da9fb6b80496c4",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "e3c0b73429032096e8da9fb6b80496c4");
            return;
        }
        if (!NetReportCache.isAllEnable()) {
            return;
        }
        // ffpMatch calls release after this acquire.
        NetReportCache.getInstance().acquire();
    }

    @Override
    public void ffpMatch(long start, long end, Map<String, Object> metaInfo) {
        Object[] args = {new Long(start), new Long(end), metaInfo};
        ChangeQuickRedirect changeQuickRedirect = FFPProviderNetImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "6e323835145fc673ab837c8cf2047855",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "6e323835145fc673ab837c8cf2047855");
            return;
        }
        if (!NetReportCache.isAllEnable()) {
            return;
        }
        // Only a "success" fType records an interval. For example, tType "mrn" produces the name
        // "ffp_mrn", with the page key stored under "ffp_page".
        if (metaInfo != null && "success".equals(metaInfo.get("fType"))) {
            NetReportCache.getInstance().addInterval("ffp_" + metaInfo.get("tType"), start, end, Collections.singletonMap("ffp_page", buildPageKey(metaInfo)));
        }
        // Release also runs for a null metaInfo or a failed match, so every ffpMatch that passes
        // the enable check releases.
        NetReportCache.getInstance().release();
    }

    /**
     * Chooses the page identifier from the metaInfo keys used by each tech type. A non-String or
     * absent tType gives "unknown", and an unlisted string gives "unknown_tech".
     */
    private static String buildPageKey(Map<String, Object> metaInfo) {
        Object[] args = {metaInfo};
        ChangeQuickRedirect changeQuickRedirect = FFPProviderNetImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "725edef5488347f5242018a007622631",
                4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true,
                    "725edef5488347f5242018a007622631");
        }
        Object tType = metaInfo.get("tType");
        if (tType instanceof String) {
            switch ((String) tType) {
                case "native":
                    // Objects.toString turns an absent nPage into the text "null".
                    return Objects.toString(metaInfo.get("nPage"));
                case "knb":
                    try {
                        return new URL(Objects.toString(metaInfo.get("pagePath"))).getPath();
                    } catch (Throwable e) {
                        return "unknown_knb";
                    }
                case "mrn":
                    return Objects.toString(metaInfo.get("pagePath"));
                case "mmp":
                    // String concatenation renders missing keys as "null", for example
                    // "null/null".
                    return metaInfo.get("mmp_appid") + "/" + metaInfo.get("pagePath");
                case "msc":
                    return metaInfo.get("mscAppId") + "/" + metaInfo.get("pagePath");
                default:
                    return "unknown_tech";
            }
        }
        return "unknown";
    }
}
