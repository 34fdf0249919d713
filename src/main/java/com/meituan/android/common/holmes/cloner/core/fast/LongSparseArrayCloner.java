/*
 * Deep-copies an android.util.LongSparseArray. It clones the source, builds an empty array
 * presized to the copy's size, and walks the copy by index. Each key is stored with the value
 * returned by the given IDeepCloner, which shares the cloned map across the whole traversal.
 */
package com.meituan.android.common.holmes.cloner.core.fast;

import android.annotation.TargetApi;
import android.os.Build;
import android.support.annotation.NonNull;
import android.util.LongSparseArray;

import com.meituan.android.common.holmes.cloner.core.IDeepCloner;
import com.meituan.android.common.holmes.cloner.core.IFastCloner;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public class LongSparseArrayCloner implements IFastCloner {
  public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * TargetApi only silences the lint level check for the LongSparseArray API; it adds no runtime
     * guard, so callers decide which devices reach this.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public Object clone(@NonNull Object o, @NonNull IDeepCloner IDeepCloner,
                        @NonNull Map<Object, Object> cloned)
            throws IllegalAccessException, InstantiationException {
        Object[] objects = {o, IDeepCloner, cloned};
        ChangeQuickRedirect changeQuickRedirect = LongSparseArrayCloner.changeQuickRedirect;
        // When PatchProxy.isSupport accepts these arguments, the whole call goes to accessDispatch
        // and the local body below is skipped.
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "9fe6f26652c83220fa47c9f36ab056d3", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false,"9fe6f26652c83220fa47c9f36ab056d3");
        } else {
            LongSparseArray sparseArray = ((LongSparseArray) o).clone();
            LongSparseArray resultSparseArray = new LongSparseArray(sparseArray.size());
            // keyAt returns keys in ascending order, so for {3:a, 7:b} the loop puts 3 then 7, and
            // each put lands at the end of the result.
            for (int i = 0; i < sparseArray.size(); i++) {
                long key = sparseArray.keyAt(i);
                resultSparseArray.put(key, IDeepCloner.deepClone(sparseArray.get(key), cloned));
            }
            return resultSparseArray;
        }
    }
}
