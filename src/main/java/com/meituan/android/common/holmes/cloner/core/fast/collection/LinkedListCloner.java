/*
 * Gives CollectionCloner a LinkedList shallow copy through LinkedList.clone and an empty
 * LinkedList. The base appends the deep clone of each element of that copy, so the result has the
 * same length as the source.
 */
package com.meituan.android.common.holmes.cloner.core.fast.collection;

import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.LinkedList;

public class LinkedListCloner extends CollectionCloner<LinkedList> {
  public static ChangeQuickRedirect changeQuickRedirect;
    @Override
    public LinkedList getShallowCloneInstance(@NonNull LinkedList o) {
        Object[] objects = {o};
        ChangeQuickRedirect changeQuickRedirect = LinkedListCloner.changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "c0198f684413a4eea862fc9ad0e00c04", 4611686018427387904L)) {
            return (LinkedList) PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false,"c0198f684413a4eea862fc9ad0e00c04");
        } else {
            // The clone shares element references with the argument; the base reads from it and
            // leaves the argument unmodified.
            return (LinkedList) o.clone();
        }
    }

    @Override
    public LinkedList getNewInstance(@NonNull LinkedList o) {
        Object[] objects = {o};
        ChangeQuickRedirect changeQuickRedirect = LinkedListCloner.changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "eadabff46c7467e6f9ad821a4b8ddc42", 4611686018427387904L)) {
            return (LinkedList) PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false,"eadabff46c7467e6f9ad821a4b8ddc42");
        } else {
            // Elements are appended in iteration order, so the order is kept. Null deep clones are
            // kept in place.
            return new LinkedList();
        }
    }
}
