/*
 * Reflection helpers for fields that may be private. getFieldValue searches the object's runtime
 * class and then its superclasses, while setFieldValue looks only in the class it is given.
 */
package com.meituan.android.hplus.overwatch.track.util;

import java.lang.reflect.Field;

public final class ReflectUtil {

    public static Object getFieldValue(String fieldName, Object object)
            throws NoSuchFieldException, IllegalAccessException {
        Field field = null;
        // Stops at the first class declaring the name, so a subclass field shadows a same-named
        // superclass field; fields declared on Object itself are never searched.
        for (Class<?> superClass = object.getClass(); superClass != Object.class;
             superClass = superClass.getSuperclass()) {
            Field[] fields = superClass.getDeclaredFields();
            for (Field oneField : fields) {
                if (fieldName.equals(oneField.getName())) {
                    field = oneField;
                    break;
                }
            }
            if (field != null) {
                break;
            }
        }
        if (field == null) {
            throw new NoSuchFieldException();
        }
        field.setAccessible(true);
        return field.get(object);
    }

    public static void setFieldValue(Class<?> clazz, String fieldName, Object target, Object value) throws NoSuchFieldException,
            SecurityException, IllegalArgumentException, IllegalAccessException {
        Field field = clazz.getDeclaredField(fieldName);
        field.setAccessible(true);
        field.set(target, value);
    }
}
