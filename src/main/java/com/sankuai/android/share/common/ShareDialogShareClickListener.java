/*
 * Adapts a ShareDialog to View.OnClickListener so that a click is forwarded, with its view, to the
 * dialog's onShareClick. The dialog is fixed at construction and cannot be null-checked later, so
 * it must be passed in non-null.
 */
package com.sankuai.android.share.common;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ShareDialogShareClickListener implements View.OnClickListener {
  /**
   * Redirect used by PatchProxy for hot patches.
   */
  public static ChangeQuickRedirect changeQuickRedirect;

  private final ShareDialog dialog;

  public ShareDialogShareClickListener(ShareDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    // When a patch is present it runs in place of onShareClick, and the method returns at once.
    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "",
        4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "");
      return;
    }
    dialog.onShareClick(v);
  }
}
