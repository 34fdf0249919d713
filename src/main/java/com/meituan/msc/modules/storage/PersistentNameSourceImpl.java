/*
 * Returns the names from StickyHeaderHost.getNames() as a list, through the PersistentNameSource
 * interface. StorageStrategyHelper.collectPreloadNames fetches this implementation over IPCInvoke
 * from the standard process to read that process's names.
 */
package com.meituan.msc.modules.storage;

import com.meituan.msc.modules.engine.StickyHeaderHost;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class PersistentNameSourceImpl implements PersistentNameSource {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public List<String> listNames() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When a Robust patch is registered in changeQuickRedirect, the patched body runs and its
        // result is returned instead of the code below.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d9e401598db7762e36dc167afe6b06f5", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d9e401598db7762e36dc167afe6b06f5");
        } else {
            Set names = StickyHeaderHost.getNames();
            // The set is copied into a new ArrayList so the caller gets a List, in the set's
            // iteration order.
            List<String> arrayList = new ArrayList<>(names);
            return arrayList;
        }
    }
}
