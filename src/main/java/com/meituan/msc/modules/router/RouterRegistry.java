/*
 * Answers route queries from a static table that maps route keys to RouteDefinition targets, plus
 * a set of pass-through keys. canRoute and canRouteWithContext both end in isRouteRegistered,
 * which calls resolveEntry: the first lookup of a key reads routeTable and stores a RouteEntry in
 * entryCache, and later lookups of that key return the cached entry without reading routeTable
 * again. getTargetName and findRouteKey read routeTable directly, so they reflect the table at
 * call time.
 */
package com.meituan.msc.modules.router;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.msc.common.utils.ConcurrentLongMap;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Central registry/facade for routing use cases
 * Provides API for checking routes
 */
public class RouterRegistry {

    public static ChangeQuickRedirect changeQuickRedirect;

    private static volatile boolean routingEnabled = true;

    /**
     * Exact membership test against passThroughSet; no matching by pattern or prefix.
     */
    public static boolean isPassThrough(String router) {
        if (PatchProxy.isSupport(new Object[]{router}, null, changeQuickRedirect, true, "7901b232fe1bf7b2a3a2b0af93e84da5", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{router}, null, changeQuickRedirect, true, "7901b232fe1bf7b2a3a2b0af93e84da5");
        }
        return passThroughSet.contains(router);
    }

    public static boolean canRoute(String router) {
        if (PatchProxy.isSupport(new Object[]{router}, null, changeQuickRedirect, true, "c7060e92a14e303ae611b32778ea72bc", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{router}, null, changeQuickRedirect, true, "c7060e92a14e303ae611b32778ea72bc");
        }
        return canRouteWithContext(null, router);
    }

    /**
     * The context argument is not used; the result depends only on uri, so canRoute passing null
     * gives the same answer.
     */
    public static boolean canRouteWithContext(Context context, String uri) {
        if (PatchProxy.isSupport(new Object[]{context, uri}, null, changeQuickRedirect, true, "31b35886fbdd0e71d80ddc755a3aafdd", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{context, uri}, null, changeQuickRedirect, true, "31b35886fbdd0e71d80ddc755a3aafdd");
        }

        return isRouteRegistered(uri);
    }

    /**
     * Returns null both for a key missing from routeTable and for a key whose definition has a
     * null target.
     */
    public static String getTargetName(String router) {
        if (PatchProxy.isSupport(new Object[]{router}, null, changeQuickRedirect, true, "25fa9b49dc5828fe5937b93d9a61669d", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{router}, null, changeQuickRedirect, true, "25fa9b49dc5828fe5937b93d9a61669d");
        }
        final RouteDefinition definition = routeTable.get(router);
        return definition == null ? null : definition.target;
    }

    /**
     * Maps each route key to its definition; a key mapped to null is still reported present by
     * containsKey, which resolveEntry relies on.
     */
    private static volatile Map<String, RouteDefinition> routeTable = new HashMap<>();

    private static final Set<String> passThroughSet = new CopyOnWriteArraySet<>();

    public static class RouteDefinition {

        public static ChangeQuickRedirect changeQuickRedirect;

        public String target;
    }

    /**
     * Cached result of resolving one key: registered mirrors routeTable.containsKey, and target is
     * "" when no definition was found.
     */
    public static class RouteEntry {

        public static ChangeQuickRedirect changeQuickRedirect;

        public String target = "";
        public boolean registered = false;

        public RouteEntry(String target, boolean registered) {
            this.registered = registered;
            this.target = target;
        }
    }

    /**
     * Entries are added only by resolveEntry and no method of this class removes them, so each key
     * keeps its first resolved result.
     */
    private static final Map<String, RouteEntry> entryCache = new ConcurrentLongMap<>();

    /**
     * Find route key by target name
     *
     * @param targetName target name
     * @return route key or null if not found
     */
    @Nullable
    public static String findRouteKey(String targetName) {
        // Linear scan returning the first key whose target matches under TextUtils.equals, so a
        // null targetName matches a definition with a null target; if several keys share a target,
        // HashMap iteration order decides which one is returned.
        if(PatchProxy.isSupport(new Object[]{targetName},null,changeQuickRedirect,true,"18d500a2427087f3e6a6859a5b1d96db",4611686018427387904L)){
            return (String) PatchProxy.accessDispatch(new Object[]{targetName},null,changeQuickRedirect,true,"18d500a2427087f3e6a6859a5b1d96db");
        }
        for (Map.Entry<String, RouteDefinition> entry : routeTable.entrySet()) {
            if (entry != null && entry.getValue() != null) {
                if (TextUtils.equals(entry.getValue().target, targetName)) {
                    return entry.getKey();
                }
            }
        }
        return null;
    }
    public static boolean isRouteRegistered(String router) {
        if (PatchProxy.isSupport(new Object[]{router}, null, changeQuickRedirect, true, "8b2a25c77c149584600e57b89252f8a1", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{router}, null, changeQuickRedirect, true, "8b2a25c77c149584600e57b89252f8a1");
        }
        return resolveEntry(router).registered;
    }


    /**
     * For example, a key absent from routeTable caches RouteEntry("", false), a key whose
     * definition has target "x" caches RouteEntry("x", true), and a key mapped to null caches
     * RouteEntry("", true).
     */
    private static RouteEntry resolveEntry(String router) {
        if (PatchProxy.isSupport(new Object[]{router}, null, changeQuickRedirect, true, "017448e6d17a93ec74dbc28df07d88da", 4611686018427387904L)) {
            return (RouteEntry) PatchProxy.accessDispatch(new Object[]{router}, null, changeQuickRedirect, true, "017448e6d17a93ec74dbc28df07d88da");
        }

        RouteEntry entry = entryCache.get(router);
        if (entry != null) {
            return entry;
        }

        boolean flag = routeTable.containsKey(router);
        final RouteDefinition definition = flag ? routeTable.get(router) : null;
        final String target;
        target = definition != null ? definition.target : "";
        RouteEntry e = new RouteEntry(target, flag);
        entryCache.put(router, e);

        return entryCache.get(router);
    }

    private static final Map<String, RouteDefinition> secondaryRoutes = new HashMap<>();

}
