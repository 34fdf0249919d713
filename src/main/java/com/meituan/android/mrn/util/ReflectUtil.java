package com.meituan.android.mrn.util;

import android.text.TextUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;

public class ReflectUtil {

    /**
     * Returns defaultReturnIfError when the name is empty or the lookup throws anything; the cast
     * to Class<T> is unchecked, so the loaded class is never verified against T.
     */
    public static <T> Class<T> getClass(String className, Class<T> defaultReturnIfError) {
        Class<T> aClass = null;
        if (!TextUtils.isEmpty(className)) {
            try {
                aClass = (Class<T>) Class.forName(className);
            } catch (Throwable ignore) {
            }
        }
        return (aClass == null) ? defaultReturnIfError : aClass;
    }

    // 设置私有字段
    public static void setInternalState(Object target, String fieldName, Object value) throws Exception {
        setInternalState(null, target, fieldName, value);
    }

    // 设置指定类中声明的私有字段
    public static void setInternalState(Class<?> type, Object target, String fieldName, Object value) throws Exception {
        Class<?> c = type;
        // An explicit type wins over target's runtime class, which allows a field declared in a
        // superclass to be reached. With both null, c stays null and getDeclaredField throws
        // NullPointerException.
        if (target != null && type == null) {
            c = target.getClass();
        }
        // getDeclaredField searches only c itself and never its superclasses; an inherited field
        // needs its declaring class passed as type.
        Field f = c.getDeclaredField(fieldName);
        f.setAccessible(true);
        f.set(target, value);
    }

    // 读取字段
    public static <T> T getInternalState(Object target, String field) throws Exception {
        return getInternalState(null, target, field);
    }

    // 读取字段
    public static <T> T getInternalState(Class<?> type, Object target, String field) throws Exception {

        Class<?> c = type;
        // Same class resolution as setInternalState: an explicit type wins, otherwise target's
        // runtime class.
        if (target != null && type == null) {
            c = target.getClass();
        }
        Field f = c.getDeclaredField(field);
        f.setAccessible(true);
        return (T) f.get(target);
    }

    // 获取方法
    public static Method getMethod(Class<?> type, String methodName, Class<?> ... parameterTypes) throws Exception {
        Method foundMethod = null;
        if (type == null) {
            throw new IllegalArgumentException("type cannot be null");
        }

        final int count = parameterTypes.length;

        // Without parameter types the lookup is exact by name. Otherwise the first declared method
        // with the same name and arity whose parameters accept the given types wins;
        // getDeclaredMethods has no fixed order, so two matching overloads may resolve either way.
        if(0 == count) {
            foundMethod = type.getDeclaredMethod(methodName);
        } else {
            for (Method method : type.getDeclaredMethods()) {
                final Class<?>[] methodParameterTypes = method.getParameterTypes();
                if (method.getName().equals(methodName)
                        && methodParameterTypes.length == count) {
                    int i = 0;
                    for (; i < count; i++) {
                        // isAssignableFrom never matches a primitive with its wrapper, so
                        // isClassEquals pairs them explicitly for int, float, long, byte, double,
                        // boolean, short and char.
                        if (isClassEquals(methodParameterTypes[i], parameterTypes[i]) ||
                                methodParameterTypes[i].isAssignableFrom(parameterTypes[i])) {
                            continue;
                        }
                        break;
                    }
                    if (i == count) {
                        foundMethod = method;
                        break;
                    }
                }
            }
        }
        if (foundMethod == null) {
            // For methodName "foo" and {String.class}, the message reads "foo(class
            // java.lang.String)".
            String argString = Arrays.toString(parameterTypes).replace("[", "(").replace("]", ")");
            throw new NoSuchMethodException(methodName + argString);
        } else {
            return foundMethod;
        }
    }

    /**
     * Symmetric: either argument may be the primitive and the other its wrapper.
     */
    private static boolean isClassEquals(Class<?> type1, Class<?> type2) {
        if (type1 == type2) {
            return true;
        } else if (((type1 == Integer.class && type2 == int.class) || (type2 == Integer.class && type1 == int.class))) {
            return true;
        } else if ((type1 == Float.class && type2 == float.class) || (type2 == Float.class && type1 == float.class)) {
            return true;
        } else if ((type1 == Long.class && type2 == long.class) || (type2 == Long.class && type1 == long.class)) {
            return true;
        } else if ((type1 == Byte.class && type2 == byte.class) || (type2 == Byte.class && type1 == byte.class)) {
            return true;
        } else if ((type1 == Double.class && type2 == double.class) || (type2 == Double.class && type1 == double.class)) {
            return true;
        } else if ((type1 == Boolean.class && type2 == boolean.class) || (type2 == Boolean.class && type1 == boolean.class)) {
            return true;
        } else if ((type1 == Short.class && type2 == short.class) || (type2 == Short.class && type1 == short.class)) {
            return true;
        } else if ((type1 == Character.class && type2 == char.class) || (type2 == Character.class && type1 == char.class)) {
            return true;
        }
        return false;
    }

    /**
     * <p>Invokes a named method whose parameter type matches the object type.</p>
     * 根据方法名称和 args 动态获取 parameterTypes 并调用
     *
     * @param target the object to invoke the method on
     * @param methodName the name of the method
     * @param args the arguments to the method
     * @return the value returned by the method
     * @throws Exception if there is an exception invoking the method
     */
    public static <T> T invokeMethod(Object target, String methodName, Object...args) throws Exception {
        // target must be non-null here; with both class and target null, getMethod throws
        // IllegalArgumentException.
        return invokeMethodWithClass(null, target, methodName, args);
    }

    /**
     * <p>Invokes a named method whose parameter type matches the object type.</p>
     * 根据 class、方法名称和 args 动态获取 parameterTypes 并调用
     *
     * @param targetClass the class to invoke the method on
     * @param target the object to invoke the method on
     * @param methodName the name of the method
     * @param args the arguments to the method
     * @return the value returned by the method
     * @throws Exception if there is an exception invoking the method
     */
    public static <T> T invokeMethodWithClass(Class<?> targetClass, Object target, String methodName, Object...args) throws Exception {
        Class<?> c = targetClass;
        if (target != null && targetClass == null) {
            c = target.getClass();
        }

        // Types come from the runtime class of each argument, so a null argument throws
        // NullPointerException. A boxed argument such as Integer still reaches an int parameter
        // through isClassEquals.
        Class<?>[] parameterTypes = new Class<?>[args.length];
        for (int i = 0; i < parameterTypes.length; i++) {
            parameterTypes[i] = args[i].getClass();
        }

        Method method = getMethod(c, methodName, parameterTypes);
        // Lets private methods be called; exceptions from the callee arrive wrapped in
        // InvocationTargetException.
        method.setAccessible(true);
        return (T) method.invoke(target, args);
    }

    // 获取构造器
    public static <T> Constructor<T> getConstructor(Class<T> classToInstantiate, Class<?>... parameterTypes) throws NoSuchMethodException {
        Constructor<T> foundConstructor = null;
        if (classToInstantiate == null) {
            throw new IllegalArgumentException("type cannot be null");
        }

        final int count = parameterTypes.length;

        if(0 == count) {
            // Only a public no-arg constructor is found here, while with arguments declared
            // constructors of any access are scanned.
            foundConstructor = classToInstantiate.getConstructor();
        } else {
            for (Constructor<?> constructor : classToInstantiate.getDeclaredConstructors()) {
                final Class<?>[] methodParameterTypes = constructor.getParameterTypes();
                if (methodParameterTypes.length == count) {
                    int i = 0;
                    for (; i < count; i++) {
                        if (isClassEquals(methodParameterTypes[i], parameterTypes[i]) ||
                                methodParameterTypes[i].isAssignableFrom(parameterTypes[i])) {
                            continue;
                        }
                        break;
                    }
                    if (i == count) {
                        foundConstructor = (Constructor<T>) constructor;
                        break;
                    }
                }
            }
        }
        if (foundConstructor == null) {
            String argString = Arrays.toString(parameterTypes).replace("[", "(").replace("]", ")");
            throw new NoSuchMethodException(classToInstantiate.getCanonicalName() + argString);
        } else {
            return foundConstructor;
        }
    }


    /**
     * <p>Creates an instance of the specified class.</p>
     * 根据 args 推断 parameterTypes 并实例化
     *
     * @param <T>                  the type
     * @param classToInstantiate   the class to instantiate
     * @param args                 the constructor arguments
     * @return the new instance
     */
    public static <T> T newInstance(Class<T> classToInstantiate, Object...args) throws Exception {
        Class<T> type = classToInstantiate;
        if (classToInstantiate == null) {
            throw new IllegalArgumentException("classToInstantiate cannot be null");
        }

        // As in invokeMethodWithClass, a null argument throws NullPointerException because its
        // type is read from the instance.
        Class<?>[] parameterTypes = new Class<?>[args.length];
        for (int i = 0; i < parameterTypes.length; i++) {
            parameterTypes[i] = args[i].getClass();
        }

        Constructor<T> constructor = getConstructor(type, parameterTypes);
        constructor.setAccessible(true);

        return constructor.newInstance(args);
    }

}
