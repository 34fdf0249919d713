package com.meituan.doraemon.sdk.ab.entry;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.doraemon.ab.entry.GrayMiniAppConfig;
import com.meituan.doraemon.api.log.MCLog;
import com.meituan.doraemon.sdk.MCEnviroment;
import com.meituan.doraemon.sdk.utils.CommonUtils;
import com.sankuai.meituan.router.LoadingActivityHandler;
import com.sankuai.meituan.router.RouteInstrumentation;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * 把已灰度到小程序的 H5 或 Native 页面链接改写为小程序容器链接；是否改写由灰度配置决定
 */
public class GrayRouterFilter {
    private static final String TAG = "GrayRouterFilter";
    private final IMiniAppEntryGray miniAppEntryGrayInstance;
    private final Set<String> registeredUrls = new LinkedHashSet<>();

    public GrayRouterFilter(@NonNull IMiniAppEntryGray iGrayInterface) {
        this.miniAppEntryGrayInstance = iGrayInterface;
    }

    /**
     * 为灰度页面注册路由拦截：跳转这些页面时先尝试改写为小程序链接
     */
    public void registerRouteHandler(final Set<String> schemeSet) {
        synchronized (registeredUrls) {
            if (schemeSet != null) {
                registeredUrls.addAll(schemeSet);
            }
        }
        RouteInstrumentation.registerHandler(new LoadingActivityHandler() {
            @Override
            public boolean processIntent(Context context, Intent intent, int requestCode, Bundle options) {
                try {
                    Uri translated = intent.getData() == null ? null : translateUriToMiniAppUri(intent.getData(), false);
                    if (translated != null) {
                        intent.setData(translated);
                        CommonUtils.verifyIntent(context, requestCode, intent);
                    }
                } catch (Exception e) {
                    MCLog.codeLog(TAG, e);
                }
                return super.processIntent(context, intent, requestCode, options);
            }

            @Override
            public String[] uriWithoutQueryFilter() {
                return buildUriFilter(schemeSet);
            }
        });
    }

    /**
     * Native 地址原样拦截（小程序页面地址除外），http(s) 地址统一由 H5 容器地址拦截
     */
    private static String[] buildUriFilter(Set<String> schemeSet) {
        String defaultMiniAppPageUrl = CommonUtils.getDefaultMiniAppPageUrl();
        ArrayList<String> list = new ArrayList<>(2);
        boolean h5Added = false;
        if (schemeSet != null) {
            for (String url : schemeSet) {
                if (TextUtils.isEmpty(url)) {
                    continue;
                }
                String nativePrefix = MCEnviroment.getNativePrefix();
                if (!TextUtils.isEmpty(nativePrefix) && url.startsWith(nativePrefix)) {
                    if (!TextUtils.equals(defaultMiniAppPageUrl, url)) {
                        list.add(url);
                    }
                } else if (!h5Added && url.startsWith("http")) {
                    String appH5Url = MCEnviroment.getAppH5Url();
                    if (!TextUtils.isEmpty(appH5Url)) {
                        list.add(appH5Url.split("\\?")[0]);
                        h5Added = true;
                    }
                }
            }
        }
        return list.toArray(new String[0]);
    }

    /**
     * 检查已注册的灰度页面，记录当前生效的拦截地址
     */
    public void checkProcessIntent() {
        Set<String> urls;
        synchronized (registeredUrls) {
            urls = new HashSet<>(registeredUrls);
        }
        for (String url : buildUriFilter(urls)) {
            MCLog.logan(TAG, "Gray scheme = " + url);
        }
    }

    /**
     * @return 改写后的小程序链接；页面没有灰度配置时为 null
     */
    public Uri translateUriToMiniAppUri(Uri uri, boolean fromPush) {
        if (uri == null) {
            return null;
        }
        String appH5Url = MCEnviroment.getAppH5Url();
        if (!TextUtils.isEmpty(appH5Url) && uri.toString().startsWith(appH5Url)) {
            String rest = uri.toString().substring(appH5Url.length());
            if (TextUtils.isEmpty(rest)) {
                return null;
            }
            return filter(Uri.parse(URLDecoder.decode(rest)), fromPush);
        }
        return filter(uri, fromPush);
    }

    private Uri filter(Uri realUri, boolean fromPush) {
        String baseUrl = realUri.toString().split("\\?")[0];
        if (!miniAppEntryGrayInstance.checkExistGrayEntryByUrl(baseUrl)) {
            return null;
        }
        Set<String> names = new HashSet<>(realUri.getQueryParameterNames());
        Map<String, String> queryMap = new HashMap<>();
        for (String name : names) {
            queryMap.put(name, realUri.getQueryParameter(name));
        }
        GrayMiniAppConfig config = miniAppEntryGrayInstance.getEntryGrayUrl(CommonUtils.getDefaultBiz(), baseUrl, queryMap, fromPush);
        if (config == null || TextUtils.isEmpty(config.miniAppId)) {
            return null;
        }
        // 原 MRN 路由参数不再带上
        if (names.contains("mrn_biz") && names.contains("mrn_entry") && names.contains("mrn_component")) {
            names.remove("mrn_biz");
            names.remove("mrn_entry");
            names.remove("mrn_component");
        }
        Uri.Builder builder = Uri.parse(CommonUtils.getDefaultMiniAppPageUrl()).buildUpon()
                .appendQueryParameter("miniappid", config.miniAppId);
        if (!TextUtils.isEmpty(config.entry)) {
            builder.appendQueryParameter("mc_component", config.entry);
        }
        for (String name : names) {
            builder.appendQueryParameter(name, realUri.getQueryParameter(name));
        }
        return builder.build();
    }
}
