/*
 * Gives indexed read access to a vector of RenderSegment tables stored in field slot 4, with
 * getFrameCount reporting its length. Both methods read the same slot, so a missing vector shows
 * as a count of 0 and null frames.
 */
package com.meituan.android.msc.renderer.generated;

import com.google.flatbuffers.Table;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@SuppressWarnings("unused")
public final class FrameList extends Table {
  public static ChangeQuickRedirect changeQuickRedirect;
  public RenderSegment getFrame(RenderSegment obj, int index) {
    Object[] objArr = {obj, Integer.valueOf(index)};
    ChangeQuickRedirect changeQuickRedirect = FrameList.changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "3d12d5fe5dc34df50c75ef702769ef7d", 4611686018427387904L)) {
      return (RenderSegment) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "3d12d5fe5dc34df50c75ef702769ef7d");
    }
    int o = __offset(4);
    // Each vector element is a 4-byte offset, so index 3 reads the entry 12 bytes past the vector
    // start, which __indirect then follows. The index is not checked, so keep it below
    // getFrameCount().
    return o != 0 ? obj.wrapAt(__indirect(__vector(o) + index * 4), bb) : null;
  }
  public int getFrameCount() {
    Object[] objArr = {};
    ChangeQuickRedirect changeQuickRedirect = FrameList.changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "0250c83b66d152781b7cbb536f936eb5", 4611686018427387904L)) {
      return (Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "0250c83b66d152781b7cbb536f936eb5");
    }
    int o = __offset(4);
    return o != 0 ? __vector_len(o) : 0;
  }
}
