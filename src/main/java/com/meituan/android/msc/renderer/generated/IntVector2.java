/*
 * Reads a FlatBuffers table whose slot 0 holds a vector of 32-bit ints, giving the vector's length
 * and any element by index. Both return 0 when the field is absent. PatchProxy may take over
 * either call when the static changeQuickRedirect supports it.
 */
package com.meituan.android.msc.renderer.generated;

import com.google.flatbuffers.Table;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class IntVector2 extends Table {
    public static ChangeQuickRedirect changeQuickRedirect;

    public int getIntAt(int j) {
        Object[] objArr = {new Integer(j)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "061933962258abcee0d93ef0f081f2fa", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "061933962258abcee0d93ef0f081f2fa")).intValue();
        }
        int __offset = __offset(4);
        if (__offset != 0) {
            // __vector gives the first element's position and each int takes 4 bytes, so index 2
            // reads at start + 8. j must stay in 0..getIntsLength()-1, because nothing here checks
            // it.
            return this.bb.getInt(__vector(__offset) + (j * 4));
        }
        return 0;
    }

    public int getIntsLength() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1cdb5e1b7fd8012f297257396757d59f", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1cdb5e1b7fd8012f297257396757d59f")).intValue();
        }
        int __offset = __offset(4);
        if (__offset != 0) {
            return __vector_len(__offset);
        }
        return 0;
    }
}
