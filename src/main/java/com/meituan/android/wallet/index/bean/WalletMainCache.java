/*
 * Keeps wallet home responses in one process-wide cache object that is also written to storage
 * through SerializationUtils under a key. getInstance loads the stored copy once, or creates and
 * saves an empty one, and returns that object from then on. addItem, setItems and setItem save
 * right after changing the list, and indexOfItem finds an entry by its tag. A newly created cache
 * has no cacheKey, so setCacheKey should run before any saving method.
 */
package com.meituan.android.wallet.index.bean;

import android.text.TextUtils;

import com.meituan.android.paycommon.lib.utils.CollectionUtils2;
import com.meituan.android.paycommon.lib.utils.JsonBean;
import com.meituan.android.wallet.utils.SerializationUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;
import java.util.ArrayList;

@JsonBean
public final class WalletMainCache implements Serializable {

    private static WalletMainCache instance; // 缓存数据存放至内存

    public static ChangeQuickRedirect changeQuickRedirect;

    private static final long serialVersionUID = 1L;

    private ArrayList<WalletMain> items;

    /**
     * Changed only in memory by setMessage; it reaches storage with the next save made by a list
     * method.
     */
    private String message;

    private String cacheKey;

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    public WalletMainCache() {
    }

    public static WalletMainCache getInstance(String cacheKey) {

        if (PatchProxy.isSupport(new Object[]{cacheKey}, null, changeQuickRedirect, true, "1b5a7c88d3e69aade5c108cafb078615", 4611686018427387904L)) {
            return (WalletMainCache) PatchProxy.accessDispatch(new Object[]{cacheKey}, null, changeQuickRedirect, true, "1b5a7c88d3e69aade5c108cafb078615");
        }
        // Once instance is set, the cacheKey argument is ignored, so asking with a second key
        // still returns the cache loaded for the first.
        if (instance == null) {
            Object obj = SerializationUtils.loadObject(cacheKey);
            if (obj == null) {
                obj = new WalletMainCache();
                // Saving the empty cache right away leaves an object under this key for the next
                // load.
                SerializationUtils.saveObject(cacheKey, obj);
            }
            // The loaded object is cast, so the key must hold a WalletMainCache.
            instance = (WalletMainCache) obj;
        }
        return instance;
    }

    public ArrayList<WalletMain> getItems() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "48135e28229004dc2f6fd628cb9d652b", 4611686018427387904L)) {
            return (ArrayList<WalletMain>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "48135e28229004dc2f6fd628cb9d652b");
        }

        if (items == null) {
            items = new ArrayList<WalletMain>();
        }
        return items;
    }

    public void setItems(final ArrayList<WalletMain> items) {

        if (PatchProxy.isSupport(new Object[]{items}, this, changeQuickRedirect, false, "3a0020e5cb05bd7c1dcb9d9bae1c978b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{items}, this, changeQuickRedirect, false, "3a0020e5cb05bd7c1dcb9d9bae1c978b");
            return;
        }
        // Null becomes an empty list, so the field is never null after this call.
        this.items = items == null ? new ArrayList<WalletMain>() : items;
        // Writes the static instance rather than this, under this object's cacheKey.
        SerializationUtils.saveObject(cacheKey, this.instance);
    }

    public void addItem(WalletMain item) {

        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, "e235859136c952c9278a93ee25df084d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, "e235859136c952c9278a93ee25df084d");
            return;
        }
        // getItems creates the list if needed; the item is appended even when an entry with the
        // same tag already exists.
        this.items = getItems();
        this.items.add(item);
        SerializationUtils.saveObject(cacheKey, this.instance);
    }

    public int indexOfItem(String tag) {

        if (PatchProxy.isSupport(new Object[]{tag}, this, changeQuickRedirect, false, "b89e55af9c8707d1131b9072133441c8", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{tag}, this, changeQuickRedirect, false, "b89e55af9c8707d1131b9072133441c8");
        }
        ArrayList<WalletMain> items = getItems();
        // Scans from the front: with tags [a, b, a], tag a gives 0, and no match gives -1;
        // TextUtils.equals lets a null tag match the first item whose tag is null.
        final int size = items.size();
        for (int i = 0; i < size; i++) {
            if (TextUtils.equals(tag, items.get(i).getTag())) {
                return i;
            }
        }
        return -1;
    }

    public void setItem(int p, WalletMain item) {

        if (PatchProxy.isSupport(new Object[]{p, item}, this, changeQuickRedirect, false, "4f1ee9743c9b206b21792046263797d5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{p, item}, this, changeQuickRedirect, false, "4f1ee9743c9b206b21792046263797d5");
            return;
        }
        // Indexes at or past the end are ignored: with 3 items, p=3 does nothing and p=2 replaces
        // the last one.
        if (CollectionUtils2.isListEmpty(items) || items.size() <= p) {
            return;
        }
        items.set(p, item);
        // Passes the same list back so that setItems saves the change.
        setItems(items);
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
