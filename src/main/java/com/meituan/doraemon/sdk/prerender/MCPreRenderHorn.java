/*
 * Holds the pre-render switch and timeout values that come from a remote config key, for readers
 * on any thread. register subscribes to "doraemon_prerender_" plus the app category id. Each
 * callback parses the JSON result with Gson, reads the "config" object and overwrites enable,
 * timeOut and bundlesTimeOut; a failed, empty or malformed result goes through disablePreRender
 * instead. Until the first callback arrives, the switch reads false and timeOut reads 0. When a
 * callback leaves the switch off, cached root views are cleared on the UI thread.
 */
package com.meituan.doraemon.sdk.prerender;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.doraemon.api.log.MCLog;
import com.meituan.doraemon.api.thread.MCThreadUtil;
import com.meituan.doraemon.sdk.MCEnviroment;
import com.meituan.doraemon.sdk.ab.MCHorn;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class MCPreRenderHorn {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Volatile so that the double-checked locking in instance() publishes a fully built object.
     */
    private static volatile MCPreRenderHorn instance;
    private String TAG;
    private String KEY;
    /**
     * Starts false, so isPreRenderEnable reports off until a config callback sets it; atomic
     * because the callback thread writes it while other threads read it.
     */
    private AtomicBoolean preRenderEnable;
    /**
     * Default timeout, used when a bundle has no numeric entry in bundlesTimeOut; it is 0 both
     * before the first callback and after disablePreRender.
     */
    private volatile int timeOut;

    /**
     * Raw map from bundle name to its parsed JSON value; it is replaced whole and never edited,
     * and both the swap and getTimeOut's lookup hold this object's monitor.
     */
    private volatile Map bundlesTimeOut;

    public MCPreRenderHorn() {
        // Each method first asks PatchProxy.isSupport whether the call is redirected; if so,
        // accessDispatch runs instead and the body below is skipped.
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "90d68d50f8d40274a668eec282917cd8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "90d68d50f8d40274a668eec282917cd8");
            return;
        }
        this.TAG = "MCPreRenderHorn";
        this.KEY = "doraemon_prerender_";
        this.preRenderEnable = new AtomicBoolean();
    }

    public static MCPreRenderHorn instance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "cd0de6fce1229535f7d262ee83a2e158", 4611686018427387904L)) {
            return (MCPreRenderHorn) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "cd0de6fce1229535f7d262ee83a2e158");
        }
        // The unsynchronized check keeps later calls lock-free, and the second check inside the
        // lock stops two racing threads from both constructing.
        if (instance == null) {
            synchronized (MCPreRenderHorn.class) {
                if (instance == null) {
                    instance = new MCPreRenderHorn();
                }
            }
        }
        return instance;
    }

    public void register() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9d0e5e2aa7093ea58c131d3222d88432", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9d0e5e2aa7093ea58c131d3222d88432");
        } else {
            // The key suffix comes from MCEnviroment.getAppCatId(), so each app category reads its
            // own config entry.
            MCHorn.register("doraemon_prerender_" + MCEnviroment.getAppCatId(), new HornCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onChanged(boolean success, String result) {
                    Object[] objArr2 = {Byte.valueOf(success ? (byte) 1 : (byte) 0), result};
                    ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "1d74eaa738623e1136d0b5cda0523f2c", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "1d74eaa738623e1136d0b5cda0523f2c");
                        return;
                    }
                    // A failed fetch or an empty body falls to the else branch and turns
                    // pre-rendering off rather than keeping the previous values.
                    if (success && !TextUtils.isEmpty(result)) {
                        try {
                            // With no typed target, Gson turns JSON objects into maps and JSON
                            // numbers into Double, which is why the checks below test for Number
                            // and Boolean rather than Integer.
                            HashMap map = new Gson().fromJson(result, HashMap.class);
                            if (map != null && !map.isEmpty()) {
                                Map config = (Map) map.get("config");
                                if (config != null) {
                                    // Only a real JSON boolean enables the feature: "enable": true
                                    // turns it on, while "enable": "true" or a missing key leaves
                                    // it false.
                                    if (config.get("enable") instanceof Boolean) {
                                        MCPreRenderHorn.this.preRenderEnable.set((Boolean) config.get("enable"));
                                    } else {
                                        MCPreRenderHorn.this.preRenderEnable.set(false);
                                    }
                                    // intValue truncates, so 1500 (parsed as 1500.0) gives 1500
                                    // and 1500.9 also gives 1500; a missing or non-numeric value
                                    // resets the timeout to 0.
                                    if (config.get("timeOut") instanceof Number) {
                                        MCPreRenderHorn.this.timeOut = ((Number) config.get("timeOut")).intValue();
                                    } else {
                                        MCPreRenderHorn.this.timeOut = 0;
                                    }
                                    // Uses the same monitor as the synchronized getTimeOut, so a
                                    // swap and a lookup are ordered against each other; a value
                                    // that is not a JSON object clears the per-bundle map.
                                    synchronized (MCPreRenderHorn.this) {
                                        if (config.get("bundlesTimeOut") instanceof Map) {
                                            MCPreRenderHorn.this.bundlesTimeOut = (Map) config.get("bundlesTimeOut");
                                        } else {
                                            MCPreRenderHorn.this.bundlesTimeOut = null;
                                        }
                                    }
                                } else {
                                    MCPreRenderHorn.this.disablePreRender();
                                }
                            } else {
                                MCPreRenderHorn.this.disablePreRender();
                            }
                        } catch (Exception e) {
                            // A parse or cast failure lands here, for example malformed JSON or a
                            // "config" value that is a string and fails the Map cast;
                            // pre-rendering is turned off and the exception is logged.
                            MCPreRenderHorn.this.disablePreRender();
                            MCLog.codeLog("MCPreRenderHorn", e);
                        }
                    } else {
                        MCPreRenderHorn.this.disablePreRender();
                    }
                    MCLog.logan("MCPreRenderHorn", "isPreRenderEnable=" + MCPreRenderHorn.this.preRenderEnable.get() + " \uff0c timeOut=" + MCPreRenderHorn.this.timeOut);
                    // Drop cached pre-rendered views once pre-rendering has been switched off
                    if (!MCPreRenderHorn.this.preRenderEnable.get() && !MCRootViewCacheManager.getInstance().isEmpty()) {
                        // clearAllViews is posted to the UI thread through MCThreadUtil rather
                        // than run on the thread that delivers the config callback.
                        MCThreadUtil.executeOnUiThread(new Runnable() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void run() {
                                Object[] objArr3 = new Object[0];
                                ChangeQuickRedirect changeQuickRedirect4 = changeQuickRedirect;
                                if (PatchProxy.isSupport(objArr3, this, changeQuickRedirect4, false, "dfdcecc9deec9f6a1f6795cd3e573441", 4611686018427387904L)) {
                                    PatchProxy.accessDispatch(objArr3, this, changeQuickRedirect4, false, "dfdcecc9deec9f6a1f6795cd3e573441");
                                    return;
                                }
                                MCRootViewCacheManager.getInstance().clearAllViews();
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Resets only the switch and the default timeout; every failing branch of the config callback
     * ends here.
     */
    private void disablePreRender() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0de9ecae12fa0fd5593392101094e0fe", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0de9ecae12fa0fd5593392101094e0fe");
            return;
        }
        this.preRenderEnable.set(false);
        this.timeOut = 0;
    }

    public boolean isPreRenderEnable() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3103a09d23938266ffa0790c6ff19fc6", 4611686018427387904L) ? ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3103a09d23938266ffa0790c6ff19fc6")).booleanValue() : this.preRenderEnable.get();
    }

    /**
     * Returns the bundle's own entry from bundlesTimeOut, or else the default. With timeOut 1000
     * and bundlesTimeOut {"rn_a": 2000}, "rn_a" gives 2000 and "rn_b" gives 1000. Null or "" skip
     * the lookup and give 1000. A string entry such as "2000" is not a Number, so it also gives
     * 1000.
     */
    public synchronized int getTimeOut(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8a850be345236f37423e7e7039353c49", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8a850be345236f37423e7e7039353c49")).intValue();
        }
        if (!TextUtils.isEmpty(str) && this.bundlesTimeOut != null) {
            Object obj = this.bundlesTimeOut.get(str);
            if (obj instanceof Number) {
                return ((Number) obj).intValue();
            }
        }
        return this.timeOut;
    }
}
