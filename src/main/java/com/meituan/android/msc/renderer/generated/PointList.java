/*
 * Gives indexed access to a vector of RenderNode3 tables in field slot 4, with getPointCount
 * giving its length. The one-argument getPoint allocates a new RenderNode3 and delegates to the
 * two-argument form, which repositions a caller-supplied object instead. Each method first offers
 * the call to PatchProxy through the shared changeQuickRedirect hook.
 */
package com.meituan.android.msc.renderer.generated;

import com.google.flatbuffers.Table;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@SuppressWarnings("unused")
public final class PointList extends Table {
  public static ChangeQuickRedirect changeQuickRedirect;
  public RenderNode3 getPoint(int index) {
    Object[] objArr = {Integer.valueOf(index)};
    ChangeQuickRedirect changeQuickRedirect = PointList.changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "cf44e555aa119bc742734a656f448ff2", 4611686018427387904L)) {
      return (RenderNode3) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "cf44e555aa119bc742734a656f448ff2");
    }
    // Makes one allocation per call; in loops over getPointCount(), prefer the overload that takes
    // a reusable RenderNode3.
    return getPoint(new RenderNode3(), index);
  }
  public RenderNode3 getPoint(RenderNode3 obj, int index) {
    Object[] objArr = {obj, Integer.valueOf(index)};
    ChangeQuickRedirect changeQuickRedirect = PointList.changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "ccbf0d25da0b639997ddec740a1d9223", 4611686018427387904L)) {
      return (RenderNode3) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "ccbf0d25da0b639997ddec740a1d9223");
    }
    int o = __offset(4);
    // Index 0 reads the first 4-byte offset at the vector start and index 5 reads the one 20 bytes
    // later; __indirect turns it into the element's position for obj.assign. No bounds check is
    // made.
    return o != 0 ? obj.assign(__indirect(__vector(o) + index * 4), bb) : null;
  }
  public int getPointCount() {
    Object[] objArr = {};
    ChangeQuickRedirect changeQuickRedirect = PointList.changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "6d60bf625a7ec3458acb7690632ca64e", 4611686018427387904L)) {
      return (Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "6d60bf625a7ec3458acb7690632ca64e");
    }
    int o = __offset(4);
    return o != 0 ? __vector_len(o) : 0;
  }
}
