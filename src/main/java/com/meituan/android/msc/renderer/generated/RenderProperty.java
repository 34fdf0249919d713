/*
 * Reads a property table in place from a FlatBuffers buffer; it is also the element type
 * RenderNodeGroup returns from its vector. __assign lets one instance be re-pointed at successive
 * tables. Each field accessor then resolves its vtable offset, from 4 for version up to 12 for
 * active, and returns a default when the field is absent. A PatchProxy redirect check comes before
 * every field read.
 */
package com.meituan.android.msc.renderer.generated;

import com.google.flatbuffers.Table;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.nio.ByteBuffer;

public final class RenderProperty extends Table {
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * __reset records table position i and the buffer. It must run before any accessor, since all
	 * reads are relative to bb_pos.
	 */
	public void __init(int i, ByteBuffer bb) { __reset(i, bb); }
	/**
	 * Returns this so a call can chain, as in obj.__assign(pos, bb).label(), without allocating.
	 */
	public RenderProperty __assign(int i, ByteBuffer bb) { __init(i, bb); return this; }
	
	public int version() { Object[] objArr = new Object[0]; if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "55b92b193725cee21c40e5f86d90eded", 4611686018427387904L)) { return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "55b92b193725cee21c40e5f86d90eded")).intValue(); } int offset = __offset(4); return offset != 0 ? this.bb.getInt(offset + this.bb_pos) : 0; }
	public String label() { Object[] objArr = new Object[0]; if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "953197a54f78f1318a887a192fcabf4b", 4611686018427387904L)) { return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "953197a54f78f1318a887a192fcabf4b"); } int offset = __offset(6); return offset != 0 ? __string(offset + this.bb_pos) : (String) null; }
	/**
	 * Vector of tables at vtable offset 8: returns null if absent, otherwise obj re-pointed at
	 * element i. i must be below itemLength().
	 */
	public NamedUnionTable item(NamedUnionTable obj, int i) { Object[] objArr = {obj, new Integer(i)}; if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "e72e461f154a8ac30b996b9bfc758f10", 4611686018427387904L)) { return (NamedUnionTable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "e72e461f154a8ac30b996b9bfc758f10"); } int offset = __offset(8); return offset != 0 ? obj.__assign(__indirect(__vector(offset) + (i * 4)), this.bb) : null; }
	public int itemLength() { Object[] objArr = new Object[0]; if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "f134ab64c9fce91142ec6f4cfc8c7c26", 4611686018427387904L)) { return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "f134ab64c9fce91142ec6f4cfc8c7c26")).intValue(); } int offset = __offset(8); return offset != 0 ? __vector_len(offset) : 0; }
	/**
	 * Four-byte int at vtable offset 10; returns 0 when absent.
	 */
	public int flags() { Object[] objArr = new Object[0]; if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "f31e8b7fdcd4cb5ad5f85187114aa592", 4611686018427387904L)) { return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "f31e8b7fdcd4cb5ad5f85187114aa592")).intValue(); } int offset = __offset(10); return offset != 0 ? this.bb.getInt(offset + this.bb_pos) : 0; }
	/**
	 * Single byte at vtable offset 12, where any nonzero value is true and an absent field gives
	 * false.
	 */
	public boolean active() { Object[] objArr = new Object[0]; if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "12c13c2ea861b93625f16383fde3df57", 4611686018427387904L)) { return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "12c13c2ea861b93625f16383fde3df57")).booleanValue(); } int offset = __offset(12); return offset != 0 && this.bb.get(offset + this.bb_pos) != 0; }
}
