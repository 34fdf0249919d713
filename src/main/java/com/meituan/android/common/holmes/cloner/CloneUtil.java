/*
 * Copies objects through one shared Cloner, either deeply, shallowly, or along a field path read
 * by reflection. clone(obj, path) walks the path one segment at a time, reading each named field
 * with getFieldObject, and shallow-clones only the object it ends on. A "map(...)" segment hands
 * the whole path to map, which applies the inner path to every element of a list-like, map-like or
 * sparse-array container by calling clone again. Iterable and Map results come back wrapped in
 * MapObject with the source class name, while sparse arrays come back as new sparse arrays. The
 * static cloner is configured once in the static block, before any caller can reach it.
 */
package com.meituan.android.common.holmes.cloner;

import android.os.Build;
import android.support.v4.util.SparseArrayCompat;
import android.util.LongSparseArray;
import android.util.SparseArray;

import com.meituan.android.common.holmes.cloner.core.Cloner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class CloneUtil {
        /**
         * One instance serves every call in the process, so its configuration applies to all of
         * them.
         */
        private static final Cloner cloner = new Cloner();

        static {
            cloner.setShallowCloneNullObject(true);
        }

        public static Object deepClone(Object obj) {
            return cloner.deepClone(obj);
        }

        public static Object clone(Object obj) {
            return cloner.shallowClone(obj);
        }

        public static Object clone(Object obj, String path) throws IllegalAccessException {
            String[] paths = path.split("->");
            Object result = obj;
            Object field;
            for (int i = 0; i < paths.length; i++) {
                String p = paths[i];
                if (p.startsWith("map(")) {
                    // The full path is passed, not the segment, because map takes the text between
                    // the first "map(" and the last ")". The break skips any later segments, and
                    // the mapped container then reaches the shallow clone below.
                    result = map(result, path);
                    break;
                }
                if ("toString()".equals(p)) {
                    // The string is returned as is, without cloning, and any segments after it are
                    // ignored.
                    return result.toString();
                }
                // each segment is "fieldName@declaringClassName"
                String[] t = p.split("@");
                field = getFieldObject(result, t[1], t[0]);
                // A field that is not found and a field holding null both end the walk with null.
                if (field == null) {
                    return null;
                }
                result = field;
            }
            // Only the final object is copied; intermediate objects along the path are only read.
            return cloner.shallowClone(result);
        }

        private static Object map(Object obj, String path) throws IllegalAccessException {
            // For "a@X->map(b@Y->c@Z)" this gives "b@Y->c@Z", which is then applied to each
            // element.
            String t = path.substring(path.indexOf("map(") + "map(".length(), path.lastIndexOf(")"));
            String orig = obj.getClass().getName();

            // Only one level of mapping is allowed, because the inner path would be cut wrongly by
            // the substring bounds above.
            if (t.contains("map(")) {
                throw new IllegalArgumentException("not support second map operation");
            }
            if (obj instanceof Iterable) {
                List<Object> list = new ArrayList<>();
                MapObject<List<Object>> mapObject = new MapObject<>(orig, list);
                Iterator it = ((Iterable) obj).iterator();
                while (it.hasNext()) {
                    Object item = it.next();
                    // Each element is walked along the inner path and shallow-cloned by the
                    // recursive call; null elements stay null, so positions match the source.
                    list.add(item == null ? null : clone(item, t));
                }

                return mapObject;
            }
            if (obj instanceof Map) {
                Set<Map.Entry> set = ((Map) obj).entrySet();
                // LinkedHashMap keeps the source iteration order. Keys are kept as they are, and
                // only the values go through the inner path.
                Map<Object, Object> map = new LinkedHashMap<>();
                MapObject<Map<Object, Object>> mapObject = new MapObject<>(orig, map);
                for (Map.Entry entry : set) {
                    Object k = entry.getKey();
                    Object v = entry.getValue();
                    map.put(k, v == null ? null : clone(v, t));
                }

                return mapObject;
            }
            if (obj instanceof SparseArray) {
                SparseArray origin = (SparseArray) obj;
                // Sparse arrays are rebuilt as the same kind of container and are not wrapped in
                // MapObject.
                SparseArray newInstance = new SparseArray(origin.size());
                for (int i = 0; i < origin.size(); i++) {
                    int key = origin.keyAt(i);
                    newInstance.put(key, origin.get(key) == null ? null : clone(origin.get(key), t));
                }

                return newInstance;
            }
            if (obj instanceof SparseArrayCompat) {
                SparseArrayCompat origin = (SparseArrayCompat) obj;
                SparseArrayCompat newInstance = new SparseArrayCompat(origin.size());
                for (int i = 0; i < origin.size(); i++) {
                    int key = origin.keyAt(i);
                    newInstance.put(key, origin.get(key) == null ? null : clone(origin.get(key), t));
                }

                return newInstance;
            }
            // The SDK check lets the framework LongSparseArray class be referenced only on API 16
            // and up.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && obj instanceof LongSparseArray) {
                LongSparseArray origin = (LongSparseArray) obj;
                LongSparseArray newInstance = new LongSparseArray(origin.size());
                for (int i = 0; i < origin.size(); i++) {
                    long key = origin.keyAt(i);
                    newInstance.put(key, origin.get(key) == null ? null : clone(origin.get(key), t));
                }

                return newInstance;
            }
            if (obj instanceof android.support.v4.util.LongSparseArray) {
                android.support.v4.util.LongSparseArray origin = (android.support.v4.util.LongSparseArray) obj;
                android.support.v4.util.LongSparseArray newInstance = new android.support.v4.util.LongSparseArray(origin.size());
                for (int i = 0; i < origin.size(); i++) {
                    long key = origin.keyAt(i);
                    newInstance.put(key, origin.get(key) == null ? null : clone(origin.get(key), t));
                }

                return newInstance;
            }

            // Any other container type yields null.
            return null;
        }

        private static Object getFieldObject(Object result, String className, String fieldName)
            throws IllegalAccessException {
            // The field is looked up only in the class whose getName() equals className. If the
            // runtime class does not match, the superclasses are searched, because a subclass
            // instance still holds its parents' private fields.
            Class<?> objClass = result.getClass();
            if (objClass.getName().equals(className)) {
                Field[] declaredFields = objClass.getDeclaredFields();
                for (Field field : declaredFields) {
                    if (field.getName().equals(fieldName)) {
                        if (!field.isAccessible()) {
                            // Private fields need this so they can be read with field.get.
                            field.setAccessible(true);
                        }
                        return field.get(result);
                    }
                }
            } else {
                do {
                    // The do-while moves up before it compares, since the runtime class has
                    // already failed the match. The walk returns null on reaching Object, so
                    // fields declared on Object are never searched.
                    objClass = objClass.getSuperclass();
                    if (objClass == Object.class) {
                        return null;
                    }
                    if (objClass == null) {
                        return null;
                    }
                } while (!objClass.getName().equals(className));
                Field[] declaredFields = objClass.getDeclaredFields();
                for (Field field : declaredFields) {
                    if (field.getName().equals(fieldName)) {
                        if (!field.isAccessible()) {
                            field.setAccessible(true);
                        }
                        return field.get(result);
                    }
                }
            }
            // A missing field name in the matched class also returns null.
            return null;
        }

        /**
         * Holds a mapped result together with the type name of the original object.
         */
        public static class MapObject<T> {

            /**
             * Holds the getClass().getName() of the container before mapping; object is the new
             * List or LinkedHashMap filled by map.
             */
            private String originType;
            private T object;

            public MapObject(String originType, T object) {
                this.originType = originType;
                this.object = object;
            }

            public String getOriginType() {
                return originType;
            }

            public T getObject() {
                return object;
            }
        }
    }
