/*
 * Reads a FlatBuffers table whose slot 0 holds a vector of table offsets. getTablesLength counts
 * them, and getTableAt passes the j-th table's position and buffer to the caller's IntPair through
 * wrap, so one object can serve a whole loop. When slot 0 is absent, the length is 0 and
 * getTableAt returns null.
 */
package com.meituan.android.msc.renderer.generated;

import com.google.flatbuffers.Table;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class TableVector extends Table {
    public static ChangeQuickRedirect changeQuickRedirect;

    public IntPair getTableAt(IntPair obj, int j) {
        Object[] objArr = {obj, new Integer(j)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b574f219446d94abdc9bec20453eaafb", 4611686018427387904L)) {
            return (IntPair) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b574f219446d94abdc9bec20453eaafb");
        }
        int __offset = __offset(4);
        if (__offset != 0) {
            // Each entry is a 4-byte relative offset at start + j * 4. __indirect adds that offset
            // to the entry's position to get the table's own position. j is not checked against
            // the length.
            return obj.wrap(__indirect(__vector(__offset) + (j * 4)), this.bb);
        }
        return null;
    }

    public int getTablesLength() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "10d066f7606e5039d90c62a859207647", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "10d066f7606e5039d90c62a859207647")).intValue();
        }
        int __offset = __offset(4);
        if (__offset != 0) {
            return __vector_len(__offset);
        }
        return 0;
    }
}
