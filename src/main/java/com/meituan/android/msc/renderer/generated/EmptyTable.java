/*
 * FlatBuffers table type with no accessors, holding only the static patch-redirect hook.
 */
package com.meituan.android.msc.renderer.generated;

import com.google.flatbuffers.Table;
import com.meituan.robust.ChangeQuickRedirect;

@SuppressWarnings("unused")
public final class EmptyTable extends Table {
	public static ChangeQuickRedirect changeQuickRedirect;
}
