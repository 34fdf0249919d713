package com.sankuai.common.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ReflectionUtils {

    static Field findField(Object target, String fieldName) {
        if (target == null || fieldName == null) {
            return null;
        }
        for (Class<?> clazz = target.getClass(); clazz != null; clazz = clazz.getSuperclass()) {
            try {
                Field field = clazz.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException ignored) {
            }
        }
        return null;
    }

    public static boolean setField(Object target, String fieldName, Object value) {
        return ReflectUtils.setFieldValue(target, fieldName, value);
    }

    public static boolean setFieldValue(Object target, String fieldName, Object value) {
        return ReflectUtils.setFieldValue(target, fieldName, value);
    }

    /**
     * Calls the named method whose parameter count matches, searched up the class chain; null when
     * there is none or it fails.
     */
    public static Object invokeMethod(Object target, String methodName, Object... args) {
        if (target == null || methodName == null) {
            return null;
        }
        int count = args == null ? 0 : args.length;
        for (Class<?> clazz = target.getClass(); clazz != null; clazz = clazz.getSuperclass()) {
            for (Method method : clazz.getDeclaredMethods()) {
                if (method.getName().equals(methodName) && method.getParameterTypes().length == count) {
                    try {
                        method.setAccessible(true);
                        return method.invoke(target, args);
                    } catch (Exception e) {
                        return null;
                    }
                }
            }
        }
        return null;
    }
}
