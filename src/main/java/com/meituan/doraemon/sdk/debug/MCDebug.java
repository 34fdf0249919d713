/*
 * Static debug facade that decides whether the app runs in debug mode, builds a debug MCBundle
 * from a launch Intent's URI, and forwards panel, host, swimlane, mock, network-cache and
 * bundle-info calls to an implementation loaded by reflection. init() creates that implementation
 * only when isDebug() holds. Until then mDebugImpl is null, and each forwarding method does
 * nothing and returns null, false, or for trasferHost the url unchanged. isDebug() lets a
 * business-supplied IDebugable replace the environment check, so setDebugable must run before
 * init() to affect whether the implementation loads. Every method except setDebugable first asks
 * PatchProxy whether a patch is registered on changeQuickRedirect; if one is, it runs the patch's
 * result instead of the body.
 */
package com.meituan.doraemon.sdk.debug;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.facebook.react.ReactPackage;
import com.meituan.android.mrn.container.MRNSceneCompatDelegate;
import com.meituan.android.mrn.debug.Environments;
import com.meituan.doraemon.sdk.MCDiffAdapter;
import com.meituan.doraemon.sdk.MCEnviroment;
import com.meituan.doraemon.sdk.launcher.MCBundle;
import com.meituan.metrics.LaunchTracker;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;
import java.util.Map;

public class MCDebug {
    public static final String DEBUG_PERF_ENABLE = "debugPerfEnable";
    /**
     * Action codes for trasferHost's first argument; this class only passes them through to
     * mDebugImpl and never reads them itself.
     */
    public static final int DEBUG_TRASFER_HOST_UPLOAD = 0;
    public static final int DEBUG_TRASFER_HOST_ROUTER = 1;
    /*
     *  可以让业务自己定义debug
     * */
    private static IDebugable iDebugable;
    /**
     * Robust patch hook read by every PatchProxy.isSupport check below; while no patch is
     * installed on it, each method runs its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set only inside init(), at most once, after a successful reflective load in debug mode;
     * while null, every forwarding method below falls back to its default.
     */
    private static IMCDebugProxy mDebugImpl;

    /*
     *   是否是开发者模式
     * */
    public static boolean isAppDebug() {
        // When a patch is registered, the dispatched result replaces the whole method; the same
        // guard opens every method except setDebugable.
        if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, true, "0a2b75aa4dbc1210d88b8b20da846a2c", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, true, "0a2b75aa4dbc1210d88b8b20da846a2c");
        }
        return MCDiffAdapter.isAppDebug();
    }

    /*
     *  是否是线上线下环境
     * */
    public static boolean isAppOnline() {
        if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, true, "ebb9f755d8c991ac9b795c6129c64be6", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, true, "ebb9f755d8c991ac9b795c6129c64be6");
        }
        // Reads the application Context from MCEnviroment, so MCEnviroment must already hold it
        // when this is called.
        return Environments.isOnline(MCEnviroment.getAppContext());
    }

    /*
     *  是否是debug模式
     * */
    public static boolean isDebug() {
        if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, true, "fc6b64da4ebdb59d7179fe8e18e1657a", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, true, "fc6b64da4ebdb59d7179fe8e18e1657a");
        }
        // A registered IDebugable fully overrides the environment state, including when it returns
        // false.
        if (iDebugable != null) {
            return iDebugable.isDebug();
        }
        return Environments.isDebugState(MCEnviroment.getAppContext());
    }

    /*
     *   创建debug模式不走预下载模式
     * */
    public static MCBundle createDebugBundle(Intent intent) {
        if (PatchProxy.isSupport(new Object[]{intent}, null, changeQuickRedirect, true, "0c84a01ba0f12eb38abf24b823f46ceb", 4611686018427387904L)) {
            return (MCBundle) PatchProxy.accessDispatch(new Object[]{intent}, null, changeQuickRedirect, true, "0c84a01ba0f12eb38abf24b823f46ceb");
        }
        // All four stay null when the intent or its data URI is null, which selects the default
        // mrn-debug bundle further down.
        String appid = null, biz = null, entry = null, component = null;
        if (intent != null && intent.getData() != null) {
            Uri routerUri = intent.getData();
            appid = routerUri.getQueryParameter("miniappid");
            biz = routerUri.getQueryParameter("mrn_biz");
            entry = routerUri.getQueryParameter("mrn_entry");
            component = routerUri.getQueryParameter("mc_component");
            // mc_component wins over mrn_component; the latter is read only when the former is
            // absent.
            if (component == null) {
                component = routerUri.getQueryParameter("mrn_component");
            }
        }
        MCBundle.BundleConfig bundleConfig = new MCBundle.BundleConfig();
        // Falls back to the entry: with no miniappid and mrn_entry=foo, miniAppId is "foo"; with
        // neither present, it is null.
        bundleConfig.miniAppId = appid == null ? entry : appid;
        // Name, type and bundleType are fixed, so every debug bundle points at the same mrn-debug
        // package whatever the query says.
        bundleConfig.name = "rn_mrn_mrn-debug";
        bundleConfig.type = "mrn";
        bundleConfig.bundleType = "1";
        MCBundle.BundleInfo bundleInfo = new MCBundle.BundleInfo();
        // Three cases. With miniappid=abc the result is biz "mc", entry "abc", and the component
        // from the query, possibly null. With miniappid absent or "mrn-debug" but a component
        // given, biz and entry come from mrn_biz and mrn_entry, either possibly null. With
        // neither, the defaults mrn / mrn-debug / mrndebug apply.
        if (appid != null && !"mrn-debug".equals(appid)) {
            bundleInfo.biz = "mc";
            bundleInfo.entry = appid;
            bundleInfo.component = component;
        } else {
            if (component != null) {
                bundleInfo.biz = biz;
                bundleInfo.entry = entry;
                bundleInfo.component = component;
            } else {
                bundleInfo.biz = "mrn";
                bundleInfo.entry = "mrn-debug";
                bundleInfo.component = "mrndebug";
            }
        }
        bundleConfig.bundleInfo = bundleInfo;
        MCBundle mcBundle = new MCBundle();
        mcBundle.bundleConfig = bundleConfig;
        return mcBundle;
    }

    /*
     *  是否走开发模式
     *  */
    public static boolean checkLoadDebugBundle(Intent intent) {
        if (PatchProxy.isSupport(new Object[]{intent}, null, changeQuickRedirect, true, "5fddca3a2d5ece55c53298ba1d2724db", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{intent}, null, changeQuickRedirect, true, "5fddca3a2d5ece55c53298ba1d2724db");
        }
        boolean isDebug = false;

        if (intent != null) {
            isDebug = intent.getBooleanExtra("isdebug", false);
        }
        if (!isDebug && intent != null && intent.getData() != null) {
            // A query value of "false" or "0" reads as false; any other present value reads as
            // true.
            isDebug = intent.getData().getBooleanQueryParameter("isdebug", false);
        }
        if (!isDebug && intent != null) {
            isDebug = intent.getBooleanExtra("mrn_debug", false);
        }
        if (!isDebug && intent != null && intent.getData() != null) {
            isDebug = intent.getData().getBooleanQueryParameter("mrn_debug", false);
        }
        if (!isDebug && intent != null && intent.getData() != null) {
            isDebug = "mrn_internal".equals(intent.getData().getScheme());
        }
        return isDebug;
    }

    /*
     *  初始化
     * */
    public static void init() {
        if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, true, "735950c7ff518155480cd0449ba1e3fc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, true, "735950c7ff518155480cd0449ba1e3fc");
            return;
        }
        // Outside debug mode nothing loads, and LaunchTracker is left untouched.
        if (!isDebug()) {
            return;
        }
        // A repeat call returns here, before LaunchTracker, so only the first successful load
        // reaches the tracker update.
        if (mDebugImpl != null) {
            return;
        }
        try {
            // 1. MDebug可以利用反射创建
            Class clazz = Class.forName("com.meituan.doraemon.debugpanel.MCDebugImpl");
            // Assigned before init() runs, so if init() throws, the field still holds the instance
            // and later calls forward to it; init() will not retry.
            mDebugImpl = (IMCDebugProxy) clazz.newInstance();
            mDebugImpl.init();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Also reached after a failed load, because the catch swallows the error; isDebug() is
        // evaluated again here and can differ if an IDebugable changed its answer.
        LaunchTracker.getInstance().setDebug(isDebug());
    }

    /**
     * Without an implementation this returns null rather than an empty list, so callers must check
     * for null before iterating.
     */
    public static List<ReactPackage> getDebugReactPackage() {
        if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, true, "5d1fbdfde2daaede7c0e8202eef7ace7", 4611686018427387904L)) {
            return (List<ReactPackage>) PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, true, "5d1fbdfde2daaede7c0e8202eef7ace7");
        }
        if (mDebugImpl != null) {
            return mDebugImpl.getDebugReactPackage();
        } else {
            return null;
        }
    }

    /**
     * dev is passed through unchanged; without an implementation, the panel request is silently
     * dropped.
     */
    public static void openPanel(MRNSceneCompatDelegate delegate, String name, boolean dev) {
        if (PatchProxy.isSupport(new Object[]{delegate, name, new Byte(dev ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "18a6460c2c79ff84bebc91c4f92f1f4e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{delegate, name, new Byte(dev ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "18a6460c2c79ff84bebc91c4f92f1f4e");
            return;
        }
        if (mDebugImpl != null) {
            mDebugImpl.openPanel(delegate, name, dev);
        }
    }

    public static void closePanel(MRNSceneCompatDelegate delegate) {
        if (PatchProxy.isSupport(new Object[]{delegate}, null, changeQuickRedirect, true, "e86f4c9351641878944a53bce5002add", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{delegate}, null, changeQuickRedirect, true, "e86f4c9351641878944a53bce5002add");
            return;
        }
        if (mDebugImpl != null) {
            mDebugImpl.closePanel(delegate);
        }
    }

    public static String getAppSwimlane() {
        if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, true, "c7913bebd70b7e11efb68be09357c606", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, true, "c7913bebd70b7e11efb68be09357c606");
        }
        if (mDebugImpl != null) {
            return mDebugImpl.getAppSwimlane();
        }
        return null;
    }

    /**
     * Returns the implementation's replacement Activity class for clazz, or null when none is
     * loaded; callers need their own fallback.
     */
    public static Class<? extends Activity> getDebugUIClass(Class<? extends Activity> clazz) {
        if (PatchProxy.isSupport(new Object[]{clazz}, null, changeQuickRedirect, true, "3f6792c42184e26a9ce7aa9288a3194c", 4611686018427387904L)) {
            return (Class<? extends Activity>) PatchProxy.accessDispatch(new Object[]{clazz}, null, changeQuickRedirect, true, "3f6792c42184e26a9ce7aa9288a3194c");
        }
        if (mDebugImpl != null) {
            return mDebugImpl.getDebugUIClass(clazz);
        }
        return null;
    }


    /**
     * Without an implementation the switch is dropped, and getSwithHostValue then reports false.
     */
    public static void swithHost(boolean dev) {
        if (PatchProxy.isSupport(new Object[]{new Byte(dev ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "b840f94a7997b5fd5dce475f335b8e2a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(dev ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "b840f94a7997b5fd5dce475f335b8e2a");
            return;
        }
        if (mDebugImpl != null) {
            mDebugImpl.swithHost(dev);
        }
    }

    public static void setAppSwimlane(String swimlane) {
        if (PatchProxy.isSupport(new Object[]{swimlane}, null, changeQuickRedirect, true, "8efb9e128fd11d9f22ba1d5e903607d7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{swimlane}, null, changeQuickRedirect, true, "8efb9e128fd11d9f22ba1d5e903607d7");
            return;
        }
        if (mDebugImpl != null) {
            mDebugImpl.setAppSwimlane(swimlane);
        }
    }

    public static void enableMock(String appId) {
        if (PatchProxy.isSupport(new Object[]{appId}, null, changeQuickRedirect, true, "7cc645e238ea65c002d4badb91d7dc34", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{appId}, null, changeQuickRedirect, true, "7cc645e238ea65c002d4badb91d7dc34");
            return;
        }
        if (mDebugImpl != null) {
            mDebugImpl.enableMock(appId);
        }
    }

    public static IMCDebugAdapter getDebugAdapter() {
        if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, true, "0360febd94598baaa84fc06da991826b", 4611686018427387904L)) {
            return (IMCDebugAdapter) PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, true, "0360febd94598baaa84fc06da991826b");
        }
        // A getter, not storage: an adapter given to setDebugAdapter before init() loads
        // mDebugImpl is discarded, so this later returns null.
        if (mDebugImpl != null) {
            return mDebugImpl.getDebugAdapter();
        }
        return null;
    }

    public static void setDebugAdapter(IMCDebugAdapter adapter) {
        if (PatchProxy.isSupport(new Object[]{adapter}, null, changeQuickRedirect, true, "80187f28433ea069edf014179d260aac", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{adapter}, null, changeQuickRedirect, true, "80187f28433ea069edf014179d260aac");
            return;
        }
        if (mDebugImpl != null) {
            mDebugImpl.setDebugAdapter(adapter);
        }
    }

    /**
     * Without an implementation the entry is dropped; getNetCacheInfo then returns null rather
     * than an empty list.
     */
    public static void addNetCacheInfo(String appId, long time, Map reqInfo, Map resInfo) {
        if (PatchProxy.isSupport(new Object[]{appId, new Long(time), reqInfo, resInfo}, null, changeQuickRedirect, true, "8b274112029ce61cbe429deece655caf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{appId, new Long(time), reqInfo, resInfo}, null, changeQuickRedirect, true, "8b274112029ce61cbe429deece655caf");
            return;
        }
        if (mDebugImpl != null) {
            mDebugImpl.addNetCacheInfo(appId, time, reqInfo, resInfo);
        }
    }

    public static List getNetCacheInfo(String appId) {
        if (PatchProxy.isSupport(new Object[]{appId}, null, changeQuickRedirect, true, "c3babc746cac5926304231b730c36646", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(new Object[]{appId}, null, changeQuickRedirect, true, "c3babc746cac5926304231b730c36646");
        }
        if (mDebugImpl != null) {
            return mDebugImpl.getNetCacheInfo(appId);
        }
        return null;
    }

    /**
     * Stored only by the implementation; getBundleInfo can return it only if mDebugImpl existed
     * when this ran.
     */
    public static void addBundleInfo(MCBundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, null, changeQuickRedirect, true, "45385a1316de5df82f6361cd55f5a4c9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, null, changeQuickRedirect, true, "45385a1316de5df82f6361cd55f5a4c9");
            return;
        }
        if (mDebugImpl != null) {
            mDebugImpl.addBundleInfo(bundle);
        }
    }

    public static MCBundle getBundleInfo(String bundleKey) {
        if (PatchProxy.isSupport(new Object[]{bundleKey}, null, changeQuickRedirect, true, "7276eab4c98754b3f2f859407613057e", 4611686018427387904L)) {
            return (MCBundle) PatchProxy.accessDispatch(new Object[]{bundleKey}, null, changeQuickRedirect, true, "7276eab4c98754b3f2f859407613057e");
        }
        if (mDebugImpl != null) {
            return mDebugImpl.getBundleInfo(bundleKey);
        }
        return null;
    }

    /**
     * Defaults to false when no implementation is loaded.
     */
    public static boolean getSwithHostValue() {
        if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, true, "7fa2e30f4dfc82b2c336efe835a55add", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, true, "7fa2e30f4dfc82b2c336efe835a55add");
        }
        if (mDebugImpl != null) {
            return mDebugImpl.getSwithHostValue();
        }
        return false;
    }


    public static void disableRealMetric(String appId) {
        if (PatchProxy.isSupport(new Object[]{appId}, null, changeQuickRedirect, true, "da340dc945bc89a94c8a370b3d2c2182", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{appId}, null, changeQuickRedirect, true, "da340dc945bc89a94c8a370b3d2c2182");
            return;
        }
        if (mDebugImpl != null) {
            mDebugImpl.disableRealMetric(appId);
        }
    }

    /**
     * Identity fallback: without an implementation the url comes back unchanged, so callers can
     * always use the result in place of the input.
     */
    public static String trasferHost(int action, String url) {
        if (PatchProxy.isSupport(new Object[]{new Integer(action), url}, null, changeQuickRedirect, true, "3aaee145b44ff8f44c0f794ccc78948b", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Integer(action), url}, null, changeQuickRedirect, true, "3aaee145b44ff8f44c0f794ccc78948b");
        }
        if (mDebugImpl != null) {
            return mDebugImpl.trasferHost(action, url);
        }
        return url;
    }

    /**
     * A plain static write with no patch guard; passing null restores the Environments-based check
     * in isDebug().
     */
    public static void setDebugable(IDebugable debugable) {
        iDebugable = debugable;
    }

    /**
     * Hook for a business to define its own debug state; its answer also decides whether init()
     * loads the debug implementation.
     */
    public static interface IDebugable {
        public boolean isDebug();
    }
}
