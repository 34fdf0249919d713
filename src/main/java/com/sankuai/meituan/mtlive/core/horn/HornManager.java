/*
 * Keeps one process-wide registry of items keyed by their getKey value, reached through
 * getInstance. The constructor creates the concurrent map first and then registers the predecoder
 * item. register admits an item only once per key and calls onRegistered just after that first
 * successful insert.
 */
package com.sankuai.meituan.mtlive.core.horn;

import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mtlive.core.horn.item.predecoder.PredecoderHornItem;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class HornManager<T extends HornItem> {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Volatile so the double-checked locking in getInstance hands other threads a fully
     * constructed manager.
     */
    private static volatile HornManager instance;

    private Map<String, T> items;

    public HornManager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5828c23fbabb7db2a53c2081b78333b0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5828c23fbabb7db2a53c2081b78333b0");
            return;
        }
        items = new ConcurrentHashMap<>();
        registerDefaultItems();
    }

    public static HornManager getInstance() {
        // When PatchProxy reports support, the call goes to accessDispatch and its result is
        // returned in place of running the body below; every method in these files begins with
        // this same guard.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "940cbdcbc460aeed1742f241f57099cf", 4611686018427387904L)) {
            return (HornManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "940cbdcbc460aeed1742f241f57099cf");
        }
        if (instance == null) {
            synchronized (HornManager.class) {
                if (instance == null) {
                    instance = new HornManager();
                    Log.d("HornManager", "latency_optimization, getInstance: 初始化～");
                }
            }
        }
        return instance;
    }

    private void registerDefaultItems() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0f4d0f8d085de7285e833f5b9c838f9f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0f4d0f8d085de7285e833f5b9c838f9f");
            return;
        }
        register((T) new PredecoderHornItem());
    }

    public void register(T item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, "94fa24e7d6af5a8b97b81d6079a607db", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, "94fa24e7d6af5a8b97b81d6079a607db");
            return;
        }
        if (item == null) {
            Log.d("commonHornManager", "item is null");
            return;
        }

        if (item.getKey() == null) {
            Log.d("commonHornManager", "item.getKey is null");
            return;
        }

        // putIfAbsent is atomic, so if two threads register the same key only one insert succeeds
        // and onRegistered runs once; a later duplicate is logged and dropped, and the first item
        // stays. The cast holds because the constructor assigns a ConcurrentHashMap.
        if (((ConcurrentHashMap<String, T>) items).putIfAbsent(item.getKey(), item) != null) {
            Log.d("commonHornManager", "item is Register");
            return;
        }

        item.onRegistered();

    }
}
