/*
 * Supplies the same two hooks for the support-library ArraySet. The copy constructor gives the
 * shallow copy that CollectionCloner iterates, and a set presized to its size receives the
 * deep-cloned elements.
 */
package com.meituan.android.common.holmes.cloner.core.fast.collection;

import android.support.annotation.NonNull;
import android.support.v4.util.ArraySet;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ArraySetSupportV4Cloner extends CollectionCloner<ArraySet> {
  public static ChangeQuickRedirect changeQuickRedirect;
    @Override
    public ArraySet getShallowCloneInstance(@NonNull ArraySet o) {
        Object[] objects = {o};
        ChangeQuickRedirect changeQuickRedirect = ArraySetSupportV4Cloner.changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "924006e1b70250642db5919ae4c6ffb4", 4611686018427387904L)) {
            return (ArraySet) PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false,"924006e1b70250642db5919ae4c6ffb4");
        } else {
            // The copy holds the same element references as the argument; only the set itself is
            // new.
            return new ArraySet(o);
        }
    }

    @Override
    public ArraySet getNewInstance(@NonNull ArraySet o) {
        Object[] objects = {o};
        ChangeQuickRedirect changeQuickRedirect = ArraySetSupportV4Cloner.changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "d9847242c2551a515a18f5c310438507", 4611686018427387904L)) {
            return (ArraySet) PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false,"d9847242c2551a515a18f5c310438507");
        } else {
            // Presizing to the copy's size avoids growth while the base adds. Equal deep clones
            // collapse into one entry, so the final size may end below it.
            return new ArraySet(o.size());
        }
    }
}
