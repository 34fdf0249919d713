/*
 * Handles a KNB JavaScript call that asks for a map preload. exec re-parses the call's "params"
 * object into a Gson JsonObject and passes it, with the host Activity, to MapPreloadManager.
 * Errors are only logged, and the JS callback always runs.
 */
package com.meituan.msi.lib.map.api.knb;

import android.app.Activity;

import com.dianping.titans.js.JsBean;
import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.meituan.msi.lib.map.api.MapPreloadManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.mapcore.utils.Logger2;

public class MapPreloadJSHandler extends BaseJsHandler {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * JS Handler 方法
     */
    @Override
    public void exec() {
        Object[] objArr = new Object[0];
        // When PatchProxy reports a dispatch target for this method, the call is handed to it and
        // the body below is skipped entirely, including the callback.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "3e27d62d505d4dfe8ca1e1478b9fa728", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "3e27d62d505d4dfe8ca1e1478b9fa728");
            return;
        }
        Activity activity = jsHost().getActivity();
        JsBean bean = jsBean();
        // If argsJson is absent or has no "params" key, preloading is skipped, but the callback
        // below is still reached.
        if (bean.argsJson != null && bean.argsJson.has("params")) {
            try {
                Gson gson = new Gson();
                // The params object is turned into its JSON text and parsed again, because
                // MapPreloadManager takes a Gson JsonObject.
                JsonObject request = gson.fromJson(bean.argsJson.getJSONObject("params").toString(), JsonObject.class);
                MapPreloadManager.getInstance().preloadMap(activity, request);
            } catch (Exception e) {
                Logger2.i("[Msi-Map] KNB Preload Error  info: [" + e.getMessage() + "]");
            }
        }
        jsCallback();
    }

    @Override
    public String getSignature() {
        return "YuFoRuCj83nMsiYjRIeIObYXHwwOrJGAtZgicOI0SZafNNe1cSiT3qBhNFrmwynYGrufbn7XHhclE5haSwM0Bw==";
    }
}
