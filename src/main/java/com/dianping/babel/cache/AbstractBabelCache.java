/*
 * Wraps a CacheStore delegate and adds request-level reads and writes on top of it. Every request
 * key is stored with a "_new" suffix. save builds an entry from the response body, the current
 * time and JSON-encoded headers. load reads that same key back, passes the entry to the subclass's
 * buildResult, and deletes it when the result is not fresh. The plain CacheStore methods pass
 * straight through to the delegate.
 */
package com.dianping.babel.cache;

import com.dianping.babel.BabelRequest;
import com.dianping.babel.BabelResponse;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public abstract class AbstractBabelCache implements CacheStore, CacheAccess {
    /**
     * Redirect hook checked at the start of each implemented method: when PatchProxy.isSupport
     * returns true, the call goes to PatchProxy.accessDispatch and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Backing store for every read, insert and remove made here; it is assigned only in the
     * constructor.
     */
    private CacheStore delegate;

    public AbstractBabelCache(CacheStore delegate) {
        Object[] objArr = {delegate};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9550dae27ef42153efbf4c362a85e1bc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9550dae27ef42153efbf4c362a85e1bc");
            return;
        }
        this.delegate = delegate;
    }

    /**
     * Nothing is read until something subscribes. Then the lookup, buildResult and any eviction
     * run for that subscriber, and the Observable emits one response and completes.
     */
    @Override // com.dianping.babel.cache.CacheAccess
    public Observable<BabelResponse> load(final BabelRequest request) {
        Object[] objArr = {request};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "12b5319f295a674c94d81644529b470e", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "12b5319f295a674c94d81644529b470e");
        }
        return Observable.create(new Observable.OnSubscribe<CacheEntry>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call(Subscriber<? super CacheEntry> subscriber) {
                Object[] objArr = {subscriber};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "720bd68464a155e0fe6183319344effa", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "720bd68464a155e0fe6183319344effa");
                    return;
                }
                // Uses the same "_new" suffix that save writes with, so an entry saved for this
                // request is found here; whatever getEntry returns, null included, is passed on.
                subscriber.onNext(AbstractBabelCache.this.delegate.getEntry(request.getKey() + "_new"));
                subscriber.onCompleted();
            }
        }).map(new Func1<CacheEntry, BabelResponse>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public BabelResponse call(CacheEntry cacheEntry) {
                Object[] objArr = {cacheEntry};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "19812a3591b528941d6fdea4067b89f6", 4611686018427387904L)) {
                    return (BabelResponse) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "19812a3591b528941d6fdea4067b89f6");
                }
                // buildResult is called even for a null entry, so subclasses must handle that
                // case.
                BabelResponse buildResult = AbstractBabelCache.this.buildResult(request, cacheEntry);
                // A stale entry is still returned this once and then deleted, so the next load
                // finds nothing. Example: in ExpiringCache, a NORMAL entry saved six minutes ago
                // comes back with fresh false and is removed.
                if (!(cacheEntry == null || buildResult.isFresh())) {
                    AbstractBabelCache.this.remove(request);
                }
                return buildResult;
            }
        });
    }

    public abstract BabelResponse buildResult(BabelRequest babelRequest, CacheEntry cacheEntry);

    /**
     * Inverse of serializeHeaders: reads a flat JSON object back into a map, taking each value
     * with getString. Null input gives null, not an empty map. Text that is not a JSON object
     * throws a RuntimeException wrapping the JSONException.
     */
    public HashMap<String, String> parseHeaders(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a2144359e97fdc80a3499a226c28e3fc", 4611686018427387904L)) {
            return (HashMap) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a2144359e97fdc80a3499a226c28e3fc");
        } else if (str == null) {
            return null;
        } else {
            HashMap<String, String> hashMap = new HashMap<>();
            try {
                JSONObject jSONObject = new JSONObject(str);
                Iterator<String> keys = jSONObject.keys();
                while (keys.hasNext()) {
                    String next = keys.next();
                    hashMap.put(next, jSONObject.getString(next));
                }
                return hashMap;
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Keys are lowercased, so {"Content-Type": "a"} is stored as {"content-type":"a"}, and keys
     * differing only in case collapse into one. Null gives null and an empty map gives "{}". A
     * JSONException ends the loop, and whatever was added so far is still serialized.
     */
    public String serializeHeaders(HashMap<String, String> hashMap) {
        Object[] objArr = {hashMap};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "36c892cbe012e53630e3b058c0820f3f", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "36c892cbe012e53630e3b058c0820f3f");
        } else if (hashMap == null) {
            return null;
        } else {
            JSONObject jSONObject = new JSONObject();
            try {
                for (Map.Entry<String, String> entry : hashMap.entrySet()) {
                    jSONObject.put(entry.getKey().toLowerCase(), entry.getValue());
                }
            } catch (JSONException unused) {
            }
            return jSONObject.toString();
        }
    }

    /**
     * These CacheStore methods take raw keys, so a caller must add the "_new" suffix itself to
     * reach entries written by save.
     */
    @Override // com.dianping.babel.cache.CacheStore
    public CacheEntry getEntry(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5ee26e0f0ecf59ed1db253c8f45a2246", 4611686018427387904L)) {
            return (CacheEntry) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5ee26e0f0ecf59ed1db253c8f45a2246");
        }
        return this.delegate.getEntry(str);
    }

    @Override // com.dianping.babel.cache.CacheStore
    public int insert(CacheEntry cacheEntry) {
        Object[] objArr = {cacheEntry};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "53365ff81500dd5a7b380c71c539d720", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "53365ff81500dd5a7b380c71c539d720")).intValue();
        }
        // The delegate's count is returned unchanged; save treats any value above zero as success.
        return this.delegate.insert(cacheEntry);
    }

    @Override // com.dianping.babel.cache.CacheStore
    public void remove(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c8289420637fdaa8ef25ae6bd6fee407", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c8289420637fdaa8ef25ae6bd6fee407");
            return;
        }
        this.delegate.remove(str);
    }

    /**
     * Returns false without touching the store for a null request, a null response or a null body.
     * The stored timestamp is the moment of saving, and ExpiringCache later measures age from it.
     */
    @Override // com.dianping.babel.cache.CacheAccess
    public boolean save(BabelRequest babelRequest, BabelResponse babelResponse) {
        Object[] objArr = {babelRequest, babelResponse};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a11971496f8bc3d0e9278dfcc0349f52", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a11971496f8bc3d0e9278dfcc0349f52")).booleanValue();
        } else if (babelRequest == null || babelResponse == null || babelResponse.getBody() == null) {
            return false;
        } else {
            return insert(new CacheEntry(babelRequest.getKey() + "_new", babelResponse.getBody(), System.currentTimeMillis(), serializeHeaders(babelResponse.getHeaders()))) > 0;
        }
    }

    /**
     * Used by load to evict stale entries; it maps the request to its suffixed key before
     * delegating. A null request throws NullPointerException from getKey.
     */
    public void remove(BabelRequest babelRequest) {
        Object[] objArr = {babelRequest};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d730fd53db7d274a42d84d85b3469f17", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d730fd53db7d274a42d84d85b3469f17");
            return;
        }
        remove(babelRequest.getKey() + "_new");
    }
}
