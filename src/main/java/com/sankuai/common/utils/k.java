package com.sankuai.common.utils;

/**
 * ReflectionUtils under the short name some callers use.
 */
public class k {

    public static boolean a(Object target, String fieldName, Object value) {
        return ReflectionUtils.setField(target, fieldName, value);
    }

    public static Object a(Object target, String methodName, Object[] args) {
        return ReflectionUtils.invokeMethod(target, methodName, args);
    }
}
