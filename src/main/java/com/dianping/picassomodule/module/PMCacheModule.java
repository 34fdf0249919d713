/*
 * Exposes a key-to-JSONObject cache to Picasso scripts under the bridge module name moduleCache.
 * Every operation goes through the PicassoCache singleton, so all instances of this module see the
 * same entries. get and remove answer through the bridge callback, while set and uniqueIdentifier
 * hand their key string back as the method's return value. A script can call set without a key and
 * later pass the returned generated name to get or remove.
 */
package com.dianping.picassomodule.module;

import android.text.TextUtils;

import com.dianping.picassocontroller.annotation.PCSBMethod;
import com.dianping.picassocontroller.annotation.PCSBModule;
import com.dianping.picassocontroller.bridge.PicassoBridge;
import com.dianping.picassocontroller.vc.PicassoHost;
import com.dianping.picassomodule.utils.PicassoCache;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

@PCSBModule(name = "moduleCache", stringify = true)
public class PMCacheModule {
    public static ChangeQuickRedirect changeQuickRedirect;

    @PCSBMethod
    public void get(PicassoHost controller, JSONObject params, PicassoBridge bridge) {
        Object[] objArr = {controller, params, bridge};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy takes over, the dispatched call replaces the lookup and this method
        // returns without touching the bridge.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0598a3706f2143b3a36e0af3080f7278", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0598a3706f2143b3a36e0af3080f7278");
            return;
        }
        JSONObject result = PicassoCache.getInstance().getObject(params.optString("key"));
        // A cache miss is reported as an error carrying an empty JSONObject, not as a success with
        // a null payload.
        if (result != null) {
            bridge.success(result);
        } else {
            bridge.error(new JSONObject());
        }
    }

    @PCSBMethod
    public String set(PicassoHost controller, JSONObject params, PicassoBridge bridge) {
        Object[] objArr = {controller, params, bridge};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "25d47fd64015b33a4ff70988d8fdfe01", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "25d47fd64015b33a4ff70988d8fdfe01");
        }
        JSONObject result = new JSONObject();
        String key = params.optString("key");
        // An absent or empty key is replaced by a name from generateCacheName, and that generated
        // name is what the caller gets back.
        if (TextUtils.isEmpty(key)) {
            key = PicassoCache.getInstance().generateCacheName();
        }
        // optJSONObject gives null when value is missing or is not a JSON object, so in that case
        // null is what gets passed to putObject under the key.
        JSONObject object = params.optJSONObject("value");
        PicassoCache.getInstance().putObject(key, object);
        try {
            result.put(key, object);
        } catch (JSONException e) {
        }
        // The key is the method's result; this method never calls success or error on the bridge.
        return key;
    }

    @PCSBMethod
    public void remove(PicassoHost controller, JSONObject params, PicassoBridge bridge) {
        Object[] objArr = {controller, params, bridge};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0546ea2b7d280108505d05313aae8079", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0546ea2b7d280108505d05313aae8079");
            return;
        }
        PicassoCache.getInstance().removeObject(params.optString("key"));
        // Success is sent once removeObject returns, whether or not the key held an entry.
        bridge.success(new JSONObject());
    }

    @PCSBMethod
    public String uniqueIdentifier(PicassoHost controller, JSONObject params, PicassoBridge bridge) {
        Object[] objArr = {controller, params, bridge};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c6677129589ead22178c9cb4e0674d55", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c6677129589ead22178c9cb4e0674d55");
        }
        // Returns the same kind of generated name that set uses for keyless calls.
        return PicassoCache.getInstance().generateCacheName();
    }
}
