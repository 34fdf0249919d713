package com.sankuai.meituan.router.config;

import android.net.Uri;
import android.text.TextUtils;

import java.util.Map;
import java.util.Set;

/**
 * 一条路由配置：把来源页面（类名 src 或 uri srcUri）改跳到目标（uri target / targetUri，或 Activity targetActivity）。
 * params 为配置附带的参数，跳转时拼到目标 uri 上。
 */
public class RouteConfig {
    public Config_Activity activity;
    public Map<String, String> params;
    /** 是否来自线上下发的配置 */
    public boolean isFromOnline;

    public static class Config_Activity {
        public String src;
        public String srcUri;
        public String target;
        public String targetUri;
        public String targetActivity;
    }

    /**
     * origin 与 srcUri 的 scheme、host、path 都相同时，返回改写后的目标 uri，否则返回 null。
     * keepOriginQuery 为 true 时，origin 上目标没有的参数也带过去。
     */
    public Uri transformURIIfNeed(Uri origin, Map<String, String> extras, boolean keepOriginQuery) {
        if (origin == null || activity == null || TextUtils.isEmpty(activity.srcUri)) {
            return null;
        }
        Uri src = Uri.parse(activity.srcUri);
        if (!TextUtils.equals(origin.getScheme(), src.getScheme())
                || !TextUtils.equals(origin.getAuthority(), src.getAuthority())
                || !TextUtils.equals(trimPath(origin.getPath()), trimPath(src.getPath()))) {
            return null;
        }
        Uri target = targetUri();
        if (target == null) {
            return null;
        }
        Uri.Builder builder = target.buildUpon();
        Set<String> present = target.getQueryParameterNames();
        if (keepOriginQuery) {
            for (String name : origin.getQueryParameterNames()) {
                if (!present.contains(name)) {
                    builder.appendQueryParameter(name, origin.getQueryParameter(name));
                }
            }
        }
        appendParams(builder, target, params);
        return builder.build();
    }

    /**
     * 来源没有 uri 时（只有 Activity 和 extras），按 extras 拼出目标 uri；没有目标 uri 时返回 null。
     */
    public Uri transformNoOriginUri(Map<String, String> extras) {
        if (activity == null || !TextUtils.isEmpty(activity.srcUri)) {
            return null;
        }
        Uri target = targetUri();
        if (target == null) {
            return null;
        }
        Uri.Builder builder = target.buildUpon();
        appendParams(builder, target, extras);
        appendParams(builder, target, params);
        return builder.build();
    }

    /**
     * 以 target 为准，补上 targetUri 中 target 没有的参数。
     */
    public static Uri mergeUri(String target, Uri targetUri, Uri targetParsed) {
        if (targetParsed == null) {
            return targetUri;
        }
        if (targetUri == null) {
            return targetParsed;
        }
        Uri.Builder builder = targetParsed.buildUpon();
        Set<String> present = targetParsed.getQueryParameterNames();
        for (String name : targetUri.getQueryParameterNames()) {
            if (!present.contains(name)) {
                builder.appendQueryParameter(name, targetUri.getQueryParameter(name));
            }
        }
        return builder.build();
    }

    private Uri targetUri() {
        Uri targetUri = TextUtils.isEmpty(activity.targetUri) ? null : Uri.parse(activity.targetUri);
        Uri target = TextUtils.isEmpty(activity.target) ? null : Uri.parse(activity.target);
        return mergeUri(activity.target, targetUri, target);
    }

    private static void appendParams(Uri.Builder builder, Uri target, Map<String, String> values) {
        if (values == null) {
            return;
        }
        Set<String> present = target.getQueryParameterNames();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            if (entry.getKey() != null && !present.contains(entry.getKey())) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
    }

    private static String trimPath(String path) {
        if (path == null) {
            return "";
        }
        return path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
    }
}
