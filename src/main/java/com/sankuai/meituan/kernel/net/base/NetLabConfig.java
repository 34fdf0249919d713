/*
 * Keeps an in-memory copy of a network-lab setting, a numeric code plus a label, mirrored from the
 * CIP storage entry "netlab_key_value". The constructor registers the object for storage callbacks
 * and then loads once. Later changes to that key reload it, and removing all storage entries
 * resets it to code -1 and an empty label. Both fields are volatile, so other threads see each
 * write, but the two are written separately and a reader can see one updated before the other.
 */
package com.sankuai.meituan.kernel.net.base;

import android.text.TextUtils;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.cipstorage.CIPStorageChangeListener;
import com.meituan.android.cipstorage.StorageConstants;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.kernel.net.utils.NetStorageUtils;

public class NetLabConfig implements CIPStorageChangeListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private volatile int code;
    private volatile String label;

    public NetLabConfig() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // If PatchProxy reports a replacement, the constructor skips registration and loading,
        // leaving code at 0 and label at null unless the patch sets them.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ca98e583b8426f076157302a4fd319f6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ca98e583b8426f076157302a4fd319f6");
            return;
        }
        // Needs the Application stored by NetContext.init, because the storage center is obtained
        // from it.
        CIPStorageCenter center = NetStorageUtils.getStorageCenter(NetContext.getApplication());
        // Registering before the first load means a change that arrives during construction
        // triggers a reload instead of falling between the load and the registration.
        center.registerCIPStorageChangeListener(this);
        loadFromStorage(center);
    }

    @Override // com.meituan.android.cipstorage.CIPStorageChangeListener
    public void onStorageChanged(String str, StorageConstants storageConstants, String str2) {
        Object[] objArr = {str, storageConstants, str2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0a3d05fe488c0ac892eb8d6939464f13", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0a3d05fe488c0ac892eb8d6939464f13");
            return;
        }
        // The storage instance is looked up by the name passed to the callback, so the reload
        // reads from whichever storage raised the event. Only the "netlab_key_value" key causes a
        // reload.
        CIPStorageCenter instance = CIPStorageCenter.instance(NetContext.getApplication(), str);
        if ("netlab_key_value".equals(str2)) {
            loadFromStorage(instance);
        }
    }

    @Override // com.meituan.android.cipstorage.CIPStorageChangeListener
    public void onAllRemoved(String str, StorageConstants storageConstants) {
        Object[] objArr = {str, storageConstants};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7fbd73686373dafdbcd86f0b0a90d6d5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7fbd73686373dafdbcd86f0b0a90d6d5");
        } else {
            // Removing everything from storage returns the config to the unset state.
            reset();
        }
    }

    /**
     * A pair is valid only when the code is not -1 and the label is neither null nor empty. For
     * example, (-1, "x") and (3, "") are invalid while (3, "x") is valid, so the reset state never
     * passes.
     */
    public boolean isValid(int i, String str) {
        Object[] objArr = {new Integer(i), str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "307c18e5dfddf493ff96fab16beb0bae", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "307c18e5dfddf493ff96fab16beb0bae")).booleanValue();
        } else if (str == null) {
            return false;
        } else {
            return (i == -1 || TextUtils.equals(str, "")) ? false : true;
        }
    }

    public int getCode() {
        return this.code;
    }

    public String getLabel() {
        return this.label;
    }

    public boolean isEightType(int i) {
        return i == 8;
    }

    // Stored value has the form "<code>_<label>"; anything else resets the config.
    private void loadFromStorage(CIPStorageCenter cIPStorageCenter) {
        Object[] objArr = {cIPStorageCenter};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b9dbf155898e5085601733b0ad4bcf9d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b9dbf155898e5085601733b0ad4bcf9d");
            return;
        }
        String string = cIPStorageCenter.getString("netlab_key_value", null);
        if (!TextUtils.isEmpty(string)) {
            // split drops trailing empty strings, so "5_" yields one part and resets. A label
            // containing '_', as in "5_a_b", yields three parts and also resets. "5_abc" gives
            // code 5 and label "abc".
            String[] split = string.split("_");
            if (split.length == 2) {
                try {
                    // A non-numeric code, as in "_abc" or "x_abc", throws before either field is
                    // written, and reset then sets both. "-1_x" parses, but the resulting pair
                    // fails isValid.
                    this.code = Integer.valueOf(split[0]).intValue();
                    this.label = split[1];
                } catch (NumberFormatException e) {
                    reset();
                }
            } else {
                reset();
            }
        } else {
            reset();
        }
    }

    /**
     * -1 and "" are exactly the values isValid rejects, which marks the config as unset.
     */
    private void reset() {
        this.code = -1;
        this.label = "";
    }
}
