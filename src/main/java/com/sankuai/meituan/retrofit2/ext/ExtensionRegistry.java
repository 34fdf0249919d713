/*
 * Holds process-wide extension state. A static initializer asks the service loader for handler and
 * provider implementations and keeps the first of each. Any throwable during loading is caught, so
 * the class still initializes with those fields left null. listNames first lets a Robust patch
 * supply its result, then reports the names of the registries held in a concurrent set.
 */
package com.sankuai.meituan.retrofit2.ext;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.serviceloader.ServiceLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class ExtensionRegistry {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        try {
            // Only the first loaded implementation is kept; a null or empty list leaves the field
            // null.
            List<ExtensionHandler> services = ServiceLoader.loadServices(ExtensionHandler.class, null);
            if (services != null && services.size() > 0) {
                handler = services.get(0);
            }
            List<ExtensionProvider> providers = ServiceLoader.loadServices(ExtensionProvider.class, null);
            if (providers != null && providers.size() > 0) {
                provider = providers.get(0);
            }
        } catch (Throwable t) {

        }
    }

    private String name;
    private static ExtensionHandler handler;
    private static ExtensionProvider provider;

    private static final AtomicInteger instanceCounter = new AtomicInteger();
    /**
     * Set view backed by a ConcurrentHashMap, so threads can add entries and iterate without
     * ConcurrentModificationException.
     */
    private static final Set<ExtensionRegistry> instances = Collections.newSetFromMap(new ConcurrentHashMap<ExtensionRegistry, Boolean>());

    public static List<String> listNames() {
        // Robust hot-patch dispatch
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = ExtensionRegistry.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "d598c222e9075508bafe6b15fecacc2d",
                4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true,
                    "d598c222e9075508bafe6b15fecacc2d");
        }

        List<String> result = new ArrayList<String>();

        // toArray takes a snapshot, so the loop sees a fixed set of registries even if others are
        // added meanwhile; equal names each appear, and a null name is added as null.
        for (Object o : instances.toArray()) {
            if (o instanceof ExtensionRegistry) {
                ExtensionRegistry registry = (ExtensionRegistry) o;
                result.add(registry.name);
            }
        }
        return result;
    }

    public interface ExtensionProvider {

    }

    public interface ExtensionHandler {

    }
}
