/*
 * Reflection helpers that create objects, call instance and static methods, and read or write
 * instance and static fields by name, turning off access checks on every member they find.
 * Instance lookups start at the target's runtime class and walk up the superclass chain, so
 * inherited private members are reachable. Static lookups search only the class that is passed in.
 * invokeReflectConstruct rethrows failures as a RuntimeException; the other public helpers log,
 * print the stack trace and then return null or leave the field unchanged.
 */
package com.meituan.robust.utils;

import android.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class RobustUtils {

    public static final String ORIGINCLASS = "originClass";

    /**
     * The first argument is a fully qualified class name, and parameterTypes must match a declared
     * constructor exactly. A missing class or constructor, or a constructor that throws, all end
     * in the RuntimeException.
     */
    public static Object invokeReflectConstruct(String constructor, Object[] parameters, Class<?>[] parameterTypes) {
        Object object = null;
        try {
            Class clazz = Class.forName(constructor);
            Constructor constructorMethod = clazz.getDeclaredConstructor(parameterTypes);
            constructorMethod.setAccessible(true);
            object = constructorMethod.newInstance(parameters);
        } catch (Exception e) {
            Log.d("robust", "invokeReflectConstruct construct error " + constructor + "   parameter   " + parameters);
            e.printStackTrace();
            throw new RuntimeException("invokeReflectConstruct error " + constructor + "   parameter   " + parameters);
        }
        return object;
    }


    /**
     * Returns null both when the call fails and when the method itself returns null or is void. A
     * method that cannot be found makes getDeclaredMethod return null, and the resulting
     * NullPointerException is caught here.
     */
    public static Object invokeReflectMethod(String method, Object target, Object[] parameters, Class<?>[] parameterTypes) {
        Object object = null;
        try {
            Method methodTemp = getDeclaredMethod(target, method, parameterTypes);
            object = methodTemp.invoke(target, parameters);
        } catch (Exception e) {
            Log.d("robust", "invokeMethod method error " + method + "   target   " + target);
            e.printStackTrace();
        }
        return object;
    }

    /**
     * The nearest declaring class wins, so a subclass override hides the superclass version.
     * Failures at each level are swallowed so the search can move to the superclass, and the
     * method returns null once the chain is exhausted. A null object throws here, because this
     * method does not catch that case.
     */
    public static Method getDeclaredMethod(Object object, String methodName, Class<?>[] parameterTypes) {
        Method method = null;
        for (Class<?> clazz = object.getClass(); clazz != null; clazz = clazz.getSuperclass()) {
            try {
                method = clazz.getDeclaredMethod(methodName, parameterTypes);
                if (!method.isAccessible()) {
                    method.setAccessible(true);
                }
                Log.d("robust", "getDeclaredMethod method is  " + method + "   clazz   " + clazz);
                return method;
            } catch (Exception e) {
            }
        }
        return null;
    }

    /**
     * Only methods declared directly on clazz are found, not inherited ones; invoke gets a null
     * receiver, as static methods expect.
     */
    public static Object invokeReflectStaticMethod(String method, Class clazz, Object[] parameters, Class<?>[] parameterTypes) {
        Object object = null;
        try {
            Method methodTemp = clazz.getDeclaredMethod(method, parameterTypes);
            methodTemp.setAccessible(true);
            object = methodTemp.invoke(null, parameters);
        } catch (Exception e) {
            Log.d("robust", "invokeMethod method error " + method + "   target   " + clazz);
            e.printStackTrace();
        }
        return object;
    }

    public static void setFieldValue(String fieldName, Object target, Object value) {
        try {
            Field field = getReflectField(fieldName, target);
            field.set(target, value);
        } catch (Exception e) {
            Log.d("robust", "setFieldValue error " + fieldName + "   target   " + target);
            e.printStackTrace();
        }
    }

    /**
     * Java picks these primitive overloads for primitive arguments, while a boxed value goes to
     * the Object overload and Field.set. setInt can widen into a long field but fails on a byte or
     * short field; the failure is logged and the field keeps its value.
     */
    public static void setFieldValue(String fieldName, Object target, int value) {
        try {
            Field field = getReflectField(fieldName, target);
            field.setInt(target, value);
        } catch (Exception e) {
            Log.d("robust", "setFieldValue int  error " + fieldName + "   target   " + target);
            e.printStackTrace();
        }
    }

    public static void setFieldValue(String fieldName, Object target, boolean value) {
        try {
            Field field = getReflectField(fieldName, target);
            field.setBoolean(target, value);
        } catch (Exception e) {
            Log.d("robust", "setFieldValue boolean error " + fieldName + "   target   " + target);
            e.printStackTrace();
        }
    }

    public static void setFieldValue(String fieldName, Object target, double value) {
        try {
            Field field = getReflectField(fieldName, target);
            field.setDouble(target, value);
        } catch (Exception e) {
            Log.d("robust", "setFieldValue double  error " + fieldName + "   target   " + target);
            e.printStackTrace();
        }
    }

    public static void setFieldValue(String fieldName, Object target, float value) {
        try {
            Field field = getReflectField(fieldName, target);
            field.setFloat(target, value);
        } catch (Exception e) {
            Log.d("robust", "setFieldValue  float error " + fieldName + "   target   " + target);
            e.printStackTrace();
        }
    }

    public static void setFieldValue(String fieldName, Object target, long value) {
        try {
            Field field = getReflectField(fieldName, target);
            field.setLong(target, value);
        } catch (Exception e) {
            Log.d("robust", "setFieldValue  long  error " + fieldName + "   target   " + target);
            e.printStackTrace();
        }
    }

    /**
     * The field must be declared on target itself, because getReflectStaticField does not search
     * superclasses.
     */
    public static void setStaticFieldValue(String fieldName, Class target, Object value) {
        try {
            Field field = getReflectStaticField(fieldName, target);
            field.set(null, value);
        } catch (Exception e) {
            Log.d("robust", "getStaticField error " + fieldName + "   target   " + target);
            e.printStackTrace();
        }
    }

    /**
     * A failed read also returns null, so the caller cannot tell it apart from a field that holds
     * null.
     */
    public static Object getFieldValue(String fieldName, Object target) {
        Object object = null;
        try {
            Field field = getReflectField(fieldName, target);
            object = field.get(target);
        } catch (Exception e) {
            Log.d("robust", "getField error " + fieldName + "   target   " + target);
            e.printStackTrace();
        }
        return object;
    }

    private static Field getReflectField(String fieldName, Object target) throws NoSuchFieldException {
        for (Class<?> clazz = target.getClass(); clazz != null; clazz = clazz.getSuperclass()) {
            try {
                Field field = clazz.getDeclaredField(fieldName);
                if (!field.isAccessible()) {
                    field.setAccessible(true);
                }
                return field;
            } catch (NoSuchFieldException ignored) {
            }
        }
        // Reached only after every class in the chain, up to Object, lacks the field.
        throw new NoSuchFieldException("Field " + fieldName + " not found in " + target.getClass());
    }

    public static Object getStaticFieldValue(String fieldName, Class target) {
        Object object = null;
        try {
            Field field = getReflectStaticField(fieldName, target);
            Log.d("robust", "getStaticField field is  " + field);
            object = field.get(null);
        } catch (Exception e) {
            Log.d("robust", "getStaticField error ");
            e.printStackTrace();
        }
        return object;
    }

    /**
     * getDeclaredField does not check for static: an instance field is returned too, and the later
     * get or set with a null receiver then fails inside the caller's catch.
     */
    private static Field getReflectStaticField(String fieldName, Class target) throws NoSuchFieldException {
        try {
            Field field = target.getDeclaredField(fieldName);
            Log.d("robust", "getReflectStaticField field is  " + field);
            if (!field.isAccessible()) {
                field.setAccessible(true);
            }
            return field;
        } catch (NoSuchFieldException ignored) {
        }
        throw new NoSuchFieldException("Field " + fieldName + " not found in " + target);
    }

}
