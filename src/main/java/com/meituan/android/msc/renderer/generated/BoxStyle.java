/*
 * Reads a box-style record in place from a FlatBuffers buffer. Eight float getters return margin
 * and padding values, and two shadow getters resolve a nested table. Each getter asks the vtable
 * through __offset for its field slot and returns a default (0 for floats, null for the shadow)
 * when the field was not written. Every method first offers the call to PatchProxy with the shared
 * changeQuickRedirect hook and returns the dispatched result when isSupport allows it. The
 * instance must already sit on a table, with bb and bb_pos set, before any getter runs.
 */
package com.meituan.android.msc.renderer.generated;

import com.google.flatbuffers.Table;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@SuppressWarnings("unused")
public final class BoxStyle extends Table {
  /**
   * Shared hook that every method here passes to PatchProxy.isSupport and accessDispatch; because
   * it is static, one value governs all instances.
   */
  public static ChangeQuickRedirect changeQuickRedirect;
  public float getMarginTop() {
    Object[] objArr = {};
    ChangeQuickRedirect changeQuickRedirect = BoxStyle.changeQuickRedirect;
    // When isSupport returns true, the rest of the body is skipped and the dispatched value,
    // unboxed from a Float, becomes the result.
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "f4bf629ce032cac08da955d48fb3f4dd", 4611686018427387904L)) {
      return (Float) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "f4bf629ce032cac08da955d48fb3f4dd");
    }
    // Vtable slot 4 is the first field. __offset yields 0 when the buffer's vtable has no entry
    // for it, so a table written without a top margin reads back as 0.0f. Otherwise it yields the
    // field's distance from bb_pos.
    int i = __offset(4);
    return i != 0 ? bb.getFloat(i + bb_pos) : 0;
  }
  public float getMarginRight() {
    Object[] objArr = {};
    ChangeQuickRedirect changeQuickRedirect = BoxStyle.changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "27f6b735ccca989f2af5b2da8c175211", 4611686018427387904L)) {
      return (Float) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "27f6b735ccca989f2af5b2da8c175211");
    }
    // Slots advance by 2 bytes per field, so 6, 8 and 10 select the second to fourth fields; the
    // padding getters use 12 through 18 in the same order as the margins.
    int i = __offset(6);
    return i != 0 ? bb.getFloat(i + bb_pos) : 0;
  }
  public float getMarginBottom() {
    Object[] objArr = {};
    ChangeQuickRedirect changeQuickRedirect = BoxStyle.changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "9b897e71e2286da7ac6c5272217ec17b", 4611686018427387904L)) {
      return (Float) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "9b897e71e2286da7ac6c5272217ec17b");
    }
    int i = __offset(8);
    return i != 0 ? bb.getFloat(i + bb_pos) : 0;
  }
  public float getMarginLeft() {
    Object[] objArr = {};
    ChangeQuickRedirect changeQuickRedirect = BoxStyle.changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "2c478558ddf2d91ed86ea29ef46adb87", 4611686018427387904L)) {
      return (Float) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "2c478558ddf2d91ed86ea29ef46adb87");
    }
    int i = __offset(10);
    return i != 0 ? bb.getFloat(i + bb_pos) : 0;
  }
  public float getPaddingTop() {
    Object[] objArr = {};
    ChangeQuickRedirect changeQuickRedirect = BoxStyle.changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "4477bdd5147e3995830164809fe4e5e0", 4611686018427387904L)) {
      return (Float) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "4477bdd5147e3995830164809fe4e5e0");
    }
    int i = __offset(12);
    return i != 0 ? bb.getFloat(i + bb_pos) : 0;
  }
  public float getPaddingRight() {
    Object[] objArr = {};
    ChangeQuickRedirect changeQuickRedirect = BoxStyle.changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "47fe17b22304ea51e2e9f33c47809c20", 4611686018427387904L)) {
      return (Float) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "47fe17b22304ea51e2e9f33c47809c20");
    }
    int i = __offset(14);
    return i != 0 ? bb.getFloat(i + bb_pos) : 0;
  }
  public float getPaddingBottom() {
    Object[] objArr = {};
    ChangeQuickRedirect changeQuickRedirect = BoxStyle.changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "0862818e64ef3bf0496a85af1a3d2451", 4611686018427387904L)) {
      return (Float) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "0862818e64ef3bf0496a85af1a3d2451");
    }
    int i = __offset(16);
    return i != 0 ? bb.getFloat(i + bb_pos) : 0;
  }
  public float getPaddingLeft() {
    Object[] objArr = {};
    ChangeQuickRedirect changeQuickRedirect = BoxStyle.changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "e434490e3399c33a2d74ba38f6f8c65a", 4611686018427387904L)) {
      return (Float) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "e434490e3399c33a2d74ba38f6f8c65a");
    }
    int i = __offset(18);
    return i != 0 ? bb.getFloat(i + bb_pos) : 0;
  }
  public RenderNodeList getShadow() {
    Object[] objArr = {};
    ChangeQuickRedirect changeQuickRedirect = BoxStyle.changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "ed9e305d5fe57417da1cac389fbe6c39", 4611686018427387904L)) {
      return (RenderNodeList) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "ed9e305d5fe57417da1cac389fbe6c39");
    }
    // Allocates a fresh RenderNodeList on every call; callers reading many styles can pass a
    // reused instance to the overload below to avoid the allocation.
    return getShadow(new RenderNodeList());
  }
  public RenderNodeList getShadow(RenderNodeList obj) {
    Object[] objArr = {obj};
    ChangeQuickRedirect changeQuickRedirect = BoxStyle.changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "d785f97fdb4d9f80efdb79d33c39d465", 4611686018427387904L)) {
      return (RenderNodeList) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "d785f97fdb4d9f80efdb79d33c39d465");
    }
    // Slot 22 holds an offset to a separate table. __indirect adds the stored relative offset to
    // its own position to get the child's absolute position, which is handed with bb to obj.wrap.
    // An absent field gives null, so callers must check before use.
    int o = __offset(22);
    return o != 0 ? obj.wrap(__indirect(o + bb_pos), bb) : null;
  }
}
