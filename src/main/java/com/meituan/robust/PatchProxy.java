package com.meituan.robust;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The entry every instrumented method calls first. With no redirect set and no extension that
 * takes the call, {@code isSupport} answers false and the method runs its own body. With a redirect
 * whose own check answers true, the call goes to it and its result is the method's result. Registered
 * {@link RobustExtension}s are asked after the redirect; the one that takes a call also answers it.
 */
public class PatchProxy {

    private static final CopyOnWriteArrayList<RobustExtension> registerExtensionList = new CopyOnWriteArrayList<>();

    private static final ThreadLocal<RobustExtension> robustExtensionThreadLocal = new ThreadLocal<>();

    public static boolean register(RobustExtension robustExtension) {
        if (robustExtension == null || registerExtensionList.contains(robustExtension)) {
            return false;
        }
        return registerExtensionList.add(robustExtension);
    }

    public static boolean isSupport(Object[] paramsArray, Object current, ChangeQuickRedirect changeQuickRedirect, boolean isStatic, int methodNumber) {
        return isSupport(paramsArray, current, changeQuickRedirect, isStatic, String.valueOf(methodNumber), 0L, null, null);
    }

    public static boolean isSupport(Object[] paramsArray, Object current, ChangeQuickRedirect changeQuickRedirect, boolean isStatic, int methodNumber, Class[] paramsClassTypes, Class returnType) {
        return isSupport(paramsArray, current, changeQuickRedirect, isStatic, String.valueOf(methodNumber), 0L, paramsClassTypes, returnType);
    }

    public static boolean isSupport(Object[] paramsArray, Object current, ChangeQuickRedirect changeQuickRedirect, boolean isStatic, String methodNumber) {
        return isSupport(paramsArray, current, changeQuickRedirect, isStatic, methodNumber, 0L, null, null);
    }

    public static boolean isSupport(Object[] paramsArray, Object current, ChangeQuickRedirect changeQuickRedirect, boolean isStatic, String methodNumber, long methodValue) {
        return isSupport(paramsArray, current, changeQuickRedirect, isStatic, methodNumber, methodValue, null, null);
    }

    public static boolean isSupport(Object[] paramsArray, Object current, ChangeQuickRedirect changeQuickRedirect, boolean isStatic, String methodNumber, Class[] paramsClassTypes, Class returnType) {
        return isSupport(paramsArray, current, changeQuickRedirect, isStatic, methodNumber, 0L, paramsClassTypes, returnType);
    }

    public static boolean isSupport(Object[] paramsArray, Object current, ChangeQuickRedirect changeQuickRedirect, boolean isStatic, String methodNumber, long methodValue, Class[] paramsClassTypes, Class returnType) {
        robustExtensionThreadLocal.remove();
        if (changeQuickRedirect != null && changeQuickRedirect.isSupport(methodNumber, getObjects(paramsArray, current, isStatic))) {
            return true;
        }
        if (registerExtensionList.isEmpty()) {
            return false;
        }
        RobustArguments arguments = new RobustArguments(paramsArray, current, isStatic, methodNumber, methodValue, paramsClassTypes, returnType);
        for (RobustExtension extension : registerExtensionList) {
            if (extension.isSupport(arguments)) {
                robustExtensionThreadLocal.set(extension);
                return true;
            }
        }
        return false;
    }

    public static Object accessDispatch(Object[] paramsArray, Object current, ChangeQuickRedirect changeQuickRedirect, boolean isStatic, int methodNumber) {
        return accessDispatch(paramsArray, current, changeQuickRedirect, isStatic, String.valueOf(methodNumber), null, null);
    }

    public static Object accessDispatch(Object[] paramsArray, Object current, ChangeQuickRedirect changeQuickRedirect, boolean isStatic, int methodNumber, Class[] paramsClassTypes, Class returnType) {
        return accessDispatch(paramsArray, current, changeQuickRedirect, isStatic, String.valueOf(methodNumber), paramsClassTypes, returnType);
    }

    public static Object accessDispatch(Object[] paramsArray, Object current, ChangeQuickRedirect changeQuickRedirect, boolean isStatic, String methodNumber) {
        return accessDispatch(paramsArray, current, changeQuickRedirect, isStatic, methodNumber, null, null);
    }

    public static Object accessDispatch(Object[] paramsArray, Object current, ChangeQuickRedirect changeQuickRedirect, boolean isStatic, String methodNumber, Class[] paramsClassTypes, Class returnType) {
        RobustExtension extension = robustExtensionThreadLocal.get();
        if (extension != null) {
            robustExtensionThreadLocal.remove();
            return extension.accessDispatch(new RobustArguments(paramsArray, current, isStatic, methodNumber, 0L, paramsClassTypes, returnType));
        }
        if (changeQuickRedirect == null) {
            return null;
        }
        return changeQuickRedirect.accessDispatch(methodNumber, getObjects(paramsArray, current, isStatic));
    }

    public static void accessDispatchVoid(Object[] paramsArray, Object current, ChangeQuickRedirect changeQuickRedirect, boolean isStatic, int methodNumber) {
        accessDispatch(paramsArray, current, changeQuickRedirect, isStatic, String.valueOf(methodNumber), null, null);
    }

    public static void accessDispatchVoid(Object[] paramsArray, Object current, ChangeQuickRedirect changeQuickRedirect, boolean isStatic, int methodNumber, Class[] paramsClassTypes, Class returnType) {
        accessDispatch(paramsArray, current, changeQuickRedirect, isStatic, String.valueOf(methodNumber), paramsClassTypes, returnType);
    }

    public static void accessDispatchVoid(Object[] paramsArray, Object current, ChangeQuickRedirect changeQuickRedirect, boolean isStatic, String methodNumber) {
        accessDispatch(paramsArray, current, changeQuickRedirect, isStatic, methodNumber, null, null);
    }

    /**
     * A patch's redirect gets the method's arguments followed by the receiver; a static method has
     * none, so its arguments go as they are.
     */
    private static Object[] getObjects(Object[] paramsArray, Object current, boolean isStatic) {
        if (paramsArray == null) {
            paramsArray = new Object[0];
        }
        if (isStatic) {
            return paramsArray;
        }
        Object[] objects = new Object[paramsArray.length + 1];
        System.arraycopy(paramsArray, 0, objects, 0, paramsArray.length);
        objects[paramsArray.length] = current;
        return objects;
    }
}
