/*
 * Reaches sun.misc.Unsafe only through reflection: the static initializer looks up the instance
 * and three methods once, and the static wrappers invoke them on it. fieldOffset gives the offset
 * that the other two calls need. A failed lookup makes class loading throw an Error, and a failed
 * call is rethrown as an Error.
 */
package com.meituan.msc.common.support.java.util.concurrent;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Reflective access to {@code sun.misc.Unsafe}.
 */
public class UnsafeAccess {
    private static final Object unsafe;

    private static final Method objectFieldOffsetMethod;

    private static final Method compareAndSwapObjectMethod;

    private static final Method putOrderedObjectMethod;

    static {
        try {
            final Class<?> clazz = Class.forName("sun.misc.Unsafe");
            Field unsafeField;
            try {
                unsafeField = clazz.getDeclaredField("theUnsafe");
            } catch (NoSuchFieldException ignore) {
                // fall back to the alternate instance field name
                unsafeField = clazz.getDeclaredField("THE_ONE");
            }
            // The field must be made accessible before it is read, and it is read with a null
            // receiver because it is static.
            unsafeField.setAccessible(true);
            unsafe = unsafeField.get(null);

            objectFieldOffsetMethod = clazz.getMethod("objectFieldOffset", Field.class);

            compareAndSwapObjectMethod = clazz.getMethod("compareAndSwapObject", Object.class, long.class,
                                                         Object.class, Object.class);

            putOrderedObjectMethod = clazz.getMethod("putOrderedObject", Object.class, long.class,
                                                     Object.class);
        } catch (final Exception e) {
            throw new Error("Cannot initialize UnsafeAccess", e);
        }
    }

    public static long fieldOffset(final Field field) {
        try {
            // Method.invoke returns the long offset boxed, so it is cast back to Long.
            return (Long) objectFieldOffsetMethod.invoke(unsafe, field);
        } catch (Exception e) {
            throw new Error(e);
        }
    }

    public static boolean compareAndSwapObject(final Object o, final long offset, final Object expected,
                                               final Object x) {
        try {
            // Sets the field at offset in o to x only if it currently holds expected, compared by
            // identity, and reports whether the swap happened.
            return (Boolean) compareAndSwapObjectMethod.invoke(unsafe, o, offset, expected, x);
        } catch (Exception e) {
            throw new Error(e);
        }
    }

    public static void putOrderedObject(final Object o, final long offset, final Object newValue) {
        try {
            putOrderedObjectMethod.invoke(unsafe, o, offset, newValue);
        } catch (Exception e) {
            throw new Error(e);
        }
    }

}
