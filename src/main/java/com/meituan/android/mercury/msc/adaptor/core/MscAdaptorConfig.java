/*
 * Holds process-wide feature switches for the adaptor, which callers read through static getters
 * that lazily create one shared instance. That instance first applies hard-coded defaults, then
 * overrides them from the Horn cache under key ddd_msc_adaptor_config_android if the cache is
 * non-empty. Once registerHornCallback has run, each later Horn update with a non-empty payload
 * goes through the same synchronized parseConfig, so the values can change while the app runs.
 * Every method first asks PatchProxy whether a redirect applies and, if so, forwards the call and
 * skips its own body.
 */
package com.meituan.android.mercury.msc.adaptor.core;

import android.text.TextUtils;

import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public class MscAdaptorConfig {
    /**
     * Published through double-checked locking in getInstance; volatile keeps other threads from
     * seeing a partly built object.
     */
    private static volatile MscAdaptorConfig instance;

    /**
     * Handed to every PatchProxy call in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    // 默认FALSE
    private boolean enableVersionCheck;

    // 默认FALSE
    private boolean enablePkgExtraParamWhenCache;

    // 默认TRUE
    private boolean enableLocalMscAppsWithPkgExtraParam;

    // 默认TRUE
    private boolean enableCheckAndAddPkgExtraParam;

    // 默认TRUE
    private boolean enableCheckMetaInfoProductType;

    // 默认TRUE
    private boolean enableNotifyPreDownloadResult;

    // 默认FALSE
    private boolean enableInterfaceMove;

    // 默认TRUE
    private boolean enableUpdateHttpStatusToDDD;

    // 默认TRUE
    private boolean enableMetaInfoAddColorTag;

    public MscAdaptorConfig() {
        // When PatchProxy reports a redirect, the constructor delegates and returns before any
        // default or cached value is assigned.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c25e5d5af7aeed6012265bb6ebf8368b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c25e5d5af7aeed6012265bb6ebf8368b");
            return;
        }

        // These defaults stay in force when the cache is empty or holds invalid JSON, since
        // parseConfig then assigns nothing.
        enableVersionCheck = false;
        enablePkgExtraParamWhenCache = false;
        enableLocalMscAppsWithPkgExtraParam = true;
        enableCheckAndAddPkgExtraParam = true;
        enableCheckMetaInfoProductType = true;
        enableNotifyPreDownloadResult = true;
        enableInterfaceMove = false;
        enableUpdateHttpStatusToDDD = true;
        enableMetaInfoAddColorTag = true;

        // Only the locally cached payload is read here, so a new instance reflects the last stored
        // config until a callback registered by registerHornCallback delivers a newer one.
        String cache = Horn.accessCache("ddd_msc_adaptor_config_android");
        if (TextUtils.isEmpty(cache)) {
            return;
        }
        parseConfig(cache);
    }

    public static MscAdaptorConfig getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "71aa21497ea93c5c97b871dd7de7c4ba", 4611686018427387904L)) {
            return (MscAdaptorConfig) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "71aa21497ea93c5c97b871dd7de7c4ba");
        }
        // The outer test skips locking once the instance exists, and the inner test stops two
        // threads that both saw null from each building an instance.
        if (instance == null) {
            synchronized (MscAdaptorConfig.class) {
                if (instance == null) {
                   instance = new MscAdaptorConfig();
                }
            }
        }
        return instance;
    }

    /**
     * Subscribes to the same Horn key the constructor reads; without this call the values come
     * only from the cache read at construction.
     */
    public void registerHornCallback() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5e6de6d44c40e7a4025c14b8b53b9aaf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5e6de6d44c40e7a4025c14b8b53b9aaf");
            return;
        }
        Horn.register("ddd_msc_adaptor_config_android", new HornCallback() {
            @Override
            public void onChanged(boolean b, String s) {
                if(PatchProxy.isSupport(new Object[] {new Byte(b ? (byte) 1 : (byte) 0), s}, this, changeQuickRedirect, false, "8fc0ea6d8529865df32a2882d3fc8e94", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[] {new Byte(b ? (byte) 1 : (byte) 0), s}, this, changeQuickRedirect, false, "8fc0ea6d8529865df32a2882d3fc8e94");
                    return;
                }
                // A false flag or an empty payload leaves the current values untouched rather than
                // resetting them to defaults.
                if (!b || TextUtils.isEmpty(s)) {
                    return;
                }

                parseConfig(s);
            }
        });
    }

    /**
     * Synchronized on the instance so that two parses cannot interleave their field writes.
     */
    private synchronized void parseConfig(String cfg) {
        if (PatchProxy.isSupport(new Object[] {cfg}, this, changeQuickRedirect, false, "1192314efbc2e779f09f85a68f63f7e4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] {cfg}, this, changeQuickRedirect, false, "1192314efbc2e779f09f85a68f63f7e4");
            return;
        }

        try {
            // If the text is not valid JSON this constructor throws before any field is assigned,
            // so the catch below leaves every earlier value in place.
            JSONObject jsonObject = new JSONObject(cfg);
            // Each key missing from the payload resets its field to the default, not to its prior
            // value; for example {"enableInterfaceMove":true} turns enableInterfaceMove on and
            // sets enableVersionCheck back to false even if an earlier update turned it on. A
            // value that is neither a boolean nor the string true or false also yields the
            // default. Only this key uses underscores.
            enableVersionCheck = jsonObject.optBoolean("enable_version_check", false);
            enablePkgExtraParamWhenCache = jsonObject.optBoolean("enablePkgExtraParamWhenCache", false);
            enableLocalMscAppsWithPkgExtraParam = jsonObject.optBoolean("enableLocalMscAppsWithPkgExtraParam", true);
            enableCheckAndAddPkgExtraParam = jsonObject.optBoolean("enableCheckAndAddPkgExtraParam", true);
            enableCheckMetaInfoProductType = jsonObject.optBoolean("enableCheckMetaInfoProductType", true);
            enableNotifyPreDownloadResult = jsonObject.optBoolean("enableNotifyPreDownloadResult", true);
            enableInterfaceMove = jsonObject.optBoolean("enableInterfaceMove", false);
            enableUpdateHttpStatusToDDD = jsonObject.optBoolean("enableUpdateHttpStatusToDDD", true);
            enableMetaInfoAddColorTag = jsonObject.optBoolean("enableMetaInfoAddColorTag", true);
        } catch (Throwable throwable) {
            // noop
        }
    }

    /**
     * Each static getter reads its field from the shared instance and creates that instance on
     * first use, so the first call of any getter may read the Horn cache and parse JSON.
     */
    public static boolean isEnableVersionCheck() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "0929f3d0568f2c42d018069ff137f33e", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "0929f3d0568f2c42d018069ff137f33e");
        }
        return getInstance().enableVersionCheck;
    }

    public static boolean isEnablePkgExtraParamWhenCache() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "7d7a5e5519d97b17f7dea5df6a4589e7", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "7d7a5e5519d97b17f7dea5df6a4589e7");
        }
        return getInstance().enablePkgExtraParamWhenCache;
    }

    public static boolean isEnableLocalMscAppsWithPkgExtraParam() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "a3b6af5d57ccc911e2744847b8e182c1", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "a3b6af5d57ccc911e2744847b8e182c1");
        }
        return getInstance().enableLocalMscAppsWithPkgExtraParam;
    }

    public static boolean isEnableCheckAndAddPkgExtraParam() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "7d968e8e33fa58b7b1b1b9161a4b2b1a", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "7d968e8e33fa58b7b1b1b9161a4b2b1a");
        }
        return getInstance().enableCheckAndAddPkgExtraParam;
    }

    /**
     * Defaults to false, so it is on only when a payload sets enableInterfaceMove to true.
     */
    public static boolean isEnableInterfaceMove() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "adafdfa997a471a223350c6fb9e05448", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "adafdfa997a471a223350c6fb9e05448");
        }
        return getInstance().enableInterfaceMove;
    }

    /**
     * Defaults to true, so it stays on unless a payload sets enableUpdateHttpStatusToDDD to false.
     */
    public static boolean isEnableUpdateHttpStatusToDDD() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "b7d5208c01bdd969f3756c4a6e670383", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "b7d5208c01bdd969f3756c4a6e670383");
        }
        return getInstance().enableUpdateHttpStatusToDDD;
    }

    /**
     * Like the other getters, this returns the value from the most recent successful parse, or the
     * default if no parse has succeeded.
     */
    public static boolean isEnableMetaInfoAddColorTag() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "25f6ac6ba148421d278dcfac4756d89f", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "25f6ac6ba148421d278dcfac4756d89f");
        }
        return getInstance().enableMetaInfoAddColorTag;
    }
}
