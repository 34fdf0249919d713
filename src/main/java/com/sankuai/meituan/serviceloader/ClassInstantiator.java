package com.sankuai.meituan.serviceloader;

import java.lang.reflect.Constructor;

/**
 * Creates service implementations from their class names. Failures are reported through
 * ServiceLoader.reportError and give null.
 */
final class ClassInstantiator {

    private ClassInstantiator() {
    }

    static Object newInstance(ClassLoader classLoader, String className) {
        return createInstance(classLoader, className, (Object[]) null);
    }

    /**
     * Uses the public constructor whose parameters take args (none for null or empty args).
     */
    static Object createInstance(ClassLoader classLoader, String className, Object... args) {
        try {
            Class<?> clazz = Class.forName(className, true, classLoader);
            Object[] params = args != null ? args : new Object[0];
            for (Constructor<?> constructor : clazz.getDeclaredConstructors()) {
                Class<?>[] types = constructor.getParameterTypes();
                if (types.length != params.length || !accepts(types, params)) {
                    continue;
                }
                constructor.setAccessible(true);
                return constructor.newInstance(params);
            }
            ServiceLoader.reportError(new NoSuchMethodException(className + " has no constructor for " + params.length + " argument(s)"));
        } catch (Throwable t) {
            ServiceLoader.reportError(t);
        }
        return null;
    }

    private static boolean accepts(Class<?>[] types, Object[] params) {
        for (int i = 0; i < types.length; i++) {
            if (params[i] == null) {
                if (types[i].isPrimitive()) {
                    return false;
                }
            } else if (!wrap(types[i]).isInstance(params[i])) {
                return false;
            }
        }
        return true;
    }

    private static Class<?> wrap(Class<?> type) {
        if (!type.isPrimitive()) {
            return type;
        }
        if (type == int.class) {
            return Integer.class;
        } else if (type == long.class) {
            return Long.class;
        } else if (type == boolean.class) {
            return Boolean.class;
        } else if (type == double.class) {
            return Double.class;
        } else if (type == float.class) {
            return Float.class;
        } else if (type == short.class) {
            return Short.class;
        } else if (type == byte.class) {
            return Byte.class;
        }
        return Character.class;
    }
}
