/*
 * Wraps Java reflection so callers can reach classes, methods and fields by name without handling
 * checked exceptions. The invoke and field helpers check their arguments, return null on bad
 * input, and log any caught exception through RiskLogger before returning null. Instance calls go
 * through findDeclaredMethod, which searches the receiver's class and its superclasses so private
 * and inherited methods are found, while static calls use Class.getMethod and so see only public
 * methods. isDianpingApp and getSystemContext supply the Context fallbacks that IdentityProvider
 * relies on when its caller passes null.
 */
package com.meituan.android.risk.mtretrofit.utils;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.risk.mtretrofit.monitor.log.RiskLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ReflectUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public ReflectUtils() {
    }

    /**
     * Returns null without any lookup unless the receiver is non-null, the name non-empty and both
     * arrays non-null and equal in length, e.g. one Class with two values.
     */
    public static Object invokeObjectMethod(String methodName, Object instance, Class[] parameterTypes, Object[] values) {
        if (PatchProxy.isSupport(new Object[]{methodName, instance, parameterTypes, values}, null, changeQuickRedirect, true, "35d269461b466ace47b286a0b013ad95", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(new Object[]{methodName, instance, parameterTypes, values}, null, changeQuickRedirect, true, "35d269461b466ace47b286a0b013ad95");
        } else if (instance != null && !TextUtils.isEmpty(methodName) && parameterTypes != null && values != null && parameterTypes.length == values.length) {
            try {
                Method getMethod = findDeclaredMethod(instance, methodName, parameterTypes);
                if (getMethod != null) {
                    // setAccessible lets private or protected methods found by findDeclaredMethod
                    // be invoked.
                    getMethod.setAccessible(true);
                    // A void method returns null here, which callers cannot tell apart from a
                    // failed lookup.
                    return getMethod.invoke(instance, values);
                }
            } catch (Exception ex) {
                // Exceptions thrown by the target arrive wrapped in InvocationTargetException, so
                // the logged text names that wrapper rather than the cause.
                RiskLogger.log("invokeObjectMethod", "methodName = " + methodName + ", exception = " + ex.toString(), true);
            }

            return null;
        } else {
            return null;
        }
    }

    public static Object takeObjectField(String memberName, Object instance) {
        if (PatchProxy.isSupport(new Object[]{memberName, instance}, null, changeQuickRedirect, true, "064a4b1329c747bd3d34d11a1700d949", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(new Object[]{memberName, instance}, null, changeQuickRedirect, true, "064a4b1329c747bd3d34d11a1700d949");
        } else if (instance != null && !TextUtils.isEmpty(memberName)) {
            try {
                // getDeclaredField looks only at the runtime class itself, so a field inherited
                // from a superclass raises NoSuchFieldException and yields null.
                Field declaredField = instance.getClass().getDeclaredField(memberName);
                if (declaredField != null) {
                    declaredField.setAccessible(true);
                    // Primitive fields come back boxed, e.g. a long id arrives as a Long.
                    return declaredField.get(instance);
                }
            } catch (Exception ex) {
                RiskLogger.log("takeObjectField", "memberName = " + memberName + ", exception = " + ex.toString(), true);
            }

            return null;
        } else {
            return null;
        }
    }

    public static Object invokeStaticMethod(String className, String methodName) {
        if (PatchProxy.isSupport(new Object[]{className, methodName}, null, changeQuickRedirect, true, "4969403e694702d7ae08d8742e230f61", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(new Object[]{className, methodName}, null, changeQuickRedirect, true, "4969403e694702d7ae08d8742e230f61");
        } else if (!TextUtils.isEmpty(className) && !TextUtils.isEmpty(methodName)) {
            try {
                // Class.forName also runs the class's static initializers on first load.
                Class clazz = Class.forName(className);
                if (clazz != null) {
                    // getMethod finds only public methods, inherited ones included, and here only
                    // the one taking no parameters.
                    Method method = clazz.getMethod(methodName);
                    if (method != null) {
                        // The receiver argument is ignored for a static method, and a null
                        // Object[] counts as no arguments.
                        return method.invoke(clazz, (Object[]) null);
                    }
                }
            } catch (Exception ex) {
                RiskLogger.log("invokeStaticMethod", className + "." + methodName + ", exception = " + ex.toString(), true);
            }

            return null;
        } else {
            return null;
        }
    }

    /**
     * Same argument checks as invokeObjectMethod minus the receiver; parameterTypes must match the
     * declared signature exactly, e.g. Context.class for getInstance(Context).
     */
    public static Object invokeStaticMethodWithParam(String className, String methodName, Class[] parameterTypes, Object[] values) {
        if (PatchProxy.isSupport(new Object[]{className, methodName, parameterTypes, values}, null, changeQuickRedirect, true, "bf5986bd6e6c511bb1ffab99cbc6d27a", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(new Object[]{className, methodName, parameterTypes, values}, null, changeQuickRedirect, true, "bf5986bd6e6c511bb1ffab99cbc6d27a");
        } else if (!TextUtils.isEmpty(className) && !TextUtils.isEmpty(methodName) && parameterTypes != null && values != null && parameterTypes.length == values.length) {
            try {
                Class clazz = Class.forName(className);
                if (clazz != null) {
                    Method method = clazz.getMethod(methodName, parameterTypes);
                    if (method != null) {
                        // Only a public static method can succeed here; an instance method reached
                        // this way fails because the Class object is not an instance, and null is
                        // returned after logging.
                        return method.invoke(clazz, values);
                    }
                }
            } catch (Exception ex) {
                RiskLogger.log("invokeStaticMethodWithParam", className + "." + methodName + ", exception = " + ex.toString(), true);
            }

            return null;
        } else {
            return null;
        }
    }

    // Walks up the class hierarchy looking for a declared method with the given signature.
    private static Method findDeclaredMethod(Object object, String methodName, Class<?>... parameterTypes) {
        if (PatchProxy.isSupport(new Object[]{object, methodName, parameterTypes}, null, changeQuickRedirect, true, "5a31832c8592605d1a4ebba089e47c31", 4611686018427387904L)) {
            return (Method)PatchProxy.accessDispatch(new Object[]{object, methodName, parameterTypes}, null, changeQuickRedirect, true, "5a31832c8592605d1a4ebba089e47c31");
        } else if (object != null && !TextUtils.isEmpty(methodName)) {
            Class clazz = object.getClass();

            // The loop stops before Object, so methods declared only on Object, such as an
            // unoverridden toString, are never found and null is returned.
            while(clazz != Object.class) {
                try {
                    // getDeclaredMethod sees private members of the current class;
                    // NoSuchMethodException moves the search to the superclass.
                    return clazz.getDeclaredMethod(methodName, parameterTypes);
                } catch (Exception ex) {
                    clazz = clazz.getSuperclass();
                }
            }

            return null;
        } else {
            return null;
        }
    }


    public static boolean isDianpingApp(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "9b34786d1351bb262efd5f7a2ae38f9f", 4611686018427387904L)) {
            return (Boolean)PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "9b34786d1351bb262efd5f7a2ae38f9f");
        } else {
            if (context == null) {
                context = getSystemContext();
                if (context == null) {
                    return false;
                }
            }

            // The result rests solely on an exact match with the constant package name, so any
            // other package name gives false.
            String pkgName = context.getPackageName();
            return "com.dianping.v1".equals(pkgName);
        }
    }

    // Obtains the system context through the hidden ActivityThread API.
    public static Context getSystemContext() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "f4f233d657cc6a5bbe5a5053e41e3393", 4611686018427387904L)) {
            return (Context)PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "f4f233d657cc6a5bbe5a5053e41e3393");
        } else {
            Context context = null;

            try {
                Class activityThreadClass = Class.forName("android.app.ActivityThread");
                // currentActivityThread is static, so the receiver passed to invoke is ignored;
                // any failure, including a null thread causing a NullPointerException on the next
                // line, is swallowed and leaves context null.
                Object activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(activityThreadClass);
                context = (Context)activityThread.getClass().getMethod("getSystemContext").invoke(activityThread);
            } catch (Exception ignored) {
            }

            return context;
        }
    }
}
