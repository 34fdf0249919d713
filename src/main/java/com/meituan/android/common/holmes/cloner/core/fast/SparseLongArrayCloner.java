/*
 * Copies an android.util.SparseLongArray, whose keys are int and values long. It clones the
 * source, presizes a new array and re-puts each key and value found by index. The IDeepCloner and
 * the cloned map play no part in the local body.
 */
package com.meituan.android.common.holmes.cloner.core.fast;

import android.annotation.TargetApi;
import android.os.Build;
import android.support.annotation.NonNull;
import android.util.SparseLongArray;

import com.meituan.android.common.holmes.cloner.core.IDeepCloner;
import com.meituan.android.common.holmes.cloner.core.IFastCloner;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public class SparseLongArrayCloner implements IFastCloner {
  public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * TargetApi only silences the lint check for SparseLongArray; it does not stop the method
     * running on older devices.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    public Object clone(@NonNull Object o, @NonNull IDeepCloner IDeepCloner,
                        @NonNull Map<Object, Object> cloned)
            throws IllegalAccessException, InstantiationException {
        Object[] objects = {o, IDeepCloner, cloned};
        ChangeQuickRedirect changeQuickRedirect = SparseLongArrayCloner.changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "9d27b7268f17612da5a081950efced3d", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false,"9d27b7268f17612da5a081950efced3d");
        } else {
            SparseLongArray sparseArray = ((SparseLongArray) o).clone();
            SparseLongArray resultSparseArray = new SparseLongArray(sparseArray.size());
            for (int i = 0; i < sparseArray.size(); i++) {
                // For {2:100L} the loop runs once and puts 2 -> 100L into the result.
                int key = sparseArray.keyAt(i);
                resultSparseArray.put(key, sparseArray.get(key));
            }
            return resultSparseArray;
        }
    }
}
