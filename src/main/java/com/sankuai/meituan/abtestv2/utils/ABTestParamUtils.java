/*
 * Turns the value stored in an ABTestStrategyExtraBean into the type a caller asks for, either
 * from a bean directly or by key lookup in a params map. Both public methods return null for null
 * or empty inputs up front, then share converValue. converValue returns a value only when the
 * requested class matches the bean's paramType, and yields null on any mismatch or parse error.
 */
package com.sankuai.meituan.abtestv2.utils;

import android.support.annotation.VisibleForTesting;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.abtestv2.mode.ABTestStrategyExtraBean;

import java.util.Map;

/**
 * 实验参数转换，通过key去拿到实验配置参数的值，进行对应的类型转换
 */
public class ABTestParamUtils {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 类型转换
     */
    public static <T> T convertBean(ABTestStrategyExtraBean bean, Class<T> clazz) {
        T t = null;
        Object[] objArr = {bean, clazz};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "b3843c9b77f3a103bd2931fccede1eea", 4611686018427387904L)) {
            return (T) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "b3843c9b77f3a103bd2931fccede1eea");
        } else if (bean == null || bean.paramValue == null || clazz == null) {
            // A missing bean, value or class gives null.
            return t;
        } else {
            return converValue(bean, clazz);
        }
    }

    /**
     * 通过参数名获取实验参数
     */
    public static <T> T getParam(Map<String, ABTestStrategyExtraBean> params, String paramKey, Class<T> clazz) {
        T t = null;
        Object[] objArr = {params, paramKey, clazz};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "c9ab315314259dcacce0173326f90dfb", 4611686018427387904L)) {
            return (T) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "c9ab315314259dcacce0173326f90dfb");
        } else if (params == null || params.size() <= 0 || TextUtils.isEmpty(paramKey) || clazz == null) {
            // A null or empty map, an empty key or a null class returns null without any lookup.
            return t;
        } else {
            // A key absent from the map yields a null bean; dereferencing it inside converValue
            // throws and is caught, so the result is null.
            return converValue(params.get(paramKey), clazz);
        }
    }

    // 按 paramType 转换参数值，类型不匹配或出错时返回 null
    @VisibleForTesting
    private static <T> T converValue(ABTestStrategyExtraBean paramVal, Class<T> clazz) {
        Object[] objArr = {paramVal, clazz};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "e4ef5fc2bc98ec05e5e2c286434685db", 4611686018427387904L)) {
            return (T) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "e4ef5fc2bc98ec05e5e2c286434685db");
        }
        try {
            if (paramVal.paramValue == null) {
                return null;
            }
            int i = paramVal.paramType;
            // Types 1 and 5 skip this block and can only be read as String; types 2 to 4 each
            // accept exactly one class.
            if (i != 1 && i != 5) {
                if (i == 2) {
                    if (clazz.equals(Integer.class)) {
                        // The value is parsed through Double and truncated, so a stored 7.9 or
                        // "7.9" gives 7, and a Double 3.0 read from JSON gives 3.
                        return (T) Integer.valueOf((int) Double.parseDouble(paramVal.paramValue.toString()));
                    }
                } else if (i == 3) {
                    if (clazz.equals(Boolean.class)) {
                        // parseBoolean ignores case and treats anything but "true" as false, so
                        // "yes" gives false.
                        return (T) Boolean.valueOf(Boolean.parseBoolean(paramVal.paramValue.toString()));
                    }
                } else if (i == 4) {
                    if (clazz.equals(Double.class)) {
                        return (T) Double.valueOf(Double.parseDouble(paramVal.paramValue.toString()));
                    }
                }
                return null;
            }
            if (clazz.equals(String.class)) {
                return (T) paramVal.paramValue;
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }
}
