/*
 * Keeps the A/B test values fetched from the cashier abtest path and passes request events on to
 * registered listeners. refresh starts an asynchronous AbTestRequest. Its events reach the
 * anonymous RequestCallback built in the constructor. On a result, the whole cache is replaced
 * before any listener sees the list, so a listener that calls getTestValue inside onSuccess
 * already reads the new values. The key-to-item map is the shared state. putTest, getTestValue and
 * replaceCache all lock on the manager itself. AbTestManagerProvider keeps one lazily created
 * instance.
 */
package com.meituan.android.paycommon.lib.abtest;

import com.meituan.android.paycommon.lib.request.RequestCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AbTestManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Test items keyed by AbTestItem.getKey. With duplicate keys the last item stored wins, and
     * each successful refresh replaces every entry.
     */
    private Map<String, AbTestItem> cache;
    /**
     * Callbacks told about every request event, in the order they were added. Entries are only
     * ever appended.
     */
    private List<AbTestCallback> listeners;
    /**
     * One callback object reused by every refresh. It turns request events into cache updates and
     * listener calls.
     */
    private RequestCallback request;

    /**
     * If PatchProxy takes this call, the body is skipped and none of the fields below are
     * initialized here.
     */
    public AbTestManager() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "46ddb3cf44a94329ab6e8990d2e64e63", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "46ddb3cf44a94329ab6e8990d2e64e63");
            return;
        }
        this.listeners = new ArrayList();
        if (this.cache == null) {
            this.cache = new HashMap();
        }
        this.request = new RequestCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // com.meituan.android.paycommon.lib.request.RequestCallback
            public void onResult(int requestCode, Object response) {
                Object[] objArr2 = {new Integer(requestCode), response};
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "c799ac5d3786ee8f75431b528af31c5a", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "c799ac5d3786ee8f75431b528af31c5a");
                    return;
                }
                // This unchecked cast relies on this callback being passed only to AbTestRequest,
                // whose result type is List<AbTestItem>.
                List<AbTestItem> result = (List<AbTestItem>) response;
                // The cache is replaced even when the response is null, which empties it.
                // Listeners are then skipped because result is null.
                AbTestManager.this.replaceCache(result);
                // Listeners run on whatever thread delivers the result, and only after the cache
                // swap has finished.
                if (result != null && AbTestManager.this.listeners != null && AbTestManager.this.listeners.size() > 0) {
                    for (AbTestCallback callback : AbTestManager.this.listeners) {
                        callback.onSuccess(result);
                    }
                }
            }

            @Override // com.meituan.android.paycommon.lib.request.RequestCallback
            public void onError(int requestCode, Exception error) {
                Object[] objArr2 = {new Integer(requestCode), error};
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "fd54bd4c099b68ee96122bc89a3bc8b6", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "fd54bd4c099b68ee96122bc89a3bc8b6");
                    return;
                }
                // An error leaves the cache untouched, so values from the last successful refresh
                // stay readable.
                if (AbTestManager.this.listeners != null && AbTestManager.this.listeners.size() > 0) {
                    for (AbTestCallback callback : AbTestManager.this.listeners) {
                        callback.onError();
                    }
                }
            }

            @Override // com.meituan.android.paycommon.lib.request.RequestCallback
            public void onFinish2(int requestCode) {
                Object[] objArr2 = {new Integer(requestCode)};
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "0d19af73d80d8e14fcd4ef129f8c3b61", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "0d19af73d80d8e14fcd4ef129f8c3b61");
                } else if (AbTestManager.this.listeners != null && AbTestManager.this.listeners.size() > 0) {
                    for (AbTestCallback callback : AbTestManager.this.listeners) {
                        callback.onStart();
                    }
                }
            }

            @Override // com.meituan.android.paycommon.lib.request.RequestCallback
            public void onStart2(int requestCode) {
                Object[] objArr2 = {new Integer(requestCode)};
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "6acc89282f927ef31c369a1b7c3c5ed5", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "6acc89282f927ef31c369a1b7c3c5ed5");
                } else if (AbTestManager.this.listeners != null && AbTestManager.this.listeners.size() > 0) {
                    for (AbTestCallback callback : AbTestManager.this.listeners) {
                        callback.onFinish();
                    }
                }
            }
        };
    }

    /**
     * Adds or overwrites one item under its key; a null item is ignored. Example: putting key "k"
     * with value "a" and then "b" makes getTestValue("k") return "b".
     */
    public synchronized void putTest(AbTestItem value) {
        Object[] objArr = {value};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "01869d07cc414685420b1c95e32f4ec3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "01869d07cc414685420b1c95e32f4ec3");
        } else if (value == null) {
        } else {
            this.cache.put(value.getKey(), value);
        }
    }

    /**
     * Returns null for an unknown key, for a key mapped to a null item and for an item whose value
     * is null, so a caller cannot tell these cases apart.
     */
    public synchronized String getTestValue(String key) {
        Object[] objArr = {key};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "36a626ea3fe9604740e645e8203e25bd", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "36a626ea3fe9604740e645e8203e25bd");
        } else if (this.cache != null && this.cache.containsKey(key)) {
            AbTestItem item = this.cache.get(key);
            if (item != null) {
                return item.getValue();
            }
            return null;
        } else {
            return null;
        }
    }

    /**
     * Returns at once. Results arrive later through the shared callback, which swaps the cache and
     * notifies listeners. Each call builds a fresh AbTestRequest.
     */
    public void refresh() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "eca28b471f88168aab7ce31d9924b830", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "eca28b471f88168aab7ce31d9924b830");
        } else {
            new AbTestRequest().executeAsync(this.request, 78);
        }
    }

    /**
     * Clears first so that keys missing from the new list disappear. Example: a cache holding a
     * and b plus a list of b and c ends with b and c. It shares the lock with getTestValue, so a
     * reader never sees the cache between the clear and the refill.
     */
    private synchronized void replaceCache(List<AbTestItem> abTestItems) {
        Object[] objArr = {abTestItems};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a20183b785e23441ce70d8e3ac334aed", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a20183b785e23441ce70d8e3ac334aed");
            return;
        }
        this.cache.clear();
        if (abTestItems != null) {
            for (AbTestItem item : abTestItems) {
                this.cache.put(item.getKey(), item);
            }
        }
    }

    /**
     * Null listeners are dropped. Adding the same listener twice gets it notified twice for each
     * event.
     */
    public void addListener(AbTestCallback listener) {
        Object[] objArr = {listener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0a8313d725571ef0403102f1667330dc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0a8313d725571ef0403102f1667330dc");
        } else if (listener != null) {
            this.listeners.add(listener);
        }
    }
}
