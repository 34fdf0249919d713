/*
 * Loads a bundle's init-props JSON config and resolves it into the initial properties handed to a
 * page. loadConfigAndParser is the entry point. It picks a per-component file name, loads that
 * file once per parser, and otherwise reuses the parsed config. It then replaces each string value
 * through DynamicParamUtils, using the open URI, hook results from MsiApiManager and the shared
 * common params, and reports the map plus timing steps through IDynamicPropsCallback. Loading goes
 * through loadConfigWithFileName or getTextContent into loadConfig, which fills the config map
 * that the resolving step reads.
 */
package com.meituan.android.mrn.initprops;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.facebook.common.logging.FLog;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.meituan.android.mrn.config.AppProvider;
import com.meituan.android.mrn.config.IAppProvider;
import com.meituan.android.mrn.debug.Environments;
import com.meituan.android.mrn.dynamicparam.DynamicParamUtils;
import com.meituan.android.mrn.engine.MRNBundle;
import com.meituan.android.mrn.msi.MRNApiHookResult;
import com.meituan.android.mrn.msi.MRNMsiApiStepInfo;
import com.meituan.android.mrn.msi.MsiApiManager;
import com.meituan.android.mrn.utils.FileUtil;
import com.meituan.dio.easy.DioFile;
import com.meituan.dio.utils.IOUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MRNInitPropsParser {
    public static ChangeQuickRedirect changeQuickRedirect;


    private static final String TAG = "[MRNInitPropsParser]";
    /**
     * Process-wide params shared by every parser instance; volatile so the double-checked creation
     * in getAndInitCommonParams publishes a fully filled map.
     */
    private static volatile ConcurrentHashMap<String, Object> COMMON_PARAMS;

    private Context mContext;
    private MRNBundle mrnBundle;
    private MsiApiManager msiApiManager;
    public static final Gson GSON = new Gson();

    /**
     * Parsed configs keyed by file name; one config object can sit under several keys when a
     * component falls back to the common file.
     */
    private ConcurrentHashMap<String, MRNInitPropsConfig> initPropsConfigHashMap;
    /**
     * Records which file names a load was already attempted for, whether or not it succeeded, so
     * each name is read at most once per parser.
     */
    private ConcurrentHashMap<String, Boolean> loadedMap;

    public static final String BUNDLE_INIT_PROPS_PREFIX = "init_properties_";
    public static final String COMMON_BUNDLE_INIT_PROPS = "init_properties.json";
    public static final String BUNDLE_INIT_PROPS_SUFFIX = ".json";

    public MRNInitPropsParser(MRNBundle mrnBundle, Context context) {

        if (PatchProxy.isSupport(new Object[]{mrnBundle, context}, this, changeQuickRedirect, false, "9f71f38a13d097873ce0dfc51b355e81", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{mrnBundle, context}, this, changeQuickRedirect, false, "9f71f38a13d097873ce0dfc51b355e81");
            return;
        }
        this.mrnBundle = mrnBundle;
        this.mContext = context;
        loadedMap = new ConcurrentHashMap<>();
        initPropsConfigHashMap = new ConcurrentHashMap<>();
    }

    /**
     * The app fields are filled only if AppProvider had an instance at first creation; the device
     * and OS fields come from android.os.Build and never change afterwards.
     */
    public static Map<String, Object> getAndInitCommonParams() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "ec31b8b4ca651462cffbeec24db2544a", 4611686018427387904L)) {
            return (Map<String, Object>) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "ec31b8b4ca651462cffbeec24db2544a");
        }
        if (COMMON_PARAMS == null) {
            synchronized (MRNInitPropsParser.class) {
                if (COMMON_PARAMS == null) {
                    ConcurrentHashMap<String, Object> params = new ConcurrentHashMap<>();
                    IAppProvider appProvider = AppProvider.instance();
                    if (appProvider != null) {
                        params.put("uuid", appProvider.getUUID());
                        params.put("appId", appProvider.getAppId());
                        params.put("appName", appProvider.getAppName());
                        params.put("appVersion", appProvider.getVersionName());
                        params.put("buildNumber", appProvider.getBuildNumber());
                    }
                    params.put("mrnVersion", "3.1225.419");
                    params.put("osVersion", Build.VERSION.RELEASE);
                    params.put("deviceManufacturer", Build.BRAND);
                    params.put("deviceModel", Build.MODEL);
                    COMMON_PARAMS = params;
                }
            }
        }

        // uuid一直更新
        COMMON_PARAMS.put("uuid", AppProvider.instance() != null ? AppProvider.instance().getUUID() : "");
        return COMMON_PARAMS;
    }


    /**
     * 带文件加载配置
     *
     * @param fileName eg init_properties.json
     */
    public boolean loadConfigWithFileName(String componentName, String fileName) {
        if (PatchProxy.isSupport(new Object[]{componentName, fileName}, this, changeQuickRedirect, false, "37eaf172081121baa6e4c23a59bfde1f", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{componentName, fileName}, this, changeQuickRedirect, false, "37eaf172081121baa6e4c23a59bfde1f");
        }
        // Resolved against the bundle's own directory, not the app assets.
        DioFile initPropsFile = new DioFile(mrnBundle.getBundlePath(), fileName);
        if (initPropsFile.exists()) {
            String result = FileUtil.readAllText(initPropsFile);
            return loadConfig(result, fileName);
        } else {
            // A missing common file is not an error, so this returns true with nothing stored.
            if (TextUtils.equals(fileName, COMMON_BUNDLE_INIT_PROPS)) {
                return true;
            }
            boolean result = true;
            // A component-specific file is missing, so this falls back to the common file and
            // parses it unless loadedMap already marks it loaded. Loading it here does not mark
            // it, so a later miss for another component can read it again.
            if (loadedMap.get(COMMON_BUNDLE_INIT_PROPS) == null || !loadedMap.get(COMMON_BUNDLE_INIT_PROPS)) {
                DioFile commonFile = new DioFile(mrnBundle.getBundlePath(), COMMON_BUNDLE_INIT_PROPS);
                if (commonFile.exists()) {
                    String content = FileUtil.readAllText(commonFile);
                    result = loadConfig(content, COMMON_BUNDLE_INIT_PROPS);
                } else {
                    // There is neither a component file nor a common file, so this returns success
                    // and stores no config; the caller then finds no config and builds an empty
                    // props map.
                    return true;
                }
            }
            MRNInitPropsConfig commonConfig = initPropsConfigHashMap.get(COMMON_BUNDLE_INIT_PROPS);
            if (commonConfig != null) {
                // A null components list means the common config applies to every component. For
                // example, with a missing init_properties_home.json and a common file listing
                // "home", the common config is also stored under init_properties_home.json.
                if (commonConfig.components == null || commonConfig.components.contains(componentName)) {
                    initPropsConfigHashMap.put(fileName, commonConfig);
                }
            }
            return result;
        }
    }

    /**
     * Returns false only when Gson throws; empty text or an empty file name returns true without
     * storing anything.
     */
    public boolean loadConfig(String config, String fileName) {
        if (PatchProxy.isSupport(new Object[]{config, fileName}, this, changeQuickRedirect, false, "f61e87fab70f7b938ce5a7da56b1ba42", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{config, fileName}, this, changeQuickRedirect, false, "f61e87fab70f7b938ce5a7da56b1ba42");
        }
        try {
            if (!TextUtils.isEmpty(config) && !TextUtils.isEmpty(fileName)) {
                MRNInitPropsConfig props = GSON.fromJson(config, new TypeToken<MRNInitPropsConfig>() {
                }.getType());
                // Gson can return null, for example for the literal JSON null, and that case is
                // skipped rather than stored.
                if (props != null) {
                    initPropsConfigHashMap.put(fileName, props);
                }
            }

        } catch (Throwable e) {
            FLog.e(TAG, "loadConfig error", e);
            return false;
        }
        return true;
    }

    /**
     * Synchronized so that loadedMap checks, config loading and lazy creation of the MsiApiManager
     * are not interleaved between callers on the same parser.
     */
    public synchronized void loadConfigAndParser(String componentName, final Uri openUri, final IDynamicPropsCallback resultCallback) {
        if (PatchProxy.isSupport(new Object[]{componentName, openUri, resultCallback}, this, changeQuickRedirect, false, "89aa1eb07b563b6167e0231fc2bfc7e4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{componentName, openUri, resultCallback}, this, changeQuickRedirect, false, "89aa1eb07b563b6167e0231fc2bfc7e4");
            return;
        }
        try {
            MRNMsiApiStepInfo msiApiStepInfo = new MRNMsiApiStepInfo("MRNInitPropsLoad", "mrn");
            msiApiStepInfo.startTime = System.currentTimeMillis();
            boolean loadResult = true;
            String assetsFileName = COMMON_BUNDLE_INIT_PROPS;
            if (!TextUtils.isEmpty(componentName)) {
                // For example, component "home" gives init_properties_home.json, and an empty
                // component uses init_properties.json.
                assetsFileName = String.format("%s%s%s", BUNDLE_INIT_PROPS_PREFIX, componentName, BUNDLE_INIT_PROPS_SUFFIX);
            }
            // When this name is already marked loaded, loadResult stays true even if the earlier
            // attempt failed, and whatever config was stored then is reused.
            if (loadedMap.get(assetsFileName) != null && loadedMap.get(assetsFileName)) {

            } else {
                // A bundle type of -1 in debug mode reads the config from the app's assets instead
                // of the bundle directory.
                if (mrnBundle.bundleType == -1 && Environments.getDebug()) {
                    String content = getTextContent(mContext, assetsFileName);
                    loadResult = loadConfig(content, assetsFileName);
                } else {
                    loadResult = loadConfigWithFileName(componentName, assetsFileName);
                }
                // Marked after any outcome, so a failed parse is not retried on later calls.
                loadedMap.put(assetsFileName, true);
            }
            // The step's cost covers only config loading, not hook calls or value resolution.
            msiApiStepInfo.cost = System.currentTimeMillis() - msiApiStepInfo.startTime;
            // 获取静态或者动态参数
            MRNInitPropsConfig initPropsConfig = initPropsConfigHashMap.get(assetsFileName);
            Map<String, MRNApiHookResult> dynamicValue = null;
            Map<String, Object> dynamicParams = new HashMap<>();
            // With no config or no initProps, dynamicValue stays null and an empty map is reported
            // as success, unless loading failed.
            if (initPropsConfig != null && initPropsConfig.initProps != null && initPropsConfig.initProps.size() > 0) {
                if (initPropsConfig.hook != null && initPropsConfig.hook.size() > 0) {
                    dynamicValue = getMsiApiManager().getApiResponse(initPropsConfig.hook, openUri);
                }
                // Replaced with an empty map so that value resolution always receives a non-null
                // hook result map.
                if (dynamicValue == null) {
                    dynamicValue = new HashMap<>();
                }
                JsonObject props = initPropsConfig.initProps;
                for (String key : props.keySet()) {
                    if (TextUtils.isEmpty(key)) {
                        continue;
                    }
                    JsonElement value = props.get(key);
                    // isReg marks that a string value went through resolution; such a key is
                    // dropped when resolution yields null, and it never falls back to the raw
                    // string.
                    boolean isReg = false;
                    // 从目标url和msi中替换出目标值
                    if (value.isJsonPrimitive() && value.getAsJsonPrimitive().isString()) {
                        String expectStr = value.getAsString();
                        Object dynamicValueFromUrlAndMsi = DynamicParamUtils.getDynamicValueFromUrlAndMsi(expectStr, dynamicValue, initPropsConfig.hook, openUri, getMsiApiManager(), getAndInitCommonParams());
                        isReg = true;
                        if (dynamicValueFromUrlAndMsi != null) {
                            dynamicParams.put(key, dynamicValueFromUrlAndMsi);
                        }
                    }

                    // Values that are not strings, such as numbers, booleans, objects, arrays and
                    // JSON null, are passed through unchanged as JsonElement instances.
                    if (!isReg) {
                        dynamicParams.put(key, value);
                    }
                }
            }
            if (resultCallback != null) {
                List<MRNMsiApiStepInfo> stepInfoList = new ArrayList<>();
                stepInfoList.add(msiApiStepInfo);
                // The load step comes first, followed by the step info from each hook result that
                // has one.
                if (dynamicValue != null && dynamicValue.size() > 0) {
                    for (Map.Entry<String, MRNApiHookResult> entry : dynamicValue.entrySet()) {
                        if (entry.getValue() == null || entry.getValue().getMsiApiStepInfo() == null) {
                            continue;
                        }
                        stepInfoList.add(entry.getValue().getMsiApiStepInfo());
                    }
                }
                // Fail type 2 is sent only when parsing failed and nothing was resolved; a failed
                // parse alongside props that came from an earlier config still counts as success.
                if (!loadResult && dynamicParams.isEmpty()) {
                    resultCallback.onResult(1, 2, dynamicParams, stepInfoList);
                } else {
                    resultCallback.onResult(0, 0, dynamicParams, stepInfoList);
                }
            }

        } catch (Throwable e) {
            // Fail type 3 carries no props and no step info.
            if (resultCallback != null) {
                resultCallback.onResult(1, 3, null, null);
            }
            FLog.e(TAG, "loadConfigAndParser error", e);
        }


    }

    /**
     * Created lazily on first use with this parser's bundle; within this class it is reached only
     * from the synchronized loadConfigAndParser.
     */
    private MsiApiManager getMsiApiManager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "99e431827d631e6689127ddb5f6f58fb", 4611686018427387904L)) {
            return (MsiApiManager) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "99e431827d631e6689127ddb5f6f58fb");
        }
        if (msiApiManager == null) {
            msiApiManager = new MsiApiManager(mrnBundle);
        }
        return msiApiManager;
    }

    public static String getTextContent(Context context, String fileName) {
        if (PatchProxy.isSupport(new Object[]{context, fileName}, null, changeQuickRedirect, true, "efef51ce5fddcaf58512efa5b186df5c", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context, fileName}, null, changeQuickRedirect, true, "efef51ce5fddcaf58512efa5b186df5c");
        }
        if (context == null || TextUtils.isEmpty(fileName)) {
            return null;
        }
        InputStream inputStream = null;
        try {
            inputStream = context.getAssets().open(fileName);
            // Sizes the buffer from available() and reads once. Bytes are decoded with the
            // platform default charset, and any IOException yields null.
            int length = inputStream.available();
            byte[] buffer = new byte[length];
            inputStream.read(buffer);
            return new String(buffer);
        } catch (IOException e) {
            return null;
        } finally {
            IOUtils.closeQuietly(inputStream);
        }
    }

}
