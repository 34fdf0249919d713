/*
 * Holds a nine-entry table of value type names with "NONE" at index 0; an index outside 0 to 8
 * throws.
 */
package com.meituan.android.msc.renderer.generated;

import com.meituan.robust.ChangeQuickRedirect;

@SuppressWarnings("unused")
public final class ValueTypes {
  public static ChangeQuickRedirect changeQuickRedirect;
  public static final String[] valueTypeNames = {"NONE", "IntValue", "FloatValue", "StringValue", "BoolValue", "IntArray",
      "FloatArray", "StringArray", "PropArray"};
}
