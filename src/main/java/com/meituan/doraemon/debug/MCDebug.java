/*
 * Static debug facade for the container. It answers environment questions through MRN Environments
 * with the application context, builds a placeholder MCBundle from an intent URI, and decides
 * whether an intent asks for a debug bundle. In debug state init creates an IMCDebugProxy by class
 * name. Each later method forwards to that proxy, and if none was loaded it does nothing or
 * returns null or false. Because of this, init must run before the forwarding methods have any
 * effect.
 */
package com.meituan.doraemon.debug;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.Nullable;

import com.facebook.react.ReactPackage;
import com.meituan.android.mrn.container.MRNSceneCompatDelegate;
import com.meituan.android.mrn.debug.Environments;
import com.meituan.doraemon.sdk.MCEnviroment;
import com.meituan.doraemon.sdk.launcher.MCBundle;
import com.meituan.metrics.MetricsSwitches;

import java.util.List;
import java.util.Map;

public class MCDebug {
    public static final String DEBUG_PERF_ENABLE = "debugPerfEnable";
    /**
     * Set only by init. It stays null outside debug state or when the class cannot be created, and
     * every forwarding method checks it first.
     */
    private static IMCDebugProxy mDebugImpl;

    public static boolean isAppDebug() {
        return Environments.isDebug(MCEnviroment.getAppContext());
    }

    public static boolean isAppOnline() {
        return Environments.isOnline(MCEnviroment.getAppContext());
    }

    public static boolean isDebug() {
        return Environments.isDebugState(MCEnviroment.getAppContext());
    }

    /**
     * Builds the bundle only from query parameters on the intent's data URI. With a null intent or
     * URI, every field taken from the URI stays null.
     */
    public static MCBundle createDebugBundle(@Nullable Intent intent) {
        String miniAppId = null;
        String entry = null;
        String component = null;
        String biz = null;
        if (intent != null) {
            Uri uri = intent.getData();
            if (uri != null) {
                miniAppId = uri.getQueryParameter("miniappid");
                biz = uri.getQueryParameter("mrn_biz");
                entry = uri.getQueryParameter("mrn_entry");
                // mc_component takes priority, and mrn_component is read only when mc_component is
                // absent.
                component = uri.getQueryParameter("mc_component");
                if (component == null) {
                    component = uri.getQueryParameter("mrn_component");
                }
            }
        }

        MCBundle mcBundle = new MCBundle();
        MCBundle.BundleConfig config = new MCBundle.BundleConfig();
        // Falls back to mrn_entry when miniappid is absent; for example, ?mrn_entry=foo gives a
        // miniAppId of foo.
        config.miniAppId = miniAppId == null ? entry : miniAppId;
        config.name = "rn_mrn_mrn-debug";
        config.type = "mrn";
        config.bundleType = "1";
        MCBundle.BundleInfo info = new MCBundle.BundleInfo();
        // Three cases. With no miniappid (or miniappid=mrn-debug) and no component, the fixed
        // default mrn/mrn-debug/mrndebug is used. With no miniappid (or miniappid=mrn-debug) and a
        // component, mrn_biz, mrn_entry and the component are used as given. Otherwise biz is "mc"
        // and entry is the miniappid; for example, miniappid=abc&mc_component=Home gives
        // mc/abc/Home.
        if (miniAppId == null || "mrn-debug".equals(miniAppId)) {
            if (component == null) {
                info.biz = "mrn";
                info.entry = "mrn-debug";
                info.component = "mrndebug";
            } else {
                info.biz = biz;
                info.entry = entry;
                info.component = component;
            }
        } else {
            info.biz = "mc";
            info.entry = miniAppId;
            info.component = component;
        }
        config.bundleInfo = info;
        mcBundle.bundleConfig = config;
        return mcBundle;
    }

    /**
     * Checks four sources in order: the isdebug extra, the isdebug query parameter, the mrn_debug
     * extra and the mrn_debug query parameter. It stops at the first that is true. A data URI with
     * the scheme mrn_internal also counts, and a null intent gives false.
     */
    public static boolean checkLoadDebugBundle(@Nullable Intent intent) {
        boolean isdebug = intent != null && intent.getBooleanExtra("isdebug", false);
        if (!isdebug && intent != null && intent.getData() != null) {
            // getBooleanQueryParameter treats "false" or "0" (any case) as false and any other
            // present value as true, so ?isdebug=1 turns debug on.
            isdebug = intent.getData().getBooleanQueryParameter("isdebug", false);
        }
        if (!isdebug && intent != null) {
            isdebug = intent.getBooleanExtra("mrn_debug", false);
        }
        if (!isdebug && intent != null && intent.getData() != null) {
            isdebug = intent.getData().getBooleanQueryParameter("mrn_debug", false);
        }
        return isdebug || (intent != null && (intent.getData() != null) && "mrn_internal".equals(intent.getData().getScheme()));
    }

    /**
     * Runs only when isDebug() is true, and returns early once an instance exists. If the class
     * fails to load, mDebugImpl stays null and the next call tries again. If only
     * mDebugImpl.init() throws, the instance is still kept and is not initialized again.
     */
    public static void init() {
        if (MCDebug.isDebug()) {
            if (mDebugImpl != null) {
                return;
            }
            // the debug panel implementation is looked up by class name
            try {
                // Needs the named class to be present with a public no-argument constructor. Any
                // failure is caught and printed, so init itself does not throw.
                mDebugImpl = (IMCDebugProxy) Class.forName("com.meituan.doraemon.debugpanel.MCDebugImpl").newInstance();
                mDebugImpl.init();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs even when loading failed, so the metrics debug switch follows isDebug() whether
            // or not a panel exists.
            MetricsSwitches.getInstance().setDebug(MCDebug.isDebug());
        }
    }

    /**
     * Returns null when no implementation is loaded, and callers must allow for that.
     */
    public static List<ReactPackage> getDebugReactPackage() {
        if (mDebugImpl != null) {
            return mDebugImpl.getDebugReactPackage();
        }
        return null;
    }

    public static void openPanel(MRNSceneCompatDelegate delegate, String bundleName, boolean jsdebug) {
        if (mDebugImpl != null) {
            mDebugImpl.openPanel(delegate, bundleName, jsdebug);
        }
    }

    public static String getAppSwimlane() {
        if (mDebugImpl != null) {
            return mDebugImpl.getAppSwimlane();
        }
        return null;
    }

    public static Class<? extends Activity> getDebugUIClass(Class<? extends Activity> policyNativeActivityClass) {
        if (mDebugImpl != null) {
            return mDebugImpl.getDebugUIClass(policyNativeActivityClass);
        }
        return null;
    }

    /**
     * Does nothing until init has loaded an implementation, so the flag set here is lost.
     */
    public static void swithHost(boolean flag) {
        if (mDebugImpl != null) {
            mDebugImpl.swithHost(flag);
        }
    }

    public static void setAppSwimlane(String appSwimlane) {
        if (mDebugImpl != null) {
            mDebugImpl.setAppSwimlane(appSwimlane);
        }
    }

    public static void enableMock(String miniAppId) {
        if (mDebugImpl != null) {
            mDebugImpl.enableMock(miniAppId);
        }
    }

    public static IMCDebugAdapter getDebugAdapter() {
        if (mDebugImpl != null) {
            return mDebugImpl.getDebugAdapter();
        }
        return null;
    }

    public static void setDebugAdapter(IMCDebugAdapter debugAdapter) {
        if (mDebugImpl != null) {
            mDebugImpl.setDebugAdapter(debugAdapter);
        }
    }

    public static void addNetCacheInfo(String type, long timestamp, Map request, Map response) {
        if (mDebugImpl != null) {
            mDebugImpl.addNetCacheInfo(type, timestamp, request, response);
        }
    }

    /**
     * Returns null, not an empty list, when no implementation is loaded.
     */
    public static List getNetCacheInfo(String type) {
        if (mDebugImpl != null) {
            return mDebugImpl.getNetCacheInfo(type);
        }
        return null;
    }

    public static void addBundleInfo(MCBundle currentBundle) {
        if (mDebugImpl != null) {
            mDebugImpl.addBundleInfo(currentBundle);
        }
    }

    @Nullable
    public static MCBundle getBundleInfo(String miniAppId) {
        if (mDebugImpl != null) {
            return mDebugImpl.getBundleInfo(miniAppId);
        }
        return null;
    }

    /**
     * Reports false when no implementation is loaded, whatever was passed to swithHost.
     */
    public static boolean getSwithHostValue() {
        if (mDebugImpl != null) {
            return mDebugImpl.getSwithHostValue();
        }
        return false;
    }

    public static void disableRealMetric(String miniAPPId) {
        if (mDebugImpl != null) {
            mDebugImpl.disableRealMetric(miniAPPId);
        }
    }
}
