/*
 * Deep-copies a support-library LongSparseArray the same way. A clone of the source is read index
 * by index, and each value is replaced in a new, presized array by the result of
 * IDeepCloner.deepClone; keys are copied as they are.
 */
package com.meituan.android.common.holmes.cloner.core.fast;

import android.support.annotation.NonNull;
import android.support.v4.util.LongSparseArray;

import com.meituan.android.common.holmes.cloner.core.IDeepCloner;
import com.meituan.android.common.holmes.cloner.core.IFastCloner;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public class LongSparseArraySupportV4Cloner implements IFastCloner {
  public static ChangeQuickRedirect changeQuickRedirect;
    @Override
    public Object clone(@NonNull Object o, @NonNull IDeepCloner IDeepCloner,
                        @NonNull Map<Object, Object> cloned)
            throws IllegalAccessException, InstantiationException {
        Object[] objects = {o, IDeepCloner, cloned};
        // The static redirect is read once into a local, so the support check and the dispatch use
        // the same value.
        ChangeQuickRedirect changeQuickRedirect = LongSparseArraySupportV4Cloner.changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "d91b871aea6120461671f8cc6c147bef", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false,"d91b871aea6120461671f8cc6c147bef");
        } else {
            LongSparseArray sparseArray =
                    ((LongSparseArray) o).clone();
            // Capacity equals the entry count, so filling it needs no growth; an empty source
            // gives an empty result and the loop never runs.
            LongSparseArray resultSparseArray = new LongSparseArray(sparseArray.size());
            for (int i = 0; i < sparseArray.size(); i++) {
                long key = sparseArray.keyAt(i);
                // Values go through deepClone with the shared cloned map, and whatever deepClone
                // returns is stored under the same key.
                resultSparseArray.put(key, IDeepCloner.deepClone(sparseArray.get(key), cloned));
            }
            return resultSparseArray;
        }
    }
}
