/*
 * Reads a style table in place from a FlatBuffers buffer and is the element type that
 * RenderNodeList2.entry returns. Each field accessor resolves a vtable offset from 4 to 18,
 * returns a default when that field is absent, and consults PatchProxy first. Four boolean
 * accessors test only whether a field is present, each sharing its vtable offset with a float
 * reader: visible with opacity, enabled with scale, locked with rotation and hidden with weight.
 * The float vector and the string vector each have a length accessor that returns 0 when the
 * vector is absent.
 */
package com.meituan.android.msc.renderer.generated;

import com.google.flatbuffers.Table;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.nio.ByteBuffer;

public final class RenderStyle extends Table {
	/**
	 * Public and static; each accessor below passes it to PatchProxy.isSupport before reading.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * Must run, directly or through __assign, before any accessor, because every read is relative
	 * to the bb_pos that __reset sets.
	 */
	public void __init(int i, ByteBuffer bb) { __reset(i, bb); }
	/**
	 * RenderNodeList2.entry calls this to re-point the caller's instance at a vector element, and
	 * gets the same object back.
	 */
	public RenderStyle __assign(int i, ByteBuffer bb) { __init(i, bb); return this; }
	
	/**
	 * True whenever vtable offset 4 is present, whatever float is stored there, since no byte is
	 * read.
	 */
	public boolean visible() { Object[] objArr = new Object[0]; return PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "48eedb2e3c2a8939b89b305b0e27fb92", 4611686018427387904L) ? ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "48eedb2e3c2a8939b89b305b0e27fb92")).booleanValue() : __offset(4) != 0; }
	/**
	 * Four-byte float at vtable offset 4; returns 0.0f when absent.
	 */
	public float opacity() { Object[] objArr = new Object[0]; if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "fcd2849c3268a7198877e111b2398a6c", 4611686018427387904L)) { return ((Float) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "fcd2849c3268a7198877e111b2398a6c")).floatValue(); } int offset = __offset(4); return offset != 0 ? this.bb.getFloat(offset + this.bb_pos) : 0.0f; }
	public String name() { Object[] objArr = new Object[0]; if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "db79008ce82b09d6d006c5b331032825", 4611686018427387904L)) { return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "db79008ce82b09d6d006c5b331032825"); } int offset = __offset(6); return offset != 0 ? __string(offset + this.bb_pos) : (String) null; }
	/**
	 * Presence test on vtable offset 8, the field that scale() reads.
	 */
	public boolean enabled() { Object[] objArr = new Object[0]; return PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "ec39f97d2c806d76e39926fc34bfd154", 4611686018427387904L) ? ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "ec39f97d2c806d76e39926fc34bfd154")).booleanValue() : __offset(8) != 0; }
	/**
	 * Four-byte float at vtable offset 8; returns 0.0f when absent.
	 */
	public float scale() { Object[] objArr = new Object[0]; if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "22ce50c35a57a99d08127d8a6d48d114", 4611686018427387904L)) { return ((Float) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "22ce50c35a57a99d08127d8a6d48d114")).floatValue(); } int offset = __offset(8); return offset != 0 ? this.bb.getFloat(offset + this.bb_pos) : 0.0f; }
	/**
	 * Presence test on vtable offset 10, the field that rotation() reads.
	 */
	public boolean locked() { Object[] objArr = new Object[0]; return PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "f07fa95c7479ffbc64d36a9de84107d4", 4611686018427387904L) ? ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "f07fa95c7479ffbc64d36a9de84107d4")).booleanValue() : __offset(10) != 0; }
	public float rotation() { Object[] objArr = new Object[0]; if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "3925b71fc084c49ea8ba0c0e6a2fc921", 4611686018427387904L)) { return ((Float) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "3925b71fc084c49ea8ba0c0e6a2fc921")).floatValue(); } int offset = __offset(10); return offset != 0 ? this.bb.getFloat(offset + this.bb_pos) : 0.0f; }
	/**
	 * Floats are stored inline, 4 bytes each, so i=2 reads 8 bytes past the vector start. i is not
	 * checked against pointLength().
	 */
	public float point(int i) { Object[] objArr = {new Integer(i)}; if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "7a4d5dbb5ebd3ce2ea252aa240ce9568", 4611686018427387904L)) { return ((Float) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "7a4d5dbb5ebd3ce2ea252aa240ce9568")).floatValue(); } int offset = __offset(12); return offset != 0 ? this.bb.getFloat(__vector(offset) + (i * 4)) : 0.0f; }
	public int pointLength() { Object[] objArr = new Object[0]; if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "3ab93684c36f85bf94a4229848f736f1", 4611686018427387904L)) { return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "3ab93684c36f85bf94a4229848f736f1")).intValue(); } int offset = __offset(12); return offset != 0 ? __vector_len(offset) : 0; }
	/**
	 * Each element is an offset to a string, so __string follows it and decodes a new String.
	 * Returns null when the vector at vtable offset 14 is absent.
	 */
	public String label(int i) { Object[] objArr = {new Integer(i)}; if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "3632d5f1fb2db6ddc89b41f94004cf10", 4611686018427387904L)) { return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "3632d5f1fb2db6ddc89b41f94004cf10"); } int offset = __offset(14); return offset != 0 ? __string(__vector(offset) + (i * 4)) : (String) null; }
	/**
	 * Returns 0 when vtable offset 14 is absent, so a loop calling label(i) runs zero times.
	 */
	public int labelLength() { Object[] objArr = new Object[0]; if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "aeddd0e7136a2578c2e7151ef751be7d", 4611686018427387904L)) { return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "aeddd0e7136a2578c2e7151ef751be7d")).intValue(); } int offset = __offset(14); return offset != 0 ? __vector_len(offset) : 0; }
	/**
	 * Presence test on vtable offset 16, the field that weight() reads.
	 */
	public boolean hidden() { Object[] objArr = new Object[0]; return PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "99841a53d26ea8d54e1b2a4b902724e1", 4611686018427387904L) ? ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "99841a53d26ea8d54e1b2a4b902724e1")).booleanValue() : __offset(16) != 0; }
	public float weight() { Object[] objArr = new Object[0]; if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "344fc0d19e751ff667971f61d2d9d7fe", 4611686018427387904L)) { return ((Float) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "344fc0d19e751ff667971f61d2d9d7fe")).floatValue(); } int offset = __offset(16); return offset != 0 ? this.bb.getFloat(offset + this.bb_pos) : 0.0f; }
	/**
	 * Last field, at vtable offset 18; returns null when absent.
	 */
	public String title() { Object[] objArr = new Object[0]; if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "603f3670b43d42b0ba1d6b634b802aaf", 4611686018427387904L)) { return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "603f3670b43d42b0ba1d6b634b802aaf"); } int offset = __offset(18); return offset != 0 ? __string(offset + this.bb_pos) : (String) null; }
}
