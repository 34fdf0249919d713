/*
 * Wraps the "ab_arena_mtcronet_media_config_android" experiment, whose loading is done by the
 * superclass constructor, and exposes its "cronetConfig" parameter as a JSONObject. Unlike the
 * flag items, isEnabled and isReady are fixed at false, so the useful output is getAbTestConfig,
 * which reads the inherited abTestConfig on every call. getGroup returns the inherited abTestGroup
 * unchanged.
 */
package com.sankuai.meituan.mtlive.core.arena;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.abtestv2.utils.ABTestParamUtils;

import org.json.JSONObject;

/**
 * mt-cronet 媒体配置
 */
public class MtCronetMediaConfigAbTest extends AbstractArenaEngineDetailItem {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;

    public MtCronetMediaConfigAbTest(Context context) {
        super(context, "ab_arena_mtcronet_media_config_android");
        // Java requires the super call first, so it runs even when PatchProxy redirects the rest
        // of this constructor.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "024cf03825e0650f8574173f9f61e0a2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "024cf03825e0650f8574173f9f61e0a2");
        } else {
            this.context = context;
        }
    }


    /**
     * Repeats the key given to the superclass constructor; the two strings are kept separately.
     */
    @Override
    public String getKey() {
        return "ab_arena_mtcronet_media_config_android";
    }

    /**
     * Constant, independent of the group; only the config payload is used by this item.
     */
    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public boolean isReady() {
        return false;
    }


    @Override
    public String getGroup() {
        return abTestGroup;
    }

    // 将实验配置中的cronetConfig解析为JSON对象，失败时返回null
    @Override
    public Object getAbTestConfig() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "6bbbca4a7fe8dc5b8228eb6f50c8ff67", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "6bbbca4a7fe8dc5b8228eb6f50c8ff67");
        }
        try {
            if (null != abTestConfig) {
                // A null or empty text skips parsing and falls through to the failure log and the
                // null return; a malformed text makes the JSONObject constructor throw, and the
                // catch below handles it.
                String configText = ABTestParamUtils.convertBean(abTestConfig.params.get("cronetConfig"), String.class);
                Log.d("ABTestMTCronetConfig", "cronetConfig: " + configText);
                if (!TextUtils.isEmpty(configText)) {
                    return new JSONObject(configText);
                }
            }
        } catch (Exception e) {
            // Errors are only printed, not passed to ExceptionUtil2, and the method then returns
            // null.
            e.printStackTrace();
        }
        Log.d("ABTestMTCronetConfig", "cronetConfig get failed!");
        return null;
    }
}
