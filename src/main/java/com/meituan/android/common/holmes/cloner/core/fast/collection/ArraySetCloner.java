/*
 * Supplies CollectionCloner with the two platform ArraySet hooks: a shallow copy made by the copy
 * constructor, and an empty set presized to the copy's size. The base fills that set with the deep
 * clone of each element.
 */
package com.meituan.android.common.holmes.cloner.core.fast.collection;

import android.annotation.TargetApi;
import android.os.Build;
import android.support.annotation.NonNull;
import android.util.ArraySet;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * TargetApi marks the platform ArraySet use for lint only; it does not block calls on devices
 * below that level.
 */
@TargetApi(Build.VERSION_CODES.M)
public class ArraySetCloner extends CollectionCloner<ArraySet> {
  public static ChangeQuickRedirect changeQuickRedirect;
    @Override
    public ArraySet getShallowCloneInstance(@NonNull ArraySet o) {
        Object[] objects = {o};
        ChangeQuickRedirect changeQuickRedirect = ArraySetCloner.changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "a1e286bafb3d70502508c57d3841de3c", 4611686018427387904L)) {
            return (ArraySet) PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false,"a1e286bafb3d70502508c57d3841de3c");
        } else {
            return new ArraySet(o);
        }
    }

    @Override
    public ArraySet getNewInstance(@NonNull ArraySet o) {
        Object[] objects = {o};
        ChangeQuickRedirect changeQuickRedirect = ArraySetCloner.changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "71b5dfabc82b1acb6fc13363c13cbc92", 4611686018427387904L)) {
            return (ArraySet) PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false,"71b5dfabc82b1acb6fc13363c13cbc92");
        } else {
            // If two elements deep-clone to equal objects, the set keeps only one, so the result
            // can be smaller than this capacity.
            return new ArraySet(o.size());
        }
    }
}
