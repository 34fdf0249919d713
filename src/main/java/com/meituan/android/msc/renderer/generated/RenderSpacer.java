/*
 * Declares a FlatBuffers table type with no field accessors defined in it.
 */
package com.meituan.android.msc.renderer.generated;

import com.google.flatbuffers.Table;
import com.meituan.robust.ChangeQuickRedirect;

public final class RenderSpacer extends Table {
	public static ChangeQuickRedirect changeQuickRedirect;
}
