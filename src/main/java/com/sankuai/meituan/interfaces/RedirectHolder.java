/*
 * Declares no members beyond the static patch hook field.
 */
package com.sankuai.meituan.interfaces;

import com.meituan.robust.ChangeQuickRedirect;

public class RedirectHolder {
  public static ChangeQuickRedirect changeQuickRedirect;
}
