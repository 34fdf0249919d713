/*
 * Translates MSI component configuration into what the MRN side needs: MRN-prefixed component
 * names and, for each component, a map from native prop name to a coarse type string.
 * createMSIComponentConstants reads MsiComponentConfig, keeps only allow-listed components, and
 * fills two static caches: the set of MRN names and the MRN-name-to-props map. getMrnMsiComponents
 * and getNativePropsByName build these caches lazily on first use. Helpers swap a leading MSI
 * prefix for MRN and back, and read a page id from a React view context.
 */
package com.meituan.android.mrn.module.msi.msiviews;

import android.content.Context;
import android.text.TextUtils;

import com.facebook.common.logging.FLog;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ThemedReactContextHelper;
import com.meituan.msi.api.MsiComponentConfig;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONObject;

public class MRNMSIAdapter {

    public static final String NATIVE_PROPS_KEY = "NativeProps";
    public static final String KEY_MRN = "MRN";
    public static final String KEY_MSI = "MSI";

    /**
     * Allow-list in MSI naming; config entries outside it are only logged and reach neither cache.
     */
    private static final Set<String> mAdaptedMSIComponentList = new HashSet<>(
            Arrays.asList("MSICamera", "MSIVideo", "MSIEffectVideo", "MSIMap", "MSIRecommend")
    );

    public static final Set<String> mrnComponents = new CopyOnWriteArraySet<>();
    /**
     * Keyed by MRN name such as MRNVideo and holding the prop-name-to-type map; components whose
     * config lacks NativeProps get no entry.
     */
    private static final ConcurrentHashMap mrnMsiComponentNativeProps = new ConcurrentHashMap();

    public static Set<String> getMrnMsiComponents() {
        // While the set stays empty, for instance after a failed build, each call runs the build
        // again.
        synchronized (mrnComponents) {
            if (mrnComponents.isEmpty()) {
                createMSIComponentConstants();
            }
            return mrnComponents;
        }
    }

    /**
     * Returns a map keyed by MSI name whose value holds the converted NativeProps, or is empty
     * when the config has none. Any exception ends the loop and is logged, so the result and both
     * caches keep whatever was added before the failure.
     */
    public static Map createMSIComponentConstants() {
        Map map = new HashMap();
        JSONObject components = MsiComponentConfig.getComponentConfigs();
        try {
            Iterator<String> componentKeyIterator = components.keys();
            while (componentKeyIterator.hasNext()) {
                String msiComponentName = componentKeyIterator.next();
                String mrnComponentName = componentNameToMRN(msiComponentName);
                if (mAdaptedMSIComponentList.contains(msiComponentName)) {
                    FLog.i("[MRNMSIAdapter@createMSIComponentConstants]", String.format("this component(%s) has been adapted, will convert to %s", msiComponentName, mrnComponentName));
                    mrnComponents.add(mrnComponentName);
                    Object msiComponentDefine = components.getJSONObject(msiComponentName);
                    Map mrnComponentDefine = new HashMap();
                    JSONObject nativePropsDefine = ((JSONObject) msiComponentDefine).optJSONObject(NATIVE_PROPS_KEY);
                    if (nativePropsDefine != null) {
                        Iterator<String> nativeProps = nativePropsDefine.keys();
                        Map mrnNativeProps = new HashMap();
                        while (nativeProps.hasNext()) {
                            String propKey = nativeProps.next();
                            // For example, NativeProps {"src":"String","borderColor":"int"} yields
                            // src to String and borderColor to Color.
                            mrnNativeProps.put(propKey, MRNMSIAdapter.getMSIPropType(propKey, nativePropsDefine.optString(propKey)));
                        }
                        mrnComponentDefine.put(NATIVE_PROPS_KEY, mrnNativeProps);
                        mrnMsiComponentNativeProps.put(mrnComponentName, mrnNativeProps);
                    }
                    map.put(msiComponentName, mrnComponentDefine);
                } else {
                    FLog.i("[MRNMSIAdapter@createMSIComponentConstants]", String.format("this component(%s) hasn't been adapted!", msiComponentName));
                }
            }
        } catch (Throwable t) {
            FLog.e("[MRNMSIAdapter@createMSIComponentConstants]", "createMSIComponentConstants error", t);
        }
        return map;
    }

    /**
     * @param propName 属性名
     * @param propType 属性类型
     * @return 属性类型: number, String, Map, Array, boolean 或 Color
     */
    public static String getMSIPropType(String propName, String propType) {
        // Matches the config's type text exactly against Java simple class names, so int and
        // Integer, or boolean and Boolean, map alike. Unmatched text such as ArrayList or long
        // falls back to String, and propType must be non-null because equals is called on it.
        if (propType.equals(boolean.class.getSimpleName())) {
            return "boolean";
        } else if (propType.equals(int.class.getSimpleName())) {
            // Int props whose name ends in Color become Color, so backgroundColor gives Color but
            // width gives number; Integer follows the same rule below.
            if (propName.endsWith("Color")) {
                return "Color";
            } else {
                return "number";
            }
        } else if (propType.equals(float.class.getSimpleName())) {
            return "number";
        } else if (propType.equals(double.class.getSimpleName())) {
            return "number";
        } else if (propType.equals(String.class.getSimpleName())) {
            return "String";
        } else if (propType.equals(Boolean.class.getSimpleName())) {
            return "boolean";
        } else if (propType.equals(Integer.class.getSimpleName())) {
            if (propName.endsWith("Color")) {
                return "Color";
            } else {
                return "number";
            }
        } else if (propType.equals(List.class.getSimpleName())) {
            return "Array";
        } else if (propType.equals(Map.class.getSimpleName()) || propType.equals(HashMap.class.getSimpleName())) {
            return "Map";
        } else if (propType.equals(JSONObject.class.getSimpleName())) {
            return "Map";
        } else {
            return "String";
        }
    }

    public static Map getNativePropsByName(String msiComponentName) {
        synchronized (mrnMsiComponentNativeProps) {
            // The cache is also empty, and so rebuilt on every call, when no adapted component
            // declares NativeProps; a rebuild re-adds names to the set, where duplicates are
            // ignored. Pass the MRN-form name, since entries are stored under it.
            if (mrnMsiComponentNativeProps.isEmpty()) {
                createMSIComponentConstants();
            }
            return (Map) mrnMsiComponentNativeProps.get(msiComponentName);
        }
    }

    //mrn的组件用的是MSI前缀，需要改成MRN定义的常量
    public static String componentNameToMRN(String name) {
        // Null or empty names are logged and yield null.
        if (TextUtils.isEmpty(name)) {
            FLog.e("[MRNMSIAdapter@componentNameToMRN]", "组件名字不能为空!");
            return null;
        } else if (name.startsWith(KEY_MSI)) {
            return name.replaceFirst(KEY_MSI, KEY_MRN);
        } else {
            return name;
        }
    }

    public static String componentNameToMSI(String name) {
        if (TextUtils.isEmpty(name)) {
            FLog.e("[MRNMSIAdapter@componentNameToMRN]", "组件名字不能为空!");
            return null;
        } else if (name.startsWith(KEY_MRN)) {
            return name.replaceFirst(KEY_MRN, KEY_MSI);
        } else {
            return name;
        }
    }

    public static int getPageId(Context viewContext) {
        if (viewContext instanceof ThemedReactContext) {
            ThemedReactContext context = (ThemedReactContext) viewContext;
            // A missing React root also gives -1, the same value as a non-React context.
            return ThemedReactContextHelper.getReactRoot(context) != null ? ThemedReactContextHelper.getReactRoot(context).getRootViewTag() : -1;
        } else {
            FLog.e("[MRNMSIAdapter@getPageId]", "view context is not ReactContext: " + viewContext);
            return -1;
        }
    }
}
