/*
 * Copies an android.util.SparseBooleanArray into a new, presized array by cloning it and
 * re-putting each key with its boolean value. The values are primitives, so the local body does
 * not use the IDeepCloner or the cloned map; they are only handed to PatchProxy.
 */
package com.meituan.android.common.holmes.cloner.core.fast;

import android.support.annotation.NonNull;
import android.util.SparseBooleanArray;

import com.meituan.android.common.holmes.cloner.core.IDeepCloner;
import com.meituan.android.common.holmes.cloner.core.IFastCloner;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public class SparseBooleanArrayCloner implements IFastCloner {
  public static ChangeQuickRedirect changeQuickRedirect;
    @Override
    public Object clone(@NonNull Object o, @NonNull IDeepCloner IDeepCloner,
                        @NonNull Map<Object, Object> cloned)
            throws IllegalAccessException, InstantiationException {
        Object[] objects = {o, IDeepCloner, cloned};
        ChangeQuickRedirect changeQuickRedirect = SparseBooleanArrayCloner.changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "9ae49f2367bc8988541fe8c2ee207f8e", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false,"9ae49f2367bc8988541fe8c2ee207f8e");
        } else {
            SparseBooleanArray sparseArray = ((SparseBooleanArray) o).clone();
            SparseBooleanArray resultSparseArray = new SparseBooleanArray(sparseArray.size());
            for (int i = 0; i < sparseArray.size(); i++) {
                int key = sparseArray.keyAt(i);
                // Because key comes from keyAt, get(key) returns the stored boolean; for {1:true,
                // 4:false} the result holds both keys, false included.
                resultSparseArray.put(key, sparseArray.get(key));
            }
            return resultSparseArray;
        }
    }
}
