/*
 * Answers synchronous yes/no queries from JavaScript about runtime feature switches, each read
 * from a native config singleton. Most queries find the current MRN instance through the React
 * application context and pass its bundle name to a config check, so the answer can differ per
 * bundle. A missing instance gives false, or a null bundle name, to the config check. Every method
 * first asks PatchProxy whether a redirect applies and, if so, returns the dispatched result
 * instead of running its own body.
 */
package com.meituan.android.mrn.module;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.module.annotations.ReactModule;
import com.meituan.android.mrn.config.MRN2MSIConfig;
import com.meituan.android.mrn.config.MRNCommonConfig;
import com.meituan.android.mrn.config.MRNRuntimeGcConfig;
import com.meituan.android.mrn.config.MRNStrategyManager;
import com.meituan.android.mrn.engine.MRNInstance;
import com.meituan.android.mrn.utils.MRNEngineUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@ReactModule(name = MRNNativeToJSConfigModule.MODULE_NAME)
public class MRNNativeToJSConfigModule extends ReactContextBaseJavaModule {

    /**
     * JavaScript sees the module under this name; getName returns it and the ReactModule
     * annotation refers to it.
     */
    public static final String MODULE_NAME = "MRNNativeToJSConfig";
    public static ChangeQuickRedirect changeQuickRedirect;

    public MRNNativeToJSConfigModule(ReactApplicationContext reactContext) {
        super(reactContext);
        if (PatchProxy.isSupport(new Object[]{reactContext}, this, changeQuickRedirect, false, "a4408700f36d9ae85816e5bcc404c943", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{reactContext}, this, changeQuickRedirect, false, "a4408700f36d9ae85816e5bcc404c943");
            return;
        }
    }

    @Override
    @NonNull
    public String getName() {
        return MODULE_NAME;
    }

    /**
     * Being blocking and synchronous, the boolean reaches JavaScript directly and the JS thread
     * waits while the config lookup runs.
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    public boolean shouldDestroyJSVar() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "50273628cf959d4e22ac1daf92c02eeb", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "50273628cf959d4e22ac1daf92c02eeb");
        }
        MRNInstance mrnInstance = getCurrentMRNInstance();
        // Without a current instance there is no bundle name to check, so this answers false.
        if (mrnInstance != null) {
            return MRNRuntimeGcConfig.getInstance().shouldBundleDestroyJSVar(mrnInstance.currentBundleName);
        }
        return false;
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public boolean shouldReportErrorLimit() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "6f58fa81d8bb853adc51d1c150a2fa6a", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6f58fa81d8bb853adc51d1c150a2fa6a");
        }
        // The global switch takes precedence: when it is set, true is returned without resolving
        // the instance or consulting the per-bundle whitelist.
        if (MRNCommonConfig.getInstance().shouldReportErrorLimitALL()) {
            return true;
        }
        MRNInstance mrnInstance = getCurrentMRNInstance();
        if (mrnInstance != null) {
            return MRNCommonConfig.getInstance().shouldReportErrorLimitWhitelist(mrnInstance.currentBundleName);
        }
        return false;
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public boolean shouldUseMsiImplementedUtilsApi(String apiName) {
        if (PatchProxy.isSupport(new Object[]{apiName}, this, changeQuickRedirect, false, "f63d528e2b025852e98bbb3a6cc622a6", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{apiName}, this, changeQuickRedirect, false, "f63d528e2b025852e98bbb3a6cc622a6");
        }
        // Three gates apply in order: the global enable, then the API name, then the bundle, and
        // the first failing gate returns false. For example, with the feature enabled and the API
        // supported but the bundle not listed, the result is false.
        if (!MRN2MSIConfig.getInstance().isMrnBridgeToMsiEnable()) {
            return false;
        }
        if (!MRN2MSIConfig.getInstance().isApiSupportMrnBridgeToMsi(apiName)) {
            return false;
        }
        MRNInstance mrnInstance = getCurrentMRNInstance();
        String bundleName = null;
        if (mrnInstance != null) {
            bundleName = mrnInstance.currentBundleName;
            // Falls back to bundle.name when currentBundleName is null or empty; with no instance
            // at all, bundleName stays null and the config check receives null.
            if (TextUtils.isEmpty(mrnInstance.currentBundleName) && mrnInstance.bundle != null) {
                bundleName = mrnInstance.bundle.name;
            }
        }

        return MRN2MSIConfig.getInstance().isBundleSupportMrnBridgeToMsi(bundleName);
    }

    /**
     * Shared by the bundle-dependent queries; it may return null when no instance is resolved for
     * this context, which every caller checks.
     */
    private MRNInstance getCurrentMRNInstance() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "96b05dd90dce70ad4d88ddfa8bc82d3c", 4611686018427387904L)) {
            return (MRNInstance) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "96b05dd90dce70ad4d88ddfa8bc82d3c");
        }
        return MRNEngineUtils.getCurrentMRNInstance(getReactApplicationContext());
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public boolean shouldExecPressEvent() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "9df509d324576abf8b0bc6597e916ba8", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9df509d324576abf8b0bc6597e916ba8");
        }

        // Unlike the other queries, this one ignores the current bundle and reads a single
        // strategy flag.
        return MRNStrategyManager.sharedInstance().isShouldExecInputPressEvent();
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public boolean canUseUnsafeReloadEngine() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "bc7acf1e15ca821eaa26941b7feae801", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bc7acf1e15ca821eaa26941b7feae801");
        }

        MRNInstance mrnInstance = getCurrentMRNInstance();
        String bundleName = null;
        if (mrnInstance != null) {
            bundleName = mrnInstance.currentBundleName;
            // Resolves the bundle name the same way as shouldUseMsiImplementedUtilsApi, but no
            // global or API-name gate runs before enableReloadEngine.
            if (TextUtils.isEmpty(mrnInstance.currentBundleName) && mrnInstance.bundle != null) {
                bundleName = mrnInstance.bundle.name;
            }
        }

        return MRN2MSIConfig.getInstance().enableReloadEngine(bundleName);
    }

}
