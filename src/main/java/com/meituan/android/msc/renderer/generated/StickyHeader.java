/*
 * Builds a FlatBuffers table with eight fields: four floats in slots 0 to 3, a long in slot 4,
 * ints in slots 5 and 6, and a boolean in slot 7. A caller opens the table with startStyleTable,
 * then calls any of the add methods, in any order, for the fields it needs. endStyleTable closes
 * the table and returns its offset in the builder. Every method first checks PatchProxy.isSupport
 * with the static changeQuickRedirect. When that returns true, the method hands the call to
 * PatchProxy.accessDispatch instead of touching the builder.
 */
package com.meituan.android.msc.renderer.generated;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class StickyHeader extends Table {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void startStyleTable(FlatBufferBuilder builder) {
        Object[] objArr = {builder};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "34fba7c40336607bdd6a3c9177f9af29", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "34fba7c40336607bdd6a3c9177f9af29");
        } else {
            // The 8 sizes the vtable for slots 0 to 7, the highest slot any add method here uses.
            // No other table, string or vector may be started until endStyleTable runs, so any
            // such value has to be created beforehand.
            builder.startTable(8);
        }
    }

    public static void addFloatSlot0(FlatBufferBuilder builder, float value) {
        Object[] objArr = {builder, new Float(value)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "f29d8e900ab9256050bc05df40d34eb6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "f29d8e900ab9256050bc05df40d34eb6");
        } else {
            // Because the default is 0.0, the builder skips a value of 0.0 unless force-defaults
            // is set. Readers then see an absent field and fall back to the same 0. The other add
            // methods here follow the same rule with their own zero or false default.
            builder.addFloat(0, value, 0.0d);
        }
    }

    public static void addFloatSlot1(FlatBufferBuilder builder, float value) {
        Object[] objArr = {builder, new Float(value)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "ad9cf5fb3f31a03bdd7fdac2a5bdd673", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "ad9cf5fb3f31a03bdd7fdac2a5bdd673");
        } else {
            builder.addFloat(1, value, 0.0d);
        }
    }

    public static void addFloatSlot2(FlatBufferBuilder builder, float value) {
        Object[] objArr = {builder, new Float(value)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "13d7656b991185bd6bcc425f9887499d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "13d7656b991185bd6bcc425f9887499d");
        } else {
            builder.addFloat(2, value, 0.0d);
        }
    }

    public static void addFloatSlot3(FlatBufferBuilder builder, float value) {
        Object[] objArr = {builder, new Float(value)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "90e1354b1875f3f58edb6fe297137169", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "90e1354b1875f3f58edb6fe297137169");
        } else {
            builder.addFloat(3, value, 0.0d);
        }
    }

    public static void addLongSlot4(FlatBufferBuilder builder, long value) {
        Object[] objArr = {builder, new Long(value)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "cc4bf47606234bf5b41cab78518c1308", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "cc4bf47606234bf5b41cab78518c1308");
        } else {
            // A long takes 8 bytes, and the builder aligns it to 8 within the buffer, padding if
            // needed. A reader finds slot 4 at vtable offset 4 + 4 * 2 = 12.
            builder.addLong(4, value, 0L);
        }
    }

    public static void addIntSlot5(FlatBufferBuilder builder, int value) {
        Object[] objArr = {builder, new Integer(value)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "4ab78706c9340229688121fe33a09a15", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "4ab78706c9340229688121fe33a09a15");
        } else {
            builder.addInt(5, value, 0);
        }
    }

    public static void addIntSlot6(FlatBufferBuilder builder, int value) {
        Object[] objArr = {builder, new Integer(value)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "a706cd50d2af8e4227e0625dc245a644", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "a706cd50d2af8e4227e0625dc245a644");
        } else {
            builder.addInt(6, value, 0);
        }
    }

    public static void addBooleanSlot7(FlatBufferBuilder builder, boolean value) {
        // For the dispatch arguments the boolean is boxed as a Byte of 1 or 0. The builder itself
        // stores it as a single byte.
        Object[] objArr = {builder, new Byte((byte) (value ? 1 : 0))};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "2bed021b56ae576440cd2708e1686503", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "2bed021b56ae576440cd2708e1686503");
        } else {
            // Slot 7 is the last one reserved by startStyleTable(8).
            builder.addBoolean(7, value, false);
        }
    }

    public static int endStyleTable(FlatBufferBuilder builder) {
        Object[] objArr = {builder};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "6dd2e6a13af80ea83ffad531f93ba29c", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "6dd2e6a13af80ea83ffad531f93ba29c")).intValue();
        }
        // endTable writes the vtable, reusing an identical one already in the buffer, and returns
        // the table's offset. The caller passes that offset to a parent field or to finish the
        // buffer.
        return builder.endTable();
    }
}
