/*
 * Lets callers inject any object through one untyped inject call by finding the matching
 * one-argument method on a component interface with reflection and invoking it on the component
 * instance. The constructor builds, or reuses from a static cache, a map from parameter type to
 * method. inject looks up the object's runtime class and falls back through its superclasses until
 * a method is found. The cache is shared across all instances, so each component interface is
 * scanned at most once.
 */
package com.meituan.epassport.injector;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

public class ComponentReflectionInjector<T> implements Injector {


    /**
     * Maps a component interface to its parameter-type-to-method table; it is static so repeated
     * injectors for the same interface share one scan.
     */
    private static final ConcurrentHashMap<Class<?>, HashMap<Class<?>, Method>> cache = new ConcurrentHashMap<>();
    public static ChangeQuickRedirect changeQuickRedirect;
    private T mComponent;
    private Class<T> mComponentClass;
    private HashMap<Class<?>, Method> mMethods;

    public ComponentReflectionInjector(Class<T> componentClass, T component) {
        // When PatchProxy reports support for this call, the call is dispatched there and the body
        // below is skipped; the same guard opens each method in these files.
        if (PatchProxy.isSupport(new Object[]{componentClass, component}, this, changeQuickRedirect, false, "de66f3e1e1f9e5734777b49c3531de38", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{componentClass, component}, this, changeQuickRedirect, false, "de66f3e1e1f9e5734777b49c3531de38");
            return;
        }
        this.mComponentClass = componentClass;
        this.mComponent = component;
        mMethods = getMethods(componentClass);
    }

    public T getComponent() {
        return mComponent;
    }

    @Override
    public void inject(Object component) {
        if (PatchProxy.isSupport(new Object[]{component}, this, changeQuickRedirect, false, "1950bb3839871ef17fc8736f152d54b7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{component}, this, changeQuickRedirect, false, "1950bb3839871ef17fc8736f152d54b7");
            return;
        }
        // The component argument must be non-null, since getClass() on null throws
        // NullPointerException.
        Class<?> componentClass = component.getClass();
        Method method = mMethods.get(componentClass);
        // walk up the class hierarchy until an inject method for a supertype is found
        while (null == method && null != componentClass) {
            componentClass = componentClass.getSuperclass();
            method = mMethods.get(componentClass);
        }
        // Reached when no class in the chain has an overload, so a missing inject method fails
        // loudly here instead of leaving fields unset.
        if (null == method) {
            throw new RuntimeException(String.format("No %s injecting method exists in %s mComponent", component.getClass(), mComponentClass));
        }
        try {
            method.invoke(mComponent, component);
        } catch (Exception e) {
            // Wraps reflection failures, including exceptions thrown inside the inject method
            // itself, which arrive as InvocationTargetException.
            throw new RuntimeException(e);
        }
    }

    private static HashMap<Class<?>, Method> getMethods(Class<?> cls) {
        if (PatchProxy.isSupport(new Object[]{cls}, null, changeQuickRedirect, true, "f7363226dcbdf3d4da411ffc7735faee", 4611686018427387904L)) {
            return (HashMap<Class<?>, Method>) PatchProxy.accessDispatch(new Object[]{cls}, null, changeQuickRedirect, true, "f7363226dcbdf3d4da411ffc7735faee");
        }
        // Double-checked lookup: the unlocked read serves the common hit, and the second read
        // under the lock stops two threads from both building a table for the same class.
        HashMap<Class<?>, Method> methods = cache.get(cls);
        if (null == methods) {
            synchronized (cache) {
                methods = cache.get(cls);
                if (null == methods) {
                    methods = new HashMap<>();
                    // For an interface, getMethods() lists its public methods and inherited
                    // interface methods but not Object's. If two methods take the same parameter
                    // type, the one met later in this unordered iteration replaces the earlier
                    // one.
                    for (Method method : cls.getMethods()) {
                        Class<?>[] params = method.getParameterTypes();
                        if (params.length == 1) {
                            methods.put(params[0], method);
                        }
                    }
                    cache.put(cls, methods);
                }
            }
        }
        return methods;
    }
}
