/*
 * Exposes a FlatBuffers table holding one vector of RenderProperty tables at vtable offset 4, read
 * in place from the buffer.
 */
package com.meituan.android.msc.renderer.generated;

import com.google.flatbuffers.Table;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class RenderNodeGroup extends Table {
	public static ChangeQuickRedirect changeQuickRedirect;
	
	/**
	 * Allocates a new RenderProperty on every call; a loop can reuse one instance by calling the
	 * overload that takes one.
	 */
	public RenderProperty item(int i) { Object[] objArr = {new Integer(i)}; return PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "96d2afa809fe112b987db089035652c0", 4611686018427387904L) ? (RenderProperty) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "96d2afa809fe112b987db089035652c0") : item(new RenderProperty(), i); }
	/**
	 * Returns null when the vector was never written. i must stay below itemLength(), because the
	 * 4-byte element slot is read unchecked before __indirect follows it to the element table.
	 */
	public RenderProperty item(RenderProperty obj, int i) { Object[] objArr = {obj, new Integer(i)}; if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "ed329c80ff681ab42f727fea40df6c75", 4611686018427387904L)) { return (RenderProperty) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "ed329c80ff681ab42f727fea40df6c75"); } int offset = __offset(4); return offset != 0 ? obj.__assign(__indirect(__vector(offset) + (i * 4)), this.bb) : null; }
	public int itemLength() { Object[] objArr = new Object[0]; if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "e26d468ffb7eb067e169737ae8276334", 4611686018427387904L)) { return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "e26d468ffb7eb067e169737ae8276334")).intValue(); } int offset = __offset(4); return offset != 0 ? __vector_len(offset) : 0; }
}
