/*
 * Builds a FlatBuffers table with two offset fields in slots 0 and 1, plus a helper that writes an
 * array of offsets as a vector. Children and vectors are built first, for example with
 * createOffsetVector. startOffsetPairTable then opens the table, addOffsetSlot0 and addOffsetSlot1
 * store the offsets, and endOffsetPairTable closes it and returns its offset. PatchProxy can take
 * over any call when changeQuickRedirect supports it.
 */
package com.meituan.android.msc.renderer.generated;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class StickyHeaderHost extends Table {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void startOffsetPairTable(FlatBufferBuilder builder) {
        Object[] objArr = {builder};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "d94e300012ff696d4661493301f8104a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "d94e300012ff696d4661493301f8104a");
        } else {
            builder.startTable(2);
        }
    }

    public static void addOffsetSlot0(FlatBufferBuilder builder, int offset) {
        Object[] objArr = {builder, new Integer(offset)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "3614b1be1ec61639cf8c5878cf44da67", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "3614b1be1ec61639cf8c5878cf44da67");
        } else {
            // The offset must point to an object already finished in this builder. Because the
            // default is 0, an offset of 0 is left unwritten.
            builder.addOffset(0, offset, 0);
        }
    }

    public static void addOffsetSlot1(FlatBufferBuilder builder, int offset) {
        Object[] objArr = {builder, new Integer(offset)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "91995b5fb130e693560cd40907ea164c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "91995b5fb130e693560cd40907ea164c");
        } else {
            builder.addOffset(1, offset, 0);
        }
    }

    public static int createOffsetVector(FlatBufferBuilder builder, int[] data) {
        Object[] objArr = {builder, data};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "e38cb108b0560a6a5dfd4bcfab1a3999", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "e38cb108b0560a6a5dfd4bcfab1a3999")).intValue();
        }
        // Element size 4 and alignment 4 fit one 32-bit offset per entry. A vector cannot be
        // started while a table is open, so call this before startOffsetPairTable.
        builder.startVector(4, data.length, 4);
        // FlatBuffers vectors are built back to front
        for (int i = data.length - 1; i >= 0; i += -1) {
            // addOffset turns each absolute offset into one relative to its own slot. For data {a,
            // b, c}, c is written first and a ends up at index 0. An empty array skips the loop
            // and yields a zero-length vector.
            builder.addOffset(data[i]);
        }
        return builder.endVector();
    }

    public static int endOffsetPairTable(FlatBufferBuilder builder) {
        Object[] objArr = {builder};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "c850c285163af930fd2f9b152ce63d22", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "c850c285163af930fd2f9b152ce63d22")).intValue();
        }
        return builder.endTable();
    }
}
