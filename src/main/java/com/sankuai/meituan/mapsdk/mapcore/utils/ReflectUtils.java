/*
 * Static helpers that load classes by name and use reflection, with access checks turned off, to
 * create instances, read static fields and call static methods. Failures come back as null, or as
 * a false flag from invokeStaticMethod, rather than as checked exceptions. getStaticField finds
 * its class through forName, while the other helpers call Class.forName directly.
 */
package com.sankuai.meituan.mapsdk.mapcore.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Description：使用反射来调用方法
 */
public final class ReflectUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final ReflectUtils instance = new ReflectUtils();

    /**
     * parameterTypes picks the declared constructor, which may be private because access is
     * forced. Any reflection failure is printed, logged through Logger2, and gives null.
     */
    public static Object newInstance(String className, Class[] parameterTypes, Object... args) {
        if (PatchProxy.isSupport(new Object[]{className, parameterTypes, args}, null, changeQuickRedirect, true, "", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(new Object[]{className, parameterTypes, args}, null, changeQuickRedirect, true, "");
        }
        try {
            Class<?> clazz = Class.forName(className);
            Constructor<?> constructor = clazz.getDeclaredConstructor(parameterTypes);
            constructor.setAccessible(Boolean.TRUE);
            return constructor.newInstance(args);
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.logError(e.toString());
        }
        return null;
    }

    public static Class forName(String className) {
        if (PatchProxy.isSupport(new Object[]{className}, null, changeQuickRedirect, true, "", 4611686018427387904L)) {
            return (Class) PatchProxy.accessDispatch(new Object[]{className}, null, changeQuickRedirect, true, "");
        }
        // A missing class is reported as null. Errors other than ClassNotFoundException raised
        // while loading the class are not caught here.
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
        }
        return null;
    }

    /**
     * 利用反射获取静态属性值
     *
     * @param clsName   类名
     * @param fieldName 属性名
     * @return 属性值
     */
    public static Object getStaticField(String clsName, String fieldName) {
        if (PatchProxy.isSupport(new Object[]{clsName, fieldName}, null, changeQuickRedirect, true, "", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(new Object[]{clsName, fieldName}, null, changeQuickRedirect, true, "");
        }
        try {
            // Only NoSuchFieldException and IllegalAccessException are caught; those and an
            // unknown class give null. Passing null to field.get reads the field without an
            // instance, which works only for a static field.
            if (ReflectUtils.forName(clsName) != null) {
                Field field = ReflectUtils.forName(clsName).getDeclaredField(fieldName);
                field.setAccessible(Boolean.TRUE);
                return field.get(null);
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 利用反射执行静态方法
     *
     * @param clsName    类名
     * @param methodName 方法名
     * @return 方法执行结果
     */
    public static Object[] invokeStaticMethod(String clsName, String methodName,
                                              Class<?>[] paramTypes, Object[] args, boolean printStackTrace) {
        if (PatchProxy.isSupport(new Object[]{clsName, methodName, paramTypes, args, new Byte(printStackTrace ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "", 4611686018427387904L)) {
            return (Object[]) PatchProxy.accessDispatch(new Object[]{clsName, methodName, paramTypes, args, new Byte(printStackTrace ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "");
        }
        try {
            Class<?> cls = Class.forName(clsName);
            Method method = cls.getDeclaredMethod(methodName, paramTypes);
            method.setAccessible(Boolean.TRUE);
            Object obj = method.invoke(null, args);
            // The result is a pair: index 0 is a Boolean success flag, and index 1 is the return
            // value, which is null for a void method. Callers must test the flag, not the value.
            return new Object[]{true, obj};
        } catch (Exception e) {
            // Any failure, including an exception thrown inside the invoked method, gives {false,
            // null}; printStackTrace only controls whether the trace is printed.
            if (printStackTrace) {
                e.printStackTrace();
            }
        }
        return new Object[]{false, null};
    }

}
