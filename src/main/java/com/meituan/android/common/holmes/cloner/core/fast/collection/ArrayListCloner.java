/*
 * Supplies the two ArrayList hooks that CollectionCloner.clone uses. The first is a shallow copy
 * from ArrayList.clone, which the base then iterates. The second is an empty list presized to that
 * copy's size, into which the base appends the deep clone of each element in order.
 */
package com.meituan.android.common.holmes.cloner.core.fast.collection;

import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;

public class ArrayListCloner extends CollectionCloner<ArrayList> {
  public static ChangeQuickRedirect changeQuickRedirect;

  @Override
  public ArrayList getShallowCloneInstance(@NonNull ArrayList o) {
    Object[] objects = {o};
    ChangeQuickRedirect changeQuickRedirect = ArrayListCloner.changeQuickRedirect;
    if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "3eff5d51dc5e1f53aa103d26551741df", 4611686018427387904L)) {
      return (ArrayList) PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false,"3eff5d51dc5e1f53aa103d26551741df");
    } else {
      // ArrayList.clone copies the element references, not the elements, so the base iterates this
      // copy without touching the argument.
      return (ArrayList) o.clone();
    }
  }

  @Override
  public ArrayList getNewInstance(@NonNull ArrayList o) {
    Object[] objects = {o};
    ChangeQuickRedirect changeQuickRedirect = ArrayListCloner.changeQuickRedirect;
    if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "fd11d45d63e53d95013d5f2cb65811b2", 4611686018427387904L)) {
      return (ArrayList) PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false,"fd11d45d63e53d95013d5f2cb65811b2");
    } else {
      // Presized to the shallow copy's size.
      return new ArrayList(o.size());
    }
  }
}
