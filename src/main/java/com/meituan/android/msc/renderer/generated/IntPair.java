/*
 * Reads two int fields, from slots 4 and 6 of a FlatBuffers table, each defaulting to 0 when
 * absent. init or __assign must position the object on a table before either getter is used; only
 * the getters consult PatchProxy.
 */
package com.meituan.android.msc.renderer.generated;

import com.google.flatbuffers.Table;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.nio.ByteBuffer;

@SuppressWarnings("unused")
public final class IntPair extends Table {
  public static ChangeQuickRedirect changeQuickRedirect;
  public void init(int _i, ByteBuffer _bb) {
    // __reset stores the table position and buffer that every later __offset and getInt call reads
    // from.
    __reset(_i, _bb);
  }
  /**
   * Returns this so one instance can be repositioned and read in a single expression while
   * scanning many tables.
   */
  public IntPair __assign(int _i, ByteBuffer _bb) { init(_i, _bb); return this; }

  public int getIntValue() {
    Object[] objArr = {};
    ChangeQuickRedirect changeQuickRedirect = IntPair.changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "3ec6318cc22ebee5286dd48663098371", 4611686018427387904L)) {
      return (Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "3ec6318cc22ebee5286dd48663098371");
    }
    int o = __offset(4);
    return o != 0 ? bb.getInt(o + bb_pos) : 0;
  }
  public int getIntOffset() {
    Object[] objArr = {};
    ChangeQuickRedirect changeQuickRedirect = IntPair.changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "10796e4310d2a470b3e269f5f67bb86b", 4611686018427387904L)) {
      return (Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "10796e4310d2a470b3e269f5f67bb86b");
    }
    int o = __offset(6);
    return o != 0 ? bb.getInt(o + bb_pos) : 0;
  }
}
