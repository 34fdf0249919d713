/*
 * Watches calls crossing the React Native bridge in an MRN container and turns sampled ones into
 * metric logs. startListener hands three listener objects to BridgeInvokeManager, each only when
 * its remote config switch is on: one for native module calls, one for RCTDeviceEventEmitter emits
 * into JS, and one for view creation or update. Each path drops listed modules, events or base
 * components, finds the owning MRNInstance to learn the bundle and component, fills an
 * MRNApiReportData and passes it to doReportBridgeInvoke, either inline or on the monitor thread.
 * That method runs two independent samplers, a general one and a once-per-bundle one whose memory
 * lives in the static reportMap, and emits a Babel log for each sampler that fires. Separate entry
 * points take reports from KNB and MSI and record how host containers extend the base activity or
 * fragment.
 */
package com.meituan.android.mrn.monitor;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.facebook.common.logging.FLog;
import com.facebook.react.bridge.BaseJavaModule;
import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactContextBaseJavaModuleHelper;
import com.facebook.react.log.BridgeInvokeManager;
import com.meituan.android.common.babel.Babel;
import com.meituan.android.common.kitefly.Log;
import com.meituan.android.mrn.config.horn.MRNBridgeHornConfig;
import com.meituan.android.mrn.config.horn.MRNFeatureHornConfig;
import com.meituan.android.mrn.config.horn.MRNReportHornConfig;
import com.meituan.android.mrn.container.MRNBaseActivity;
import com.meituan.android.mrn.container.MRNBaseFragment;
import com.meituan.android.mrn.engine.MRNBundle;
import com.meituan.android.mrn.engine.MRNBundleUtils;
import com.meituan.android.mrn.engine.MRNInstance;
import com.meituan.android.mrn.engine.MRNInstanceManager;
import com.meituan.android.mrn.utils.MRNEngineUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class MRNBridgeInvokeMonitor {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared by both samplers. A call passes a sampler of size n only when nextInt(n) returns n -
     * 1, which happens with probability 1/n.
     */
    private static final Random random = new Random();
    /**
     * Maps a bundle name to the api keys already logged through the per-bundle path; the values
     * are always true. An entry is added only after a per-bundle log fires and is removed by
     * clearReportStoreMap.
     */
    private static Map<String, Map<String, Boolean>> reportMap = new ConcurrentHashMap<>();
    /**
     * Native calls from these modules are never reported through canMRNModuleReport; names must
     * match exactly, case included. MSIModule calls can still be reported through
     * reportBridgeInvokeForMsi, which does not consult this list.
     */
    private static final String[] API_MODULE_FILTER = {"MRNReportModule", "UIManager", "MSIModule", "MRNNativeCall", "MRNRaptorMetricsModule", "Timing", "NativeAnimatedModule", "MRNNativeToJSConfig"};
    /**
     * reportCreateView skips these view names, so creating one of these base views produces no
     * report.
     */
    private static final String[] COMPONENT_FILTER = {"RCTView", "RCTText", "RCTRawText"};
    /**
     * onCallFunction drops an emit before reporting when its first argument equals one of these
     * event names.
     */
    private static final String[] EVENT_FILTER = {"msi.event"};
    /**
     * canMsiApiReport rejects MSI api names on this list.
     */
    private static final String[] MSI_API_PRIVATE_FILTER = {"reportMSIMetrics"};
    /**
     * Built-in "Module.method" keys that needReportApiParams uses only when the remote list is
     * null or empty; a non-empty remote list replaces this one entirely.
     */
    private static final String[] REPORT_PARAMS_API_LIST = {"MCCommonModule.invokeStart", "MCCommonModule.invoke", "MCCommonModule.invokeWithTag", "MCCommonModule.invokeEnd", "HTSyncBridgeModule.invoke", "HTSyncBridgeModule.invokeWithCallback", "TrafficRnBridge.exec"};
    /**
     * Written as extend_type when a subclass of the base activity or fragment hosts the bundle;
     * the methods below also pass this value as the literal "0".
     */
    public static final String CONTAINER_EXT_TYPE_INHERIT = "0";
    /**
     * Written as extend_type when the base fragment itself is embedded in some other activity.
     */
    public static final String CONTAINER_EXT_TYPE_NESTING = "1";
    private static final String TYPE_COMPONENT = "component";
    private static final String TYPE_API = "api";
    /**
     * Default sampler size for the general report. With no positive per-api override, about one
     * call in 100000 is logged, and that log carries an $sr of 1/100000.
     */
    public static final int BASE_SAMPLE_RATE = 100000;
    /**
     * Extra listeners fed by sMrnCreateViewListener. Copy-on-write iteration walks a snapshot, so
     * adding or removing a listener from another thread during dispatch does not throw.
     */
    private static List<BridgeInvokeManager.UIManagerListener> uiManagerListeners = new CopyOnWriteArrayList();
    /**
     * These listeners hear about every native call on a ReactContextBaseJavaModule, whether or not
     * the call passes the report filter.
     */
    private static List<BridgeApiListener> bridgeApiListeners = new CopyOnWriteArrayList();
    /**
     * Registered with BridgeInvokeManager for native module calls; calls on modules of any other
     * base type are ignored.
     */
    public static BridgeInvokeManager.BridgeInvokeListener sBridgeInvokeListener = new BridgeInvokeManager.BridgeInvokeListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onInvoke(BaseJavaModule module, String methodName, Object[] args) {
            Object[] patchArgs = {module, methodName, args};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            // When PatchProxy reports a redirect for this call, the arguments go there and the
            // listener body is skipped. Every method in this class opens with the same guard.
            if (PatchProxy.isSupport(patchArgs, this, redirect, false, "8f0da9408600e086feaaf762a3d3f5f7", 4611686018427387904L)) {
                PatchProxy.accessDispatch(patchArgs, this, redirect, false, "8f0da9408600e086feaaf762a3d3f5f7");
            } else if (!(module instanceof ReactContextBaseJavaModule)) {
            } else {
                String name = module.getName();
                // An AssertionError raised anywhere in this block is swallowed. Any listeners
                // after the one that threw are then not called for this invocation.
                try {
                    // The context is fetched once and shared by the report and every
                    // BridgeApiListener, so listeners still run when the module is filtered out of
                    // reporting.
                    ReactApplicationContext reactApplicationContext = ReactContextBaseJavaModuleHelper.getReactApplicationContext((ReactContextBaseJavaModule) module);
                    if (MRNBridgeInvokeMonitor.canMRNModuleReport(name)) {
                        // Reported with null args, so the type "api", the module name and the
                        // method name are the only call details passed on.
                        MRNBridgeInvokeMonitor.reportBridgeInvoke("api", name, methodName, reactApplicationContext, null);
                    }
                    if (MRNBridgeInvokeMonitor.bridgeApiListeners != null) {
                        for (BridgeApiListener bridgeApiListener : MRNBridgeInvokeMonitor.bridgeApiListeners) {
                            bridgeApiListener.onApiCall(reactApplicationContext, name, methodName);
                        }
                    }
                } catch (AssertionError ignored) {
                }
            }
        }
    };
    /**
     * Registered for calls from native into JS. It looks only at RCTDeviceEventEmitter.emit with
     * exactly two arguments, where the first is the event name.
     */
    public static BridgeInvokeManager.OnCallFunctionListener sOnCallFunctionListener = new BridgeInvokeManager.OnCallFunctionListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onCallFunction(CatalystInstance catalystInstance, String moduleName, String methodName, Object[] args) {
            Object[] patchArgs = {catalystInstance, moduleName, methodName, args};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(patchArgs, this, redirect, false, "67cb663771fd5c9e8a57181181b0407e", 4611686018427387904L)) {
                PatchProxy.accessDispatch(patchArgs, this, redirect, false, "67cb663771fd5c9e8a57181181b0407e");
            } else if (!TextUtils.equals("RCTDeviceEventEmitter", moduleName) || !TextUtils.equals("emit", methodName) || args == null || args.length != 2) {
            } else {
                try {
                    // A first argument that is not a String is ignored silently. For
                    // emit("keyboardDidShow", payload), the report gets type "event", module
                    // "RCTDeviceEventEmitter" and api name "keyboardDidShow".
                    if (args[0] instanceof String) {
                        String eventName = (String) args[0];
                        if (MRNBridgeInvokeMonitor.EVENT_FILTER.length > 0) {
                            for (String filteredEvent : MRNBridgeInvokeMonitor.EVENT_FILTER) {
                                if (TextUtils.equals(filteredEvent, eventName)) {
                                    return;
                                }
                            }
                        }
                        // No context comes with this path, so getMRNInstanceByCatalystInstance
                        // scans for the MRNInstance that owns the CatalystInstance.
                        MRNBridgeInvokeMonitor.reportCallFunction("event", moduleName, (String) args[0], catalystInstance);
                    }
                } catch (Exception ignored) {
                }
            }
        }
    };
    /**
     * Registered for view creation and update in the UI manager. Only creation is reported;
     * updates are just forwarded to uiManagerListeners.
     */
    public static BridgeInvokeManager.UIManagerListener sMrnCreateViewListener = new BridgeInvokeManager.UIManagerListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onCreateView(ReactApplicationContext reactApplicationContext, String viewName, int viewTag) {
            Object[] patchArgs = {reactApplicationContext, viewName, new Integer(viewTag)};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(patchArgs, this, redirect, false, "62c38941595ebb75d2eba7fc398faf8c", 4611686018427387904L)) {
                PatchProxy.accessDispatch(patchArgs, this, redirect, false, "62c38941595ebb75d2eba7fc398faf8c");
                return;
            }
            // Reporting runs before forwarding, on the caller's thread, up to the point where
            // reportBridgeInvokeInner may hand the data to the monitor thread.
            MRNBridgeInvokeMonitor.reportCreateView(reactApplicationContext, viewName);
            if (MRNBridgeInvokeMonitor.uiManagerListeners != null) {
                for (BridgeInvokeManager.UIManagerListener listener : MRNBridgeInvokeMonitor.uiManagerListeners) {
                    listener.onCreateView(reactApplicationContext, viewName, viewTag);
                }
            }
        }

        @Override
        public void onUpdateView(ReactApplicationContext reactApplicationContext, String viewName, int viewTag) {
            Object[] patchArgs = {reactApplicationContext, viewName, new Integer(viewTag)};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(patchArgs, this, redirect, false, "8f8f6c46d2c680c61e99cf6b440a281e", 4611686018427387904L)) {
                PatchProxy.accessDispatch(patchArgs, this, redirect, false, "8f8f6c46d2c680c61e99cf6b440a281e");
            } else if (MRNBridgeInvokeMonitor.uiManagerListeners != null) {
                for (BridgeInvokeManager.UIManagerListener listener : MRNBridgeInvokeMonitor.uiManagerListeners) {
                    listener.onUpdateView(reactApplicationContext, viewName, viewTag);
                }
            }
        }
    };

    public interface BridgeApiListener {
        void onApiCall(ReactApplicationContext reactApplicationContext, String moduleName, String methodName);
    }

    /**
     * Installs both listener groups. Each half checks its own remote switch, so either can be
     * active without the other. Calling this again registers the same static listener objects
     * again.
     */
    public static void startListener() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "f4769c55088830123a6d1abac130691e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "f4769c55088830123a6d1abac130691e");
            return;
        }
        setCreateViewListener();
        setBridgeAndEventListener();
    }

    public static void setCreateViewListener() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "b5ec35afc9325cb036294deee5760bcb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "b5ec35afc9325cb036294deee5760bcb");
        } else if (!MRNFeatureHornConfig.INSTANCE.enableListenCreateView()) {
            FLog.i("[MRNBridgeInvokeMonitor@setCreateViewListener", "setCreateViewListener is disable ");
        } else {
            BridgeInvokeManager.setUiManagerCreateViewListener(sMrnCreateViewListener);
        }
    }

    public static void setBridgeAndEventListener() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "548d2cfe0db4dd9529154bb0e14f4986", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "548d2cfe0db4dd9529154bb0e14f4986");
        } else if (!MRNBridgeHornConfig.INSTANCE.enableReport()) {
            FLog.i("[MRNBridgeInvokeMonitor@setBridgeAndEventListener", "report is disable ");
        } else {
            BridgeInvokeManager.setBridgeInvokeListener(sBridgeInvokeListener);
            BridgeInvokeManager.setOnCallFunctionListener(sOnCallFunctionListener);
        }
    }

    /**
     * Null and already-present listeners are ignored, so each listener is called at most once per
     * event.
     */
    public static void addUIManagerListener(BridgeInvokeManager.UIManagerListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, null, changeQuickRedirect, true, "b3972aa7fdb7c2549d8dd0b208e63ddb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{listener}, null, changeQuickRedirect, true, "b3972aa7fdb7c2549d8dd0b208e63ddb");
        } else if (listener == null || uiManagerListeners.contains(listener)) {
        } else {
            uiManagerListeners.add(listener);
        }
    }

    /**
     * Removing a null or absent listener does nothing.
     */
    public static void removeUIManagerListener(BridgeInvokeManager.UIManagerListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, null, changeQuickRedirect, true, "a06b07301f3d10ffbcc4c23340f3dff0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{listener}, null, changeQuickRedirect, true, "a06b07301f3d10ffbcc4c23340f3dff0");
        } else if (listener == null || !uiManagerListeners.contains(listener)) {
        } else {
            uiManagerListeners.remove(listener);
        }
    }

    /**
     * Follows the same null and duplicate rules as the UI manager list.
     */
    public static void addBridgeApiListener(BridgeApiListener bridgeApiListener) {
        if (PatchProxy.isSupport(new Object[]{bridgeApiListener}, null, changeQuickRedirect, true, "2c1e039f5f1671e56a5ab7f4e95694bd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bridgeApiListener}, null, changeQuickRedirect, true, "2c1e039f5f1671e56a5ab7f4e95694bd");
        } else if (bridgeApiListener == null || bridgeApiListeners.contains(bridgeApiListener)) {
        } else {
            bridgeApiListeners.add(bridgeApiListener);
        }
    }

    public static void removeBridgeApiListener(BridgeApiListener bridgeApiListener) {
        if (PatchProxy.isSupport(new Object[]{bridgeApiListener}, null, changeQuickRedirect, true, "330dda9f1ef119f3b0ec0214e7bd572e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bridgeApiListener}, null, changeQuickRedirect, true, "330dda9f1ef119f3b0ec0214e7bd572e");
        } else if (bridgeApiListener == null || !bridgeApiListeners.contains(bridgeApiListener)) {
        } else {
            bridgeApiListeners.remove(bridgeApiListener);
        }
    }

    /**
     * Entry point for calls made through KNB rather than the MRN bridge. The caller supplies the
     * bundle name and version directly, and the report is marked from "knb" with no scope,
     * component or args.
     */
    public static void reportBridgeInvokeFromKNB(String type, String moduleName, String apiName, String bundleName, String bundleVersion) {
        if (PatchProxy.isSupport(new Object[]{type, moduleName, apiName, bundleName, bundleVersion}, null, changeQuickRedirect, true, "caf8e41511220e3b591ecde6fbe490ac", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{type, moduleName, apiName, bundleName, bundleVersion}, null, changeQuickRedirect, true, "caf8e41511220e3b591ecde6fbe490ac");
        } else if (!MRNBridgeHornConfig.INSTANCE.enableReport()) {
        } else {
            // The module filter for native calls applies here too, so a "UIManager" module name is
            // dropped.
            if (canMRNModuleReport(moduleName)) {
                MRNApiReportData data = new MRNApiReportData();
                data.type = type;
                data.from = "knb";
                data.moduleName = moduleName;
                data.apiName = apiName;
                data.bundleName = bundleName;
                data.bundleVersion = bundleVersion;
                reportBridgeInvokeInner(data);
            }
        }
    }

    /**
     * Decides in three steps: an empty name is rejected, a module in API_MODULE_FILTER is
     * rejected, and the remote config decides every other name.
     */
    private static boolean canMRNModuleReport(String moduleName) {
        if (PatchProxy.isSupport(new Object[]{moduleName}, null, changeQuickRedirect, true, "b42c14617f4b38ac206e25f51bf3ec7a", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{moduleName}, null, changeQuickRedirect, true, "b42c14617f4b38ac206e25f51bf3ec7a")).booleanValue();
        }
        if (TextUtils.isEmpty(moduleName)) {
            return false;
        }
        for (String filteredModule : API_MODULE_FILTER) {
            if (TextUtils.equals(filteredModule, moduleName)) {
                return false;
            }
        }
        return MRNBridgeHornConfig.INSTANCE.canModuleReport(moduleName);
    }

    /**
     * Returns true when apiKey, as built by getApiKey, is in the remote list. When that list is
     * missing or empty, REPORT_PARAMS_API_LIST is checked instead, so "TrafficRnBridge.exec"
     * qualifies only while no remote list is set.
     */
    private static boolean needReportApiParams(String apiKey) {
        if (PatchProxy.isSupport(new Object[]{apiKey}, null, changeQuickRedirect, true, "638e6fa7fa3e86f036283a3db7aa997e", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{apiKey}, null, changeQuickRedirect, true, "638e6fa7fa3e86f036283a3db7aa997e")).booleanValue();
        }
        if (TextUtils.isEmpty(apiKey)) {
            return false;
        }
        List<String> reportParamsApiList = MRNBridgeHornConfig.INSTANCE.getReportParamsApiList();
        if (reportParamsApiList != null && reportParamsApiList.size() > 0) {
            return reportParamsApiList.contains(apiKey);
        } else {
            for (String listedApi : REPORT_PARAMS_API_LIST) {
                if (TextUtils.equals(apiKey, listedApi)) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * On the event path the scope is always empty. A CatalystInstance with no matching MRNInstance
     * yields null, and reportBridgeInvokeByInstance then drops the report.
     */
    private static void reportCallFunction(String type, String moduleName, String apiName, CatalystInstance catalystInstance) {
        if (PatchProxy.isSupport(new Object[]{type, moduleName, apiName, catalystInstance}, null, changeQuickRedirect, true, "64ffc78777a9461eec9076daf09d44ba", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{type, moduleName, apiName, catalystInstance}, null, changeQuickRedirect, true, "64ffc78777a9461eec9076daf09d44ba");
        } else if (!MRNBridgeHornConfig.INSTANCE.enableReport()) {
        } else {
            reportBridgeInvokeByInstance(type, moduleName, apiName, "", getMRNInstanceByCatalystInstance(catalystInstance), null);
        }
    }

    /**
     * Shared by native calls and create-view reports. The MRNInstance is resolved from the
     * context; a null result means nothing is reported.
     */
    public static void reportBridgeInvoke(String type, String moduleName, String apiName, ReactApplicationContext reactApplicationContext, Object[] args) {
        if (PatchProxy.isSupport(new Object[]{type, moduleName, apiName, reactApplicationContext, args}, null, changeQuickRedirect, true, "d5353805d413fe0f09686a794c9335a3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{type, moduleName, apiName, reactApplicationContext, args}, null, changeQuickRedirect, true, "d5353805d413fe0f09686a794c9335a3");
        } else if (!MRNBridgeHornConfig.INSTANCE.enableReport()) {
        } else {
            reportBridgeInvokeByInstance(type, moduleName, apiName, "", MRNEngineUtils.getCurrentMRNInstance(reactApplicationContext), args);
        }
    }

    /**
     * Fills the report data from the instance. With a loaded bundle, the name and version come
     * from it; otherwise only the instance's current bundle name is known and the version stays
     * null, so no bundle_version key is written later.
     */
    private static void reportBridgeInvokeByInstance(String type, String moduleName, String apiName, String scope, MRNInstance instance, Object[] args) {
        String bundleName;
        String bundleVersion;
        if (PatchProxy.isSupport(new Object[]{type, moduleName, apiName, scope, instance, args}, null, changeQuickRedirect, true, "aaf5b707fdda16f41b56df536b8685ce", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{type, moduleName, apiName, scope, instance, args}, null, changeQuickRedirect, true, "aaf5b707fdda16f41b56df536b8685ce");
        } else if (instance == null) {
        } else {
            MRNBundle bundle = instance.bundle;
            // The component is the module the instance currently shows; it is sent as
            // component_name when not empty.
            String componentName = instance.currentModuleName;
            if (bundle != null) {
                bundleName = bundle.name;
                bundleVersion = bundle.version;
            } else {
                bundleName = instance.currentBundleName;
                bundleVersion = null;
            }
            MRNApiReportData data = new MRNApiReportData();
            data.type = type;
            data.moduleName = moduleName;
            data.apiName = apiName;
            data.bundleName = bundleName;
            data.bundleVersion = bundleVersion;
            data.from = "mrn";
            data.scope = scope;
            data.args = args;
            data.componentName = componentName;
            reportBridgeInvokeInner(data);
        }
    }

    /**
     * Builds the key used for config lookups and reportMap. ("Geo", "locate") gives "Geo.locate",
     * an empty module name returns apiName alone, and a null apiName with a module present gives
     * "Geo.null".
     */
    public static String getApiKey(String moduleName, String apiName) {
        if (PatchProxy.isSupport(new Object[]{moduleName, apiName}, null, changeQuickRedirect, true, "09fc50d2d945502f5df38e74030744c4", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{moduleName, apiName}, null, changeQuickRedirect, true, "09fc50d2d945502f5df38e74030744c4");
        }
        return !TextUtils.isEmpty(moduleName) ? String.format("%s.%s", moduleName, apiName) : apiName;
    }

    /**
     * Chooses the thread. With enablePostOtherThread on, the data object is posted to
     * MRNMonitorThreadService and processed later, so callers must not change it after this call;
     * otherwise sampling and logging run on the caller's thread.
     */
    private static void reportBridgeInvokeInner(final MRNApiReportData reportData) {
        if (PatchProxy.isSupport(new Object[]{reportData}, null, changeQuickRedirect, true, "9fe4e51353dff5e972835ffcd66ce68c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{reportData}, null, changeQuickRedirect, true, "9fe4e51353dff5e972835ffcd66ce68c");
        } else if (reportData == null) {
        } else {
            if (MRNBridgeHornConfig.INSTANCE.enablePostOtherThread()) {
                MRNMonitorThreadService.post(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ca2e535267b86ba7138100ab241aef45", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ca2e535267b86ba7138100ab241aef45");
                        } else {
                            MRNBridgeInvokeMonitor.doReportBridgeInvoke(reportData);
                        }
                    }
                });
            } else {
                doReportBridgeInvoke(reportData);
            }
        }
    }

    /**
     * Runs both samplers on one call and logs up to two events with the same fields. The general
     * event is tagged MRNBridgeReport and the per-bundle one MRNBridgeReportForBundle, and each
     * gets $sr set to its own sample rate.
     */
    public static void doReportBridgeInvoke(MRNApiReportData data) {
        if (PatchProxy.isSupport(new Object[]{data}, null, changeQuickRedirect, true, "c99fb9b52be51fba2153947253c6338b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{data}, null, changeQuickRedirect, true, "c99fb9b52be51fba2153947253c6338b");
            return;
        }
        try {
            String apiKey = getApiKey(data.moduleName, data.apiName);
            // Returns early when both report switches are off, or when the remote config bars this
            // api key. Either sampler can run while the other's switch is off.
            if ((!MRNBridgeHornConfig.INSTANCE.enableReport() && !MRNBridgeHornConfig.INSTANCE.enableReportForBundle()) || !MRNBridgeHornConfig.INSTANCE.canApiReport(apiKey)) {
                return;
            }
            boolean reportForBundle = MRNBridgeHornConfig.INSTANCE.enableReportForBundle();
            int apiSampleRateBaseForBundle = 1;
            if (reportForBundle) {
                // each api is reported at most once per bundle until the bundle's entry is cleared
                if (TextUtils.isEmpty(data.bundleName) || TextUtils.isEmpty(apiKey)) {
                    // An empty bundle name or key has no slot in reportMap, so such a call skips
                    // the per-bundle path.
                    reportForBundle = false;
                } else {
                    Map<String, Boolean> reported = reportMap.get(data.bundleName);
                    if (reported != null && reported.containsKey(apiKey)) {
                        reportForBundle = false;
                    }
                }
                if (reportForBundle) {
                    // A non-positive base becomes 1, and nextInt(1) always returns 0, which equals
                    // 1 - 1, so the first call for each api in a bundle is always logged. With a
                    // base of 10, about one call in ten passes, and the api stays unmarked until
                    // one does.
                    apiSampleRateBaseForBundle = MRNBridgeHornConfig.INSTANCE.getApiSampleRateBaseForBundle(apiKey);
                    if (apiSampleRateBaseForBundle <= 0) {
                        apiSampleRateBaseForBundle = 1;
                    }
                    if (random.nextInt(apiSampleRateBaseForBundle) != apiSampleRateBaseForBundle - 1) {
                        reportForBundle = false;
                    }
                }
            }
            boolean report = MRNBridgeHornConfig.INSTANCE.enableReport();
            // The same rule applies, with BASE_SAMPLE_RATE as the fallback. A config value of 50
            // logs about one call in 50 with $sr 0.02, while a value of 0 or less keeps 100000.
            int apiSampleRate = BASE_SAMPLE_RATE;
            if (report) {
                int apiSampleRateBase = MRNBridgeHornConfig.INSTANCE.getApiSampleRateBase(apiKey);
                if (apiSampleRateBase > 0) {
                    apiSampleRate = apiSampleRateBase;
                }
                if (random.nextInt(apiSampleRate) != apiSampleRate - 1) {
                    report = false;
                }
            }
            if (!reportForBundle && !report) {
                return;
            }
            // The fields shared by both logs go into one map from getMetricsBaseOption.
            // bundle_name, bundle_version and component_name are left out when their values are
            // empty.
            Map<String, Object> metricsBaseOption = MRNDashboard.getMetricsBaseOption();
            metricsBaseOption.put("type", data.type);
            metricsBaseOption.put("module_name", data.moduleName);
            metricsBaseOption.put("name", data.apiName);
            if (!TextUtils.isEmpty(data.bundleName)) {
                metricsBaseOption.put("bundle_name", data.bundleName);
                // biz is derived from the bundle name by MRNBundleUtils and left out when that
                // returns empty.
                String bizName = MRNBundleUtils.getBizName(data.bundleName);
                if (!TextUtils.isEmpty(bizName)) {
                    metricsBaseOption.put("biz", bizName);
                }
            }
            metricsBaseOption.put("from", data.from);
            if (!TextUtils.isEmpty(data.bundleVersion)) {
                metricsBaseOption.put("bundle_version", data.bundleVersion);
            }
            metricsBaseOption.put("scope", data.scope);
            if (!TextUtils.isEmpty(data.componentName)) {
                metricsBaseOption.put("component_name", data.componentName);
            }
            if (reportForBundle) {
                // putIfAbsent settles a race between two threads creating the first map for a
                // bundle: the thread that loses adopts the winner's map, so no key is lost.
                Map<String, Boolean> map = reportMap.get(data.bundleName);
                if (map == null) {
                    Map<String, Boolean> created = new ConcurrentHashMap<>();
                    map = ((ConcurrentHashMap<String, Map<String, Boolean>>) reportMap).putIfAbsent(data.bundleName, created);
                    if (map == null) {
                        map = created;
                    }
                }
                // The key is marked before logging, so a later call for the same api and bundle
                // skips the per-bundle path even if logging throws.
                map.put(apiKey, true);
                // $sr carries the sampling probability, for example 0.1 for a base of 10, or 1.0
                // when the first call is always logged.
                metricsBaseOption.put("$sr", Float.valueOf(1.0f / apiSampleRateBaseForBundle));
                Babel.log(new Log.Builder("").tag("MRNBridgeReportForBundle").optional(metricsBaseOption).reportChannel("prism-report-mrn").value(0L).lv4LocalStatus(true).build());
            }
            if (report) {
                // The same map is reused; $sr is replaced with the general rate before this log is
                // built.
                metricsBaseOption.put("$sr", Float.valueOf(1.0f / apiSampleRate));
                Babel.log(new Log.Builder("").tag("MRNBridgeReport").optional(metricsBaseOption).reportChannel("prism-report-mrn").value(0L).lv4LocalStatus(true).build());
            }
        } catch (Throwable th) {
            // Any Throwable from config, lookup or logging is logged and swallowed here instead of
            // reaching the caller.
            FLog.e("MRNBridgeInvokeMonitor", "report bridge call info error", th);
        }
    }

    /**
     * Checks the exact class: MRNBaseActivity itself is skipped, while any subclass is reported as
     * inherit type "0" with its canonical class name. Java returns null as the canonical name of
     * anonymous or local classes.
     */
    public static void reportContainerActivityExtend(Activity activity, String bundleName) {
        if (PatchProxy.isSupport(new Object[]{activity, bundleName}, null, changeQuickRedirect, true, "0d350d62cc9b60d01238ee695f484df5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity, bundleName}, null, changeQuickRedirect, true, "0d350d62cc9b60d01238ee695f484df5");
        } else if (activity == null || activity.getClass() == MRNBaseActivity.class) {
        } else {
            reportContainerExtend("0", activity.getClass().getCanonicalName(), bundleName);
        }
    }

    /**
     * MRNBaseFragment itself counts as nested in its host activity and reports that activity's
     * class with type "1"; it is skipped while detached. Any other fragment class, subclasses
     * included, reports its own class with type "0".
     */
    public static void reportContainerFragmentExtend(Fragment fragment, String bundleName) {
        if (PatchProxy.isSupport(new Object[]{fragment, bundleName}, null, changeQuickRedirect, true, "a9206951b52808ca1b09eb227c4f02fc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{fragment, bundleName}, null, changeQuickRedirect, true, "a9206951b52808ca1b09eb227c4f02fc");
        } else if (fragment == null) {
        } else {
            if (fragment.getClass() == MRNBaseFragment.class) {
                if (fragment.getActivity() == null) {
                    return;
                }
                reportContainerExtend(CONTAINER_EXT_TYPE_NESTING, fragment.getActivity().getClass().getCanonicalName(), bundleName);
                return;
            }
            reportContainerExtend("0", fragment.getClass().getCanonicalName(), bundleName);
        }
    }

    /**
     * Gated only by enableReportForContainer, with no sampling and no $sr, so every call that
     * reaches this point is logged under MRNContainerExtendReport.
     */
    private static void reportContainerExtend(String extendType, String parentContainer, String bundleName) {
        if (PatchProxy.isSupport(new Object[]{extendType, parentContainer, bundleName}, null, changeQuickRedirect, true, "bd27f03b59eeee9b23d0f681ec0cac12", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{extendType, parentContainer, bundleName}, null, changeQuickRedirect, true, "bd27f03b59eeee9b23d0f681ec0cac12");
        } else if (!MRNBridgeHornConfig.INSTANCE.enableReportForContainer()) {
        } else {
            Map<String, Object> metricsBaseOption = MRNDashboard.getMetricsBaseOption();
            metricsBaseOption.put("extend_type", extendType);
            metricsBaseOption.put("parent_container", parentContainer);
            metricsBaseOption.put("bundle_name", bundleName);
            Babel.log(new Log.Builder("").tag("MRNContainerExtendReport").optional(metricsBaseOption).reportChannel("prism-report-mrn").value(0L).lv4LocalStatus(true).build());
        }
    }

    /**
     * Two gates apply: the MRNCreateView indicator here and enableReport inside
     * reportBridgeInvoke. The view name becomes the api name under module "UIManagerCreateView",
     * giving keys such as "UIManagerCreateView.RCTImageView".
     */
    public static void reportCreateView(ReactApplicationContext reactApplicationContext, String viewName) {
        if (PatchProxy.isSupport(new Object[]{reactApplicationContext, viewName}, null, changeQuickRedirect, true, "9df23845c3d92abd722c553862aea6b2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{reactApplicationContext, viewName}, null, changeQuickRedirect, true, "9df23845c3d92abd722c553862aea6b2");
        } else if (!MRNReportHornConfig.INSTANCE.needReportIndicator("MRNCreateView")) {
        } else {
            String[] componentFilter = COMPONENT_FILTER;
            if (componentFilter.length > 0) {
                for (String filteredComponent : componentFilter) {
                    if (TextUtils.equals(filteredComponent, viewName)) {
                        return;
                    }
                }
            }
            reportBridgeInvoke("component", "UIManagerCreateView", viewName, reactApplicationContext, null);
        }
    }

    /**
     * Scans all instances in order and matches by identity against the CatalystInstance of each
     * current React context. Instances without a manager or context are skipped, and an exception
     * during the scan yields null.
     */
    public static MRNInstance getMRNInstanceByCatalystInstance(CatalystInstance catalystInstance) {
        if (PatchProxy.isSupport(new Object[]{catalystInstance}, null, changeQuickRedirect, true, "324b6c48178373cb5222225121d12714", 4611686018427387904L)) {
            return (MRNInstance) PatchProxy.accessDispatch(new Object[]{catalystInstance}, null, changeQuickRedirect, true, "324b6c48178373cb5222225121d12714");
        }
        if (catalystInstance == null) {
            return null;
        }
        try {
            for (MRNInstance instance : MRNInstanceManager.getInstance().getAllInstances()) {
                if (!(instance == null || instance.getReactInstanceManager() == null || instance.getReactInstanceManager().getCurrentReactContext() == null || instance.getReactInstanceManager().getCurrentReactContext().getCatalystInstance() != catalystInstance)) {
                    return instance;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The switch is checked on the caller's thread, but filtering and instance lookup run later on
     * the monitor thread. Only a weak reference to the context is held, so if the context is
     * collected before the task runs, the report is dropped.
     */
    public static void reportBridgeInvokeForMsi(final String apiName, final String scope, final WeakReference<ReactApplicationContext> reactApplicationContextRef) {
        if (PatchProxy.isSupport(new Object[]{apiName, scope, reactApplicationContextRef}, null, changeQuickRedirect, true, "51460bcc9b7d93dcefb7bc4764796af4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{apiName, scope, reactApplicationContextRef}, null, changeQuickRedirect, true, "51460bcc9b7d93dcefb7bc4764796af4");
        } else if (!MRNBridgeHornConfig.INSTANCE.enableReport()) {
        } else {
            MRNMonitorThreadService.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "21274eaf8464572b0bdaee1a9740908d", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "21274eaf8464572b0bdaee1a9740908d");
                    } else if (!MRNBridgeInvokeMonitor.canMsiApiReport(apiName)) {
                    } else {
                        WeakReference reference = reactApplicationContextRef;
                        if (reference == null || reference.get() == null) {
                            return;
                        }
                        // MSI calls are reported under module "MSIModule" with the caller's scope,
                        // even though that module is in API_MODULE_FILTER for the native invoke
                        // path.
                        MRNBridgeInvokeMonitor.reportBridgeInvokeByInstance("api", "MSIModule", apiName, scope, MRNEngineUtils.getCurrentMRNInstance((ReactApplicationContext) reactApplicationContextRef.get()), null);
                    }
                }
            });
        }
    }

    /**
     * Defers work the same way as reportBridgeInvokeForMsi, so the create-view filter and gates in
     * reportCreateView run on the monitor thread.
     */
    public static void reportCreateViewForMsi(final String viewName, final WeakReference<ReactApplicationContext> reactApplicationContextRef) {
        if (PatchProxy.isSupport(new Object[]{viewName, reactApplicationContextRef}, null, changeQuickRedirect, true, "b966c9d583238f79a7d64a6c4605d965", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{viewName, reactApplicationContextRef}, null, changeQuickRedirect, true, "b966c9d583238f79a7d64a6c4605d965");
        } else if (!MRNBridgeHornConfig.INSTANCE.enableReport()) {
        } else {
            MRNMonitorThreadService.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "81bdafd45416c81bfb4535715d51309f", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "81bdafd45416c81bfb4535715d51309f");
                        return;
                    }
                    WeakReference reference = reactApplicationContextRef;
                    if (reference == null || reference.get() == null) {
                        return;
                    }
                    MRNBridgeInvokeMonitor.reportCreateView((ReactApplicationContext) reactApplicationContextRef.get(), viewName);
                }
            });
        }
    }

    /**
     * Accepts any non-empty name not in MSI_API_PRIVATE_FILTER. The remote config is not consulted
     * here; doReportBridgeInvoke checks it later through canApiReport.
     */
    private static boolean canMsiApiReport(String apiName) {
        if (PatchProxy.isSupport(new Object[]{apiName}, null, changeQuickRedirect, true, "4cd58458adb0e93190c47a5c6fe94dc5", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{apiName}, null, changeQuickRedirect, true, "4cd58458adb0e93190c47a5c6fe94dc5")).booleanValue();
        }
        if (TextUtils.isEmpty(apiName)) {
            return false;
        }
        for (String filteredApi : MSI_API_PRIVATE_FILTER) {
            if (TextUtils.equals(filteredApi, apiName)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Clears the per-bundle memory so each api of that bundle can be logged once more through the
     * per-bundle sampler; empty or unknown names are ignored.
     */
    public static void clearReportStoreMap(String bundleName) {
        if (PatchProxy.isSupport(new Object[]{bundleName}, null, changeQuickRedirect, true, "af7f8d0510e4ccf7975de799752fb965", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bundleName}, null, changeQuickRedirect, true, "af7f8d0510e4ccf7975de799752fb965");
        } else if (reportMap == null || TextUtils.isEmpty(bundleName) || !reportMap.containsKey(bundleName)) {
        } else {
            reportMap.remove(bundleName);
        }
    }

    /**
     * Carries the report fields from the report paths to doReportBridgeInvoke, and is also posted
     * across threads. Fields a path leaves unset stay null.
     */
    public static class MRNApiReportData {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String apiName;
        public Object[] args;
        public String bundleName;
        public String bundleVersion;
        public String componentName;
        /**
         * Set to "mrn" for bridge and MSI calls and to "knb" for reportBridgeInvokeFromKNB.
         */
        public String from;
        public boolean isStandardContainer;
        public String moduleName;
        /**
         * Set to "" by the bridge paths and supplied by the caller for MSI; the KNB path leaves it
         * null.
         */
        public String scope;
        /**
         * Set to "api", "component" or "event", depending on the path that built the report.
         */
        public String type;
    }
}
