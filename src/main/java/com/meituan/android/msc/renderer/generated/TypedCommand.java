/*
 * Reads one command entry from the shared buffer, as handed out by CommandBatch.getCommand. It
 * exposes an int count in slot 1, an active flag in slot 2, a kind byte in slot 3 and a payload
 * union in slot 4. Slot 0, at vtable offset 4, is not read here. Absent fields give 0, false, 0 or
 * null rather than failing. The payload is read into a table object the caller supplies, so the
 * caller picks its concrete type.
 */
package com.meituan.android.msc.renderer.generated;

import com.google.flatbuffers.Table;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.nio.ByteBuffer;

public final class TypedCommand extends Table {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Must run, directly or through wrap, before any getter, because each read is relative to
     * bb_pos.
     */
    public void init(int i10, ByteBuffer byteBuffer) {
        __reset(i10, byteBuffer);
    }

    public TypedCommand wrap(int i10, ByteBuffer byteBuffer) {
        init(i10, byteBuffer);
        return this;
    }

    public int getCount() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d301fde18b99924683f1b4d5f9bebac8", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d301fde18b99924683f1b4d5f9bebac8")).intValue();
        }
        int __offset = __offset(6);
        if (__offset != 0) {
            // Reads four bytes in buffer order, so the buffer must be little-endian, as
            // CommandBatch.getRootAs leaves it.
            return this.bb.getInt(__offset + this.bb_pos);
        }
        return 0;
    }

    public boolean isActive() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e0610b5f59bc17971632cc94fdb5ea1b", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e0610b5f59bc17971632cc94fdb5ea1b")).booleanValue();
        }
        int __offset = __offset(8);
        // Any nonzero byte is true; a missing slot and a stored 0 both give false.
        return __offset != 0 && this.bb.get(__offset + this.bb_pos) != 0;
    }

    public byte getKind() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d943800d72102500c6e08d0e890837d1", 4611686018427387904L)) {
            return ((Byte) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d943800d72102500c6e08d0e890837d1")).byteValue();
        }
        int __offset = __offset(10);
        if (__offset != 0) {
            return this.bb.get(__offset + this.bb_pos);
        }
        // Returns 0 when slot 3 is absent; passed to CommandNames.getCommandName, code 0 gives
        // NONE.
        return (byte) 0;
    }

    // Fills the given table with the union payload, or returns null when the field is absent.
    public Table getPayload(Table table) {
        Object[] objArr = {table};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9e4b44843ad5d57d845d55052b75f49d", 4611686018427387904L)) {
            return (Table) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9e4b44843ad5d57d845d55052b75f49d");
        }
        int __offset = __offset(12);
        if (__offset != 0) {
            // __union follows the offset stored at the field, re-points the given table there and
            // returns that same object.
            return __union(table, __offset + this.bb_pos);
        }
        return null;
    }
}
