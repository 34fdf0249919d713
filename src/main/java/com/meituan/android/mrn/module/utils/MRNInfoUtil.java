package com.meituan.android.mrn.module.utils;

import com.facebook.react.bridge.ReactApplicationContext;
import com.meituan.android.mrn.config.AppProvider;
import com.meituan.android.mrn.config.IAppProvider;
import com.meituan.android.mrn.engine.MRNBundle;
import com.meituan.android.mrn.engine.MRNInstance;
import com.meituan.android.mrn.utils.MRNEngineUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 当前页面的 MRN 信息：MRN 版本、bundle 名称与版本、组件。
 */
public class MRNInfoUtil {

    public static JSONObject getMRNInfo(ReactApplicationContext context) {
        JSONObject info = new JSONObject();
        try {
            IAppProvider provider = AppProvider.instance();
            info.put("mrnVersion", provider == null ? null : provider.getMRNVersion());
            MRNInstance instance = MRNEngineUtils.getCurrentMRNInstance(context);
            MRNBundle bundle = instance == null ? null : instance.bundle;
            if (bundle != null) {
                info.put("bundleName", bundle.name);
                info.put("bundleVersion", bundle.version);
            }
            if (instance != null) {
                info.put("componentName", instance.currentModuleName);
            }
        } catch (JSONException ignore) {
        }
        return info;
    }
}
