/*
 * Provides one shared, stateless click listener that dismisses whichever dialog was clicked, used
 * for the OK button of AlipayCheckTask's failure alert.
 */
package com.meituan.android.cashier.alipay;

import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class DismissOnClickListener implements DialogInterface.OnClickListener {
  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * Created once when the class loads; getInstance always returns this same object.
   */
  private static final DismissOnClickListener instance = new DismissOnClickListener();

  public static DialogInterface.OnClickListener getInstance() {
    return instance;
  }

  @Override
  public void onClick(DialogInterface dialogInterface, int i) {
    Object[] objArr = {dialogInterface, new Integer(i)};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0feadbc1ce68c6fc06de0e8b2e68d126", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0feadbc1ce68c6fc06de0e8b2e68d126");
    } else {
      // Delegates to AlipayCheckTask.onDismissClick, which dismisses the dialog regardless of the
      // button index.
      AlipayCheckTask.onDismissClick(dialogInterface, i);
    }
  }
}
