/*
 * Holds a shared registry, created lazily under a class lock by getInstance, of map API handlers
 * keyed by an int and a list of pending API calls that the map delegate runs once its map loads;
 * neither public collection is synchronized.
 */
package com.meituan.msi.lib.map.api;

import android.util.SparseArray;

import com.meituan.msi.lib.map.MapApiCall;
import com.meituan.msi.lib.map.api.interfaces.MapApiInterface;

import java.util.ArrayList;

public class MapApiRegistry {
    private static MapApiRegistry instance;
    public SparseArray<MapApiInterface> handlers;
    public ArrayList<MapApiCall> pendingCalls;

    public MapApiRegistry() {
        handlers = new SparseArray<>();
        pendingCalls = new ArrayList<>();
    }

    public static synchronized MapApiRegistry getInstance() {
        if (instance == null) {
            instance = new MapApiRegistry();
        }
        return instance;
    }
}
