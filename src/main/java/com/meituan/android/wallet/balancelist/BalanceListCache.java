/*
 * Keeps a list of BalanceInfo entries in one process-wide instance that is read from and written
 * back to storage through SerializationUtils. getInstance loads it by the given key the first
 * time, or saves a new empty one; afterwards it returns that same instance whatever key is passed.
 * setKey must be called before any change, because setItems, addItem and setItem save the instance
 * under the key field, which getInstance never sets.
 */
package com.meituan.android.wallet.balancelist;

import android.text.TextUtils;

import com.meituan.android.paycommon.lib.utils.CollectionUtils2;
import com.meituan.android.wallet.utils.SerializationUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;
import java.util.ArrayList;

public class BalanceListCache implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Changing it makes copies saved under the old value fail to deserialize as this class.
     */
    private static final long serialVersionUID = 1;
    private static BalanceListCache instance;
    /**
     * Null in a freshly created instance; getItems creates it on first use.
     */
    private ArrayList<BalanceInfo> items;
    private String key;

    public static BalanceListCache getInstance(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, null, changeQuickRedirect, true, "bdfcecc887fef1a15657c182e93a2f9f", 4611686018427387904L)) {
            return (BalanceListCache) PatchProxy.accessDispatch(new Object[]{str}, null, changeQuickRedirect, true, "bdfcecc887fef1a15657c182e93a2f9f");
        }
        if (instance == null) {
            Object loadObject = SerializationUtils.loadObject(str);
            if (loadObject == null) {
                loadObject = new BalanceListCache();
                SerializationUtils.saveObject(str, loadObject);
            }
            instance = (BalanceListCache) loadObject;
        }
        return instance;
    }

    public void setKey(String str) {
        this.key = str;
    }

    /**
     * Returns the live list, so changes made through it are stored only when setItems, addItem or
     * setItem next saves the instance.
     */
    public ArrayList<BalanceInfo> getItems() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f5c7326b866385bb2c0b7f51e8d0fd4c", 4611686018427387904L)) {
            return (ArrayList) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f5c7326b866385bb2c0b7f51e8d0fd4c");
        }
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        return this.items;
    }

    public void setItems(ArrayList<BalanceInfo> arrayList) {
        if (PatchProxy.isSupport(new Object[]{arrayList}, this, changeQuickRedirect, false, "7421e6c0501cdd49c801bf25033464f3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{arrayList}, this, changeQuickRedirect, false, "7421e6c0501cdd49c801bf25033464f3");
            return;
        }
        // A null argument is stored as an empty list, so the saved copy never holds null.
        if (arrayList == null) {
            arrayList = new ArrayList<>();
        }
        this.items = arrayList;
        SerializationUtils.saveObject(this.key, instance);
    }

    public void addItem(BalanceInfo balanceInfo) {
        if (PatchProxy.isSupport(new Object[]{balanceInfo}, this, changeQuickRedirect, false, "0a32637c7b7fed63ce13d096a16beb46", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{balanceInfo}, this, changeQuickRedirect, false, "0a32637c7b7fed63ce13d096a16beb46");
            return;
        }
        // Goes through getItems so a null list is created before the add; no check is made for an
        // entry with the same user id, which indexOf and setItem can find and replace.
        this.items = getItems();
        this.items.add(balanceInfo);
        SerializationUtils.saveObject(this.key, instance);
    }

    public int indexOf(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, "4c78aea791ec35d9dfb2f7c7dfb85cbd", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, "4c78aea791ec35d9dfb2f7c7dfb85cbd")).intValue();
        }
        ArrayList<BalanceInfo> items = getItems();
        int size = items.size();
        for (int i = 0; i < size; i++) {
            // TextUtils.equals treats two nulls as equal, so a null id matches the first entry
            // whose user id is also null; -1 means no match.
            if (TextUtils.equals(str, items.get(i).getUserId())) {
                return i;
            }
        }
        return -1;
    }

    public void setItem(int i, BalanceInfo balanceInfo) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(i), balanceInfo}, this, changeQuickRedirect, false, "127597e27d5d44d642a0fa8e50ff3486", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(i), balanceInfo}, this, changeQuickRedirect, false, "127597e27d5d44d642a0fa8e50ff3486");
        } else if (CollectionUtils2.isListEmpty(this.items) || this.items.size() <= i) {
        } else {
            // An empty list or an index at or past the end leaves the list unchanged and saves
            // nothing; setItems is called here only to save the updated list.
            this.items.set(i, balanceInfo);
            setItems(this.items);
        }
    }
}
