/*
 * Reads a FlatBuffers table whose slot 0 is a vector of 32-bit floats. getFloatsLength gives the
 * element count and getFloat(j) the element at index j, and both yield 0 when the vector was never
 * written. As in the other tables, PatchProxy may take over any call when changeQuickRedirect
 * supports it.
 */
package com.meituan.android.msc.renderer.generated;

import com.google.flatbuffers.Table;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class RenderingCacheFileCleaner extends Table {
    public static ChangeQuickRedirect changeQuickRedirect;

    public float getFloat(int j) {
        Object[] objArr = {new Integer(j)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8c851c6d00c14c23e7b2623cfafc8cfc", 4611686018427387904L)) {
            return ((Float) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8c851c6d00c14c23e7b2623cfafc8cfc")).floatValue();
        }
        int __offset = __offset(4);
        if (__offset != 0) {
            // Elements are 4 bytes apart from the vector start, so j = 3 reads at start + 12.
            // Callers must keep j below getFloatsLength(), because no bound is checked.
            return this.bb.getFloat(__vector(__offset) + (j * 4));
        }
        return 0.0f;
    }

    public int getFloatsLength() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5bdb566d5dfc57a75723384df62c41dd", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5bdb566d5dfc57a75723384df62c41dd")).intValue();
        }
        int __offset = __offset(4);
        if (__offset != 0) {
            return __vector_len(__offset);
        }
        return 0;
    }
}
