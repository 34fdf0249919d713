/*
 * Reads and writes a one-field FlatBuffers table holding a single boolean. Writers call
 * createFlagTable, which runs startTable, addEnabled and endFlagTable in that order and returns
 * the finished table's offset; readers call getEnabled on a positioned instance. Each method first
 * gives PatchProxy the chance to handle the call through the shared changeQuickRedirect hook.
 */
package com.meituan.android.msc.renderer.generated;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@SuppressWarnings("unused")
public final class FlagTable extends Table {
  public static ChangeQuickRedirect changeQuickRedirect;
  public boolean getEnabled() {
    Object[] objArr = {};
    ChangeQuickRedirect changeQuickRedirect = FlagTable.changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "3646760caa5b1f0e1b7b5c79bf8ad2a0", 4611686018427387904L)) {
      return (Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "3646760caa5b1f0e1b7b5c79bf8ad2a0");
    }
    int i = __offset(4);
    // An absent field means false; otherwise any nonzero stored byte counts as true.
    return i != 0 && 0 != bb.get(i + bb_pos);
  }

  public static int createFlagTable(FlatBufferBuilder builder, boolean enabled) {
    // The boolean is boxed as a Byte 1 or 0 for the dispatch arguments; static methods pass null
    // as the instance and true as the static flag.
    Object[] objArr = {builder, Byte.valueOf(enabled ? (byte)1 : (byte)0)};
    ChangeQuickRedirect changeQuickRedirect = FlagTable.changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "186af8b68086aaee91df25ccb4bfbecc", 4611686018427387904L)) {
      return (Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "186af8b68086aaee91df25ccb4bfbecc");
    }
    // Reserves exactly one field slot; addEnabled must run between this call and endTable.
    builder.startTable(1);
    addEnabled(builder, enabled);
    return endFlagTable(builder);
  }

  public static void addEnabled(FlatBufferBuilder builder, boolean enabled) {
    Object[] objArr = {builder, Byte.valueOf(enabled ? (byte)1 : (byte)0)};
    ChangeQuickRedirect changeQuickRedirect = FlagTable.changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "bc439605b3ec72e0061dfc9d3025cd17", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "bc439605b3ec72e0061dfc9d3025cd17");
      return;
    }
    // Writes field 0 with a default of false. The builder skips writing a value equal to the
    // default unless forceDefaults is set, so createFlagTable(b, false) yields a table with no
    // field, which getEnabled still reads as false.
    builder.addBoolean(0, enabled, false);
  }

  public static int endFlagTable(FlatBufferBuilder builder) {
    Object[] objArr = {builder};
    ChangeQuickRedirect changeQuickRedirect = FlagTable.changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "3aef3275460bc9d91208bd30af61eea4", 4611686018427387904L)) {
      return (Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "3aef3275460bc9d91208bd30af61eea4");
    }
    // Returns the table's offset within the builder, for use as a root or as a field of a parent
    // table.
    int o = builder.endTable();
    return o;
  }
}
