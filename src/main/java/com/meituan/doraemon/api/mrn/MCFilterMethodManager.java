/*
 * Keeps a set of filter listeners for each React application context; filterMethod consults these
 * listeners and onMethodInvokeFail tells them about failed invocations. Listeners are added with
 * put and removed with either remove overload. filterMethod and onMethodInvokeFail copy the
 * context's set under the instance lock and then call each listener without holding it. One shared
 * instance is reached through instance().
 */
package com.meituan.doraemon.api.mrn;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class MCFilterMethodManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * WeakHashMap lets an entry go once its context is no longer strongly referenced elsewhere;
     * after construction, every access happens while synchronized on this manager.
     */
    private Map<ReactApplicationContext, Set<IMCFilterMethodListener>> filterMap;

    private MCFilterMethodManager() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0965efbaec3355c96d4a2befddd034ee", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0965efbaec3355c96d4a2befddd034ee");
            return;
        }
        this.filterMap = new WeakHashMap();
    }

    /**
     * Returns the instance held by SingletonInstance, which the JVM creates once, when that holder
     * class is first initialized.
     */
    public static MCFilterMethodManager instance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, true, "c318615c32dba01d4550d09034d6ed27", 4611686018427387904L)) {
            return (MCFilterMethodManager) PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, true, "c318615c32dba01d4550d09034d6ed27");
        }
        return SingletonInstance.instance;
    }

    /**
     * A null context or listener is ignored; the set is created on the first registration for a
     * context, and adding a listener that is already present leaves the set unchanged.
     */
    public synchronized void put(ReactApplicationContext reactApplicationContext, IMCFilterMethodListener iMCFilterMethodListener) {
        Object[] objArr = {reactApplicationContext, iMCFilterMethodListener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "de1dc19e6308f2a77ad2b534cf5c65bd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "de1dc19e6308f2a77ad2b534cf5c65bd");
        } else if (iMCFilterMethodListener != null && reactApplicationContext != null) {
            Set set = this.filterMap.get(reactApplicationContext);
            if (set == null) {
                set = new HashSet(1);
                this.filterMap.put(reactApplicationContext, set);
            }
            set.add(iMCFilterMethodListener);
        }
    }

    /**
     * Returns true only if the listener was present; when the set becomes empty the context's
     * entry is dropped, so hasListeners then reports false for it.
     */
    public synchronized boolean remove(ReactApplicationContext reactApplicationContext, IMCFilterMethodListener iMCFilterMethodListener) {
        Object[] objArr = {reactApplicationContext, iMCFilterMethodListener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4e11d453f6667339a3963f46eea738ce", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4e11d453f6667339a3963f46eea738ce")).booleanValue();
        } else if (iMCFilterMethodListener == null || reactApplicationContext == null || !this.filterMap.containsKey(reactApplicationContext)) {
            return false;
        } else {
            Set set = this.filterMap.get(reactApplicationContext);
            if (set == null || set.isEmpty()) {
                return false;
            }
            boolean remove = set.remove(iMCFilterMethodListener);
            if (set.isEmpty()) {
                this.filterMap.remove(reactApplicationContext);
            }
            return remove;
        }
    }

    /**
     * Drops every listener for the context at once; a null context is ignored.
     */
    public synchronized void remove(ReactApplicationContext reactApplicationContext) {
        Object[] objArr = {reactApplicationContext};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "12b6385714b89e6b9042dc561f4d3aa7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "12b6385714b89e6b9042dc561f4d3aa7");
        } else if (reactApplicationContext != null) {
            this.filterMap.remove(reactApplicationContext);
        }
    }

    /**
     * Returns false without calling anything when the context is null or has no listeners;
     * otherwise returns true if any listener's filter returned true.
     */
    public boolean filterMethod(ReactApplicationContext reactApplicationContext, int i, String str, String str2, ReadableMap readableMap, Promise promise) {
        Object[] objArr = {reactApplicationContext, Integer.valueOf(i), str, str2, readableMap, promise};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "77cc42bc63d8edb5c44e9464f57ced70", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "77cc42bc63d8edb5c44e9464f57ced70")).booleanValue();
        } else if (reactApplicationContext == null || !hasListeners(reactApplicationContext)) {
            return false;
        } else {
            // Working on a copy lets listeners call put or remove during their callbacks without
            // changing the set being iterated.
            Set<IMCFilterMethodListener> hashSet = new HashSet();
            // Copy under the lock, then call the listeners outside of it
            synchronized (this) {
                Set<IMCFilterMethodListener> set = this.filterMap.get(reactApplicationContext);
                if (set == null || set.isEmpty()) {
                    return false;
                }
                hashSet.addAll(set);
            }
            boolean z = false;
            // Because z is tested first, the remaining listeners are not called once one returns
            // true, and HashSet order is unspecified. Example: with A returning true and B, if A
            // comes first then B is skipped and the result is true.
            for (IMCFilterMethodListener listener : hashSet) {
                if (z || listener.filter(reactApplicationContext, i, str, str2, readableMap, promise)) {
                    z = true;
                }
            }
            return z;
        }
    }

    public void onMethodInvokeSuccess(ReactApplicationContext reactApplicationContext, int i, String str, String str2) {
    }

    /**
     * Unlike filterMethod, every listener of the context is notified; a context with no listeners
     * is skipped.
     */
    public void onMethodInvokeFail(ReactApplicationContext reactApplicationContext, int i, String str, String str2, int i2) {
        Object[] objArr = {reactApplicationContext, Integer.valueOf(i), str, str2, Integer.valueOf(i2)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "82339d41c169df3d386082752be9a9d7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "82339d41c169df3d386082752be9a9d7");
        } else if (reactApplicationContext != null && hasListeners(reactApplicationContext)) {
            Set<IMCFilterMethodListener> hashSet = new HashSet();
            synchronized (this) {
                Set<IMCFilterMethodListener> set = this.filterMap.get(reactApplicationContext);
                if (set != null && !set.isEmpty()) {
                    hashSet.addAll(set);
                }
            }
            for (IMCFilterMethodListener listener : hashSet) {
                listener.onMethodInvokeFail(reactApplicationContext, i, str, str2, i2);
            }
        }
    }

    /**
     * The isEmpty test is a quick exit before the key lookup; being synchronized, it sees the same
     * map state as put and remove.
     */
    private synchronized boolean hasListeners(ReactApplicationContext reactApplicationContext) {
        return !this.filterMap.isEmpty() && this.filterMap.containsKey(reactApplicationContext);
    }

    /**
     * Holder class whose static field is initialized on first access from instance(), so the
     * single manager is created lazily.
     */
    public static class SingletonInstance {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static final MCFilterMethodManager instance = new MCFilterMethodManager();
    }
}
