/*
 * Resolves the custom pull-to-refresh loading icon setting for a page from a PageConfigSource.
 * loadFromUpdate first looks in the global JSON under the page's path key and falls back to the
 * app JSON. fromJson parses the "mtCustomPullLoadingIcon" object into src and an optional width
 * and height. Whenever no usable setting is found, the result is null. Each method first asks
 * PatchProxy whether a redirect is registered for it and, if one is, returns the dispatched result
 * instead of running its own body.
 */
package com.meituan.msc.modules.page.custom;

import android.text.TextUtils;

import com.meituan.msc.common.utils.PathUtils;
import com.meituan.msc.modules.update.PageConfigSource;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public class PullLoadingIconConfig {

    public static ChangeQuickRedirect changeQuickRedirect;
    public String src;
    public JSONObject size;
    /**
     * Width and height stay 0 when "size" is absent, and optInt also gives 0 for a missing key.
     */
    public int width, height;

    /**
     * Returns null when config is null, when both JSON sources are null, or when neither source
     * yields an entry with a non-empty src.
     */
    public static PullLoadingIconConfig loadFromUpdate(String path, PageConfigSource config) {
        Object[] args = {path, config};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "708073b16f4b1e89fd06acadaec89379", 4611686018427387904L)) {
            return (PullLoadingIconConfig) PatchProxy.accessDispatch(args, null, redirect, true, "708073b16f4b1e89fd06acadaec89379");
        } else if (config == null) {
            return null;
        } else {
            JSONObject appJson = config.getAppJson();
            JSONObject globalJson = config.getGlobalJson();
            if (appJson == null && globalJson == null) {
                return null;
            }
            // A page-specific entry takes precedence over the app-level setting
            if (globalJson != null) {
                // The key is the page path derived from path; if no object is stored under it,
                // fromJson gets null and the code falls through to the app JSON.
                JSONObject pageGlobalJson = globalJson.optJSONObject(PathUtils.getPagePath(path));
                PullLoadingIconConfig globalConfig = fromJson(pageGlobalJson);
                if (globalConfig != null) {
                    return globalConfig;
                }
            }

            if (appJson != null) {
                return fromJson(appJson);
            } else {
                return null;
            }
        }
    }

    private static PullLoadingIconConfig fromJson(JSONObject jsonObject) {
        Object[] args = {jsonObject};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "c2c89e96292e5f9c96680987e0e4b4ac", 4611686018427387904L)) {
            return (PullLoadingIconConfig) PatchProxy.accessDispatch(args, null, redirect, true, "c2c89e96292e5f9c96680987e0e4b4ac");
        } else {
            if (jsonObject == null) {
                return null;
            }
            // Both the page entry and the app JSON must hold the icon under this exact key to be
            // used.
            JSONObject pullLoadingJsonObject = jsonObject.optJSONObject("mtCustomPullLoadingIcon");
            if (pullLoadingJsonObject == null) {
                return null;
            }
            PullLoadingIconConfig config = new PullLoadingIconConfig();
            config.src = pullLoadingJsonObject.optString("src");
            // optString gives "" for a missing src, so an entry without src counts as absent and
            // lets loadFromUpdate fall back to the app JSON.
            if (TextUtils.isEmpty(config.src)) {
                return null;
            }
            // Size is optional; without it the config is still returned, with width and height
            // left at 0.
            config.size = pullLoadingJsonObject.optJSONObject("size");
            if (config.size != null) {
                config.width = config.size.optInt("width");
                config.height = config.size.optInt("height");
            }
            return config;
        }
    }

    @Override
    public String toString() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "f1d2d856c847126540c021936b2b4f07", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, false, "f1d2d856c847126540c021936b2b4f07");
        }
        return "PullLoadingIconConfig, src:" + this.src + ", width:" + this.width + ", height:" + this.height;
    }
}
