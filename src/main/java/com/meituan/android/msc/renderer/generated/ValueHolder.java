/*
 * Reads a FlatBuffers table with three fields: an int vector in slot 0, a nested OptionalFlags
 * table in slot 1 and a long in slot 2. Reads go through bb and bb_pos inherited from Table, which
 * must already point at this table. Vector access is split into getItemCount and an unchecked
 * getItem. The nested table comes back either in a fresh OptionalFlags or in one the caller passes
 * for reuse. Each accessor can be redirected through PatchProxy via changeQuickRedirect.
 */
package com.meituan.android.msc.renderer.generated;

import com.google.flatbuffers.Table;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ValueHolder extends Table {
    public static ChangeQuickRedirect changeQuickRedirect;

    public int getItem(int i10) {
        Object[] objArr = {new Integer(i10)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2e004f351aa5b6dfe0d7fa39b10576b4", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2e004f351aa5b6dfe0d7fa39b10576b4")).intValue();
        }
        int __offset = __offset(4);
        // Element i10 is read at the vector start plus 4 times i10 with no bounds check, so keep
        // i10 below getItemCount(); with data starting at 40, index 3 reads the int at 52, and
        // with the field absent every index returns 0.
        return __offset != 0 ? this.bb.getInt(__vector(__offset) + (i10 * 4)) : 0;
    }

    public int getItemCount() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9b024788d6e17de1269f53628eab95c3", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9b024788d6e17de1269f53628eab95c3")).intValue();
        }
        int __offset = __offset(4);
        if (__offset != 0) {
            // __vector_len reads the element count stored just before the vector data.
            return __vector_len(__offset);
        }
        return 0;
    }

    public OptionalFlags getNested() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "74e3362a1fd72d9230787f95fcd0208f", 4611686018427387904L)) {
            return (OptionalFlags) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "74e3362a1fd72d9230787f95fcd0208f");
        }
        // Allocates a new OptionalFlags on every call and returns null when slot 1 is absent; a
        // loop can reuse one instance through getNestedInto instead.
        return getNestedInto(new OptionalFlags());
    }

    public OptionalFlags getNestedInto(OptionalFlags optionalFlags) {
        Object[] objArr = {optionalFlags};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ba550bb2911bbabcd7070686ae591f90", 4611686018427387904L)) {
            return (OptionalFlags) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ba550bb2911bbabcd7070686ae591f90");
        }
        int __offset = __offset(6);
        if (__offset != 0) {
            // __indirect turns the relative offset stored in the field into an absolute position,
            // and the nested table reads from this same buffer.
            return optionalFlags.wrap(__indirect(__offset + this.bb_pos), this.bb);
        }
        return null;
    }

    public boolean hasFlag() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "141436c9637557de05006dd9b393979b", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "141436c9637557de05006dd9b393979b")).booleanValue();
        }
        // Reports whether slot 2, the slot getValue reads, was written, so it tells a stored 0
        // from an absent value.
        return __offset(8) != 0;
    }

    public long getValue() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d9238ee55e13bad8260c97f7d28a1e36", 4611686018427387904L)) {
            return ((Long) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d9238ee55e13bad8260c97f7d28a1e36")).longValue();
        }
        int __offset = __offset(8);
        if (__offset != 0) {
            // Reads eight bytes in buffer order, so the buffer must be little-endian for the
            // stored long to come back unchanged.
            return this.bb.getLong(__offset + this.bb_pos);
        }
        return 0L;
    }
}
