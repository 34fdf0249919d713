/*
 * Wraps Java reflection so callers can reach classes, methods and fields by name and get null back
 * instead of an exception. Instance calls search the object's class and its superclasses for
 * declared methods of any visibility. Static calls see only public methods. Failures are logged
 * through RiskLogger. It also checks whether the host is one fixed package, borrowing the system
 * Context from ActivityThread when none is given.
 */
package com.meituan.android.risk.mapi.utils;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.risk.mapi.monitor.log.RiskLogger;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ReflectUtils {

    /**
     * 调用obj里边的方法，带参数
     */
    public static Object invokeObjectMethod(String methodName, Object obj, Class[] paramTypes, Object[] args) {
        // Mismatched arrays are rejected before invoke, so two types with one argument gives null.
        // A null result is ambiguous: the method returned null, was not found, or threw.
        if (obj == null || TextUtils.isEmpty(methodName) || paramTypes == null || args == null || paramTypes.length != args.length) {
            return null;
        }

        Object object = null;
        try {
            Method method = findMethod(obj, methodName, paramTypes);
            if (method != null) {
                // This is needed so that private or protected methods found by findMethod can be
                // invoked.
                method.setAccessible(true);
                object = method.invoke(obj, args);
            }
        } catch (Exception e) {
            RiskLogger.log("invokeObjectMethod", "methodName = " + methodName + ", exception = " + e.toString(), true);
        }
        return object;
    }

    /**
     * 获取成员变量
     */
    public static Object getObjectField(String memberName, Object obj) {
        if (obj == null || TextUtils.isEmpty(memberName)) {
            return null;
        }
        Object object = null;
        try {
            // getDeclaredField looks only at the object's own class, so a field declared in a
            // superclass is not found; the miss is logged and null is returned.
            Field field = obj.getClass().getDeclaredField(memberName);
            if (field != null) {
                field.setAccessible(true);
                object = field.get(obj);
            }
        } catch (Exception e) {
            RiskLogger.log("takeObjectField", "memberName = " + memberName + ", exception = " + e.toString(), true);
        }
        return object;
    }

    /**
     * 调用类中的静态方法，无参数
     */
    public static Object invokeStaticMethod(String clazzName, String methodName) {
        if (TextUtils.isEmpty(clazzName) || TextUtils.isEmpty(methodName)) {
            return null;
        }
        Object object = null;
        try {
            Class clazz = Class.forName(clazzName);
            if (clazz != null) {
                Method method = clazz.getMethod(methodName);
                if (method != null) {
                    // For a static method the receiver argument is ignored, so passing the Class
                    // object acts like passing null.
                    object = method.invoke(clazz);
                }
            }
        } catch (Exception e) {
            RiskLogger.log("invokeStaticMethod", clazzName + "." + methodName + ", exception = " + e.toString(), true);
        }
        return object;
    }

    /**
     * 调用类中的静态方法，带参数
     */
    public static Object invokeStaticMethodWithParam(String clazzName, String methodName, Class[] paramTypes, Object[] args) {
        if (TextUtils.isEmpty(clazzName) || TextUtils.isEmpty(methodName) || paramTypes == null || args == null || paramTypes.length != args.length) {
            return null;
        }
        Object object = null;
        try {
            Class clazz = Class.forName(clazzName);
            if (clazz != null) {
                Method method = clazz.getMethod(methodName, paramTypes);
                if (method != null) {
                    object = method.invoke(clazz, args);
                }
            }
        } catch (Exception e) {
            RiskLogger.log("invokeStaticMethodWithParam", clazzName + "." + methodName + ", exception = " + e.toString(), true);
        }
        return object;
    }

    /**
     * Walks up from the runtime class and stops before Object, returning the first exact-signature
     * match. Methods declared only on Object are therefore never found.
     */
    private static Method findMethod(Object instance, String methodName, Class<?>... paramTypes) {
        if (instance == null || TextUtils.isEmpty(methodName)) {
            return null;
        }

        Class clazz = instance.getClass();
        while (clazz != Object.class) {
            try {
                // A miss throws NoSuchMethodException, which moves the search on to the superclass
                // instead of ending it.
                return clazz.getDeclaredMethod(methodName, paramTypes);
            } catch (Exception e) {
                clazz = clazz.getSuperclass();
            }
        }

        return null;
    }

    /**
     * 判断当前应用包名是否为指定包名
     *
     * @param context 上下文
     * @return 若包名匹配，返回true，否则false
     */
    public static boolean isAccountServiceApp(Context context) {

        if (context == null) {
            context = getSystemContext();
            if (context == null) {
                return false;
            }
        }

        // Calling equals on the literal means a null package name gives false rather than
        // throwing.
        if ("com.dianping.v1".equals(context.getPackageName())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 通过 ActivityThread 反射获取系统 Context，失败时返回 null
     */
    public static Context getSystemContext() {
        Context context = null;
        try {
            // Every failure in this chain is swallowed, including a null current thread object
            // making the second lookup throw, so callers just see null.
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            Method method = activityThreadClass.getMethod("currentActivityThread");
            Object currentActivityThread = method.invoke(activityThreadClass);

            Method method2 = currentActivityThread.getClass().getMethod("getSystemContext");
            context = (Context) method2.invoke(currentActivityThread);

        } catch (Exception e) {
        }
        return context;
    }
}
