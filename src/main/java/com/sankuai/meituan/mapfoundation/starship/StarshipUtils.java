/*
 * Two static helpers for the request layer. One reads, by reflection, the first type argument that
 * a TypeToken2 subclass was declared with. The other replaces null values in a parameter map with
 * empty strings, changing the map in place. Each method first asks PatchProxy.isSupport whether to
 * divert the call; if it says yes, the method returns whatever accessDispatch gives and skips its
 * own body.
 */
package com.sankuai.meituan.mapfoundation.starship;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class StarshipUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static <T> Type getGenericType(StarshipClient.TypeToken2<T> type) {
        Object[] args = {type};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "aa3b038a31f6ec0d9c525fd2114ba830",
                4611686018427387904L)) {
            return (Type) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true,
                    "aa3b038a31f6ec0d9c525fd2114ba830");
        }
        if (type == null) {
            return null;
        }

        // The class of the instance, usually an anonymous subclass such as new
        // TypeToken2<List<String>>(){}, keeps the declared argument, so this example yields
        // List<String>. If the class names no type argument, its supertype is a plain Class and
        // null is returned.
        Class<?> subClass = type.getClass();

        Type[] interfaces = subClass.getGenericInterfaces();
        // The first declared interface is preferred. The superclass is read only when the class
        // implements no interface.
        Type genericSuperclass = interfaces.length > 0 ?
                interfaces[0] :
                subClass.getGenericSuperclass();

        if (!(genericSuperclass instanceof ParameterizedType)) {
            return null;
        }

        ParameterizedType parameterizedType = (ParameterizedType) genericSuperclass;

        Type[] actualTypeArguments = parameterizedType.getActualTypeArguments();
        return actualTypeArguments.length > 0 ? actualTypeArguments[0] : null;
    }

    /**
     * 填补网络请求为null的值
     * <p>
     * 把为null的值替换为空字符串
     */
    public static Map<String, Object> fillNullValues(Map<String, Object> params) {
        Object[] args = {params};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "df6c75e864b59a928c47d398903efd1a",
                4611686018427387904L)) {
            return (Map<String, Object>) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true,
                    "df6c75e864b59a928c47d398903efd1a");
        }
        // A null map gives a fresh empty map rather than null. A non-null map is changed and
        // returned as the same object.
        if (params == null) {
            return new HashMap<>();
        }

        // Only the values of keys that are already present are replaced, so the key set is not
        // changed while it is being iterated.
        Iterator<String> ketSet = params.keySet().iterator();
        while (ketSet.hasNext()) {
            String key = ketSet.next();
            if (params.get(key) == null) {
                params.put(key, "");
            }
        }

        return params;
    }
}
