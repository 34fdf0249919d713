/*
 * Copies an android.util.SparseIntArray. After cloning the source it creates a target of the same
 * size and puts each int key with its int value. There is no deep cloning, since the values are
 * primitives.
 */
package com.meituan.android.common.holmes.cloner.core.fast;

import android.support.annotation.NonNull;
import android.util.SparseIntArray;

import com.meituan.android.common.holmes.cloner.core.IDeepCloner;
import com.meituan.android.common.holmes.cloner.core.IFastCloner;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public class SparseIntArrayCloner implements IFastCloner {
  public static ChangeQuickRedirect changeQuickRedirect;

  @Override
  public Object clone(@NonNull Object o, @NonNull IDeepCloner IDeepCloner,
      @NonNull Map<Object, Object> cloned)
      throws IllegalAccessException, InstantiationException {
    Object[] objects = {o, IDeepCloner, cloned};
    ChangeQuickRedirect changeQuickRedirect = SparseIntArrayCloner.changeQuickRedirect;
    // When isSupport returns true, a dispatch through PatchProxy replaces the whole copy.
    if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "28e1e8182fdd2bbae3d7e266040ff3e7", 4611686018427387904L)) {
      return PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false,"28e1e8182fdd2bbae3d7e266040ff3e7");
    } else {
      SparseIntArray sparseArray = ((SparseIntArray) o).clone();
      SparseIntArray resultSparseArray = new SparseIntArray(sparseArray.size());
      for (int i = 0; i < sparseArray.size(); i++) {
        int key = sparseArray.keyAt(i);
        // Zero values are copied like any other, so {5:0, 8:12} yields the same two entries, not
        // just key 8.
        resultSparseArray.put(key, sparseArray.get(key));
      }
      return resultSparseArray;
    }
  }
}
