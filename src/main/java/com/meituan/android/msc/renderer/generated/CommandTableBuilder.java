/*
 * Writes one FlatBuffers table with three field slots into a FlatBufferBuilder: slots 0 and 2 hold
 * offsets to objects already built, and slot 1 holds an int. A caller first builds any child
 * objects and the offset vector from createIntVector. It then calls startObject, the add methods
 * in any order, and endObject, whose returned offset can be stored in another object or finished
 * as a root. FlatBufferBuilder rejects starting a table or vector while another one is open, so
 * this order is required. Each method may be handled by PatchProxy instead when
 * changeQuickRedirect supports it.
 */
package com.meituan.android.msc.renderer.generated;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class CommandTableBuilder extends Table {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void startObject(FlatBufferBuilder flatBufferBuilder) {
        Object[] objArr = {flatBufferBuilder};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "e1cdcf7002c5d9c869b799c30934d251", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "e1cdcf7002c5d9c869b799c30934d251");
        } else {
            // Reserves 3 vtable slots, matching the slot numbers 0 to 2 used by the add methods
            // below.
            flatBufferBuilder.startTable(3);
        }
    }

    public static void addFirstOffset(FlatBufferBuilder flatBufferBuilder, int i10) {
        Object[] objArr = {flatBufferBuilder, new Integer(i10)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "e61650be4481db3fdfb0510ff75ca5c1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "e61650be4481db3fdfb0510ff75ca5c1");
        } else {
            // An offset of 0 equals the default, so passing 0 writes nothing unless the builder
            // forces defaults.
            flatBufferBuilder.addOffset(0, i10, 0);
        }
    }

    public static void addSecondInt(FlatBufferBuilder flatBufferBuilder, int i10) {
        Object[] objArr = {flatBufferBuilder, new Integer(i10)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "15167ce95bcaee777022446da93eabb3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "15167ce95bcaee777022446da93eabb3");
        } else {
            // A value of 0 matches the default and is skipped unless the builder forces defaults;
            // readers then see the field as absent and return their own default.
            flatBufferBuilder.addInt(1, i10, 0);
        }
    }

    public static void addThirdOffset(FlatBufferBuilder flatBufferBuilder, int i10) {
        Object[] objArr = {flatBufferBuilder, new Integer(i10)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "ac06c2fcf61bca79cec2a86c5036200e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "ac06c2fcf61bca79cec2a86c5036200e");
        } else {
            flatBufferBuilder.addOffset(2, i10, 0);
        }
    }

    // Builds a vector of offsets, written back to front as the builder grows downwards.
    public static int createIntVector(FlatBufferBuilder flatBufferBuilder, int[] iArr) {
        Object[] objArr = {flatBufferBuilder, iArr};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "3fd39fb81f425a2bd2f120f817ed8ded", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "3fd39fb81f425a2bd2f120f817ed8ded")).intValue();
        }
        // Element size 4 and alignment 4; an empty array still yields a vector of length 0, not an
        // absent field.
        flatBufferBuilder.startVector(4, iArr.length, 4);
        for (int length = iArr.length - 1; length >= 0; length--) {
            // addOffset turns each absolute offset into one relative to its own slot, so every
            // entry must come from this same builder and be built before startVector.
            flatBufferBuilder.addOffset(iArr[length]);
        }
        return flatBufferBuilder.endVector();
    }

    public static int endObject(FlatBufferBuilder flatBufferBuilder) {
        Object[] objArr = {flatBufferBuilder};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "af06ac9085c4b82469e2545389783feb", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "af06ac9085c4b82469e2545389783feb")).intValue();
        }
        // Fails if no table was started; the returned offset is meaningful only within this
        // builder.
        return flatBufferBuilder.endTable();
    }
}
