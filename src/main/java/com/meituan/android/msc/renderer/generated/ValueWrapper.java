/*
 * Resolves the single nested table stored in field slot 4 of a FlatBuffers table into a
 * caller-supplied RenderNode4, after first offering the call to PatchProxy.
 */
package com.meituan.android.msc.renderer.generated;

import com.google.flatbuffers.Table;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@SuppressWarnings("unused")
public final class ValueWrapper extends Table {
  public static ChangeQuickRedirect changeQuickRedirect;
  public RenderNode4 getValue(RenderNode4 obj) {
    Object[] objArr = {obj};
    ChangeQuickRedirect changeQuickRedirect = ValueWrapper.changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "c53ea191be493b0e8fb51467de57454b", 4611686018427387904L)) {
      return (RenderNode4) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "c53ea191be493b0e8fb51467de57454b");
    }
    int o = __offset(4);
    // __indirect follows the stored offset to the child table; an absent field yields null and
    // leaves obj untouched.
    return o != 0 ? obj.wrap(__indirect(o + bb_pos), bb) : null;
  }
}
