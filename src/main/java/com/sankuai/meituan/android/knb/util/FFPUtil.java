/*
 * Reports page URL loads to a blank-screen plugin that ServiceLoader finds once, when the class is
 * initialized, along with a shared option map. The Context overload narrows the context to an
 * Activity. The Activity overload then drops dead activities and empty URLs before calling the
 * plugin.
 */
package com.sankuai.meituan.android.knb.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.common.weaver.interfaces.blank.IKNBBlankPluginO;
import com.sankuai.meituan.serviceloader.ServiceLoader;
import com.sankuai.titans.protocol.utils.AppUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Forwards loaded page URLs to the first registered KNB blank-screen plugin.
 */
public class FFPUtil {

    private static final Map<String, Object> sOptionMap;
    private static IKNBBlankPluginO sKNBBlankPlugin;

    static {
        // Only the first plugin is kept; with a null or empty list, later calls do nothing.
        List<IKNBBlankPluginO> knbBlankPluginOList = ServiceLoader.loadServices(IKNBBlankPluginO.class, null);
        if (knbBlankPluginOList != null && knbBlankPluginOList.size() > 0) {
            sKNBBlankPlugin = knbBlankPluginOList.get(0);
        } else {
            sKNBBlankPlugin = null;
        }
        sOptionMap = new HashMap<>();
        sOptionMap.put("titansVersion", "13.0.7");
    }

    public static void onLoadUrl(Context ctx, String url) {
        // Contexts that are not an Activity, including null, are ignored.
        if (ctx instanceof Activity){
            onLoadUrl((Activity) ctx, url);
        }
    }

    public static void onLoadUrl(Activity activity, String url) {
        if (!AppUtils.isActivityAlive(activity) || TextUtils.isEmpty(url)) {
            return;
        }
        // Null when no plugin was found at class load.
        if (sKNBBlankPlugin != null) {
            sKNBBlankPlugin.onLoadUrl(activity, url, sOptionMap);
        }
    }
}
