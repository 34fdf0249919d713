/*
 * Writes and reads a FlatBuffers table with one float field in slot 0. createFloatTable opens a
 * one-field table on the builder, stores the value through addFloatSlot0 and closes it with
 * endFloatTable, which returns the table's offset. getFloatValue reads that field back from a
 * wrapped buffer. Each method first asks PatchProxy.isSupport whether the call is redirected
 * through the static changeQuickRedirect field. When it is, the method returns the result of
 * PatchProxy.accessDispatch instead of running its own body.
 */
package com.meituan.android.msc.renderer.generated;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FloatTable extends Table {
    public static ChangeQuickRedirect changeQuickRedirect;

    public float getFloatValue() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5094085ec0dcc37baf3f2d0c49a249b1", 4611686018427387904L)) {
            return ((Float) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5094085ec0dcc37baf3f2d0c49a249b1")).floatValue();
        }
        // Vtable offset 4 is the first field, slot 0. __offset returns 0 when the field was not
        // written, which happens whenever the builder dropped a value equal to its 0.0 default, so
        // both cases read back as 0.0.
        int __offset = __offset(4);
        if (__offset != 0) {
            return this.bb.getFloat(__offset + this.bb_pos);
        }
        return 0.0f;
    }

    public static int createFloatTable(FlatBufferBuilder builder, float f) {
        Object[] objArr = {builder, new Float(f)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "c2f06492cc80f748f1d11976b29bcbda", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "c2f06492cc80f748f1d11976b29bcbda")).intValue();
        }
        // Must run while no other table or vector is open on the builder. startTable(1) reserves
        // exactly one vtable slot, the one addFloatSlot0 fills.
        builder.startTable(1);
        addFloatSlot0(builder, f);
        return endFloatTable(builder);
    }

    public static void addFloatSlot0(FlatBufferBuilder builder, float value) {
        Object[] objArr = {builder, new Float(value)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "ea23fe2d9fbc5db72c536cba5a30e3fb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "ea23fe2d9fbc5db72c536cba5a30e3fb");
        } else {
            builder.addFloat(0, value, 0.0d);
        }
    }

    public static int endFloatTable(FlatBufferBuilder builder) {
        Object[] objArr = {builder};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "f98d487f19705e279659cb0c50b76f88", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "f98d487f19705e279659cb0c50b76f88")).intValue();
        }
        return builder.endTable();
    }
}
