package com.sankuai.common.utils;

import java.lang.reflect.Field;

public class ReflectUtils {

    /**
     * Sets the named field, searched up the class chain; false when it can't be set.
     */
    public static boolean setFieldValue(Object target, String fieldName, Object value) {
        Field field = ReflectionUtils.findField(target, fieldName);
        if (field == null) {
            return false;
        }
        try {
            field.set(target, value);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
