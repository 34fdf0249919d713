/*
 * Keeps `PrefetchRequest` objects under string keys in one shared instance. An `LruCache` bounds
 * how many are held. `getOrCreate` returns the held request for a key, or makes and stores a new
 * one, and `removeRequest` takes a request out.
 */
package com.meituan.msc.modules.engine.requestPrefetch;

import android.util.LruCache;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RequestPrefetchCache {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created eagerly when the class loads; `getInstance` always returns this same object.
     */
    private static final RequestPrefetchCache instance = new RequestPrefetchCache();
    private LruCache<String, PrefetchRequest> cache;

    public static RequestPrefetchCache getInstance() {
        return instance;
    }

    public RequestPrefetchCache() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7b960c5b088a85966efe8a272052d354", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7b960c5b088a85966efe8a272052d354");
            return;
        }
        // With the default size of one per entry, at most three requests are held. Adding a fourth
        // key evicts the least recently used, so a later `getOrCreate` for that key returns a
        // fresh request.
        this.cache = new LruCache<>(3);
    }

    public PrefetchRequest removeRequest(String key) {
        Object[] objArr = {key};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Returns the request that was held, or null if the key was absent or already evicted.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6555b0172ce5b729aa75234ab8eb3237", 4611686018427387904L) ? (PrefetchRequest) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6555b0172ce5b729aa75234ab8eb3237") : this.cache.remove(key);
    }

    public PrefetchRequest getOrCreate(String key) {
        Object[] objArr = {key};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d95f418097176a8bdbe7412614bc1ec6", 4611686018427387904L)) {
            return (PrefetchRequest) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d95f418097176a8bdbe7412614bc1ec6");
        }
        // The entry is read and kept, so a second call with the same key gets the same
        // PrefetchRequest.
        PrefetchRequest request = this.cache.get(key);
        // On a miss, the new request is stored before returning. This may evict the least recently
        // used entry when three are already held.
        if (request == null) {
            request = new PrefetchRequest();
            this.cache.put(key, request);
        }
        return request;
    }
}
