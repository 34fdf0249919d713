/*
 * Reads one gradient stop from a FlatBuffers table: two floats in slots 4 and 6 and a boolean in
 * slot 8. Missing fields read as 0.0f or false instead of failing, so a stop written empty reads
 * as offset 0, weight 0, not solid. Every getter first defers to PatchProxy through the shared
 * changeQuickRedirect hook.
 */
package com.meituan.android.msc.renderer.generated;

import com.google.flatbuffers.Table;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@SuppressWarnings("unused")
public final class GradientStop extends Table {
  public static ChangeQuickRedirect changeQuickRedirect;
  public float getOffset() {
    Object[] objArr = {};
    ChangeQuickRedirect changeQuickRedirect = GradientStop.changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "97f72bec2731b14efde11cbd4f3249c5", 4611686018427387904L)) {
      return (Float) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "97f72bec2731b14efde11cbd4f3249c5");
    }
    int i = __offset(4);
    return i != 0 ? bb.getFloat(i + bb_pos) : 0;
  }
  public float getWeight() {
    Object[] objArr = {};
    ChangeQuickRedirect changeQuickRedirect = GradientStop.changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "bd1db6fbdee44ee790978c8f4b9b07c2", 4611686018427387904L)) {
      return (Float) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "bd1db6fbdee44ee790978c8f4b9b07c2");
    }
    int i = __offset(6);
    return i != 0 ? bb.getFloat(i + bb_pos) : 0;
  }
  public boolean isSolid() {
    Object[] objArr = {};
    ChangeQuickRedirect changeQuickRedirect = GradientStop.changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "53d5ce5cb71d209a97a03069b924fc45", 4611686018427387904L)) {
      return (Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "53d5ce5cb71d209a97a03069b924fc45");
    }
    int i = __offset(8);
    // Any nonzero stored byte, not just 1, yields true; an absent field yields false.
    return i != 0 && 0 != bb.get(i + bb_pos);
  }
}
