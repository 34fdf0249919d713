/*
 * Deep-copies an android.util.SparseArray keyed by int. The source is cloned and an empty array of
 * the same size is created. Each value of the copy is passed to IDeepCloner.deepClone with the
 * shared cloned map and then put under its original key.
 */
package com.meituan.android.common.holmes.cloner.core.fast;

import android.support.annotation.NonNull;
import android.util.SparseArray;

import com.meituan.android.common.holmes.cloner.core.IDeepCloner;
import com.meituan.android.common.holmes.cloner.core.IFastCloner;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public class SparseArrayCloner implements IFastCloner {
  public static ChangeQuickRedirect changeQuickRedirect;
    @Override
    public Object clone(@NonNull Object o, @NonNull IDeepCloner IDeepCloner,
                        @NonNull Map<Object, Object> cloned)
            throws IllegalAccessException, InstantiationException {
        Object[] objects = {o, IDeepCloner, cloned};
        ChangeQuickRedirect changeQuickRedirect = SparseArrayCloner.changeQuickRedirect;
        // If PatchProxy.isSupport accepts the call, the result comes from accessDispatch instead
        // of the copy logic.
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "cf40f50e17d6436d611954a4f716b7fe", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false,"cf40f50e17d6436d611954a4f716b7fe");
        } else {
            SparseArray sparseArray = ((SparseArray) o).clone();
            SparseArray resultSparseArray = new SparseArray(sparseArray.size());
            for (int i = 0; i < sparseArray.size(); i++) {
                // keyAt gives the i-th key in ascending order, and get then looks that key up
                // again; for {2:x, 9:y} it reads x at i=0 and y at i=1.
                int key = sparseArray.keyAt(i);
                resultSparseArray.put(key, IDeepCloner.deepClone(sparseArray.get(key), cloned));
            }
            return resultSparseArray;
        }
    }
}
