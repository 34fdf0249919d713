/*
 * Reads fields and calls methods by name through Java reflection, turning off access checks so
 * private members can be reached. The instance helpers look members up only on the target's
 * runtime class and take parameter types from the runtime classes of the arguments. The static
 * helpers load the class by name and, for methods, take parameter types from the caller. Failures
 * such as a missing class or member, a bad argument or an exception inside the invoked method are
 * thrown to the caller, and each method first lets PatchProxy supply its result.
 */
package com.meituan.android.common.locate.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ReflectUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static <T> T getFieldValue(Object target, String fieldName) throws Exception {
        Object[] patchArgs = {target, fieldName};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(patchArgs, null, redirect, true, "884ae0bd75cd5a1904748be1e43fd4b1", 4611686018427387904L)) {
            return (T) PatchProxy.accessDispatch(patchArgs, null, redirect, true, "884ae0bd75cd5a1904748be1e43fd4b1");
        }
        // getDeclaredField sees only fields declared on the runtime class itself, so a superclass
        // field raises NoSuchFieldException. The cast to T is unchecked, so a wrong expected type
        // fails only where the caller uses the value.
        Field declaredField = target.getClass().getDeclaredField(fieldName);
        declaredField.setAccessible(true);
        return (T) declaredField.get(target);
    }

    public static Object invokeMethod(Object target, String methodName, Object... args) throws Exception {
        Object[] patchArgs = {target, methodName, args};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(patchArgs, null, redirect, true, "068e32177f6907367906849616f2840b", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(patchArgs, null, redirect, true, "068e32177f6907367906849616f2840b");
        }
        Class<?> cls = target.getClass();
        // Parameter types are inferred from argument values, so a null argument throws
        // NullPointerException and an argument of a subclass does not match a method declared with
        // its supertype.
        Class[] paramTypes = new Class[args.length];
        for (int i = 0; i < args.length; i++) {
            paramTypes[i] = args[i].getClass();
            // Boxed Integer/Long arguments are looked up as primitive parameters
            if (paramTypes[i] == Integer.class) {
                paramTypes[i] = Integer.TYPE;
            }
            if (paramTypes[i] == Long.class) {
                paramTypes[i] = Long.TYPE;
            }
        }
        // Because of the mapping above, invokeMethod(obj, "m", 5) finds m(int) but not m(Integer);
        // other wrappers such as Boolean are kept boxed and match only boxed parameter types.
        Method declaredMethod = cls.getDeclaredMethod(methodName, paramTypes);
        if (!declaredMethod.isAccessible()) {
            declaredMethod.setAccessible(true);
        }
        // An exception thrown inside the invoked method reaches the caller wrapped in
        // InvocationTargetException.
        return declaredMethod.invoke(target, args);
    }

    public static Object getStaticFieldValue(String className, String fieldName) throws Exception {
        Object[] patchArgs = {className, fieldName};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(patchArgs, null, redirect, true, "7e4730081746ef290263566360be4d3a", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(patchArgs, null, redirect, true, "7e4730081746ef290263566360be4d3a");
        }
        Class<?> cls = Class.forName(className);
        // getField finds only public fields, inherited ones included; the setAccessible call below
        // does not widen that lookup.
        Field field = cls.getField(fieldName);
        field.setAccessible(true);
        // For a static field the object passed to get is ignored, so passing the Class object
        // works.
        return field.get(cls);
    }

    public static Object invokeStaticMethod(String className, String methodName, Object[] args, Class<?>[] paramTypes) throws Exception {
        Object[] patchArgs = {className, methodName, args, paramTypes};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(patchArgs, null, redirect, true, "b9ce791d1945cbbe16ad8faec7954711", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(patchArgs, null, redirect, true, "b9ce791d1945cbbe16ad8faec7954711");
        }
        // The caller's parameter types must match the declaration exactly, int versus Integer
        // included, and the method must be declared on that class itself rather than inherited.
        Method declaredMethod = Class.forName(className).getDeclaredMethod(methodName, paramTypes);
        if (!declaredMethod.isAccessible()) {
            declaredMethod.setAccessible(true);
        }
        // A null receiver is how Method.invoke calls a static method.
        return declaredMethod.invoke(null, args);
    }

    public static int invokeIntMethod(Object target, String methodName, Object... args) throws Exception {
        Object[] patchArgs = {target, methodName, args};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(patchArgs, null, redirect, true, "61b3f0d8de6f9923ad2ad9beb47ae369", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(patchArgs, null, redirect, true, "61b3f0d8de6f9923ad2ad9beb47ae369")).intValue();
        }
        Class<?> cls = target.getClass();
        Class[] paramTypes = new Class[args.length];
        for (int i = 0; i < args.length; i++) {
            // Only Integer is mapped to int here, unlike invokeMethod, so a Long argument matches
            // only a Long parameter, not long.
            paramTypes[i] = args[i].getClass();
            if (paramTypes[i] == Integer.class) {
                paramTypes[i] = Integer.TYPE;
            }
        }
        Method declaredMethod = cls.getDeclaredMethod(methodName, paramTypes);
        if (!declaredMethod.isAccessible()) {
            declaredMethod.setAccessible(true);
        }
        // The invoked method must return an Integer: another return type raises
        // ClassCastException, and a null return raises NullPointerException on unboxing.
        return ((Integer) declaredMethod.invoke(target, args)).intValue();
    }
}
