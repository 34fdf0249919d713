/*
 * Dismiss listener that forwards the DialogInterface of the dismissed dialog to handleDismiss on
 * the WebViewActivity given at construction. It keeps a strong reference to that activity, so a
 * dialog holding this listener also keeps the activity reachable.
 */
package com.sankuai.mhotel.egg.service.webs;

import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class WebViewDismissListener implements DialogInterface.OnDismissListener {

  public static ChangeQuickRedirect changeQuickRedirect;
  private final WebViewActivity activity;
  public WebViewDismissListener(WebViewActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onDismiss(DialogInterface dialogInterface) {
    Object[] objArr = {dialogInterface};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    // A supporting patch handles the dismissal instead, and the activity is not called.
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0e93624175a38ccc6f5672f133ee0d65", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0e93624175a38ccc6f5672f133ee0d65");
    } else {
      this.activity.handleDismiss(dialogInterface);
    }
  }
}
