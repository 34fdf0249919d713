/*
 * Keeps one RenderingCacheRenderer per PageHost in a process-wide map, and lets callers look up,
 * lazily create, test for and drop that renderer. The map is a WeakHashMap wrapped by
 * Collections.synchronizedMap, so an entry does not by itself keep its PageHost reachable, and
 * each single map call is synchronized on the wrapper. getOrCreateSession locks that same wrapper
 * around its check-then-put, so two threads asking for one container end up sharing a single
 * renderer.
 */
package com.meituan.msc.render.rn.renderingcache;

import android.support.annotation.NonNull;

import com.meituan.msc.modules.container.AppContainer;
import com.meituan.msc.modules.container.PageHost;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

public final class CacheRegistry {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Keys are held weakly, so once a PageHost is unreachable elsewhere its entry can disappear
     * without removeSession ever being called.
     */
    private static final Map<PageHost, RenderingCacheRenderer> cacheByContainer = Collections.synchronizedMap(new WeakHashMap());

    public static RenderingCacheRenderer getSession(PageHost container) {
        Object[] objArr = {container};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy reports support for this method, the call goes through accessDispatch
        // and that result is returned instead of running the body below; every method in these
        // files opens with the same guard.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "390c74c43145878232eb794643667ecb", 4611686018427387904L)) {
            return (RenderingCacheRenderer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "390c74c43145878232eb794643667ecb");
        }
        // Returns null when no renderer was ever created for this container or its entry is gone;
        // it never creates one.
        return cacheByContainer.get(container);
    }

    @NonNull
    public static RenderingCacheRenderer getOrCreateSession(PageHost container) {
        Object[] objArr = {container};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "7215e8db07cda04987087dbced5ed607", 4611686018427387904L)) {
            return (RenderingCacheRenderer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "7215e8db07cda04987087dbced5ed607");
        }
        // Locking the synchronized wrapper itself makes the get and put below one atomic step;
        // without this lock two threads could each build and store a renderer.
        synchronized (cacheByContainer) {
            RenderingCacheRenderer session = cacheByContainer.get(container);
            if (session == null) {
                // The cast requires the container to also be an AppContainer; any other PageHost
                // throws ClassCastException here, and nothing is stored.
                session = new RenderingCacheRenderer((AppContainer) container);
                cacheByContainer.put(container, session);
            }
            return session;
        }
    }

    public static boolean containsSession(PageHost container) {
        Object[] objArr = {container};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "26dfa344bbce5659bd9443867b32c4f0", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "26dfa344bbce5659bd9443867b32c4f0")).booleanValue();
        }
        return cacheByContainer.containsKey(container);
    }

    public static void removeSession(PageHost container) {
        Object[] objArr = {container};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "c8d6d5b6997667a593046dbc35f7ac98", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "c8d6d5b6997667a593046dbc35f7ac98");
        } else {
            // After this, getSession returns null for the container and getOrCreateSession builds
            // a fresh renderer.
            cacheByContainer.remove(container);
        }
    }
}
