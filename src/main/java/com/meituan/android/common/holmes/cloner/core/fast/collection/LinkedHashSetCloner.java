/*
 * Gives CollectionCloner a LinkedHashSet shallow copy through its clone method and an empty
 * LinkedHashSet to receive the deep-cloned elements. The base adds clones in the copy's iteration
 * order, so the result keeps the source's insertion order.
 */
package com.meituan.android.common.holmes.cloner.core.fast.collection;

import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.LinkedHashSet;

public class LinkedHashSetCloner extends CollectionCloner<LinkedHashSet> {
  public static ChangeQuickRedirect changeQuickRedirect;
    @Override
    public LinkedHashSet getShallowCloneInstance(@NonNull LinkedHashSet o) {
        Object[] objects = {o};
        ChangeQuickRedirect changeQuickRedirect = LinkedHashSetCloner.changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "3115bcbafba4de7a551c40a83a684232", 4611686018427387904L)) {
            return (LinkedHashSet) PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false,"3115bcbafba4de7a551c40a83a684232");
        } else {
            // clone on a LinkedHashSet returns a LinkedHashSet, which is why this cast holds.
            return (LinkedHashSet) o.clone();
        }
    }

    @Override
    public LinkedHashSet getNewInstance(@NonNull LinkedHashSet o) {
        Object[] objects = {o};
        ChangeQuickRedirect changeQuickRedirect = LinkedHashSetCloner.changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "f5a20b02664594398e5769ea1b435506", 4611686018427387904L)) {
            return (LinkedHashSet) PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false,"f5a20b02664594398e5769ea1b435506");
        } else {
            // Default capacity is used. Equal deep clones collapse into one entry, so {a, b}
            // becomes a single element if a and b clone to equal objects.
            return new LinkedHashSet();
        }
    }
}
