/*
 * Makes deep and shallow copies of object graphs by reflection, using per-class cloners for common
 * collections and maps and field-by-field copying for everything else. Each call to deepClone or
 * shallowClone enters cloneInternal, which sorts a value into one of several outcomes: share the
 * same reference, replace it with null, reuse an earlier copy, hand it to a fast cloner, copy an
 * array, or allocate a new instance without running a constructor and fill its fields. A deep copy
 * threads one identity map through every recursive call, so shared or cyclic references map to a
 * single copy. A shallow copy passes a null map, and getShallowCloneObject decides what each field
 * of the new object gets. Registries filled by init decide which classes are shared or dropped,
 * and field lists are cached per class until the top-level call finishes.
 */
package com.meituan.android.common.holmes.cloner.core;

import android.net.Uri;
import android.os.Build;
import android.support.v4.util.SparseArrayCompat;
import android.util.ArrayMap;
import android.util.ArraySet;
import android.util.LongSparseArray;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import android.util.SparseLongArray;

import com.google.gson.internal.UnsafeAllocator;
import com.meituan.android.common.holmes.cloner.core.fast.LongSparseArrayCloner;
import com.meituan.android.common.holmes.cloner.core.fast.LongSparseArraySupportV4Cloner;
import com.meituan.android.common.holmes.cloner.core.fast.SparseArrayCloner;
import com.meituan.android.common.holmes.cloner.core.fast.SparseArrayCompatCloner;
import com.meituan.android.common.holmes.cloner.core.fast.SparseBooleanArrayCloner;
import com.meituan.android.common.holmes.cloner.core.fast.SparseIntArrayCloner;
import com.meituan.android.common.holmes.cloner.core.fast.SparseLongArrayCloner;
import com.meituan.android.common.holmes.cloner.core.fast.collection.ArrayListCloner;
import com.meituan.android.common.holmes.cloner.core.fast.collection.ArraySetCloner;
import com.meituan.android.common.holmes.cloner.core.fast.collection.ArraySetSupportV4Cloner;
import com.meituan.android.common.holmes.cloner.core.fast.collection.HashSetCloner;
import com.meituan.android.common.holmes.cloner.core.fast.collection.LinkedHashSetCloner;
import com.meituan.android.common.holmes.cloner.core.fast.collection.LinkedListCloner;
import com.meituan.android.common.holmes.cloner.core.fast.collection.TreeSetCloner;
import com.meituan.android.common.holmes.cloner.core.fast.collection.VectorCloner;
import com.meituan.android.common.holmes.cloner.core.fast.map.ArrayMapCloner;
import com.meituan.android.common.holmes.cloner.core.fast.map.ArrayMapSupportV4Cloner;
import com.meituan.android.common.holmes.cloner.core.fast.map.ConcurrentHashMapCloner;
import com.meituan.android.common.holmes.cloner.core.fast.map.HashMapCloner;
import com.meituan.android.common.holmes.cloner.core.fast.map.HashtableCloner;
import com.meituan.android.common.holmes.cloner.core.fast.map.IdentityHashMapCloner;
import com.meituan.android.common.holmes.cloner.core.fast.map.LinkedHashMapCloner;
import com.meituan.android.common.holmes.cloner.core.fast.map.TreeMapCloner;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.UUID;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

public class Cloner {
    /**
     * Creates instances without calling any constructor, so constructor logic and field
     * initialisers never run on copies.
     */
    private UnsafeAllocator unsafeAllocator;
    /**
     * Keyed by exact runtime class: a subclass of HashMap, for example, finds no entry here and is
     * copied field by field.
     */
    private Map<Class<?>, IFastCloner> fastCloners;
    /**
     * Cleared after each successful top-level deepClone or shallowClone, so it only saves repeated
     * reflection within one call.
     */
    private ConcurrentHashMap<Class<?>, List<Field>> fieldsCache;
    /**
     * Matched by exact class; matching values are shared with the original, not copied.
     */
    private Set<Class<?>> ignored;
    /**
     * Any value assignable to one of these types becomes null in a deep copy instead of being
     * copied or shared.
     */
    private Set<Class<?>> ignoredInstanceOf;
    /**
     * Any value assignable to one of these types is shared, not copied.
     */
    private Set<Class<?>> ignoredSubclass;
    /**
     * Prefixes of fully qualified class names; a plain startsWith test means "android" also
     * matches any name beginning with "androidx".
     */
    private Set<String> ignoredPackage;
    /**
     * Passed to every fast cloner so that the elements of a collection recurse through
     * cloneInternal with the same identity map.
     */
    private IDeepCloner deepCloner;
    private boolean nullTransient;
    private boolean cloneSynthetics;
    private boolean cloneAnonymousParent;
    /**
     * When true, shallow copies get fresh copies of collection and array fields and null for other
     * mutable objects; when false, every field is copied by reference.
     */
    private boolean shallowCloneNullObject;

    public Cloner() {
        this.ignored = new HashSet<Class<?>>();
        this.ignoredSubclass = new HashSet<Class<?>>();
        this.fieldsCache = new ConcurrentHashMap<Class<?>, List<Field>>();
        this.ignoredInstanceOf = new HashSet<Class<?>>();
        this.ignoredPackage = new HashSet<String>();
        this.nullTransient = false;
        this.cloneSynthetics = true;
        this.cloneAnonymousParent = true;
        this.unsafeAllocator = UnsafeAllocator.create();
        this.shallowCloneNullObject = false;
        this.fastCloners = new HashMap<Class<?>, IFastCloner>();
        // Wraps the checked exceptions of cloneInternal, since fast cloners call deepClone through
        // an interface.
        this.deepCloner = new IDeepCloner() {
            @Override
            public <T> T deepClone(T o, Map<Object, Object> objects) {
                try {
                    return Cloner.this.cloneInternal(o, objects);
                } catch (Exception e) {
                    throw new CloningException("error during cloning of " + o, e);
                }
            }
        };
        // Runs last, after every registry and flag above has been created.
        init();
    }

    public <T> T deepClone(T o) {
        if (o == null) {
            return null;
        }
        // Identity-based, so two distinct objects that are equal() still get separate copies, and
        // a cycle ends at the first copy made.
        Map<Object, Object> clones = new IdentityHashMap<Object, Object>(16);
        try {
            T clone = cloneInternal(o, clones);
            // Reached only on success; if cloning throws, the cache keeps its entries until a
            // later call clears it.
            this.fieldsCache.clear();
            return clone;
        } catch (Exception e) {
            throw new CloningException("error during cloning of " + o, e);
        }
    }

    public <T> T shallowClone(T o) {
        if (o == null) {
            return null;
        }
        try {
            // A null map turns off copy tracking: fast cloners receive null, and cloneObject hands
            // each field to getShallowCloneObject instead of recursing.
            T clone = cloneInternal(o, null);
            this.fieldsCache.clear();
            return clone;
        } catch (Exception e) {
            throw new CloningException("error during cloning of " + o, e);
        }
    }

    /**
     * Only the exact classes given are matched; their subclasses are still cloned.
     */
    public void registerImmutable(Class<?>... immutableClasses) {
        for (Class<?> immutableClass : immutableClasses) {
            this.ignored.add(immutableClass);
        }
    }

    public void registerImmutableSubclass(Class<?>... immutableSubclass) {
        for (Class<?> immutableClass : immutableSubclass) {
            this.ignoredSubclass.add(immutableClass);
        }
    }

    public void registerIgnoredClass(Class<?>... beanIgnores) {
        for (Class<?> bean : beanIgnores) {
            this.ignoredInstanceOf.add(bean);
        }
    }

    public void setCloneAnonymousParent(boolean cloneAnonymousParent) {
        this.cloneAnonymousParent = cloneAnonymousParent;
    }

    public void setNullTransient(boolean nullTransient) {
        this.nullTransient = nullTransient;
    }

    public void setShallowCloneNullObject(boolean shallowCloneNullObject) {
        this.shallowCloneNullObject = shallowCloneNullObject;
    }

    /**
     * Unlike cloneInternal, this ignores ignoredInstanceOf and ignoredPackage. With the flag on, a
     * field holding an ArrayList gets a new list made by its fast cloner, an int[] gets a copied
     * array, and a field holding any other object such as a custom bean becomes null.
     */
    private <T> T getShallowCloneObject(T o) throws Exception {
        if (this.shallowCloneNullObject) {
            if (o == null || o == this) {
                return null;
            }
            if (o instanceof Enum) {
                return o;
            }
            Class<?> aClass = o.getClass();
            if (this.ignored.contains(aClass)) {
                return o;
            }

            for (Iterator iterator = this.ignoredSubclass.iterator(); iterator.hasNext();) {
                Class<?> bean = (Class) iterator.next();
                if (bean.isAssignableFrom(aClass)) {
                    return o;
                }
            }

            T fastCloned = (T) this.fastClone(o, (Map) null);
            if (fastCloned != null) {
                return fastCloned;
            }

            if (!aClass.isArray()) {
                return null;
            } else {
                return (T) this.cloneArray(o, (Map) null);
            }
        } else {
            return o;
        }
    }

    public void setCloneSynthetics(boolean cloneSynthetics) {
        this.cloneSynthetics = cloneSynthetics;
    }

    /**
     * Every field holds its default value (null, 0 or false) until cloneObject assigns it.
     */
    public <T> T newInstance(Class<T> c) throws Exception {
        return unsafeAllocator.newInstance(c);
    }

    /**
     * Objects whose class name starts with one of these prefixes become null in a deep copy.
     */
    public void registerKnownPackage() {
        this.ignoredPackage.add("java.io");
        this.ignoredPackage.add("java.nio");
        this.ignoredPackage.add("java.lang.reflect");
        this.ignoredPackage.add("dalvik");
        this.ignoredPackage.add("android");
        this.ignoredPackage.add("rx");
    }

    public void registerKnownJdkImmutableClasses() {
        this.registerImmutable(String.class);
        this.registerImmutable(Integer.class);
        this.registerImmutable(Long.class);
        this.registerImmutable(Boolean.class);
        this.registerImmutable(Class.class);
        this.registerImmutable(Float.class);
        this.registerImmutable(Double.class);
        this.registerImmutable(Character.class);
        this.registerImmutable(Byte.class);
        this.registerImmutable(Short.class);
        this.registerImmutable(Void.class);
        this.registerImmutable(BigDecimal.class);
        this.registerImmutable(BigInteger.class);
        this.registerImmutable(URI.class);
        this.registerImmutable(URL.class);
        this.registerImmutable(UUID.class);
        this.registerImmutable(Pattern.class);
        // Registered by exact class, so a RuntimeException or any other Throwable subclass does
        // not match this entry.
        this.registerImmutable(Throwable.class);
        // Registered by assignability because the Uri objects met at runtime are of concrete
        // subclasses, which an exact-class lookup would miss.
        this.registerImmutableSubclass(Uri.class);
    }

    public void registerKnownTypeClasses() {
        // Cloner callbacks, threads and class loaders are dropped to null instead of being copied.
        registerIgnoredClass(IDeepCloner.class);
        registerIgnoredClass(IFastCloner.class);
        registerIgnoredClass(Thread.class);
        registerIgnoredClass(ClassLoader.class);
    }

    /**
     * The platform classes ArraySet, ArrayMap, SparseLongArray and LongSparseArray appeared in
     * later API levels, so each is registered only on devices where it exists; the support-library
     * versions are registered on all devices.
     */
    public void registerFastCloners() {
        this.fastCloners.put(ArrayList.class, new ArrayListCloner());
        this.fastCloners.put(LinkedList.class, new LinkedListCloner());
        this.fastCloners.put(HashSet.class, new HashSetCloner());
        this.fastCloners.put(LinkedHashSet.class, new LinkedHashSetCloner());
        this.fastCloners.put(TreeSet.class, new TreeSetCloner());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            this.fastCloners.put(ArraySet.class, new ArraySetCloner());
        }
        this.fastCloners.put(android.support.v4.util.ArraySet.class, new ArraySetSupportV4Cloner());
        this.fastCloners.put(Vector.class, new VectorCloner());
        this.fastCloners.put(HashMap.class, new HashMapCloner());
        this.fastCloners.put(ConcurrentHashMap.class, new ConcurrentHashMapCloner());
        this.fastCloners.put(Hashtable.class, new HashtableCloner());
        this.fastCloners.put(IdentityHashMap.class, new IdentityHashMapCloner());
        this.fastCloners.put(TreeMap.class, new TreeMapCloner());
        this.fastCloners.put(LinkedHashMap.class, new LinkedHashMapCloner());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            this.fastCloners.put(ArrayMap.class, new ArrayMapCloner());
        }
        this.fastCloners.put(android.support.v4.util.ArrayMap.class, new ArrayMapSupportV4Cloner());

        this.fastCloners.put(SparseArray.class, new SparseArrayCloner());
        this.fastCloners.put(SparseIntArray.class, new SparseIntArrayCloner());
        this.fastCloners.put(SparseBooleanArray.class, new SparseBooleanArrayCloner());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            this.fastCloners.put(SparseLongArray.class, new SparseLongArrayCloner());
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            this.fastCloners.put(LongSparseArray.class, new LongSparseArrayCloner());
        }
        this.fastCloners.put(android.support.v4.util.LongSparseArray.class, new LongSparseArraySupportV4Cloner());
        this.fastCloners.put(SparseArrayCompat.class, new SparseArrayCompatCloner());
    }

    /**
     * Returns null both for a null input and when no cloner is registered for the exact class, and
     * callers read null as "not handled here".
     */
    public <T> T fastClone(T o, Map<Object, Object> clones) throws InstantiationException, IllegalAccessException {
        if (o == null) {
            return null;
        } else {
            Class<?> aClass = o.getClass();
            IFastCloner fastCloner = (IFastCloner) this.fastCloners.get(aClass);
            return fastCloner != null ? (T) fastCloner.clone(o, deepCloner, clones) : null;
        }
    }

    /**
     * Returns the fields declared by the class followed by those of each superclass, up to but not
     * including Object, so for B extends A the list holds B's fields and then A's. Static fields
     * are included and skipped later in cloneObject.
     */
    public List<Field> allFields(Class<?> aClass) {
        List<Field> list = this.fieldsCache.get(aClass);
        if (list == null) {
            list = new LinkedList<Field>();
            addAll(list, aClass.getDeclaredFields());
            Class<?> superClass = aClass;
            // Stops at Object, or at null when the walk has no superclass left, as happens when
            // the class itself is Object.
            while ((superClass = superClass.getSuperclass()) != Object.class && superClass != null) {
                addAll(list, superClass.getDeclaredFields());
            }
            // If two threads build the same list, the first one stored is kept; each thread
            // returns the list it built, and both hold the same fields.
            this.fieldsCache.putIfAbsent(aClass, list);
        }
        return list;
    }

    private void init() {
        this.registerKnownJdkImmutableClasses();
        this.registerFastCloners();
        this.registerKnownPackage();
        this.registerKnownTypeClasses();
    }

    /**
     * The checks run in a fixed order: null or the Cloner itself gives null, enums and immutables
     * are shared, ignoredInstanceOf gives null, an existing copy is reused, then fast cloner,
     * array copy, ignored package (null) and finally reflective copy. Because of this order, an
     * ignored type stays null even if a fast cloner exists for it.
     */
    private <T> T cloneInternal(T o, Map<Object, Object> clones) throws Exception {
        // A reference to this Cloner inside the graph is replaced by null.
        if (o != null && o != this) {
            if (o instanceof Enum) {
                return o;
            }
            Class<?> aClass = o.getClass();
            if (this.ignored.contains(aClass)) {
                return o;
            }

            for (Iterator iterator = this.ignoredSubclass.iterator(); iterator.hasNext();) {
                Class<?> bean = (Class) iterator.next();
                if (bean.isAssignableFrom(aClass)) {
                    return o;
                }
            }

            for (Iterator iterator = this.ignoredInstanceOf.iterator(); iterator.hasNext();) {
                Class<?> bean = (Class) iterator.next();
                if (bean.isAssignableFrom(aClass)) {
                    return null;
                }
            }

            Object clone = null;
            // Shared and nulled values never reach the map, so only real copies are recorded.
            if (clones != null) {
                clone = clones.get(o);
            }

            if (clone != null) {
                return (T) clone;
            } else {
                T fastCloned = this.fastClone(o, clones);
                if (fastCloned != null) {
                    if (clones != null) {
                        // Recorded so that later references to the same collection reuse this
                        // copy.
                        clones.put(o, fastCloned);
                    }
                    return fastCloned;
                } else if (aClass.isArray()) {
                    return this.cloneArray(o, clones);
                } else {
                    // Example: "android.graphics.Rect" matches the "android" prefix and yields
                    // null, while "com.example.Foo" matches no prefix and reaches cloneObject.
                    String name = aClass.getName();
                    Iterator iterator = this.ignoredPackage.iterator();

                    String s;
                    do {
                        if (!iterator.hasNext()) {
                            return this.cloneObject(o, clones, (Class<T>) aClass);
                        }

                        s = (String) iterator.next();
                    } while (!name.startsWith(s));

                    return null;
                }
            }
        } else {
            return null;
        }
    }

    private boolean isAnonymousParent(Field field) {
        // Matches the name javac gives the hidden outer-instance field of an inner class, such as
        // this$0.
        return field.getName().startsWith("this$");
    }

    private <T> T cloneArray(T o, Map<Object, Object> clones) throws Exception {
        Class<?> aClass = o.getClass();
        int length = Array.getLength(o);
        Object newInstance = Array.newInstance(aClass.getComponentType(), length);
        // Registered before the elements are filled, so an array that holds itself resolves to the
        // new array.
        if (clones != null) {
            clones.put(o, newInstance);
        }
        // Primitive arrays are copied in bulk; object arrays go element by element through
        // cloneInternal, so an ignored element becomes null in the copy.
        if (aClass.getComponentType().isPrimitive()) {
            System.arraycopy(o, 0, newInstance, 0, length);
        } else {
            for (int i = 0; i < length; ++i) {
                Array.set(newInstance, i, this.cloneInternal(Array.get(o, i), clones));
            }
        }
        return (T) newInstance;
    }

    /**
     * Called only for classes that passed every registry check and have no fast cloner.
     */
    private <T> T cloneObject(T o, Map<Object, Object> clones, Class<T> aClass) throws Exception {
        T newInstance = newInstance(aClass);
        if (clones != null) {
            // Registered before any field is copied, so a field that points back to o (directly or
            // through other objects) resolves to newInstance.
            clones.put(o, newInstance);
        }
        List<Field> allFields = this.allFields(aClass);
        Iterator iterator = allFields.iterator();

        while (true) {
            Field field;
            int modifiers;
            do {
                do {
                    if (!iterator.hasNext()) {
                        return newInstance;
                    }
                    field = (Field) iterator.next();
                    modifiers = field.getModifiers();
                } while (Modifier.isStatic(modifiers));
            } while (this.nullTransient && Modifier.isTransient(modifiers));

            Object unchangedValue = field.get(o);
            // Synthetic fields are cloned only when cloneSynthetics is on, and this$ fields only
            // when cloneAnonymousParent is on.
            boolean clone = (this.cloneSynthetics || !field.isSynthetic()) && (this.cloneAnonymousParent || !this.isAnonymousParent(field));

            // Fields excluded from deep cloning keep the original reference
            if (clones != null) {
                if (clone) {
                    unchangedValue = this.cloneInternal(unchangedValue, clones);
                }
            } else {
                // Shallow mode ignores the clone flag.
                unchangedValue = this.getShallowCloneObject(unchangedValue);
            }

            // Static fields never reach here, so only instance state of the copy is written.
            field.set(newInstance, unchangedValue);
        }
    }

    private void addAll(List<Field> list, Field[] fields) {
        Field[] fieldArray = fields;
        int length = fields.length;

        for (int index = 0; index < length; ++index) {
            Field field = fieldArray[index];
            // Made accessible once here; the same Field objects are reused from the cache for
            // every later read and write.
            if (!field.isAccessible()) {
                field.setAccessible(true);
            }

            list.add(field);
        }
    }
}
