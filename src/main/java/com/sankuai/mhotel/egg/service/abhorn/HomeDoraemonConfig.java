/*
 * Rewrites launch arguments so that an MRN page URL listed in a mapping opens as a Doraemon
 * mini-app page. The mapping starts with one built-in entry for the home page. On the first lookup
 * after valid JSON is cached under the Horn key, it is replaced by that JSON object, where each
 * member maps a source URL to a target URL. redirectToDoraemon looks up the Uri stored under
 * mrn_arg through resolveUrl and checks the target against the default mini-app prefix. It then
 * builds a new config bundle from the target's component and mini-app id plus the original query
 * parameters.
 */
package com.sankuai.mhotel.egg.service.abhorn;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.doraemon.sdk.container.bean.MCBundleInfo;
import com.meituan.doraemon.sdk.container.mrn.MCCommonFragment;
import com.meituan.doraemon.sdk.utils.CommonUtils;
import com.sankuai.mhotel.MHotelApplication;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 根据Horn配置重定向 URL，将特定 MRN 页面重定向至 Doraemon 页面
 *
 */
public class HomeDoraemonConfig {

    @Nullable
    private static volatile JSONObject cachedConfig;
    /**
     * Lookups match the exact string, so the same page with reordered or differently encoded query
     * parameters finds no entry.
     */
    private static volatile Map<String, String> urlMapping = new HashMap<>();

    static {
        urlMapping.put("imhotel://mhotel.meituan.com/mrn?mrn_biz=mhotel&mrn_entry=mhotel-home&mrn_component=home",
                "imhotel://mhotel.meituan.com/doraemon?miniappid=mhotel-mchome&mrn_component=mchome");
    }

    public static void register() {
        Horn.debug(MHotelApplication.getInstance(), "mhotel_home_doraemon_ab", false);
        Horn.register("mhotel_home_doraemon_ab", new HornCallback() {
            @Override
            public void onChanged(boolean b, String s) {
                // Only payloads that parse as JSON are stored. A mapping already loaded in this
                // process is not refreshed by later pushes.
                if (b) {
                    try {
                        new JSONObject(s);
                        HornCache.put("mhotel_home_doraemon_ab", s);
                    } catch (JSONException ignore) {
                    }
                }
            }
        });
    }

    public static String resolveUrl(String url) {
        // Null or empty input is returned unchanged. Any other URL without an entry yields null,
        // which callers treat as "no redirect".
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        loadConfig();
        return urlMapping.get(url);
    }

    /**
     * 将 MRN 入参 Bundle 重新构建为 Doraemon 入参 Bundle
     */
    public static Bundle redirectToDoraemon(Bundle bundle) {
        Uri uri = (Uri) bundle.get("mrn_arg");
        if (null == uri) {
            return bundle;
        }

        String redirectUrl = resolveUrl(uri.toString());
        // A null or empty result means the URL is not mapped, so the original bundle is kept.
        if (TextUtils.isEmpty(redirectUrl)) {
            return bundle;
        }

        // 保证小程序协议
        String miniappPrefix = CommonUtils.getDefaultMiniAppPageUrl();
        // A target that does not start with the default mini-app page URL is ignored, and the
        // original bundle is returned untouched.
        if (!redirectUrl.startsWith(miniappPrefix)) {
            return bundle;
        }

        Uri redirectUri = Uri.parse(redirectUrl);
        // For the built-in entry, the component comes from mrn_component as mchome, and the entry
        // comes from miniappid as mhotel-mchome.
        MCBundleInfo bundleInfo = new MCBundleInfo.Builder()
                .setBiz("mc")
                .setComponent(redirectUri.getQueryParameter("mrn_component"))
                .setEntry(redirectUri.getQueryParameter("miniappid"))
                .build();

        Map<String, String> params = new HashMap<>();
        // Copies the source URL's query parameters except the three MRN routing keys. For the
        // built-in source URL, all three keys are dropped, so params ends up empty.
        for (String queryParam : uri.getQueryParameterNames()) {
            if (!"mrn_component".equals(queryParam) && !"mrn_entry".equals(queryParam) && !"mrn_biz".equals(queryParam)) {
                params.put(queryParam, uri.getQueryParameter(queryParam));
            }
        }

        return MCCommonFragment.buildConfigBundle(bundleInfo, params, bundle);
    }

    private static void loadConfig() {
        if (cachedConfig != null) {
            return;
        }
        // Checks again under the lock. cachedConfig is written after urlMapping, so a non-null
        // value on the unlocked path means the new mapping is already in place.
        synchronized ("mhotel_home_doraemon_ab") {
            if (cachedConfig == null) {
                String config = HornCache.get("mhotel_home_doraemon_ab", null);
                if (TextUtils.isEmpty(config)) {
                    return;
                }
                try {
                    // Parsing runs before the mapping is replaced, so invalid JSON keeps the built-in mapping.
                    // Each key is a source URL and its value is the target.
                    JSONObject parsed = new JSONObject(config);
                    Map<String, String> mapping = new HashMap<>();
                    Iterator<String> keys = parsed.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        mapping.put(key, parsed.optString(key, null));
                    }
                    // The whole map is swapped, so the built-in home entry survives only if the
                    // Horn payload repeats it.
                    urlMapping = mapping;
                    cachedConfig = parsed;
                } catch (JSONException ignore) {
                }
            }
        }
    }

}
