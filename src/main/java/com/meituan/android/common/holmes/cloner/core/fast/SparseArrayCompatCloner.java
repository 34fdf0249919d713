/*
 * Deep-copies a support-library SparseArrayCompat keyed by int, following the same steps as the
 * platform SparseArray copier. It clones the source, presizes an empty target, then walks the
 * clone by index and stores the deep clone of each value under its key.
 */
package com.meituan.android.common.holmes.cloner.core.fast;

import android.support.annotation.NonNull;
import android.support.v4.util.SparseArrayCompat;

import com.meituan.android.common.holmes.cloner.core.IDeepCloner;
import com.meituan.android.common.holmes.cloner.core.IFastCloner;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public class SparseArrayCompatCloner implements IFastCloner {
  public static ChangeQuickRedirect changeQuickRedirect;
    @Override
    public Object clone(@NonNull Object o, @NonNull IDeepCloner IDeepCloner,
                        @NonNull Map<Object, Object> cloned)
            throws IllegalAccessException, InstantiationException {
        Object[] objects = {o, IDeepCloner, cloned};
        ChangeQuickRedirect changeQuickRedirect = SparseArrayCompatCloner.changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "5e9a7e272e552728b1f8c2712a65f183", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false,"5e9a7e272e552728b1f8c2712a65f183");
        } else {
            // The loop reads from this clone rather than from the argument, and the argument
            // itself is never written to.
            SparseArrayCompat sparseArray = ((SparseArrayCompat) o).clone();
            SparseArrayCompat resultSparseArray = new SparseArrayCompat(sparseArray.size());
            for (int i = 0; i < sparseArray.size(); i++) {
                int key = sparseArray.keyAt(i);
                // Every value, nested containers included, goes through deepClone with the same
                // cloned map the caller passed in, so nested values are copied by the same
                // IDeepCloner.
                resultSparseArray.put(key, IDeepCloner.deepClone(sparseArray.get(key), cloned));
            }
            return resultSparseArray;
        }
    }
}
