/*
 * Bridges a debug panel's JavaScript side to native debug features. It reads the current
 * mini-app's bundle info, the perf and network cache data, and the stored perf and gray-debug
 * flags. It can also finish the current activity and open debug pages, including one loaded from a
 * local dev server. Every exposed method starts with the same redirect guard and then answers JS
 * through its Promise. Structured results are usually passed as Java object to Gson JSON, to
 * org.json, to a React map or array under the key "result". The only shared state is the context
 * passed in at construction and one process-mode flag.
 */
package com.meituan.doraemon.debugpanel.modules;

import android.app.Activity;
import android.net.Uri;
import android.support.annotation.UiThread;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.facebook.debug.holder.PrinterHolder;
import com.facebook.debug.tags.ReactDebugOverlayTags;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.common.ReactCIPStorageCenter;
import com.facebook.react.module.annotations.ReactModule;
import com.google.gson.Gson;
import com.meituan.android.mrn.debug.MRNDebugUtils;
import com.meituan.android.mrn.utils.ConversionUtil;
import com.meituan.doraemon.api.storage.cache.MCCacheManager;
import com.meituan.doraemon.api.thread.MCThreadUtil;
import com.meituan.doraemon.debugpanel.MCDebugTools;
import com.meituan.doraemon.sdk.MCEnviroment;
import com.meituan.doraemon.sdk.container.MCMiniAppEnvManager;
import com.meituan.doraemon.sdk.debug.MCDebug;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.multiprocess.process.ProcessManager;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered with React Native under MODULE_NAME; getName must return the same string or JS will
 * not find the module under that name.
 */
@ReactModule(name = MCDebugModule.MODULE_NAME)
public class MCDebugModule extends ReactContextBaseJavaModule {

    public static final String MODULE_NAME = "MCDebugModule";

    /**
     * Static hook consulted by every guard in this class; each anonymous Runnable declares its own
     * hook of the same name, which shadows this one inside run().
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Kept separately from the base class's context so findAndKillMini can pass it to
     * ProcessManager.
     */
    private ReactApplicationContext reactContext;

    /**
     * Boxed so that "never set" (null) differs from false; getProcessMode maps null to false.
     */
    private Boolean enableProcess;

    public MCDebugModule(ReactApplicationContext reactContext) {
        super(reactContext);
        // When the hook accepts this call, accessDispatch runs in place of the body and the method
        // returns at once; every method here opens with this pattern, each with its own key
        // string.
        if (PatchProxy.isSupport(new Object[]{reactContext}, this, changeQuickRedirect, false, "5ccd20b40a43fb5ad39dffb54bc7d78c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{reactContext}, this, changeQuickRedirect, false, "5ccd20b40a43fb5ad39dffb54bc7d78c");
            return;
        }
        // Assigned only after the guard, so a dispatched constructor leaves this field null.
        this.reactContext = reactContext;
    }

    @Override
    public String getName() {
        return MODULE_NAME;
    }

    @ReactMethod
    @UiThread
    public void getMetaInfo(Promise promise) {
        if (PatchProxy.isSupport(new Object[]{promise}, this, changeQuickRedirect, false, "e488e0892b736ab14f5a277ea7a2f286", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{promise}, this, changeQuickRedirect, false, "e488e0892b736ab14f5a277ea7a2f286");
            return;
        }

        try {
            WritableNativeMap map = new WritableNativeMap();
            // Chain: current activity, then its env entry, then its mini-app id, then
            // MCDebug.getBundleInfo, then Gson JSON, then JSONObject, then a React map. If the
            // bundle info serialises to something other than a JSON object, for example "null",
            // the JSONObject constructor throws and the promise is rejected.
            map.putMap("result",
                    ConversionUtil.jsonToReact(
                            new JSONObject(
                                    new Gson().toJson(
                                            MCDebug.getBundleInfo(
                                                    MCMiniAppEnvManager.instance().get(getCurrentActivity())
                                                            .getMiniAppId()
                                            )
                                    )
                            )
                    ));
            promise.resolve(map);
        } catch (Exception e) {
            // Any failure, including a missing activity or env entry, is printed, and the
            // promise is rejected.
            e.printStackTrace();
            promise.reject(e);
        }
    }

    @ReactMethod
    @UiThread
    public void findAndKillMini(Promise promise) {
        if (PatchProxy.isSupport(new Object[]{promise}, this, changeQuickRedirect, false, "3e62fbcfab798bd74b505fb99bbe8602", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{promise}, this, changeQuickRedirect, false, "3e62fbcfab798bd74b505fb99bbe8602");
            return;
        }

        // Resolves true when running in the main process and false in any other; both answers go
        // through the same deferred path.
        if (ProcessManager.isMainProcess(reactContext)) {
            // The resolve is wrapped in a Runnable and handed to MCThreadUtil.executeOnUiThread
            // with 500 as its second argument, so JS is answered when that utility runs it, not
            // inline.
            MCThreadUtil.executeOnUiThread(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "25d3fb2765caa847cd6cd563de8de31a", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "25d3fb2765caa847cd6cd563de8de31a");
                        return;
                    }
                    promise.resolve(true);
                }
            }, 500);
        } else {
            MCThreadUtil.executeOnUiThread(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2847a1c1aee7ff3fc837a8e2fb5aee68", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2847a1c1aee7ff3fc837a8e2fb5aee68");
                        return;
                    }
                    promise.resolve(false);
                }
            }, 500);
        }
    }

    @ReactMethod
    @UiThread
    public void setProcessMode(boolean enable, Promise promise) {
        // The boolean argument is boxed as a Byte, 1 for true and 0 for false, so it fits the
        // guard's Object array.
        if (PatchProxy.isSupport(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0), promise}, this, changeQuickRedirect, false, "51bba727a2116c552668be34fadd5f9c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0), promise}, this, changeQuickRedirect, false, "51bba727a2116c552668be34fadd5f9c");
            return;
        }
        // Resolves true through the same deferred Runnable used by findAndKillMini.
        MCThreadUtil.executeOnUiThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8967f7d476626249ca00b4c25bf6ed48", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8967f7d476626249ca00b4c25bf6ed48");
                    return;
                }
                promise.resolve(true);
            }
        }, 500);
    }

    @ReactMethod
    @UiThread
    public void setPerfEnable(boolean enable, Promise promise) {
        if (PatchProxy.isSupport(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0), promise}, this, changeQuickRedirect, false, "391c1e95e51a90588b3711e1f348f362", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0), promise}, this, changeQuickRedirect, false, "391c1e95e51a90588b3711e1f348f362");
            return;
        }

        // Persisted under "debugPerfEnable", the same key getPerfEnable reads, so the flag
        // survives beyond this module instance.
        MCCacheManager.getDefaultInstance().setStorage("debugPerfEnable", enable);
        promise.resolve(true);
    }


    @ReactMethod
    @UiThread
    public void getProcessMode(Promise promise) {
        if (PatchProxy.isSupport(new Object[]{promise}, this, changeQuickRedirect, false, "d6755e2a83f4d3d43da2b640a80ff8ed", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{promise}, this, changeQuickRedirect, false, "d6755e2a83f4d3d43da2b640a80ff8ed");
            return;
        }


        // A null flag is reported as false, so JS always receives a boolean.
        if (enableProcess == null) {
            promise.resolve(false);
        } else {
            promise.resolve(enableProcess);
        }
    }

    @ReactMethod
    @UiThread
    public void getPerfEnable(Promise promise) {
        if (PatchProxy.isSupport(new Object[]{promise}, this, changeQuickRedirect, false, "6727cde546653abab9eb6d1d68d283b7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{promise}, this, changeQuickRedirect, false, "6727cde546653abab9eb6d1d68d283b7");
            return;
        }


        // Falls back to false when "debugPerfEnable" has never been stored.
        promise.resolve(MCCacheManager.getDefaultInstance().getStorage("debugPerfEnable", false));

    }


    @ReactMethod
    @UiThread
    public void killApp(Promise promise) {
        if (PatchProxy.isSupport(new Object[]{promise}, this, changeQuickRedirect, false, "3da0da28dd8dd032117bfe58c2cb2634", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{promise}, this, changeQuickRedirect, false, "3da0da28dd8dd032117bfe58c2cb2634");
            return;
        }
        // getCurrentActivity can be null when no activity is in the foreground; in that case
        // nothing is finished.
        Activity activity = getCurrentActivity();
        if (activity != null) {
            activity.finish();
        }
    }


    @ReactMethod
    @UiThread
    public void getPerfInfo(String perfType, Promise promise) {
        if (PatchProxy.isSupport(new Object[]{perfType, promise}, this, changeQuickRedirect, false, "77f6b96c1c9aefa1d31fac5ee9518f52", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{perfType, promise}, this, changeQuickRedirect, false, "77f6b96c1c9aefa1d31fac5ee9518f52");
            return;
        }

        // An empty or null perfType makes the method return before any perf data is read.
        if (TextUtils.isEmpty(perfType)) {
            return;
        }

        WritableMap map = new WritableNativeMap();
        // Unlike getMetaInfo, the perf data stays a JSON string under "result", so JS must parse
        // it itself.
        map.putString("result", new Gson().toJson(
                MCEnviroment.getPerformance().getPerfData(perfType)
        ));
        promise.resolve(map);
    }

    @ReactMethod
    @UiThread
    public void setGrayDebug(boolean debug, Promise promise) {
        if (PatchProxy.isSupport(new Object[]{new Byte(debug ? (byte) 1 : (byte) 0), promise}, this, changeQuickRedirect, false, "5e664208dda39d2c89a027a14b98f54c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(debug ? (byte) 1 : (byte) 0), promise}, this, changeQuickRedirect, false, "5e664208dda39d2c89a027a14b98f54c");
            return;
        }

        // The flag is passed to MCDebugTools synchronously, before the deferred resolve below, so
        // it is already in effect when JS gets its answer.
        MCDebugTools.setHornDebug(debug);

        MCThreadUtil.executeOnUiThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fefa0427111c38b4de00e4f36af92258", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fefa0427111c38b4de00e4f36af92258");
                    return;
                }
                promise.resolve(true);
            }
        }, 500);

    }


    @ReactMethod
    @UiThread
    public void getGrayDebug(Promise promise) {
        if (PatchProxy.isSupport(new Object[]{promise}, this, changeQuickRedirect, false, "79d2d6d6c9e7bf9f07b2c745eff55cef", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{promise}, this, changeQuickRedirect, false, "79d2d6d6c9e7bf9f07b2c745eff55cef");
            return;
        }

        // Reads the value from MCEnviroment rather than from anything stored by this module.
        promise.resolve(MCEnviroment.getHornDebug());
    }

    @ReactMethod
    public void gotoDebugPage(String target, Promise promise) {
        if (PatchProxy.isSupport(new Object[]{target, promise}, this, changeQuickRedirect, false, "4be0d2ead821c4cc3e1a5f31d1dc036c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{target, promise}, this, changeQuickRedirect, false, "4be0d2ead821c4cc3e1a5f31d1dc036c");
            return;
        }

        // Without a target or a debug adapter the call has no effect; any target not matched below
        // also does nothing.
        if (TextUtils.isEmpty(target) || MCDebug.getDebugAdapter() == null) {
            return;
        }

        // "changeHost" and "appMock" go to the adapter's pages; "localServer1" and "localServer2"
        // load from a dev server on port 8081 or 8082 respectively.
        if (TextUtils.equals(target, "changeHost")) {
            MCDebug.getDebugAdapter().gotoChangeHost(getCurrentActivity());
        } else if (TextUtils.equals(target, "appMock")) {
            MCDebug.getDebugAdapter().gotoAppMock(getCurrentActivity());
        } else if (TextUtils.equals(target, "localServer1")) {
            gotoLocalServer("localhost:8081");
        } else if (TextUtils.equals(target, "localServer2")) {
            gotoLocalServer("localhost:8082");
        }
    }


    @ReactMethod
    public void getGrayInfo(final String mapId, Promise promise) {
        if (PatchProxy.isSupport(new Object[]{mapId, promise}, this, changeQuickRedirect, false, "0006c325ae69ef30c6af09e841d4a828", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{mapId, promise}, this, changeQuickRedirect, false, "0006c325ae69ef30c6af09e841d4a828");
            return;
        }

        try {

            String info = "";
            if (TextUtils.isEmpty(info)) {
                return;
            }

            WritableNativeMap map = new WritableNativeMap();
            map.putMap("result",
                    ConversionUtil.jsonToReact(
                            new JSONObject(info)
                    ));
            promise.resolve(map);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @ReactMethod
    public void getNetInfo(String url, Promise promise) {
        if (PatchProxy.isSupport(new Object[]{url, promise}, this, changeQuickRedirect, false, "4d62596e1dc3757cfcd4dd7848095e59", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{url, promise}, this, changeQuickRedirect, false, "4d62596e1dc3757cfcd4dd7848095e59");
            return;
        }


        try {
            WritableNativeMap map = new WritableNativeMap();

            // Any exception from here on, including a null list, is printed and rejects the
            // promise.
            List netDatas = MCDebug.getNetCacheInfo(url);

            // Reverses the returned list in place, so JS receives it in the opposite order from
            // getNetCacheInfo. If the list cannot be modified, the exception is caught below and
            // the promise is rejected.
            Collections.reverse(netDatas);

            String result = new Gson().toJson(netDatas);


            // Serialising with Gson and re-parsing as a JSONArray turns arbitrary Java objects
            // into plain JSON values that ConversionUtil can map to a React array.
            map.putArray("result",
                    ConversionUtil.jsonToReact(
                            new JSONArray(result)
                    ));
            promise.resolve(map);
        } catch (Exception e) {
            e.printStackTrace();
            promise.reject(e);
        }

    }


    /**
     * Fetches index.config from the given host, builds launch props from its "data" object and
     * opens the component, either as a mini-app page or as a plain page in the given container.
     */
    private void gotoLocalServer(String host) {
        if (PatchProxy.isSupport(new Object[]{host}, this, changeQuickRedirect, false, "1443fea48af86f44389f7bdd65ae870d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{host}, this, changeQuickRedirect, false, "1443fea48af86f44389f7bdd65ae870d");
            return;
        }

        try {
            host = host.replaceFirst("https?://", "");
            // The host is stored before any request, so it remains saved even when the fetch below
            // fails.
            ReactCIPStorageCenter.setString(getCurrentActivity(), "debug_http_host", host);
            String url = Uri.parse(String.format(Locale.US, "http://%s/index.config", host))
                    .buildUpon().build().toString();
            Request request = new Request.Builder().url(url).get().build();
            OkHttpClient client = new OkHttpClient();
            // execute() is OkHttp's synchronous call: it blocks the calling thread until a
            // response arrives, and a connection failure surfaces as IOException.
            Response response = client.newCall(request).execute();
            JSONObject jo = new JSONObject(response.body().string());
            PrinterHolder.getPrinter().logMessage(ReactDebugOverlayTags.RN_CORE,
                    "RNCore: load from Server");
            // getJSONObject and getString throw JSONException when "data" or "moduleName" is
            // missing, which leads to the malformed-data toast.
            JSONObject data = jo.getJSONObject("data");
            String component = data.getString("moduleName");
            Map<String, String> props = new HashMap<>();
            JSONObject initialProperties = data.getJSONObject("initialProperties");
            if (initialProperties != null) {
                Iterator<String> iterator = initialProperties.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    // optString turns non-string values into their text form, so a number 3
                    // becomes "3" in props.
                    props.put(key, initialProperties.optString(key));
                }
            }
            // Added after the server's properties, so these two keys override any same-named
            // entries from initialProperties.
            props.put("mrn_debug", "true");
            props.put("mrn_component", component);
            // Uses opt accessors, so a missing mrnConf, MCMiniAppConfig or id simply falls through
            // to the generic launch below.
            JSONObject mrnConf = data.optJSONObject("mrnConf");
            if (mrnConf != null) {
                JSONObject mrnConfig = mrnConf.optJSONObject("MCMiniAppConfig");
                if (mrnConfig != null) {
                    String miniAppId = mrnConfig.optString("id");
                    if (!TextUtils.isEmpty(miniAppId)) {
                        // Returning here skips the generic launch, so a page is started only once.
                        MCDebugTools.startPage(getCurrentActivity(), miniAppId, props);
                        return;
                    }
                }
            }
            MRNDebugUtils.startMRNPageWithGivenContainer(getCurrentActivity(), null, null, null,
                    component, props);
        } catch (JSONException e) {
            // Shows a short toast saying the local server returned malformed data.
            Toast.makeText(getCurrentActivity(), "本地server返回数据异常", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            // Shows a short toast asking the user to put the phone and computer on the same
            // network segment.
            Toast.makeText(getCurrentActivity(), "连接异常,请确保手机和电脑在同一网段", Toast.LENGTH_SHORT).show();
        } catch (Throwable e) {
            // Any other failure, for example a null activity or a null response body, is logged
            // and not rethrown.
            Log.e("MCDebugModule", "jumpByUrl() throw a Exception", e);
        }
    }
}
