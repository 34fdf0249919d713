package com.meituan.android.risk.mtretrofit.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.meituan.android.risk.mtretrofit.bean.RiskConfig;
import com.meituan.android.risk.mtretrofit.strategy.RiskStrategyManager;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 加签请求的公共参数：url 上的 csec 参数、header 里的账号与设备标识，以及是否需要加签的判断
 */
public class RequestParamUtils {
    private static final String CSEC_VERSION = "1.0.0.40";

    /**
     * 只有命中风控域名策略（白名单内、不在黑名单）的 url 才加签；host 非空时以它代替 url 的 host
     */
    public static boolean shouldIntercept(Context context, String url, String host) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (context == null) {
            context = ReflectUtils.getSystemContext();
            if (context == null) {
                return false;
            }
        }
        RiskStrategyManager.getInstance().updateConfig(context);
        return RiskStrategyManager.getInstance().isRiskDomainUrl(url, host);
    }

    /**
     * 在 url 上补 csecplatform、csecversionname、csecpkgname、csecversion，已有的参数不覆盖
     */
    public static String buildUrl(Context context, String url, RiskConfig userConfig, RiskConfig epassportConfig) {
        if (context == null || TextUtils.isEmpty(url)) {
            return url;
        }
        Uri uri = Uri.parse(url);
        Set<String> names = uri.getQueryParameterNames();
        Map<String, String> params = new java.util.LinkedHashMap<>();
        params.put("csecplatform", "1");
        params.put("csecversionname", AppInfoUtils.getAppVersion(context));
        params.put("csecpkgname", AppInfoUtils.getPackageName(context));
        params.put("csecversion", CSEC_VERSION);
        Uri.Builder builder = uri.buildUpon();
        String query = uri.getEncodedQuery();
        // 以 '&' 结尾的 query 直接接在后面，避免出现 "&&"
        if (!TextUtils.isEmpty(query) && query.endsWith("&")) {
            builder.encodedQuery(query.substring(0, query.length() - 1));
        }
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if ((names == null || !names.contains(entry.getKey())) && !TextUtils.isEmpty(entry.getValue())) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        return builder.build().toString();
    }

    /**
     * 返回 existParams 中还没有的账号与设备参数（csecuserid、csecuuid、csecdpid、csecepuid、token、eptoken），
     * 空值不加；existParams 本身不修改
     */
    public static Map<String, String> buildHeaders(Context context, Map<String, String> existParams, RiskConfig userConfig, RiskConfig epassportConfig, int networkType) {
        Map<String, String> params = new HashMap<>();
        if (userConfig != null) {
            putIfAbsent(params, existParams, "csecuserid", userConfig.userId);
        }
        if (existParams == null || !existParams.containsKey("csecuuid")) {
            putIfAbsent(params, existParams, "csecuuid", IdentityProvider.getUuid(context, networkType));
        }
        if (ReflectUtils.isDianpingApp(context) && (existParams == null || !existParams.containsKey("csecdpid"))) {
            putIfAbsent(params, existParams, "csecdpid", IdentityProvider.getDpid(context, networkType));
        }
        if (epassportConfig != null) {
            putIfAbsent(params, existParams, "csecepuid", epassportConfig.userId);
        }
        if (userConfig != null) {
            putIfAbsent(params, existParams, "token", userConfig.token);
        }
        if (epassportConfig != null) {
            putIfAbsent(params, existParams, "eptoken", epassportConfig.token);
        }
        return params;
    }

    private static void putIfAbsent(Map<String, String> params, Map<String, String> existParams, String key, String value) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        if (existParams != null && existParams.containsKey(key)) {
            return;
        }
        params.put(key, value);
    }

    /**
     * 日志用：两组 header 合并后逐项写成 "key:value,\n"
     */
    public static String toLogString(Map<String, String> commonParams, Map<String, String> signParams) {
        Map<String, String> all = new HashMap<>();
        if (commonParams != null) {
            all.putAll(commonParams);
        }
        if (signParams != null) {
            all.putAll(signParams);
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : all.entrySet()) {
            if (!TextUtils.isEmpty(entry.getKey())) {
                sb.append(entry.getKey()).append(":").append(entry.getValue()).append(",\n");
            }
        }
        return sb.toString();
    }
}
