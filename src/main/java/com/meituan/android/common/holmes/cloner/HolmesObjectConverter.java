/*
 * Turns arbitrary object graphs into HolmesObject trees by reflection. convertData converts each
 * original object stored in Data, records the time each conversion took, and collects failures as
 * errors. Each top-level convert starts a fresh identity map and field cache. convertInternal
 * first tries specialHandle for values, class objects, strings, throwables, maps, collections,
 * sparse arrays and arrays. When that sets no value, serialObject lists the object's instance
 * fields, converting each one through convertInternal again. An object met a second time inside
 * the same graph becomes a stub that points to the first node by hash code, which stops infinite
 * recursion on cycles through objects and arrays.
 */
package com.meituan.android.common.holmes.cloner;

import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.LongSparseArray;
import android.support.v4.util.SparseArrayCompat;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import android.util.SparseLongArray;

import com.meituan.android.common.holmes.bean.Data;
import com.meituan.android.common.holmes.bean.HolmesObject;
import com.meituan.android.common.holmes.util.Util;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class HolmesObjectConverter {
    /**
     * A field with either modifier set is skipped by serialObject.
     */
    private static final int MODIFIERS = Modifier.STATIC | Modifier.TRANSIENT;
    /**
     * isSimpleType tests assignability, so any Number subclass such as Integer or BigDecimal
     * counts and is stored as a raw value.
     */
    private static final Set<Class<?>> allowTypes = new HashSet<>();

    static {
        allowTypes.add(Number.class);
        allowTypes.add(Boolean.class);
        allowTypes.add(Character.class);
    }

    public static void convertData(@NonNull Data data) {
        Map<String, HolmesObject> map = data.getObjects();
        for (Map.Entry<String, Object> entry : data.getOriginalObjects().entrySet()) {
            HolmesObject holmesObject = null;
            // The timing is recorded even when conversion throws.
            long s = System.currentTimeMillis();
            try {
                holmesObject = convert(entry.getValue());
            } catch (Throwable t) {
                data.addError(t);
            }
            String key = entry.getKey();
            // The key is stored even when conversion failed, so it maps to null rather than being
            // absent.
            map.put(key, holmesObject);
            data.addTime("serial_" + key, System.currentTimeMillis() - s);
        }
    }

    @Nullable
    public static HolmesObject convert(@Nullable Object object) throws IllegalAccessException {
        if (object == null) {
            return null;
        }
        // Identity, not equals, decides whether an object was already seen. A new map per call
        // means shared references are detected only within one top-level object.
        IdentityHashMap<Object, HolmesObject> converted = new IdentityHashMap<>(16);
        Map<Class<?>, List<Field>> classFields = new HashMap<>();
        if (object instanceof CloneUtil.MapObject) {
            CloneUtil.MapObject<Object> mapObject = (CloneUtil.MapObject<Object>) object;
            String type = mapObject.getOriginType();
            HolmesObject holmesObject = convertInternal(mapObject.getObject(), converted, classFields);
            // The node's type is overwritten with the class name of the container before mapping,
            // so the output shows the source type instead of the ArrayList or LinkedHashMap.
            holmesObject.setType(type);
            return holmesObject;
        } else {
            return convertInternal(object, converted, classFields);
        }
    }

    private static HolmesObject convertInternal(
            @Nullable Object object,
            Map<Object, HolmesObject> converted,
            Map<Class<?>, List<Field>> classFields) throws IllegalAccessException {
        if (object == null) {
            return null;
        }
        // Only objects registered by serialObject or by the array branch of specialHandle are
        // found here.
        HolmesObject exist = converted != null ? converted.get(object) : null;
        if (exist != null) {
            HolmesObject holmesObject = new HolmesObject();
            holmesObject.setType(exist.getType());
            // The earlier node is marked with its own hashCode() as originHashCode, and the stub
            // carries the same number as referenceHashCode, so a reader can link the two.
            int originHashCode = exist.hashCode();
            exist.setOriginHashCode(originHashCode);
            holmesObject.setReferenceHashCode(originHashCode);
            return holmesObject;
        }

        HolmesObject res = new HolmesObject();
        res.setType(object.getClass().getName());
        List<String> errors = new ArrayList<>();
        try {
            specialHandle(object, res, converted, classFields);
            // A non-null value means a special case handled the object. Otherwise it falls through
            // to field serialization, and that also happens after specialHandle threw.
            if (res.getValue() != null) {
                return res;
            }
        } catch (Throwable t) {
            errors.add(Util.getError(t));
            // Both stages share one errors list, so a failure in each leaves two entries.
            res.setErrors(errors);
        }
        try {
            serialObject(object, res, converted, classFields);
        } catch (Throwable t) {
            errors.add(Util.getError(t));
            res.setErrors(errors);
        }

        return res;
    }

    private static void serialObject(
            @NonNull Object object,
            HolmesObject holmesObject,
            Map<Object, HolmesObject> converted,
            Map<Class<?>, List<Field>> classFields)
            throws IllegalAccessException {
        // The object is registered before its fields are visited, so a field that leads back to it
        // gets a stub instead of recursing forever.
        converted.put(object, holmesObject);
        Class<?> c = object.getClass();
        List<Field> fields = allFields(c, classFields);
        List<HolmesObject.HolmesField> list = new ArrayList<>(fields.size());
        for (Field f : fields) {

            /*
             * 1.field is static or transient.
             * 2.field is synthetic.
             * 3.field is the anonymous parent object.
             */
            if ((f.getModifiers() & MODIFIERS) != 0 || f.isSynthetic() || isAnonymousParent(f)) {
                continue;
            }
            String type = f.getType().getName();
            String name = f.getName();
            HolmesObject.HolmesField field = new HolmesObject.HolmesField();
            field.setDeclaringClass(f.getDeclaringClass().getName());
            field.setType(type);
            field.setName(name);

            // The read succeeds for private fields because addAll made every cached field
            // accessible.
            Object refObject = f.get(object);
            HolmesObject hObject = convertInternal(refObject, converted, classFields);
            if (hObject == null) {
                // Fields holding null are left out of the content entirely.
                continue;
            }
            List<HolmesObject.HolmesField> content = hObject.getContent();
            Object value = hObject.getValue();
            // Nested content wins over value. A stub has neither, yet it is still added, carrying
            // only its reference hash code.
            if (content != null) {
                field.setContent(content);
            } else if (value != null) {
                field.setValue(value);
            }

            Integer referenceHashCode = hObject.getReferenceHashCode();
            if (referenceHashCode != null) {
                field.setReferenceHashCode(referenceHashCode);
            }

            list.add(field);
        }
        holmesObject.setContent(list);
    }

    private static boolean isAnonymousParent(Field f) {
        // Matches names such as this$0, the reference an inner-class instance holds to its
        // enclosing object.
        return f.getName().startsWith("this$");
    }

    /**
     * The cache lives for one convert call. The list holds the class's own declared fields first,
     * then those of each superclass up to but not including Object.
     */
    private static List<Field> allFields(Class<?> clazz, Map<Class<?>, List<Field>> classFields) {
        List<Field> list = classFields.get(clazz);
        if (list == null) {
            list = new LinkedList<>();
            addAll(list, clazz.getDeclaredFields());
            Class<?> c = clazz;
            while ((c = c.getSuperclass()) != Object.class && c != null) {
                addAll(list, c.getDeclaredFields());
            }
            classFields.put(clazz, list);
        }
        return list;
    }

    private static void addAll(List<Field> list, Field[] fields) {
        for (Field f : fields) {
            if (!f.isAccessible()) {
                // This runs once per field, when the class is first cached.
                f.setAccessible(true);
            }
            list.add(f);
        }
    }

    private static boolean isSimpleType(Class<?> clazz) {
        if (clazz.isPrimitive()) {
            return true;
        }
        for (Class<?> allowType : allowTypes) {
            if (allowType.isAssignableFrom(clazz)) {
                return true;
            }
        }
        return false;
    }

    private static void specialHandle(
            Object object, HolmesObject res,
            Map<Object, HolmesObject> converted,
            Map<Class<?>, List<Field>> classFields)
            throws IllegalAccessException {

        Class<?> classObj = object.getClass();
        if (classObj == Class.class) {
            // A Class object is rendered as its name, so it is never walked by reflection.
            res.setValue(((Class<?>) object).getName());

            return;
        }
        if (isSimpleType(classObj)) {
            res.setValue(object);

            return;
        }
        // SparseLongArray is checked only from API 18 up. Enums, the primitive sparse arrays and
        // any CharSequence are rendered by toString().
        if (classObj.isEnum()
                || object instanceof SparseIntArray
                || object instanceof SparseBooleanArray
                || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2
                && object instanceof  SparseLongArray)
                || object instanceof CharSequence) {
            res.setValue(object.toString());

            return;
        }
        if (object instanceof Throwable) {
            // A throwable becomes its printed stack trace text.
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            ((Throwable) object).printStackTrace(pw);
            res.setValue(sw.toString());

            return;
        }
        if (object instanceof Map) {
            Map<Object, Object> map = (Map<Object, Object>) object;
            // Keys are converted as well, so the resulting map is keyed by HolmesObject nodes, in
            // the source iteration order.
            Map<Object, HolmesObject> mapObj = new LinkedHashMap<>(map.size());
            for (Object key : map.keySet()) {
                mapObj.put(convertInternal(key, converted, classFields),
                        convertInternal(map.get(key), converted, classFields));
            }
            res.setValue(mapObj);

            return;
        }
        if (object instanceof Collection) {
            Collection<Object> collection = (Collection<Object>) object;
            List<HolmesObject> list = new ArrayList<>(collection.size());
            // Null elements become null entries, so list positions match the collection.
            for (Object e : collection) {
                list.add(convertInternal(e, converted, classFields));
            }
            res.setValue(list);

            return;
        }
        if (object instanceof SparseArray) {
            // Keys are boxed as Integer in a HashMap, so the sparse array's key order is not kept.
            Map<Object, HolmesObject> map = new HashMap<>();
            SparseArray<Object> so = (SparseArray<Object>) object;
            for (int i = 0; i < so.size(); i++) {
                map.put(so.keyAt(i), convertInternal(so.valueAt(i), converted, classFields));
            }
            res.setValue(map);

            return;
        }
        if (object instanceof SparseArrayCompat) {
            Map<Object, HolmesObject> map = new HashMap<>();
            SparseArrayCompat<Object> so = (SparseArrayCompat<Object>) object;
            for (int i = 0; i < so.size(); i++) {
                map.put(so.keyAt(i), convertInternal(so.valueAt(i), converted, classFields));
            }
            res.setValue(map);

            return;
        }
        // LongSparseArray here is the support-library class from the imports, and its long keys
        // are boxed as Long.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN
                && object instanceof LongSparseArray) {
            Map<Object, HolmesObject> map = new HashMap<>();
            LongSparseArray<Object> so = (LongSparseArray<Object>) object;
            for (int i = 0; i < so.size(); i++) {
                map.put(so.keyAt(i), convertInternal(so.valueAt(i), converted, classFields));
            }
            res.setValue(map);

            return;
        }
        if (classObj.isArray()) {
            // Arrays are registered before their elements, so an array that contains itself
            // produces a stub.
            converted.put(object, res);
            if (classObj.getComponentType().isPrimitive()) {
                // A primitive array is stored as the raw array value, without per-element nodes.
                res.setValue(object);

                return;
            }
            // The cast holds for any array whose component type is a reference type.
            Object[] array = (Object[]) object;
            List<HolmesObject> list = new ArrayList<>(array.length);
            for (Object o : array) {
                list.add(convertInternal(o, converted, classFields));
            }
            res.setValue(list);

            return;
        }
    }
}
