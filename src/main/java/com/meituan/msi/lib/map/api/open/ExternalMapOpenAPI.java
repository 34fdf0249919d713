/*
 * Lets outside code call map operations by name. A static initializer registers each MapOpenApi
 * method that carries a MapOpen annotation, keyed by the annotation value. call first requires a
 * live map view for the given open id. It then invokes the named method reflectively. Each failure
 * is reported to the result listener with one of the codes below.
 */
package com.meituan.msi.lib.map.api.open;

import android.util.ArrayMap;

import com.google.gson.JsonObject;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.mapcore.utils.Logger2;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 暴露给第三方调用Map的API入口
 */
public class ExternalMapOpenAPI {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Error codes passed to IMapResult.onError: no live map view for the id, the invoked method
     * threw, or no annotated method is registered under the name.
     */
    public final static int MSI_MAP_VIEW_IS_NULL = 1001;
    public final static int METHOD_INVOKE_FAILED = 1002;
    public final static int METHOD_NOT_EXIST = 1003;

    /**
     * This map is filled once, at class load. If two methods share an annotation value, the one
     * seen later in getDeclaredMethods order wins, and that order is unspecified.
     */
    private static ArrayMap<String, Method> methods = new ArrayMap<>();

    static {
        for (Method method : MapOpenApi.class.getDeclaredMethods()) {
            MapOpen mtMapOpen = method.getAnnotation(MapOpen.class);
            if (mtMapOpen != null) {
                methods.put(mtMapOpen.value(), method);
            }
        }
    }

    /**
     *
     * @param methodName 调用方式名
     * @param args 调用json参数
     */
    public static void call(String methodName, String mapOpenId, JsonObject args, MapOpenApi.IMapResult result) {
        if (PatchProxy.isSupport(new Object[]{methodName, mapOpenId, args, result}, null, changeQuickRedirect, true, "b708e72ea9c614e105fab6762784acde", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{methodName, mapOpenId, args, result}, null, changeQuickRedirect, true, "b708e72ea9c614e105fab6762784acde");
            return;
        }
        // Both the lookup result and the object its get() returns must be non-null before anything
        // is dispatched.
        if (MsiMapViewManager.getCurrentMsiMapView(mapOpenId) == null || MsiMapViewManager.getCurrentMsiMapView(mapOpenId).get() == null) {
            Logger2.log("ExternalMapOpenAPI msiMapView is null");
            // result may be null, in which case errors are not reported to any listener; only the
            // log line above records this case.
            if (result != null) {
                result.onError(MSI_MAP_VIEW_IS_NULL, "msiMapView is null");
            }
            return;
        }
        if (methods.containsKey(methodName)) {
            try {
                // The null receiver means a registered method is called as static, with the open
                // id, args and result. An exception thrown inside it arrives wrapped in
                // InvocationTargetException and is reported as METHOD_INVOKE_FAILED.
                methods.get(methodName).invoke(null, mapOpenId, args, result);
            } catch (IllegalAccessException | InvocationTargetException e) {
                if (result != null) {
                    result.onError(METHOD_INVOKE_FAILED, "method fail");
                }
                e.printStackTrace();
            }
        } else {
            if (result != null) {
                result.onError(METHOD_NOT_EXIST, "method fail");
            }
        }
    }
}
