/*
 * Holds the names of flags that are currently switched on, and count mirrors how many there are.
 * getInstance builds one shared instance lazily with double-checked locking and keeps the Context
 * it was first given. Among the methods shown, only setFlag changes the set. Each method defers to
 * PatchProxy.accessDispatch when PatchProxy.isSupport reports a redirect for its key.
 */
package com.meituan.android.common.locate.strategy;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FlagStore {
    /**
     * volatile so a thread that sees a non-null instance outside the lock also sees its
     * constructed fields.
     */
    private static volatile FlagStore instance;
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;
    /**
     * Recomputed from flags.size() on every setFlag, under the same lock as the map change.
     */
    private int count;
    private Map<String, Boolean> flags;

    public FlagStore() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = FlagStore.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "9a0d9af1b1e456f5ea70d7b2f3cfc7a9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "9a0d9af1b1e456f5ea70d7b2f3cfc7a9");
            return;
        }
        this.count = 0;
        this.flags = new ConcurrentHashMap();
    }

    public FlagStore(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = FlagStore.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "4645c89651a8c36331450746bfaa4d7a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "4645c89651a8c36331450746bfaa4d7a");
            return;
        }
        this.count = 0;
        this.flags = new ConcurrentHashMap();
        this.context = context;
    }

    /**
     * Only the first call's context is kept. Later calls return the existing instance and ignore
     * their argument.
     */
    public static FlagStore getInstance(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = FlagStore.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "d1302356936df46b76ca51b36df9bc21", 4611686018427387904L)) {
            return (FlagStore) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "d1302356936df46b76ca51b36df9bc21");
        }
        if (instance == null) {
            synchronized (FlagStore.class) {
                if (instance == null) {
                    instance = new FlagStore(context);
                }
            }
        }
        return instance;
    }

    /**
     * true stores the key and false removes it, so the map never holds a false value. Example:
     * setFlag("a", true), setFlag("b", true), setFlag("a", false) leaves only "b" and count 1. A
     * null name makes the map throw, and nothing here catches it.
     */
    public synchronized void setFlag(String str, boolean z) {
        Object[] objArr = {str, new Byte(z ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = FlagStore.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "db5656f6aa6f1b6f46d5dc6b0db2b54b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "db5656f6aa6f1b6f46d5dc6b0db2b54b");
            return;
        }
        if (z) {
            this.flags.put(str, true);
        } else {
            this.flags.remove(str);
        }
        this.count = this.flags.size();
    }
}
