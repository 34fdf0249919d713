/*
 * Writes and reads a FlatBuffers table holding a single int in slot 0. createIntTable opens a
 * one-field table, stores the int via addIntSlot0 and closes it with endIntTable, returning the
 * offset that a parent field or the buffer root can refer to. getIntValue reads the int back at
 * the table position set by wrapping. Before doing its own work, every method checks
 * PatchProxy.isSupport against the static changeQuickRedirect. When that answers true, the method
 * returns whatever PatchProxy.accessDispatch yields.
 */
package com.meituan.android.msc.renderer.generated;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class IntTable extends Table {
    public static ChangeQuickRedirect changeQuickRedirect;

    public int getIntValue() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "82450b46f76bd43ff9ec2f064880ac9c", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "82450b46f76bd43ff9ec2f064880ac9c")).intValue();
        }
        // Slot 0 lives at vtable offset 4. A zero result means the field is absent, so 0 is
        // returned, matching the default that addIntSlot0 leaves unwritten.
        int __offset = __offset(4);
        if (__offset != 0) {
            return this.bb.getInt(__offset + this.bb_pos);
        }
        return 0;
    }

    public static int createIntTable(FlatBufferBuilder builder, int i) {
        Object[] objArr = {builder, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "890eec6fe49e64362f830608869276b1", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "890eec6fe49e64362f830608869276b1")).intValue();
        }
        builder.startTable(1);
        addIntSlot0(builder, i);
        return endIntTable(builder);
    }

    public static void addIntSlot0(FlatBufferBuilder builder, int value) {
        Object[] objArr = {builder, new Integer(value)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "0fd58c3fb5d11d24664a2c7aa6742035", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "0fd58c3fb5d11d24664a2c7aa6742035");
        } else {
            // Because the default is 0, the builder writes nothing for a value of 0 unless
            // force-defaults is on. A stored 0 therefore reads back through the absent-field path
            // in getIntValue.
            builder.addInt(0, value, 0);
        }
    }

    public static int endIntTable(FlatBufferBuilder builder) {
        Object[] objArr = {builder};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "cf63d9a5102b98bec9e06130dda25b7c", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "cf63d9a5102b98bec9e06130dda25b7c")).intValue();
        }
        return builder.endTable();
    }
}
