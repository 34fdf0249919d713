/*
 * Gives CollectionCloner a HashSet shallow copy through HashSet.clone and an empty, default-sized
 * HashSet. The base fills that set by adding the deep clone of each element of the copy.
 */
package com.meituan.android.common.holmes.cloner.core.fast.collection;

import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashSet;

public class HashSetCloner extends CollectionCloner<HashSet> {
  public static ChangeQuickRedirect changeQuickRedirect;
    @Override
    public HashSet getShallowCloneInstance(@NonNull HashSet o) {
        Object[] objects = {o};
        ChangeQuickRedirect changeQuickRedirect = HashSetCloner.changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "b86ee7e0aaea17c5b9e227be3a78f8a5", 4611686018427387904L)) {
            return (HashSet) PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false,"b86ee7e0aaea17c5b9e227be3a78f8a5");
        } else {
            // HashSet.clone copies the set's structure but not its elements, so iteration in the
            // base reads the same elements as the argument.
            return (HashSet) o.clone();
        }
    }

    @Override
    public HashSet getNewInstance(@NonNull HashSet o) {
        Object[] objects = {o};
        ChangeQuickRedirect changeQuickRedirect = HashSetCloner.changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "0cd26c8ae3d2ff2a890e685badef10a4", 4611686018427387904L)) {
            return (HashSet) PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false,"0cd26c8ae3d2ff2a890e685badef10a4");
        } else {
            // Elements are hashed as the clones are added, so hashes come from the new objects;
            // two distinct elements whose clones are equal end up as one entry.
            return new HashSet();
        }
    }
}
