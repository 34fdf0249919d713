/*
 * Holds the process-wide state of the container plugin framework in static fields and serves it
 * through static accessors. init2 stores a single AppInfoProvider, registers a Horn remote-config
 * callback that writes an on/off flag into CIPStorage, and adds an instrumentation hook. Every
 * app-level getter returns a fallback (null, -1 or false) until that provider is stored. Container
 * lookups ask each registered ContainerInfoProvider in the order it was added and take the first
 * usable answer. Preset plugin configs are parsed lazily from the presetPlugin.json asset on the
 * first getter call after init, and the on/off flag is read from storage once and then cached.
 */
package com.meituan.doraemonpluginframework.sdk;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.doraemonpluginframework.sdk.bean.BundleInfo2;
import com.meituan.doraemonpluginframework.sdk.bean.PluginsConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.arbiter.hook.ArbiterHook;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static-only holder whose private fields are shared by every caller in the process; nothing in
 * the class clears them once set.
 */
public final class ContainerPluginEnvironment {
    /**
     * Passed to each PatchProxy.isSupport check below; when isSupport reports true, the method
     * returns what accessDispatch gives and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    // AppInfoProvider ---------- BEGIN ----------
    private static AppInfoProvider appInfoProvider;
    /**
     * Supplied once through init2. Its presence is what isInitialized tests, and each app-level
     * getter below forwards to it on every call without caching the answer.
     */
    public interface AppInfoProvider {
        Context getApplicationContext();
        int getAppID();
        String getUnionID();
        String getAppVersion();
        JSONObject getBundleConfig(String bundleName);
        boolean isDebug();
    }
    // AppInfoProvider ---------- END ----------

    // ContainerInfoProvider ---------- BEGIN ----------
    private static List<ContainerInfoProvider> containerInfoProviders;
    /**
     * Any number may be added through addContainerInfoProvider2. A provider declines to answer by
     * returning null or an empty string (null for getBundleInfo), which lets the next provider
     * try.
     */
    public interface ContainerInfoProvider {
        String getContainerName(String className);
        String getContainerVersion(String className);
        String getBundleName(String className, String methodName);
        BundleInfo2 getBundleInfo(String containerName, String containerVersion, String bundleName);
    }
    // ContainerInfoProvider ---------- END ----------

    // Preset Plugins ---------- BEGIN ----------
    private static Map<String, PluginsConfig> bundlePluginsConfigs;
    /**
     * Both maps stay null until loadPresetPlugins runs; after it runs they are non-null even if
     * the asset could not be read or parsed.
     */
    private static Map<String, PluginsConfig> bizPluginsConfigs;
    /**
     * Set under the class lock only after a load with a non-null provider, so a getter call made
     * before init2 does not block a later load.
     */
    private static boolean isPresetLoaded = false;
    // Preset Plugins ---------- END ----------

    private static volatile boolean isContainerPluginOpen;
    /**
     * Makes the storage read in isContainerPluginOpen happen once; after that the cached
     * isContainerPluginOpen is returned even if the Horn callback later writes a new value to
     * storage.
     */
    private static volatile boolean isOpenLoaded = false;

    /**
     * Order matters here: argument check, duplicate check, Horn setup, then storing the provider
     * and adding the instrumentation, so a rejected call changes no state.
     */
    public static void init2(AppInfoProvider appInfoProvider) {
        Object[] args = {appInfoProvider};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "cfe54223fc338bb6a57e724406330d75", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "cfe54223fc338bb6a57e724406330d75");
            return;
        }
        // isDebug2 reads the stored provider, not this argument, so this throw happens only if an
        // earlier init2 already stored a provider that reports debug.
        if (appInfoProvider == null) {
            PluginLogger.logWarn("ContainerPluginEnvironment", "init(): " + "\u7981\u6b62\u521d\u59cb\u5316ContainerPluginEnvironment\u53d8\u91cfappInfoProvider\u4e3a\u7a7a");
            if (ContainerPluginEnvironment.isDebug2()) {
                throw new RuntimeException("\u7981\u6b62\u521d\u59cb\u5316ContainerPluginEnvironment\u53d8\u91cfappInfoProvider\u4e3a\u7a7a");
            }
            return;
        }
        // A second call after success is logged and ignored in release and throws in debug, which
        // keeps the first provider and a single Horn registration.
        if (ContainerPluginEnvironment.isInitialized()) {
            PluginLogger.logWarn("ContainerPluginEnvironment", "init(): " + "\u7981\u6b62\u91cd\u590d\u521d\u59cb\u5316ContainerPluginEnvironment");
            if (ContainerPluginEnvironment.isDebug2()) {
                throw new RuntimeException("\u7981\u6b62\u91cd\u590d\u521d\u59cb\u5316ContainerPluginEnvironment");
            }
            return;
        }
        // Taken from the argument rather than the field because the field is not assigned until
        // the end of this method.
        final Context applicationContext = appInfoProvider.getApplicationContext();
        Horn.init(applicationContext);
        // The config name embeds the app ID; for example, an ID of 10 gives
        // doraemon_plugin_framework_10_config.
        final String hornName = "doraemon_plugin_framework_" + appInfoProvider.getAppID() + "_config";
        // The callback only writes the flag to storage and leaves the cached isContainerPluginOpen
        // value untouched.
        Horn.register(hornName, new HornCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onChanged(boolean isConnect, String result) {
                // The boolean is boxed as a Byte of 1 or 0 to fit the dispatch argument array.
                Object[] args = {new Byte(isConnect ? (byte) 1 : (byte) 0), result};
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "a96f962ac6ab2f627bf669120b590331", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "a96f962ac6ab2f627bf669120b590331");
                    return;
                }
                PluginLogger.logWarn(
                        "ContainerPluginEnvironment",
                        "init#Horn.register#onChanged(): "
                                + "hornName="
                                + hornName
                                + ", enable="
                                + isConnect
                                + ", result="
                                + result
                );
                // Nothing is stored when the connection flag is false or the payload is empty, so
                // the previously stored flag stays in effect.
                if (isConnect && !TextUtils.isEmpty(result)) {
                    JSONObject jsonResult = null;
                    // Malformed JSON is logged and leaves jsonResult null, which skips the store
                    // below.
                    try {
                        jsonResult = new JSONObject(result);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        PluginLogger.logWarn("ContainerPluginEnvironment", "init#Horn.register#onChanged(): " + "JSONException=" + e);
                    }
                    if (jsonResult != null) {
                        // A payload without isOpen, such as {}, stores false.
                        boolean newIsOpen = jsonResult.optBoolean("isOpen", false);
                        // Same storage namespace and key that isContainerPluginOpen reads; if the
                        // storage instance is null the value is dropped, and only the log line
                        // records it.
                        CIPStorageCenter containerPluginCIPStorageCenter = getStorageCenter(applicationContext);
                        if (containerPluginCIPStorageCenter != null) {
                            containerPluginCIPStorageCenter.setBoolean("doraemon_plugin_framework_is_open", newIsOpen);
                        }
                        PluginLogger.logWarn(
                                "ContainerPluginEnvironment",
                                "init#Horn.register#onChanged(): "
                                        + "isContainerPluginOpen="
                                        + newIsOpen
                                        + ", "
                                        + "containerPluginCIPStorageCenter非空="
                                        + (containerPluginCIPStorageCenter != null)
                        );
                    }
                }
            }
        });
        // isInitialized becomes true only at this assignment, so the getters keep returning their
        // fallbacks while the setup above runs.
        ContainerPluginEnvironment.appInfoProvider = appInfoProvider;
        // Reached only after a successful store, so a rejected or repeated init2 never adds a
        // second instrumentation.
        ArbiterHook.addMTInstrumentation(new ContainerPluginInstrumentation());
    }

    /**
     * Opens the storage namespace shared by the Horn callback, which writes the flag, and
     * isContainerPluginOpen, which reads it.
     */
    private static CIPStorageCenter getStorageCenter(Context context) {
        Object[] args = {context};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "ceb35686fdf18dad1f6f91d292e55281", 4611686018427387904L)) {
            return (CIPStorageCenter) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "ceb35686fdf18dad1f6f91d292e55281");
        }
        return CIPStorageCenter.instance(context, "doraemonpluginframework", 2);
    }

    /**
     * Called only from the two preset getters under the class lock; it replaces both maps on every
     * run.
     */
    private static void loadPresetPlugins(AppInfoProvider appInfoProvider) {
        Object[] args = {appInfoProvider};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "4b8fe2a6c199ef5adea1b15f8e9edd3b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "4b8fe2a6c199ef5adea1b15f8e9edd3b");
            return;
        }
        // New maps are installed before the early return, so after this runs the getters never
        // return null.
        ContainerPluginEnvironment.bundlePluginsConfigs = new HashMap<>();
        ContainerPluginEnvironment.bizPluginsConfigs = new HashMap<>();

        // Unreachable from the getters, which already check the provider, but it keeps the maps
        // empty and non-null.
        if (appInfoProvider == null) {
            return;
        }

        Context context = appInfoProvider.getApplicationContext();

        // Lines are joined without separators, which JSON parsing tolerates. A missing asset
        // prints the IOException and leaves the text empty; that text then fails to parse below,
        // which leaves both maps empty.
        StringBuilder stringBuilder = new StringBuilder();
        AssetManager assetManager = context.getAssets();
        try (InputStream inputStream = assetManager.open("presetPlugin.json");
             BufferedReader bf = new BufferedReader(new InputStreamReader(inputStream))) {
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Expected shape is {"bundle":{name:{"plugins":[...]}},"biz":{...}}; a missing section
        // yields an empty key set and adds nothing to its map.
        try {
            JSONObject json = new JSONObject(stringBuilder.toString());
            JSONObject bundleConfigJson = json.optJSONObject("bundle");
            JSONObject bizConfigJson = json.optJSONObject("biz");
            Set<String> bundleKeys = getConfigKeys(bundleConfigJson);
            Set<String> bizKeys = getConfigKeys(bizConfigJson);
            putPluginsConfigs(bundleKeys, bundleConfigJson, ContainerPluginEnvironment.bundlePluginsConfigs);
            putPluginsConfigs(bizKeys, bizConfigJson, ContainerPluginEnvironment.bizPluginsConfigs);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * For each key whose value is a JSON object, stores PluginsConfig built from its plugins
     * array. Example: {"a":{"plugins":[...]},"b":"x"} gives keys a and b; b is not an object and
     * is skipped, so only a is added.
     */
    private static void putPluginsConfigs(
            Set<String> configKeys,
            JSONObject configJson,
            Map<String, PluginsConfig> pluginsConfigMap
    ) {
        Object[] args = {configKeys, configJson, pluginsConfigMap};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "1c160c96fc57a781cbbda0417ee42ea1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "1c160c96fc57a781cbbda0417ee42ea1");
            return;
        }
        // A null key set returns early, so a null configJson is never dereferenced on this path.
        if (configKeys == null) {
            return;
        }
        for (String configKey: configKeys) {
            // optJSONObject returns null for missing or non-object values, which filters them out.
            JSONObject innerConfigJson = configJson.optJSONObject(configKey);
            if (innerConfigJson != null) {
                // A later put for the same key overwrites an earlier one in the same map; a
                // missing plugins array passes null to convertPluginsConfig.
                pluginsConfigMap.put(configKey, PluginsConfig.convertPluginsConfig(
                        innerConfigJson.optJSONArray("plugins")
                ));
            }
        }
    }

    /**
     * Returns the top-level keys of the object, or an empty set for null, so the caller can loop
     * without null checks.
     */
    private static Set<String> getConfigKeys(JSONObject configJson) {
        Object[] args = {configJson};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "d9fad3c16a67596927ed5a33a937b73d", 4611686018427387904L)) {
            return (Set<String>) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "d9fad3c16a67596927ed5a33a937b73d");
        }
        if (configJson == null) {
            return new HashSet<>();
        } else {
            // Gson parses the object into a HashMap only to obtain its keys; the values are thrown
            // away, and putPluginsConfigs reads them again from the JSONObject.
            Gson gson = new Gson();
            Type type = new TypeToken<HashMap<String, Object>>(){}.getType();
            HashMap<String, Object> configMap = gson.fromJson(configJson.toString(), type);
            return configMap.keySet();
        }
    }

    /**
     * Returns null if called before init2 succeeds, since only loadPresetPlugins creates the maps.
     */
    public static Map<String, PluginsConfig> getBundlePluginsConfigs() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "2c18773e7ea83f003183c8a4fc25462a", 4611686018427387904L)) {
            return (Map<String, PluginsConfig>) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "2c18773e7ea83f003183c8a4fc25462a");
        }
        // This lock guards the one-time load shared with getBizPluginsConfigs; whichever getter
        // runs first loads both maps.
        synchronized (ContainerPluginEnvironment.class) {
            if (!isPresetLoaded && appInfoProvider != null) {
                loadPresetPlugins(appInfoProvider);
                isPresetLoaded = true;
            }
        }
        // Read after the lock is released; the live HashMap is returned, so every caller shares
        // the same instance.
        return ContainerPluginEnvironment.bundlePluginsConfigs;
    }

    /**
     * Same lazy load as getBundlePluginsConfigs, but returns the biz map; it is also null before
     * init2.
     */
    public static Map<String, PluginsConfig> getBizPluginsConfigs() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "62493aa7768859e3c55bf9dd09557328", 4611686018427387904L)) {
            return (Map<String, PluginsConfig>) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "62493aa7768859e3c55bf9dd09557328");
        }
        synchronized (ContainerPluginEnvironment.class) {
            if (!isPresetLoaded && appInfoProvider != null) {
                loadPresetPlugins(appInfoProvider);
                isPresetLoaded = true;
            }
        }
        return ContainerPluginEnvironment.bizPluginsConfigs;
    }

    /**
     * Providers are added in call order, and that order is the lookup order used by the four
     * container getters.
     */
    public static void addContainerInfoProvider2(ContainerInfoProvider containerInfoProvider) {
        Object[] args = {containerInfoProvider};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "dd1190b603764e99accc16150a0d88ff", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "dd1190b603764e99accc16150a0d88ff");
            return;
        }
        PluginLogger.logWarn(
                "ContainerPluginEnvironment",
                "addContainerInfoProvider(): containerInfoProvider非空=" + (containerInfoProvider != null)
        );
        // The list is created even when the argument is null, so after any call the getters
        // iterate an empty list instead of skipping.
        if (ContainerPluginEnvironment.containerInfoProviders == null) {
            ContainerPluginEnvironment.containerInfoProviders = new ArrayList<>();
        }
        if (containerInfoProvider != null) {
            ContainerPluginEnvironment.containerInfoProviders.add(containerInfoProvider);
        }
    }

    /** return true if init method has been called successfully. */
    public static boolean isInitialized() {
        return ContainerPluginEnvironment.appInfoProvider != null;
    }

    /**
     * Before init2 succeeds it returns false without touching storage or the cache, so an early
     * call does not mark the flag as loaded.
     */
    public static boolean isContainerPluginOpen() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "a495047c5d99f9800daaccc86445a8b0", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "a495047c5d99f9800daaccc86445a8b0");
        }
        if (ContainerPluginEnvironment.appInfoProvider == null) {
            return false;
        }
        // The lock makes the storage read run once even under concurrent first calls; later
        // callers return the volatile field.
        synchronized (ContainerPluginEnvironment.class) {
            if (!isOpenLoaded) {
                CIPStorageCenter containerPluginCIPStorageCenter = getStorageCenter(ContainerPluginEnvironment.appInfoProvider.getApplicationContext());
                if (containerPluginCIPStorageCenter != null) {
                    // If the storage instance is null, the flag keeps its default of false but is
                    // still marked as loaded below.
                    ContainerPluginEnvironment.isContainerPluginOpen = containerPluginCIPStorageCenter.getBoolean("doraemon_plugin_framework_is_open", false);
                }
                isOpenLoaded = true;
            }
        }
        return ContainerPluginEnvironment.isContainerPluginOpen;
    }

    /**
     * Returns null before init2 succeeds; otherwise it asks the provider each time.
     */
    public static Context getApplicationContext2() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "6ada7cdbb7bc6a57bfc94eaad980da7a", 4611686018427387904L)) {
            return (Context) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "6ada7cdbb7bc6a57bfc94eaad980da7a");
        }
        if (ContainerPluginEnvironment.appInfoProvider != null) {
            return ContainerPluginEnvironment.appInfoProvider.getApplicationContext();
        } else  {
            return null;
        }
    }

    /**
     * Returns -1 before init2 succeeds; otherwise it asks the provider each time.
     */
    public static int getAppID2() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "b4f2dc043853996a3b9ca1f67a05c8b2", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "b4f2dc043853996a3b9ca1f67a05c8b2");
        }
        if (ContainerPluginEnvironment.appInfoProvider != null) {
            return ContainerPluginEnvironment.appInfoProvider.getAppID();
        } else  {
            return -1;
        }
    }

    /**
     * Returns null before init2 succeeds; otherwise it forwards to the provider.
     */
    public static String getUnionID2() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "4c5ac2b125df0acad80ee697b5f761b8", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "4c5ac2b125df0acad80ee697b5f761b8");
        }
        if (ContainerPluginEnvironment.appInfoProvider != null) {
            return ContainerPluginEnvironment.appInfoProvider.getUnionID();
        } else  {
            return null;
        }
    }

    /**
     * Returns null before init2 succeeds; otherwise it forwards to the provider.
     */
    public static String getAppVersion2() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "759a95dc96ca37bf2c1ed6497351eb0d", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "759a95dc96ca37bf2c1ed6497351eb0d");
        }
        if (ContainerPluginEnvironment.appInfoProvider != null) {
            return ContainerPluginEnvironment.appInfoProvider.getAppVersion();
        } else  {
            return null;
        }
    }

    /**
     * Returns false when no provider is stored, which is why init2's argument checks throw only
     * once an earlier init2 has stored a debug provider.
     */
    public static boolean isDebug2() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "71e32f0a7e762314d9ac02533df921f9", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "71e32f0a7e762314d9ac02533df921f9");
        }
        if (ContainerPluginEnvironment.appInfoProvider != null) {
            return ContainerPluginEnvironment.appInfoProvider.isDebug();
        } else  {
            return false;
        }
    }

    /**
     * Returns null before init2 succeeds; bundleName is passed through unchecked.
     */
    public static JSONObject getBundleConfig2(String bundleName) {
        Object[] args = {bundleName};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "f3762fedfa29ce86bd99feb35e897f56", 4611686018427387904L)) {
            return (JSONObject) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "f3762fedfa29ce86bd99feb35e897f56");
        }
        if (ContainerPluginEnvironment.appInfoProvider != null) {
            return ContainerPluginEnvironment.appInfoProvider.getBundleConfig(bundleName);
        } else  {
            return null;
        }
    }

    /**
     * The first non-empty answer wins. For example, providers answering "" and then "shop" give
     * "shop". Returns null when no provider answers or none is registered.
     */
    public static String getContainerName2(String className) {
        Object[] args = {className};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "4bf321716bad60fba2c10ea9c78880f1", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "4bf321716bad60fba2c10ea9c78880f1");
        }
        if (ContainerPluginEnvironment.containerInfoProviders != null) {
            for (ContainerInfoProvider containerInfoProvider : ContainerPluginEnvironment.containerInfoProviders) {
                String result = containerInfoProvider.getContainerName(className);
                if (!TextUtils.isEmpty(result)) {
                    return result;
                }
            }
        }
        return null;
    }

    /**
     * Each provider is asked independently, so the version may come from a different provider than
     * the name returned by getContainerName2 for the same class.
     */
    public static String getContainerVersion2(String className) {
        Object[] args = {className};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "fdf5b0beeb8cc1232fef2a9c978c9e67", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "fdf5b0beeb8cc1232fef2a9c978c9e67");
        }
        if (ContainerPluginEnvironment.containerInfoProviders != null) {
            for (ContainerInfoProvider containerInfoProvider : ContainerPluginEnvironment.containerInfoProviders) {
                String result = containerInfoProvider.getContainerVersion(className);
                if (!TextUtils.isEmpty(result)) {
                    return result;
                }
            }
        }
        return null;
    }

    /**
     * Same first-non-empty rule, keyed by both class and method names.
     */
    public static String getBundleName2(String className, String methodName) {
        Object[] args = {className, methodName};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "7342ebf28dbf2e7f50cddd9a7dd1c2cc", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "7342ebf28dbf2e7f50cddd9a7dd1c2cc");
        }
        if (ContainerPluginEnvironment.containerInfoProviders != null) {
            for (ContainerInfoProvider containerInfoProvider : ContainerPluginEnvironment.containerInfoProviders) {
                String result = containerInfoProvider.getBundleName(className, methodName);
                if (!TextUtils.isEmpty(result)) {
                    return result;
                }
            }
        }
        return null;
    }

    /**
     * Unlike the string lookups, any non-null BundleInfo2 is accepted with no emptiness check on
     * its contents.
     */
    public static BundleInfo2 getBundleInfo2(
            String containerName,
            String containerVersion,
            String bundleName
    ) {
        Object[] args = {containerName, containerVersion, bundleName};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "cd7b7ea40863a014a80e6fd1d49f8960", 4611686018427387904L)) {
            return (BundleInfo2) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "cd7b7ea40863a014a80e6fd1d49f8960");
        }
        if (ContainerPluginEnvironment.containerInfoProviders != null) {
            for (ContainerInfoProvider containerInfoProvider : ContainerPluginEnvironment.containerInfoProviders) {
                BundleInfo2 result =
                        containerInfoProvider.getBundleInfo(containerName, containerVersion, bundleName);
                if (result != null) {
                    return result;
                }
            }
        }
        return null;
    }
}
