/*
 * Reads a named list from a FlatBuffers table: a string in slot 4 and a vector of RenderSegment
 * tables in slot 6. getItemsCount gives the bound for getItems, and both return 0 or null when the
 * vector is missing. Each method first offers the call to PatchProxy through the shared
 * changeQuickRedirect hook.
 */
package com.meituan.android.msc.renderer.generated;

import com.google.flatbuffers.Table;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@SuppressWarnings("unused")
public final class NamedItemList extends Table {
  public static ChangeQuickRedirect changeQuickRedirect;
  public String getName() {
    Object[] objArr = {};
    ChangeQuickRedirect changeQuickRedirect = NamedItemList.changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "fb6d8236397d9a65fd9fc996628b3221", 4611686018427387904L)) {
      return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "fb6d8236397d9a65fd9fc996628b3221");
    }
    int o = __offset(4);
    // __string decodes the stored UTF-8 bytes into a new String on each call; an absent name gives
    // null, so callers must check.
    return o != 0 ? __string(o + bb_pos) : null;
  }
  public RenderSegment getItems(RenderSegment obj, int index) {
    Object[] objArr = {obj, Integer.valueOf(index)};
    ChangeQuickRedirect changeQuickRedirect = NamedItemList.changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "536f2f071e7e52742bb6cf132e2b19a3", 4611686018427387904L)) {
      return (RenderSegment) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "536f2f071e7e52742bb6cf132e2b19a3");
    }
    int o = __offset(6);
    // Elements are 4-byte offsets, so index i reads at the vector start plus 4*i before __indirect
    // resolves it. The index is unchecked, so keep it below getItemsCount().
    return o != 0 ? obj.wrapAt(__indirect(__vector(o) + index * 4), bb) : null;
  }
  public int getItemsCount() {
    Object[] objArr = {};
    ChangeQuickRedirect changeQuickRedirect = NamedItemList.changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "f9f3fd18ef75f51e8d500219f6df5dc7", 4611686018427387904L)) {
      return (Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "f9f3fd18ef75f51e8d500219f6df5dc7");
    }
    int o = __offset(6);
    return o != 0 ? __vector_len(o) : 0;
  }
}
