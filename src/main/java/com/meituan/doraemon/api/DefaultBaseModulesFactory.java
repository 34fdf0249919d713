/*
 * Builds the set of bridge modules for one context, keyed by module name, and a static lookup from
 * method name to the module class that serves it. createModules takes the default list from
 * getMCBaseModuleList, appends modules from debug factories found through ServiceLoader in debug
 * builds, then registers each one through addModule, which rejects empty and repeated names.
 * getMethodsMap fills a static map once, through addMethod, while holding the class lock. The two
 * maps are filled independently: the method map is written out by hand, not derived from the
 * module list.
 */
package com.meituan.doraemon.api;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.doraemon.api.basic.IMCDebugModulesFactory;
import com.meituan.doraemon.api.basic.IMCModulesFactory;
import com.meituan.doraemon.api.basic.MCBaseModule;
import com.meituan.doraemon.api.basic.MCContext;
import com.meituan.doraemon.modules.MCAudioPlayerModule;
import com.meituan.doraemon.api.modules.MCCacheModule;
import com.meituan.doraemon.api.modules.MCContactModule;
import com.meituan.doraemon.api.modules.MCDeviceModule;
import com.meituan.doraemon.api.modules.MCEventRouterModule;
import com.meituan.doraemon.api.modules.MCFileModule;
import com.meituan.doraemon.api.modules.MCGeneralModule;
import com.meituan.doraemon.api.modules.MCImageModule;
import com.meituan.doraemon.api.modules.MCLocationModule;
import com.meituan.doraemon.api.modules.MCLogModule;
import com.meituan.doraemon.api.modules.MCNetworkModule;
import com.meituan.doraemon.api.modules.MCPageRouterModule;
import com.meituan.doraemon.api.modules.MCPlaceModule;
import com.meituan.doraemon.api.modules.MCPreHotModule;
import com.meituan.doraemon.api.modules.MCPreloadModule;
import com.meituan.doraemon.api.modules.MCShareModule;
import com.meituan.doraemon.api.modules.MCShareStorageModule;
import com.meituan.doraemon.api.modules.MCStatisticsModule;
import com.meituan.doraemon.api.modules.MCVideoModule;
import com.meituan.doraemon.sdk.debug.MCDebug;
import com.sankuai.meituan.serviceloader.ServiceLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * getMCBaseModuleList is public and not final, so a subclass can change the default module set,
 * while createModules is final so the merge and validation steps always run in the same order.
 */
public abstract class DefaultBaseModulesFactory implements IMCModulesFactory {
    /**
     * One map per factory instance, reused across calls: each createModules call empties and
     * refills this same object and returns it, so a map handed out by an earlier call changes
     * under its holder.
     */
    private Map<String, MCBaseModule> moduleMap;

    @NonNull
    @Override
    public final Map<String, MCBaseModule> createModules(@NonNull MCContext mcContext) {
        // Created on the first call and cleared on later ones, so modules from a previous context
        // never linger.
        if (moduleMap == null) {
            moduleMap = new HashMap<>();
        } else {
            moduleMap.clear();
        }

        // The default implementation returns a resizable ArrayList, which the addAll below relies
        // on; an override returning a fixed-size list would make addAll throw
        // UnsupportedOperationException once a debug factory contributes modules.
        List<MCBaseModule> mcBaseModuleList = getMCBaseModuleList(mcContext);

        // In debug builds, registered debug factories may contribute extra modules
        if (MCDebug.isDebug()) {
            // Debug factories are looked up only when the service loader reports it is loaded;
            // otherwise debug builds get just the base modules.
            if (ServiceLoader.isLoaded()) {
                List<IMCDebugModulesFactory> imcDebugModulesFactories = ServiceLoader.loadServices(IMCDebugModulesFactory.class, null);
                if (imcDebugModulesFactories != null && !imcDebugModulesFactories.isEmpty()) {
                    for (IMCDebugModulesFactory imcDebugModulesFactory : imcDebugModulesFactories) {
                        // A fresh copy is taken on each iteration, so a factory can read the
                        // modules gathered so far, including those added by earlier factories,
                        // without changing the list being built.
                        List<MCBaseModule> debugModuleList = imcDebugModulesFactory.createModules(mcContext, new ArrayList<>(mcBaseModuleList));
                        if (!debugModuleList.isEmpty()) {
                            mcBaseModuleList.addAll(debugModuleList);
                        }
                    }
                }
            }
        }

        // Modules are registered in list order; the first empty or repeated name throws, leaving
        // moduleMap holding only the modules registered before it.
        if (mcBaseModuleList != null) {
            for (MCBaseModule mcBaseModule : mcBaseModuleList) {
                addModule(mcBaseModule);
            }
        }

        return moduleMap;
    }

    /**
     * Enforces that every module has a non-empty name and that names are unique within one
     * createModules call.
     */
    private void addModule(@NonNull MCBaseModule mcBaseModule) {
        String name = mcBaseModule.getModuleName();
        if (TextUtils.isEmpty(name)) {
            throw new IllegalArgumentException("Invalid module name (module name is empty)");
        }
        // For example, if a debug factory returns a module whose name equals that of a base
        // module, that second module throws here and createModules fails instead of silently
        // replacing the first.
        if (moduleMap.containsKey(name)) {
            throw new IllegalArgumentException("Invalid module name (duplicate module name \"" + name + "\")");
        }
        moduleMap.put(name, mcBaseModule);
    }

    /**
     * Builds new module instances bound to the given context on every call, 19 by default, and
     * wraps them in a new ArrayList so the caller can append to the result.
     */
    public List<MCBaseModule> getMCBaseModuleList(MCContext mcContext) {
        return new ArrayList<>(Arrays.asList(
                new MCGeneralModule(mcContext),
                new MCPageRouterModule(mcContext),
                new MCFileModule(mcContext),
                new MCCacheModule(mcContext),
                new MCStatisticsModule(mcContext),
                new MCNetworkModule(mcContext),
                new MCImageModule(mcContext),
                new MCShareStorageModule(mcContext),
                new MCVideoModule(mcContext),
                new MCLocationModule(mcContext),
                new MCPlaceModule(mcContext),
                new MCDeviceModule(mcContext),
                new MCAudioPlayerModule(mcContext),
                new MCShareModule(mcContext),
                new MCLogModule(mcContext),
                new MCPreloadModule(mcContext),
                new MCEventRouterModule(mcContext),
                new MCContactModule(mcContext),
                new MCPreHotModule(mcContext)
        ));
    }

    /**
     * Static, so it is shared by all factory instances; it stays null until the first
     * getMethodsMap call.
     */
    private static Map<String, Class<? extends MCBaseModule>> methodsMap;

    /**
     * Synchronized so that concurrent first calls build the map only once; later calls return the
     * same mutable map, so entries added afterwards through addMethod are seen by every caller.
     */
    public static synchronized Map<String, Class<? extends MCBaseModule>> getMethodsMap() {
        if (methodsMap == null) {
            methodsMap = new HashMap<>();
            // Entries are grouped by module class; each name maps to exactly one class, and a
            // repeated name anywhere in this block would make the first getMethodsMap call throw.
            addMethod("setStorage", MCCacheModule.class);
            addMethod("getStorage", MCCacheModule.class);
            addMethod("removeStorage", MCCacheModule.class);
            addMethod("clearStorage", MCCacheModule.class);
            addMethod("getStorageInfo", MCCacheModule.class);

            addMethod("makePhoneCall", MCDeviceModule.class);
            addMethod("setClipboardData", MCDeviceModule.class);
            addMethod("getClipboardData", MCDeviceModule.class);
            addMethod("onUserCaptureScreen", MCDeviceModule.class);
            addMethod("offUserCaptureScreen", MCDeviceModule.class);
            addMethod("setScreenBrightness", MCDeviceModule.class);
            addMethod("getScreenBrightness", MCDeviceModule.class);
            addMethod("setKeepScreenOn", MCDeviceModule.class);
            addMethod("getNetworkType", MCDeviceModule.class);
            addMethod("onNetworkStatusChange", MCDeviceModule.class);
            addMethod("offNetworkStatusChange", MCDeviceModule.class);
            addMethod("scanCode", MCDeviceModule.class);
            addMethod("sendSMS", MCDeviceModule.class);
            addMethod("print", MCDeviceModule.class);
            addMethod("currentSNTPTime", MCDeviceModule.class);
            addMethod("captureScreen", MCDeviceModule.class);
            addMethod("setupCalendarEvent", MCDeviceModule.class);
            addMethod("vibrate", MCDeviceModule.class);
            addMethod("autoLock", MCDeviceModule.class);
            addMethod("getVolume", MCDeviceModule.class);
            addMethod("getMuteState", MCDeviceModule.class);

            // Not every module in the default list has entries here: MCAudioPlayerModule,
            // MCLogModule and MCPreHotModule are created as modules but have no method names
            // mapped to them.
            addMethod("subscribe", MCEventRouterModule.class);
            addMethod("unSubscribe", MCEventRouterModule.class);
            addMethod("send", MCEventRouterModule.class);

            addMethod("mkdir", MCFileModule.class);
            addMethod("rmdir", MCFileModule.class);
            addMethod("readdir", MCFileModule.class);
            addMethod("readFile", MCFileModule.class);
            addMethod("writeFile", MCFileModule.class);
            addMethod("delete", MCFileModule.class);
            addMethod("exists", MCFileModule.class);
            addMethod("appendFile", MCFileModule.class);
            addMethod("saveFile", MCFileModule.class);
            addMethod("rename", MCFileModule.class);
            addMethod("copyFile", MCFileModule.class);
            addMethod("getSavedFileList", MCFileModule.class);
            addMethod("removeSavedFile", MCFileModule.class);
            addMethod("getFileInfo", MCFileModule.class);

            addMethod("getSystemInfo", MCGeneralModule.class);
            addMethod("getUserInfo", MCGeneralModule.class);
            addMethod("getAppInfo", MCGeneralModule.class);
            addMethod("logan", MCGeneralModule.class);
            addMethod("getFingerprint", MCGeneralModule.class);
            addMethod("getAB", MCGeneralModule.class);
            addMethod("authorize", MCGeneralModule.class);
            addMethod("getSetting", MCGeneralModule.class);
            addMethod("openSetting", MCGeneralModule.class);
            addMethod("login", MCGeneralModule.class);
            addMethod("logout", MCGeneralModule.class);
            addMethod("getWifiInfo", MCGeneralModule.class);
            addMethod("yodaVerify", MCGeneralModule.class);
            addMethod("getPushToken", MCGeneralModule.class);

            addMethod("chooseImage", MCImageModule.class);
            addMethod("uploadImage", MCImageModule.class);
            addMethod("clipImage", MCImageModule.class);
            addMethod("previewImage", MCImageModule.class);
            addMethod("saveImageToPhotosAlbum", MCImageModule.class);
            addMethod("getImageInfo", MCImageModule.class);
            addMethod("compressImage", MCImageModule.class);
            addMethod("rotateImage", MCImageModule.class);

            addMethod("startLocationUpdate", MCLocationModule.class);
            addMethod("startLocationUpdateBackground", MCLocationModule.class);
            addMethod("stopLocationUpdate", MCLocationModule.class);
            addMethod("onLocationChange", MCLocationModule.class);
            addMethod("offLocationChange", MCLocationModule.class);
            addMethod("getLocation", MCLocationModule.class);
            addMethod("getCityInfo", MCLocationModule.class);

            // MCPlaceModule has a single entry, so looking up "getHomeSelectedCityInfo" is the
            // only way this map resolves to that class.
            addMethod("getHomeSelectedCityInfo", MCPlaceModule.class);

            addMethod("request", MCNetworkModule.class);
            addMethod("mapi", MCNetworkModule.class);
            addMethod("uploadFile", MCNetworkModule.class);
            addMethod("downloadFile", MCNetworkModule.class);

            addMethod("navigateTo", MCPageRouterModule.class);
            addMethod("navigateToForResult", MCPageRouterModule.class);
            addMethod("setResult", MCPageRouterModule.class);
            addMethod("redirectTo", MCPageRouterModule.class);
            addMethod("quit", MCPageRouterModule.class);

            addMethod("share", MCShareModule.class);

            addMethod("setShareStorage", MCShareStorageModule.class);
            addMethod("setShareStorageWithKey", MCShareStorageModule.class);
            addMethod("getShareStorage", MCShareStorageModule.class);
            addMethod("removeShareStorage", MCShareStorageModule.class);

            addMethod("chooseVideo", MCVideoModule.class);
            addMethod("saveVideoToPhotosAlbum", MCVideoModule.class);

            addMethod("writePageView", MCStatisticsModule.class);
            addMethod("writePageDisappear", MCStatisticsModule.class);
            addMethod("writeModelView", MCStatisticsModule.class);
            addMethod("writeModelClick", MCStatisticsModule.class);
            addMethod("writeModelEdit", MCStatisticsModule.class);
            addMethod("writeBizOrder", MCStatisticsModule.class);
            addMethod("writeBizPay", MCStatisticsModule.class);
            addMethod("setTag", MCStatisticsModule.class);

            // Both preload variants resolve to the same class; which variant runs is decided
            // inside that module from the method name, not by this map.
            addMethod("preLoadBundle", MCPreloadModule.class);
            addMethod("preLoadBundleDeep", MCPreloadModule.class);

            addMethod("getContactList", MCContactModule.class);
            addMethod("pickContact", MCContactModule.class);

            // Listed apart from the other MCFileModule entries; its position has no effect,
            // because HashMap keeps no order and duplicates are checked only by name.
            addMethod("pickSystemFile", MCFileModule.class);
        }
        return methodsMap;
    }

    /**
     * Requires methodsMap to already exist, so callers outside this class must call getMethodsMap
     * first; unlike getMethodsMap, this method takes no lock.
     */
    public static void addMethod(@NonNull String methodName, @NonNull Class<? extends MCBaseModule> moduleClass) {
        if (TextUtils.isEmpty(methodName)) {
            throw new IllegalArgumentException("Invalid module name (method name is empty)");
        }
        // For example, calling addMethod("share", SomeModule.class) after the map is built throws,
        // because "share" is already bound to MCShareModule; an existing binding can never be
        // replaced.
        if (methodsMap.containsKey(methodName)) {
            throw new IllegalArgumentException("Invalid module name (duplicate method name \"" + methodName + "\")");
        }
        methodsMap.put(methodName, moduleClass);
    }
}
