/*
 * Keeps JSON objects in memory under string keys in a HashMap, usually reached through a lazily
 * created shared instance. Callers can get a fresh key from generateCacheName, store an object
 * with putObject, read it with getObject and drop it with removeObject. Reads and removals ignore
 * null or empty keys, while puts pass any key straight to the map.
 */
package com.dianping.picassomodule.utils;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class PicassoCache {
    
    public static ChangeQuickRedirect changeQuickRedirect;
    private static PicassoCache instance;
    
    public static PicassoCache getInstance() {
        if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, true, "b2c48d89e3395a56b9f8066c765eac8f", 4611686018427387904L)) {
            return (PicassoCache) PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, true, "b2c48d89e3395a56b9f8066c765eac8f");
        }
        // The shared instance is built on the first getInstance call and reused after that.
        if (instance == null) {
            instance = new PicassoCache();
        }
        return instance;
    }
    
    /**
     * Maps each key to the last object stored under it.
     */
    private Map<String, JSONObject> pages;
    
    /**
     * The constructor is public, so an instance made directly has its own map, separate from the
     * shared one.
     */
    public PicassoCache() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "d721de1c0741a36f8ebd86bb86ea40d9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "d721de1c0741a36f8ebd86bb86ea40d9");
            return;
        }
        pages = new HashMap<>();
    }
    
    public void putObject(String key, JSONObject object) {
        if (PatchProxy.isSupport(new Object[]{key, object}, this, changeQuickRedirect, false, "5c84d23b72fcfd9c76bd70efd4836490", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{key, object}, this, changeQuickRedirect, false, "5c84d23b72fcfd9c76bd70efd4836490");
            return;
        }
        // Putting a key that is already present replaces the earlier object.
        pages.put(key, object);
    }
    
    public JSONObject getObject(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, "73c8346b3cbfae60fa56f00932506839", 4611686018427387904L)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, "73c8346b3cbfae60fa56f00932506839");
        }
        // Null or empty keys return null without touching the map.
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        // Also null when the key was never stored or has been removed.
        return pages.get(key);
    }
    
    public void removeObject(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, "2d3522f2687d461634f9eba4f40a32cd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, "2d3522f2687d461634f9eba4f40a32cd");
            return;
        }
        if (TextUtils.isEmpty(key)) {
            return;
        }
        // Removing a key that is absent changes nothing.
        pages.remove(key);
    }
    
    public String generateCacheName() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "9e603931a060bc8c55e0c30c4e10f01b", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "9e603931a060bc8c55e0c30c4e10f01b");
        }
        // Yields "PMCache_" followed by a random 36-character UUID string, 44 characters in all,
        // so each call gives a fresh key.
        return "PMCache_" + UUID.randomUUID().toString();
    }
}
