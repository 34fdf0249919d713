/*
 * Turns one monitoring event (business, module, type, description, info map and page) into a
 * ReportData record, or into null when the environment filters block it. buildReportData first
 * gates on the module name and the EnvFilter business switch, then checks the request URL for
 * network and data-convert events through shouldReportRequest, and finally serializes the info
 * map, report type and provider data to JSON with Gson. resolveBelong reads the owning "belong"
 * value from the same kind of info map. Both resolveBelong and shouldReportRequest can remove keys
 * from the map the caller passes in, so that map is changed in place.
 */
package com.sankuai.meituan.skyeye.library.core;

import android.support.annotation.Keep;
import android.text.TextUtils;

import com.google.gson.GsonBuilder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class ReportDataParse {
    /**
     * When this is set, PatchProxy can send each method below to a patched implementation instead
     * of its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Returns the map's "belong" value, or EnvChangeListener's default when the map is null or
     * empty, or the value is missing or empty. A non-String value throws on the cast, the
     * exception is swallowed and the default is used. For example, {"belong":"pay"} gives "pay",
     * and {"belong":5} falls back to the default.
     */
    public static String resolveBelong(String business, Map businessInfo) {
        Object[] args = {business, businessInfo};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // If a patch claims this method, its result is returned and the body below is skipped;
        // every method and the constructor in this file opens with the same check.
        if (PatchProxy.isSupport(args, null, redirect, true, "5a2ee1d6e48b900118c368c3d038be72", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, null, redirect, true, "5a2ee1d6e48b900118c368c3d038be72");
        }
        String belong = "";
        if (businessInfo != null && businessInfo.size() > 0) {
            try {
                belong = (String) businessInfo.get("belong");
                // The key is dropped only for the sdk_skyeye business, so it won't appear if this
                // same map is later serialized as businessInfo.
                if (TextUtils.equals(business, "sdk_skyeye")) {
                    businessInfo.remove("belong");
                }
            } catch (Exception ignored) {
            }
        }
        return TextUtils.isEmpty(belong) ? EnvChangeListener.getDefaultBelong() : belong;
    }

    /**
     * Returns null when the event is blocked. Otherwise it returns a sniffer-origin record, which
     * on a JSON failure is reshaped into a skyeye_check error report.
     */
    public static ReportData buildReportData(String business, String module, String type, String describe, Map businessInfo, boolean normal, String pageName, SkyeyeMonitorImpl.ProviderDataSource providerDataSource) {
        Map<Object, Object> providerData;
        Object[] args = {business, module, type, describe, businessInfo, new Byte(normal ? (byte) 1 : 0), pageName, providerDataSource};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "84dd3bfcd529cf464c801c74c93c1208", 4611686018427387904L)) {
            return (ReportData) PatchProxy.accessDispatch(args, null, redirect, true, "84dd3bfcd529cf464c801c74c93c1208");
        }
        // Built-in modules always pass; other modules pass only if enabled or when filtering is off
        if (TextUtils.equals("image_download", module) || TextUtils.equals("network_request", module) || TextUtils.equals("data_convert", module) || TextUtils.equals("protocol_jump", module) || shouldReport("other_business", pageName, normal) || !EnvChangeListener.isFilterEnabled()) {
            // A module that passed the first gate can still be blocked here by the URL rules, but
            // only while filtering is on.
            if (EnvChangeListener.isFilterEnabled() && !shouldReportRequest(pageName, module, normal, businessInfo)) {
                if (EnvChangeListener.debug) {
                    System.out.println(String.format("Bussiness-Monitor:Report-Block:[module:%s],[type:%s]", module, type));
                }
                return null;
            }
            ReportData reportData = new ReportData(2);
            reportData.setPageName(pageName);
            HashMap reportMap = new HashMap();
            // A null or empty info map is left out entirely rather than written as an empty
            // object.
            if (businessInfo != null && businessInfo.size() > 0) {
                reportMap.put("businessInfo", businessInfo);
            }
            reportMap.put("reportType", type);
            // Provider entries are merged at the top level, so a provider key named "businessInfo"
            // or "reportType" overwrites the value put above. When a source exists but has nothing
            // for this page, the record is flagged through needReportProviderData instead.
            if (providerDataSource != null && (providerData = providerDataSource.getProviderData(pageName)) != null) {
                reportMap.putAll(providerData);
            } else if (providerDataSource != null) {
                reportData.setProviderDataNeedReport(true);
            }
            reportMap.put("skyeyeVersion", "1.1.44");
            String reportJson = null;
            try {
                reportJson = new GsonBuilder().disableHtmlEscaping().create().toJson(reportMap);
            } catch (Throwable e) {
                // On failure the record becomes an error report whose reportJson names the
                // original business, module and type. reportJson stays null, so the empty check
                // below returns this error record.
                reportData.setNormal(false);
                reportData.setBusiness("skyeye_check");
                reportData.setModule("SkyeyeMonitorImpl");
                reportData.setType("toJsonError");
                reportData.setDescribe("AssertionError");
                reportData.setReportJson("business:" + business + ",module:" + module + ",type:" + type);
            }
            if (TextUtils.isEmpty(reportJson)) {
                return reportData;
            }
            reportData.setNormal(normal);
            reportData.setBusiness(business);
            // The module gets a prefix, so "network_request" is stored as
            // "skyeye_network_request".
            reportData.setModule("skyeye_" + module);
            reportData.setType(type);
            reportData.setDescribe(describe);
            reportData.setReportJson(reportJson);
            return reportData;
        }
        if (EnvChangeListener.debug) {
            System.out.println(String.format("Bussiness-Monitor:Report-Block:[module:%s],[type:%s]", module, type));
        }
        return null;
    }

    /**
     * Delegates to the EnvFilter switch; buildReportData always asks about "other_business" rather
     * than the event's own business.
     */
    private static boolean shouldReport(String business, String pageName, boolean normal) {
        Object[] args = {business, pageName, new Byte(normal ? (byte) 1 : 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "f4f8a398f6febbe2e5c8a9f620b5f5ec", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(args, null, redirect, true, "f4f8a398f6febbe2e5c8a9f620b5f5ec")).booleanValue();
        }
        return EnvFilter.getInstance().isBusinessEnabled(business, pageName, normal);
    }

    /**
     * Returns true (report the event) unless the event is data_convert or network_request with a
     * String requestUrl. Only then are the login-page rule and the EnvFilter URL allow-list
     * applied. For example, an image_download event always returns true.
     */
    private static boolean shouldReportRequest(String pageName, String module, boolean normal, Map businessInfo) {
        Object[] args = {pageName, module, new Byte(normal ? (byte) 1 : 0), businessInfo};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "a89cb4ea3a0c24a3f29b648c87c936d2", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(args, null, redirect, true, "a89cb4ea3a0c24a3f29b648c87c936d2")).booleanValue();
        }
        if (businessInfo == null) {
            return true;
        }
        if ((!TextUtils.equals(module, "data_convert") && !TextUtils.equals(module, "network_request")) || !(businessInfo.get("requestUrl") instanceof String)) {
            return true;
        }
        String requestUrl = (String) businessInfo.get("requestUrl");
        // Normal reports do not carry the request URL
        if (!TextUtils.isEmpty(requestUrl) && normal) {
            businessInfo.remove("requestUrl");
        }
        // Requests to auth services made from the login page are dropped whatever the allow-list
        // says.
        if (TextUtils.equals("com.meituan.passport.LoginActivity", pageName) && isAuthUrl(requestUrl)) {
            return false;
        }
        // An empty requestUrl still reaches the allow-list check here.
        return EnvFilter.getInstance().isUrlAllowed(requestUrl);
    }

    /**
     * Plain substring match, so a host string that occurs anywhere in the URL, including its
     * query, counts; null or empty returns false.
     */
    private static boolean isAuthUrl(String url) {
        Object[] args = {url};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "14d8b89fa4412883a3302bac3e058404", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(args, null, redirect, true, "14d8b89fa4412883a3302bac3e058404")).booleanValue();
        }
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return url.contains("passport.example") || url.contains("verify.example") || url.contains("open.example");
    }

    @Keep
    public static final class ReportData {
        /**
         * These values go in origin; buildReportData always uses FROM_SNIFFER.
         */
        public static final int FROM_BABEL = 1;
        public static final int FROM_SNIFFER = 2;
        public static ChangeQuickRedirect changeQuickRedirect = null;

        public String pageName;
        public boolean normal;
        public String reportJson;
        public String business;
        public String module;
        public String type;
        public String describe;
        /**
         * True when a provider source was given but returned no data for the page, so none of its
         * entries were merged into reportJson.
         */
        public boolean needReportProviderData;
        public String babelJson;
        public int origin;

        public ReportData(int origin) {
            Object[] args = {new Integer(origin)};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, false, "624db9de8e04a2a7bb179a68b333c28f", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, redirect, false, "624db9de8e04a2a7bb179a68b333c28f");
                return;
            }
            this.reportJson = "";
            this.business = "";
            this.module = "";
            this.type = "";
            this.describe = "";
            this.origin = origin;
        }

        public void setReportJson(String reportJson) {
            this.reportJson = reportJson;
        }

        public void setBusiness(String business) {
            this.business = business;
        }

        public void setModule(String module) {
            this.module = module;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setDescribe(String describe) {
            this.describe = describe;
        }

        public void setNormal(boolean normal) {
            this.normal = normal;
        }

        public void setBabelMap(String babelJson) {
            this.babelJson = babelJson;
        }

        public void setProviderDataNeedReport(boolean needReportProviderData) {
            this.needReportProviderData = needReportProviderData;
        }

        public void setPageName(String pageName) {
            this.pageName = pageName;
        }
    }
}
