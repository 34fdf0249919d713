/*
 * Reads one attribute record in place from a FlatBuffers buffer. Each accessor looks up its
 * field's vtable offset and returns a default (null, 0 or false) when that field was not written.
 * Before any buffer read, every accessor asks PatchProxy.isSupport whether a redirect is
 * registered under its key, and if so returns what PatchProxy.accessDispatch gives back.
 */
package com.meituan.android.msc.renderer.generated;

import com.google.flatbuffers.Table;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class RenderAttribute extends Table {
	/**
	 * Public and static, and read by every accessor in this class before it touches the buffer.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	
	/**
	 * Vtable offset 4 is the first field. __string follows the stored offset to the UTF-8 bytes
	 * and decodes a new String on each call.
	 */
	public String name() { Object[] objArr = new Object[0]; if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "c43049f73e8fe52a8f3a50204b72b452", 4611686018427387904L)) { return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "c43049f73e8fe52a8f3a50204b72b452"); } int offset = __offset(4); return offset != 0 ? __string(offset + this.bb_pos) : (String) null; }
	/**
	 * obj is re-pointed and returned, so a loop over 0..itemLength()-1 can reuse one instance.
	 * Each element is a 4-byte offset, so i=2 reads the entry 8 bytes past the vector start. i is
	 * not checked against itemLength().
	 */
	public NamedUnionTable item(NamedUnionTable obj, int i) { Object[] objArr = {obj, new Integer(i)}; if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "2a9c18d9c6b69f0ea22cac85ce0d6aab", 4611686018427387904L)) { return (NamedUnionTable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "2a9c18d9c6b69f0ea22cac85ce0d6aab"); } int offset = __offset(6); return offset != 0 ? obj.__assign(__indirect(__vector(offset) + (i * 4)), this.bb) : null; }
	public int itemLength() { Object[] objArr = new Object[0]; if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "d85fbab3cdaac09d579736c4b0ecee38", 4611686018427387904L)) { return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "d85fbab3cdaac09d579736c4b0ecee38")).intValue(); } int offset = __offset(6); return offset != 0 ? __vector_len(offset) : 0; }
	public int code() { Object[] objArr = new Object[0]; if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "242814163e5875778292232e80ae0c77", 4611686018427387904L)) { return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "242814163e5875778292232e80ae0c77")).intValue(); } int offset = __offset(8); return offset != 0 ? this.bb.getInt(offset + this.bb_pos) : 0; }
	/**
	 * Reads one byte at vtable offset 10, where any nonzero byte is true.
	 */
	public boolean enabled() { Object[] objArr = new Object[0]; if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "aac4f3eb751c69c86e8a37e951fe4265", 4611686018427387904L)) { return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "aac4f3eb751c69c86e8a37e951fe4265")).booleanValue(); } int offset = __offset(10); return offset != 0 && this.bb.get(offset + this.bb_pos) != 0; }
}
