/*
 * Reads one render node from a FlatBuffers buffer. __assign points the object at a table position,
 * then each getter finds its field slot through the vtable and reads it, or returns a default when
 * the field is absent. Scalars are read in place at bb_pos plus the field offset. The nested field
 * follows an offset to a FloatPairTable in the same buffer. Each getter first lets PatchProxy
 * substitute a patched result.
 */
package com.meituan.android.msc.renderer.generated;

import com.google.flatbuffers.Table;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.nio.ByteBuffer;

@SuppressWarnings("unused")
public final class RenderNode3 extends Table {
	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * Must run before any getter, because it sets bb and bb_pos, which all field offsets are read
	 * against.
	 */
	public void __init(int _i, ByteBuffer _bb) {
		__reset(_i, _bb);
	}

	/**
	 * Returns this so one instance can be re-pointed at many nodes without allocating.
	 */
	public RenderNode3 __assign(int _i, ByteBuffer _bb) {
		__init(_i, _bb);
		return this;
	}

	public int getCount() {
		Object[] objects = new Object[0];
		ChangeQuickRedirect changeQuickRedirect = RenderNode3.changeQuickRedirect;
		if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "de181ed7ec495c502a3b5a840dd962d4", 4611686018427387904L)) {
			return (Integer) PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "de181ed7ec495c502a3b5a840dd962d4");
		}
		// Vtable offset 4 is slot 0, and each later slot adds 2, so getX uses 6 and getNested uses
		// 14. __offset returns 0 when the field was not written.
		int o = __offset(4);
		return o != 0 ? bb.getInt(o + bb_pos) : 0;
	}

	public float getX() {
		Object[] objects = new Object[0];
		ChangeQuickRedirect changeQuickRedirect = RenderNode3.changeQuickRedirect;
		if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "5a311ef016c06966606f9c652487e02f", 4611686018427387904L)) {
			return (Float) PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "5a311ef016c06966606f9c652487e02f");
		}
		int o = __offset(6);
		return o != 0 ? bb.getFloat(o + bb_pos) : 0.0f;
	}

	public float getY() {
		Object[] objects = new Object[0];
		ChangeQuickRedirect changeQuickRedirect = RenderNode3.changeQuickRedirect;
		if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "dd8ac6a72a3512e968ea23991bb473f1", 4611686018427387904L)) {
			return (Float) PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "dd8ac6a72a3512e968ea23991bb473f1");
		}
		int o = __offset(8);
		return o != 0 ? bb.getFloat(o + bb_pos) : 0.0f;
	}

	public boolean isVisible() {
		Object[] objects = new Object[0];
		ChangeQuickRedirect changeQuickRedirect = RenderNode3.changeQuickRedirect;
		if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "98ecd2c8b9a1025da459fe79dad17d09", 4611686018427387904L)) {
			return (Boolean) PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "98ecd2c8b9a1025da459fe79dad17d09");
		}
		int o = __offset(10);
		// The field is one byte: any non-zero value is true, and an absent field is false.
		return o != 0 && 0 != bb.get(o + bb_pos);
	}

	public int getFlags() {
		Object[] objects = new Object[0];
		ChangeQuickRedirect changeQuickRedirect = RenderNode3.changeQuickRedirect;
		if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "73d8432315afe29687d40947a38a4205", 4611686018427387904L)) {
			return (Integer) PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "73d8432315afe29687d40947a38a4205");
		}
		int o = __offset(12);
		return o != 0 ? bb.getInt(o + bb_pos) : 0;
	}

	public FloatPairTable getNested() {
		Object[] objects = new Object[0];
		ChangeQuickRedirect changeQuickRedirect = RenderNode3.changeQuickRedirect;
		if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "298dd72e6f2c5648e71316cf06b616c5", 4611686018427387904L)) {
			return (FloatPairTable) PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "298dd72e6f2c5648e71316cf06b616c5");
		}
		// Allocates a new FloatPairTable on every call; frequent callers can pass one to the
		// overload to reuse it.
		return getNested(new FloatPairTable());
	}

	public FloatPairTable getNested(FloatPairTable obj) {
		Object[] objects = new Object[]{obj};
		ChangeQuickRedirect changeQuickRedirect = RenderNode3.changeQuickRedirect;
		if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "389f52093003de3c81c1da71d0f2f905", 4611686018427387904L)) {
			return (FloatPairTable) PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "389f52093003de3c81c1da71d0f2f905");
		}
		int o = __offset(14);
		// __indirect follows the stored offset to the child table. An absent field gives null, not
		// an empty table.
		return o != 0 ? obj.__assign(__indirect(o + bb_pos), bb) : null;
	}
}
