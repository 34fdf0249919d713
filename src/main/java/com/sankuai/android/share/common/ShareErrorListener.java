/*
 * Bridges ShareDialog.ErrorListener back to the dialog: onShareError passes the message, status
 * code and throwable unchanged to dialog.onShareError and returns its boolean result.
 */
package com.sankuai.android.share.common;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ShareErrorListener implements ShareDialog.ErrorListener {
  /**
   * Redirect used by PatchProxy for hot patches.
   */
  public static ChangeQuickRedirect changeQuickRedirect;

  private final ShareDialog dialog;

  public ShareErrorListener(ShareDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public boolean onShareError(String message, int statusCode, Throwable error) {
    // The int status code is boxed so that one argument array serves both the patch check and the
    // dispatch. A patched result comes back as an Object and is unboxed to boolean.
    Object[] objArr = {message, Integer.valueOf(statusCode), error};
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "",
        4611686018427387904L)) {
      return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false,
          "")).booleanValue();
    }
    return dialog.onShareError(message, statusCode, error);
  }
}
