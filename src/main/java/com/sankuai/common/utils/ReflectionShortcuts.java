package com.sankuai.common.utils;

/**
 * ReflectionUtils under another name some callers use.
 */
public class ReflectionShortcuts {

    public static boolean setField(Object target, String fieldName, Object value) {
        return ReflectionUtils.setField(target, fieldName, value);
    }

    public static Object invokeMethod(Object target, String methodName, Object[] args) {
        return ReflectionUtils.invokeMethod(target, methodName, args);
    }
}
