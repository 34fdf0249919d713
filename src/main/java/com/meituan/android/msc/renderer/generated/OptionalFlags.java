/*
 * Reads a FlatBuffers table of four optional booleans in field slots 0 to 3, at vtable offsets 4,
 * 6, 8 and 10. Each flag has a has method that only checks whether the slot was written, and a get
 * method that reads its byte. The get method returns false both when the slot is absent and when
 * the stored byte is 0. A caller positions an instance with wrap, as ValueHolder.getNestedInto
 * does, and may re-point it at other tables. Every accessor except init and wrap can be redirected
 * through PatchProxy before its body runs.
 */
package com.meituan.android.msc.renderer.generated;

import com.google.flatbuffers.Table;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.nio.ByteBuffer;

public final class OptionalFlags extends Table {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * __reset records the buffer and the table's start; every read below is relative to bb_pos, so
     * this must run before any accessor.
     */
    public void init(int i10, ByteBuffer byteBuffer) {
        __reset(i10, byteBuffer);
    }

    /**
     * Returns this so one instance can be re-pointed at another table without a new allocation;
     * byte order is left as the buffer has it.
     */
    public OptionalFlags wrap(int i10, ByteBuffer byteBuffer) {
        init(i10, byteBuffer);
        return this;
    }

    public boolean hasFirstFlag() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "922c26dda76a1585cb8814767d83fb64", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "922c26dda76a1585cb8814767d83fb64")).booleanValue();
        }
        // True only when slot 0 has an entry; pair it with getFirstFlag to tell a stored false
        // from an absent flag, since both read as false there.
        return __offset(4) != 0;
    }

    public boolean getFirstFlag() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4e13f0a80d08f20ed3bca6630561f658", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4e13f0a80d08f20ed3bca6630561f658")).booleanValue();
        }
        int __offset = __offset(4);
        // Any nonzero byte counts as true: a stored 2 gives true, while a stored 0 or a missing
        // slot gives false.
        return __offset != 0 && this.bb.get(__offset + this.bb_pos) != 0;
    }

    public boolean hasSecondFlag() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4ac4f2c33083f076d43018e93fa516e7", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4ac4f2c33083f076d43018e93fa516e7")).booleanValue();
        }
        // Same presence check as hasFirstFlag, for slot 1 at vtable offset 6.
        return __offset(6) != 0;
    }

    public boolean getSecondFlag() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "54326e7b188571a33d52d1979418ba06", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "54326e7b188571a33d52d1979418ba06")).booleanValue();
        }
        int __offset = __offset(6);
        // An absent slot short-circuits to false before the buffer is touched; otherwise one byte
        // at the field position is read.
        return __offset != 0 && this.bb.get(__offset + this.bb_pos) != 0;
    }

    public boolean hasThirdFlag() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "60b278ec36f529cd06df8dc52bb9a377", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "60b278ec36f529cd06df8dc52bb9a377")).booleanValue();
        }
        // Presence check for slot 2; like hasFirstFlag, it is the only way to tell an absent flag
        // from a stored false.
        return __offset(8) != 0;
    }

    public boolean getThirdFlag() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9cfae946e68becd1b7d4888d13a9d4db", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9cfae946e68becd1b7d4888d13a9d4db")).booleanValue();
        }
        int __offset = __offset(8);
        return __offset != 0 && this.bb.get(__offset + this.bb_pos) != 0;
    }

    public boolean hasFourthFlag() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "305e5401827a6ac545ae257d218820f8", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "305e5401827a6ac545ae257d218820f8")).booleanValue();
        }
        return __offset(10) != 0;
    }

    public boolean getFourthFlag() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "77e5b78f3b54e25e44b2118bc540ba55", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "77e5b78f3b54e25e44b2118bc540ba55")).booleanValue();
        }
        int __offset = __offset(10);
        // Slot 3 at vtable offset 10 is the highest slot this class reads; any later slot in the
        // buffer is not read here.
        return __offset != 0 && this.bb.get(__offset + this.bb_pos) != 0;
    }
}
