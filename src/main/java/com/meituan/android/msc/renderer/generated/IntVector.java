/*
 * Reads a vector of 32-bit ints stored in field slot 0 of a FlatBuffers table and exposes its
 * length and elements. Each accessor first lets a Robust patch replace it, and an absent field
 * reads as an empty vector.
 */
package com.meituan.android.msc.renderer.generated;

import com.google.flatbuffers.Table;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@SuppressWarnings("unused")
public final class IntVector extends Table {
	public static ChangeQuickRedirect changeQuickRedirect;

	public int getItem(int j) {
		Object[] objects = new Object[1];
		objects[0] = new Integer(j);
		ChangeQuickRedirect changeQuickRedirect = IntVector.changeQuickRedirect;
		// When a patch is registered, accessDispatch runs it and its boxed result is returned in
		// place of the buffer read below.
		if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "d65582263603580569c35cd85afc1f2b", 4611686018427387904L)) {
			return (Integer) PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "d65582263603580569c35cd85afc1f2b");
		}
		int o = __offset(4);
		// Element j sits 4*j bytes past the vector start, so j = 3 reads at start + 12. j is not
		// checked against getLength(), so callers keep 0 <= j < getLength().
		return o != 0 ? bb.getInt(__vector(o) + j * 4) : 0;
	}

	public int getLength() {
		Object[] objects = new Object[0];
		ChangeQuickRedirect changeQuickRedirect = IntVector.changeQuickRedirect;
		if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "6e631dbd1d24f26cafc4ee44505f562f", 4611686018427387904L)) {
			return (Integer) PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "6e631dbd1d24f26cafc4ee44505f562f");
		}
		int o = __offset(4);
		return o != 0 ? __vector_len(o) : 0;
	}
}
