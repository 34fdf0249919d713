/*
 * Reads a node-list table in place from a FlatBuffers buffer: an int vector at vtable offset 4, a
 * vector of RenderStyle tables at 6, an int at 8 and a long at 10. The length accessors return 0
 * when their vector is absent, so a loop over 0..length-1 reads nothing from an unwritten field.
 * Each accessor first checks PatchProxy for a redirect under its key.
 */
package com.meituan.android.msc.renderer.generated;

import com.google.flatbuffers.Table;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class RenderNodeList2 extends Table {
	public static ChangeQuickRedirect changeQuickRedirect;
	
	/**
	 * Ints are stored inline, 4 bytes each, so i=3 reads bytes 12..15 past the vector start. i is
	 * not checked against itemLength().
	 */
	public int item(int i) { Object[] objArr = {new Integer(i)}; if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "d23e870b532d59f8d2f6ab9459fe00e2", 4611686018427387904L)) { return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "d23e870b532d59f8d2f6ab9459fe00e2")).intValue(); } int offset = __offset(4); return offset != 0 ? this.bb.getInt(__vector(offset) + (i * 4)) : 0; }
	public int itemLength() { Object[] objArr = new Object[0]; if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "b88768b731a832f80c0beaa75a25c89f", 4611686018427387904L)) { return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "b88768b731a832f80c0beaa75a25c89f")).intValue(); } int offset = __offset(4); return offset != 0 ? __vector_len(offset) : 0; }
	/**
	 * Allocates a new RenderStyle per call; the two-argument form lets a loop reuse one instance.
	 */
	public RenderStyle entry(int i) { Object[] objArr = {new Integer(i)}; return PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "2bef7f9a7fc398ad292df9346591de03", 4611686018427387904L) ? (RenderStyle) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "2bef7f9a7fc398ad292df9346591de03") : entry(new RenderStyle(), i); }
	/**
	 * __indirect is needed because a vector of tables holds relative offsets, not the tables
	 * themselves. The returned object is obj, now pointing at element i, or null when vtable
	 * offset 6 is absent.
	 */
	public RenderStyle entry(RenderStyle obj, int i) { Object[] objArr = {obj, new Integer(i)}; if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "f45772c31f41353dbfcb93c22a783abd", 4611686018427387904L)) { return (RenderStyle) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "f45772c31f41353dbfcb93c22a783abd"); } int offset = __offset(6); return offset != 0 ? obj.__assign(__indirect(__vector(offset) + (i * 4)), this.bb) : null; }
	public int entryLength() { Object[] objArr = new Object[0]; if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "7de73a9ca75c964fb72940fc0661e9ac", 4611686018427387904L)) { return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "7de73a9ca75c964fb72940fc0661e9ac")).intValue(); } int offset = __offset(6); return offset != 0 ? __vector_len(offset) : 0; }
	/**
	 * Read as a stored scalar at vtable offset 8, not computed from either vector's length.
	 */
	public int count() { Object[] objArr = new Object[0]; if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "b37f12a1009c86b0d0522b8b9137a1b9", 4611686018427387904L)) { return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "b37f12a1009c86b0d0522b8b9137a1b9")).intValue(); } int offset = __offset(8); return offset != 0 ? this.bb.getInt(offset + this.bb_pos) : 0; }
	/**
	 * Reports only whether vtable offset 10 is present, the same field timestamp() reads; no byte
	 * is read.
	 */
	public boolean active() { Object[] objArr = new Object[0]; return PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "cf0bbb58b468c09bc3e833fda261e8e0", 4611686018427387904L) ? ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "cf0bbb58b468c09bc3e833fda261e8e0")).booleanValue() : __offset(10) != 0; }
	/**
	 * Eight-byte read at vtable offset 10; returns 0L when the field is absent.
	 */
	public long timestamp() { Object[] objArr = new Object[0]; if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "5c888c1631c55ce75fe63ca895c053b9", 4611686018427387904L)) { return ((Long) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "5c888c1631c55ce75fe63ca895c053b9")).longValue(); } int offset = __offset(10); return offset != 0 ? this.bb.getLong(offset + this.bb_pos) : 0L; }
}
