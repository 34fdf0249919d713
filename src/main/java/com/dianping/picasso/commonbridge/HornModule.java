/*
 * Gives scripts access to Horn remote configuration through a hornConfig bridge module.
 * getHornConfig can answer from the local cache when asked; otherwise it registers a callback that
 * replies with the raw config string or a failure. load sends any cached config parsed as JSON
 * where possible. It then either reports failure for a name Horn already has registered, or
 * registers a callback that replies the same way. Optional customParams are turned from JSON into
 * a map by convertJSONObjectToMap before registration, and generateHornResult builds the {result:
 * ...} reply that load sends.
 */
package com.dianping.picasso.commonbridge;

import android.support.annotation.Keep;
import android.text.TextUtils;

import com.dianping.jscore.model.JSONBuilder;
import com.dianping.picassocontroller.annotation.PCSBMethod;
import com.dianping.picassocontroller.annotation.PCSBModule;
import com.dianping.picassocontroller.bridge.PicassoBridge;
import com.dianping.picassocontroller.vc.PicassoHost;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@Keep
@PCSBModule(name = "hornConfig", stringify = true)
public class HornModule {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Keep
    @PCSBMethod(name = "getHornConfig")
    public void getHornConfig(PicassoHost hostRef, JSONObject argument, final PicassoBridge bridge) {
        if (PatchProxy.isSupport(new Object[]{hostRef, argument, bridge}, this, changeQuickRedirect, false, "39089f44b827cc8dee4ea70f03211c7c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{hostRef, argument, bridge}, this, changeQuickRedirect, false, "39089f44b827cc8dee4ea70f03211c7c");
            return;
        }
        // argument must be non-null, or optString throws before anything is sent.
        String hornName = argument.optString("hornFileName");
        // The cache is consulted only when accessCache is true. An empty or missing cached value
        // falls through to registration instead of replying.
        if (argument.optBoolean("accessCache")) {
            String cachedConfig = Horn.accessCache(hornName);
            if (!TextUtils.isEmpty(cachedConfig)) {
                // The cached config goes back as a plain string under result, unlike load, which
                // tries to parse it as a JSON object first.
                bridge.success(new JSONBuilder()
                        .put("result", cachedConfig)
                        .toJSONObject());
                return;
            }
        }
        // A missing customParams object gives a null map, which is passed to Horn.register as it
        // is.
        Map<String, Object> customParams = convertJSONObjectToMap(argument.optJSONObject("customParams"));
        Horn.register(hornName, new HornCallback() {
            @Override
            public void onChanged(boolean b, String s) {
                if (PatchProxy.isSupport(new Object[]{new Byte(b ? (byte) 1 : (byte) 0), s}, this, changeQuickRedirect, false, "4b7770659dc0e218d941c8c49d513dbd", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{new Byte(b ? (byte) 1 : (byte) 0), s}, this, changeQuickRedirect, false, "4b7770659dc0e218d941c8c49d513dbd");
                    return;
                }
                // Success needs both the changed flag and a non-empty string. Otherwise fail is
                // sent with a fixed message and errorWithCode 0.
                if (b && !TextUtils.isEmpty(s)) {
                    bridge.success(new JSONBuilder()
                            .put("result", s)
                            .toJSONObject());
                } else {
                    bridge.fail(new JSONBuilder()
                            .put("msg", "Horn配置获取失败")
                            .put("errorWithCode", 0)
                            .toJSONObject());
                }
            }
        }, customParams);
    }

    @PCSBMethod(name = "load")
    @Keep
    public void load(PicassoHost hostRef, JSONObject argument, final PicassoBridge bridge) {
        if (PatchProxy.isSupport(new Object[]{hostRef, argument, bridge}, this, changeQuickRedirect, false, "d89ba67bd4201f1aabec67c832ce7237", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{hostRef, argument, bridge}, this, changeQuickRedirect, false, "d89ba67bd4201f1aabec67c832ce7237");
            return;
        }
        String hornName = argument.optString("hornFileName");
        // A non-empty cached value is sent at once, and the method keeps going instead of
        // returning.
        String defaultConfig = Horn.accessCache(hornName);
        if (!TextUtils.isEmpty(defaultConfig)) {
            bridge.success(generateHornResult(defaultConfig));
        }
        // For a name Horn already has registered, no new callback is added and fail is sent with a
        // cache-empty message. This branch runs even when a cached reply was just sent above.
        if (Horn.isTypeRegistered(hornName)) {
            bridge.fail(new JSONBuilder()
                    .put("msg", "Horn 获取缓存为空")
                    .put("errorWithCode", 0)
                    .toJSONObject());
        } else {
            // Only names not yet registered reach Horn.register here. The callback replies with
            // the parsed form from generateHornResult.
            Map<String, Object> customParams = convertJSONObjectToMap(argument.optJSONObject("customParams"));
            Horn.register(hornName, new HornCallback() {
                @Override
                public void onChanged(boolean b, String s) {
                    if (PatchProxy.isSupport(new Object[]{new Byte(b ? (byte) 1 : (byte) 0), s}, this, changeQuickRedirect, false, "6f375aac9cb201d73c2f25c38e7dce33", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{new Byte(b ? (byte) 1 : (byte) 0), s}, this, changeQuickRedirect, false, "6f375aac9cb201d73c2f25c38e7dce33");
                        return;
                    }
                    if (b && !TextUtils.isEmpty(s)) {
                        bridge.success(generateHornResult(s));
                    } else {
                        bridge.fail(new JSONBuilder()
                                .put("msg", "Horn配置获取失败")
                                .put("errorWithCode", 0)
                                .toJSONObject());
                    }
                }
            }, customParams);
        }
    }

    /**
     * Wraps a config string as {result: value}, using a parsed JSONObject when the string is a
     * valid JSON object and the raw string otherwise. For example, '{"a":1}' yields result as an
     * object, while 'abc' fails to parse, prints the stack trace and yields result "abc".
     */
    private JSONObject generateHornResult(String string) {
        if (PatchProxy.isSupport(new Object[]{string}, this, changeQuickRedirect, false, "e4e4c01e90c9616bc6ab9dc4ef805d69", 4611686018427387904L)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[]{string}, this, changeQuickRedirect, false, "e4e4c01e90c9616bc6ab9dc4ef805d69");
        }
        try {
            return new JSONBuilder().put("result", new JSONObject(string)).toJSONObject();
        } catch (JSONException e) {
            e.printStackTrace();
            return new JSONBuilder().put("result", string).toJSONObject();
        }
    }

    /**
     * Copies each top-level key of a JSON object into a new HashMap and leaves nested objects and
     * arrays in their JSON types. A null input returns null, and a key whose get throws is printed
     * and skipped.
     */
    private Map<String, Object> convertJSONObjectToMap(JSONObject object) {
        if (PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, "3338eac0e55e2a15bf8c380b204a029b", 4611686018427387904L)) {
            return (Map) PatchProxy.accessDispatch(new Object[]{object}, this, changeQuickRedirect, false, "3338eac0e55e2a15bf8c380b204a029b");
        }
        if (object == null) return null;
        Map<String, Object> result = new HashMap<>();
        Iterator<?> iterator = object.keys();
        while (iterator.hasNext()) {
            String key = String.valueOf(iterator.next().toString());
            try {
                Object value = object.get(key);
                result.put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
