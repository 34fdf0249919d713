/*
 * Reads a stroke description from a FlatBuffers table: four floats in slots 6 through 12 and a
 * boolean in slot 14. Each getter returns 0.0f or false when its field was not written, so callers
 * cannot tell an explicit zero width from a missing one. Every getter first lets PatchProxy handle
 * the call through the shared changeQuickRedirect hook. The object must be positioned on a table
 * before use.
 */
package com.meituan.android.msc.renderer.generated;

import com.google.flatbuffers.Table;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@SuppressWarnings("unused")
public final class Stroke extends Table {
  public static ChangeQuickRedirect changeQuickRedirect;
  public float getWidth() {
    Object[] objArr = {};
    ChangeQuickRedirect changeQuickRedirect = Stroke.changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "056116e0e97b82d58b8152ec45132e6a", 4611686018427387904L)) {
      return (Float) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "056116e0e97b82d58b8152ec45132e6a");
    }
    int i = __offset(6);
    // Slot 6 is the second vtable entry; no getter in this class reads slot 4.
    return i != 0 ? bb.getFloat(i + bb_pos) : 0;
  }
  public float getMiterLimit() {
    Object[] objArr = {};
    ChangeQuickRedirect changeQuickRedirect = Stroke.changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "4b43e297951a80e5f47796c0a3225c5a", 4611686018427387904L)) {
      return (Float) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "4b43e297951a80e5f47796c0a3225c5a");
    }
    int i = __offset(8);
    // Uses the same lookup at slot 8, so a miter limit absent from the buffer comes back as 0.0f.
    return i != 0 ? bb.getFloat(i + bb_pos) : 0;
  }
  public float getDashOffset() {
    Object[] objArr = {};
    ChangeQuickRedirect changeQuickRedirect = Stroke.changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "f6816413fb68c124d5f6057d8feaebca", 4611686018427387904L)) {
      return (Float) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "f6816413fb68c124d5f6057d8feaebca");
    }
    int i = __offset(10);
    // The dash offset and dash length, in slots 10 and 12, are read independently of isDashed;
    // callers decide whether to use them.
    return i != 0 ? bb.getFloat(i + bb_pos) : 0;
  }
  public float getDashLength() {
    Object[] objArr = {};
    ChangeQuickRedirect changeQuickRedirect = Stroke.changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "5f3c928d19d75035d190a8103dc21437", 4611686018427387904L)) {
      return (Float) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "5f3c928d19d75035d190a8103dc21437");
    }
    int i = __offset(12);
    return i != 0 ? bb.getFloat(i + bb_pos) : 0;
  }
  public boolean isDashed() {
    Object[] objArr = {};
    ChangeQuickRedirect changeQuickRedirect = Stroke.changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "954b02e2a11f5e1ef8b5089fc8d7126d", 4611686018427387904L)) {
      return (Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "954b02e2a11f5e1ef8b5089fc8d7126d");
    }
    int i = __offset(14);
    // Any nonzero stored byte means dashed; an absent field means not dashed.
    return i != 0 && 0 != bb.get(i + bb_pos);
  }
}
