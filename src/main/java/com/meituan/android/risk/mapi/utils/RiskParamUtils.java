/*
 * Adds client-identifying "csec" query parameters to a URL, collects user, device and token
 * security parameters that a caller's parameter map does not already hold, asks
 * RiskStrategyManager whether a URL and method key fall under a risk strategy, and flattens two
 * parameter maps into a text listing. Every method first asks PatchProxy whether a replacement is
 * registered on changeQuickRedirect and, if so, returns the dispatched result instead of running
 * its own body. Apart from that static field, the methods share no state and need no call order.
 */
package com.meituan.android.risk.mapi.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.meituan.android.risk.mapi.bean.RiskInfo;
import com.meituan.android.risk.mapi.strategy.RiskStrategyManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class RiskParamUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static String defaultPrefix = "com.dianping.v1";

    /**
     * Returns url unchanged when context is null or url is empty. Otherwise it adds up to four
     * parameters in a fixed order (csecplatform, csecversionname, csecpkgname, csecversion), each
     * only when the original query lacks that name.
     */
    public static String appendCsecParams(Context context, String url, RiskInfo commonRiskInfo, RiskInfo epRiskInfo) {
        Object[] objArr = {context, url, commonRiskInfo, epRiskInfo};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "8d0937d530038d02297cc53562de3f78", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "8d0937d530038d02297cc53562de3f78");
        } else if (context == null || TextUtils.isEmpty(url)) {
            return url;
        } else {
            Uri uri = Uri.parse(url);
            if (uri == null) {
                return url;
            }
            // The builder comes from a second parse, so uri keeps the untouched original query for
            // the name checks and for the raw-text branch below.
            Uri.Builder builder = Uri.parse(url).buildUpon();
            // A query ending with '&' gets the first missing parameter appended to it as raw text
            boolean needEndWithAnd = (!TextUtils.isEmpty(uri.getQuery())) && uri.getQuery().endsWith("&");
            Set<String> parmNames = uri.getQueryParameterNames();
            if (parmNames == null || !parmNames.contains("csecplatform")) {
                if (needEndWithAnd) {
                    StringBuilder sb = new StringBuilder(uri.getQuery());
                    sb.append("csecplatform");
                    sb.append("=");
                    sb.append("1");
                    // encodedQuery replaces the builder's whole query with the original text plus
                    // this pair, so it is right only for the first addition. Clearing the flag
                    // sends every later addition to appendQueryParameter. Values written this way
                    // are not percent-encoded.
                    builder.encodedQuery(sb.toString());
                    needEndWithAnd = false;
                } else {
                    builder.appendQueryParameter("csecplatform", "1");
                }
            }
            if (parmNames == null || !parmNames.contains("csecversionname")) {
                // An empty version name or package name is skipped entirely, so the raw-text
                // branch can pass to the next missing name.
                String versionName = AppUtils.getVersionName(context);
                if (!TextUtils.isEmpty(versionName)) {
                    if (needEndWithAnd) {
                        StringBuilder sb2 = new StringBuilder(uri.getQuery());
                        sb2.append("csecversionname");
                        sb2.append("=");
                        sb2.append(versionName);
                        builder.encodedQuery(sb2.toString());
                        needEndWithAnd = false;
                    } else {
                        builder.appendQueryParameter("csecversionname", versionName);
                    }
                }
            }
            if (parmNames == null || !parmNames.contains("csecpkgname")) {
                String packageName = AppUtils.getPackageName(context);
                if (!TextUtils.isEmpty(packageName)) {
                    if (needEndWithAnd) {
                        StringBuilder sb3 = new StringBuilder(uri.getQuery());
                        sb3.append("csecpkgname");
                        sb3.append("=");
                        sb3.append(packageName);
                        builder.encodedQuery(sb3.toString());
                        needEndWithAnd = false;
                    } else {
                        builder.appendQueryParameter("csecpkgname", packageName);
                    }
                }
            }
            if (parmNames == null || !parmNames.contains("csecversion")) {
                // This is the last addition, so the flag is not cleared here.
                if (needEndWithAnd) {
                    StringBuilder sb4 = new StringBuilder(uri.getQuery());
                    sb4.append("csecversion");
                    sb4.append("=");
                    sb4.append("1.0.0.40");
                    builder.encodedQuery(sb4.toString());
                } else {
                    builder.appendQueryParameter("csecversion", "1.0.0.40");
                }
            }
            return builder.build().toString();
        }
    }

    /**
     * Builds a fresh map and does not modify existParams. A null or empty existParams counts as
     * holding no keys; otherwise a key already present there is skipped. Empty source values are
     * never added, so the result is never null but may be empty. Example: existParams
     * {"token":"x"}, commonRiskInfo userId "7", token "y" gives csecuserid=7 and no token entry.
     */
    public static Map<String, String> buildSecurityParams(Context context, Map<String, String> existParams, RiskInfo commonRiskInfo, RiskInfo epRiskInfo, int type) {
        Object[] objArr = {context, existParams, commonRiskInfo, epRiskInfo, new Integer(type)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "f31d59dd90f67f5538c24aaf270a8822", 4611686018427387904L)) {
            return (Map) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "f31d59dd90f67f5538c24aaf270a8822");
        }
        // Only parameters not already present in existParams are collected
        Map<String, String> securityParams = new HashMap<>();
        if (commonRiskInfo != null && !TextUtils.isEmpty(commonRiskInfo.userId)) {
            if (existParams != null && existParams.size() != 0) {
                if (!existParams.containsKey("csecuserid")) {
                    securityParams.put("csecuserid", commonRiskInfo.userId);
                }
            } else {
                securityParams.put("csecuserid", commonRiskInfo.userId);
            }
        }
        if (existParams != null && existParams.size() != 0) {
            if (!existParams.containsKey("csecuuid")) {
                // The uuid lookup runs only when the key is missing, so an existing csecuuid
                // avoids the call.
                String uuid = AccountUtils2.getUuid(context, type);
                if (!TextUtils.isEmpty(uuid)) {
                    securityParams.put("csecuuid", uuid);
                }
            }
        } else {
            String uuid = AccountUtils2.getUuid(context, type);
            if (!TextUtils.isEmpty(uuid)) {
                securityParams.put("csecuuid", uuid);
            }
        }
        // csecdpid is considered only when ReflectUtils.isDianping reports true for this context.
        if (ReflectUtils.isDianping(context)) {
            if (existParams != null && existParams.size() != 0) {
                if (!existParams.containsKey("csecdpid")) {
                    String dpid = AccountUtils2.getDpid(context, type);
                    if (!TextUtils.isEmpty(dpid)) {
                        securityParams.put("csecdpid", dpid);
                    }
                }
            } else {
                String dpid = AccountUtils2.getDpid(context, type);
                if (!TextUtils.isEmpty(dpid)) {
                    securityParams.put("csecdpid", dpid);
                }
            }
        }
        // The ep values come from epRiskInfo, separate from the common userId and token above, and
        // use their own keys csecepuid and eptoken.
        if (epRiskInfo != null && !TextUtils.isEmpty(epRiskInfo.userId)) {
            if (existParams != null && existParams.size() != 0) {
                if (!existParams.containsKey("csecepuid")) {
                    securityParams.put("csecepuid", epRiskInfo.userId);
                }
            } else {
                securityParams.put("csecepuid", epRiskInfo.userId);
            }
        }
        if (commonRiskInfo != null && !TextUtils.isEmpty(commonRiskInfo.token)) {
            if (existParams != null && existParams.size() != 0) {
                if (!existParams.containsKey("token")) {
                    securityParams.put("token", commonRiskInfo.token);
                }
            } else {
                securityParams.put("token", commonRiskInfo.token);
            }
        }
        if (epRiskInfo != null && !TextUtils.isEmpty(epRiskInfo.token)) {
            if (existParams != null && existParams.size() != 0) {
                if (!existParams.containsKey("eptoken")) {
                    securityParams.put("eptoken", epRiskInfo.token);
                }
            } else {
                securityParams.put("eptoken", epRiskInfo.token);
            }
        }
        return securityParams;
    }

    public static boolean checkStrategy(Context context, String url, String javaMethodKey) {
        Object[] objArr = {context, url, javaMethodKey};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "7f1af6a3c21c52e38604bf5fb7dafaf8", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "7f1af6a3c21c52e38604bf5fb7dafaf8")).booleanValue();
        }
        // An empty url returns false before the strategy manager is touched.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (context == null) {
            // A null context is replaced by the system context from ReflectUtils; if that is also
            // null, the answer is false.
            context = ReflectUtils.getSystemContext();
            if (context == null) {
                return false;
            }
        }
        // The configuration is refreshed on every call before isRiskDomain checks the url against
        // javaMethodKey.
        RiskStrategyManager.getInstance().updateConfig(context);
        return RiskStrategyManager.getInstance().isRiskDomain(url, javaMethodKey);
    }

    /**
     * Returns null when engineParams is null or empty. Otherwise apiParams are merged into the
     * caller's engineParams, so values for shared keys are overwritten, and each entry with a
     * non-empty key becomes "key:value,\n" in map iteration order. Example: {"a":"1"} merged with
     * {"b":"2"} gives "a:1,\nb:2,\n", possibly in the other order.
     */
    public static String mapToString(Map<String, String> engineParams, Map<String, String> apiParams) {
        Object[] objArr = {engineParams, apiParams};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "cdf271e291371ee98b33196cbfecf0a1", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "cdf271e291371ee98b33196cbfecf0a1");
        } else if (engineParams != null) {
            String result = null;
            if (engineParams.size() == 0) {
                return null;
            }
            engineParams.putAll(apiParams);
            Set<Map.Entry<String, String>> params = engineParams.entrySet();
            if (params != null) {
                StringBuilder sb = new StringBuilder();
                for (Map.Entry<String, String> entry : params) {
                    if (entry != null && !TextUtils.isEmpty(entry.getKey())) {
                        sb.append(entry.getKey());
                        sb.append(":");
                        sb.append(entry.getValue());
                        sb.append(",\n");
                    }
                }
                result = sb.toString();
            }
            return result;
        } else {
            return null;
        }
    }
}
