/*
 * Runs the check that AlipayPayment starts when the Alipay package is missing, reading and writing
 * the payment's progress dialog through AlipayPayment's static accessors. onStart shows a checking
 * dialog, compute asks the payment's AlipayInstallChecker for an update URL, onSuccess hands that
 * URL to a new AlipayChannel and starts its download, onFailure shows the exception message in an
 * alert, and onFinish dismisses the dialog if it is still showing. Callbacks are enabled only
 * while the payment still has an activity.
 */
package com.meituan.android.cashier.alipay;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.meituan.android.cashier.base.CallbackAsyncTask;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AlipayCheckTask extends CallbackAsyncTask {
  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * Shared with the owning AlipayPayment; every dialog, activity and checker access goes through
   * it.
   */
  public final AlipayPayment payment;

  public AlipayCheckTask(AlipayPayment alipayPayment) {
    this.payment = alipayPayment;
  }

  @Override
  public void onSuccess(Object obj) {
    // The result is the String from queryPayResult, which is null when the server reports no
    // update.
    launchAlipay((String) obj);
  }

  @Override
  public Object compute() throws Exception {
    return queryPayResult();
  }

  @Override
  public boolean isCallbackEnabled() {
    Object[] objArr = new Object[0];
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e01b9992a80c2e83bc2fab3b0ed6b815", 4611686018427387904L) ? ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e01b9992a80c2e83bc2fab3b0ed6b815")).booleanValue() : AlipayPayment.getActivity(this.payment) != null;
  }

  @Override
  public void onStart() {
    Object[] objArr = new Object[0];
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a857120352d3b36991a6d0688304c9ff", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a857120352d3b36991a6d0688304c9ff");
      return;
    }
    // The dialog is stored on the payment so onFinish can find and dismiss it later.
    AlipayPayment.setProgressDialog(this.payment, new ProgressDialog(AlipayPayment.getActivity(this.payment)));
    AlipayPayment.getProgressDialog(this.payment).setMessage("正在检测....");
    AlipayPayment.getProgressDialog(this.payment).show();
  }

  public String queryPayResult() throws Exception {
    Object[] objArr = new Object[0];
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    // AlipayPayment starts this task only when findAlipayPackage found nothing, so the package
    // passed here is normally null and getUpdateUrl queries with its fallback version.
    return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "70defbcf7571e2b2594cf271f7e886e7", 4611686018427387904L) ? (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "70defbcf7571e2b2594cf271f7e886e7") : AlipayPayment.getChecker(this.payment).getUpdateUrl(AlipayPayment.getChecker(this.payment).findAlipayPackage());
  }

  public void launchAlipay(String str) {
    Object[] objArr = {str};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7bd8b796126c7ef8faaa67705cbd37ae", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7bd8b796126c7ef8faaa67705cbd37ae");
    } else {
      // The URL becomes the channel's plugin name, which is what getPluginName returns to the
      // installer.
      new AlipayChannel(AlipayPayment.getActivity(this.payment), str).startDownload();
    }
  }

  @Override
  public void onFailure(Exception exc) {
    Object[] objArr = {exc};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "beae0942a330cb8522cc7774e064003a", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "beae0942a330cb8522cc7774e064003a");
      return;
    }
    // The OK button uses the shared DismissOnClickListener, which routes back through
    // onDismissClick to dismissDialog.
    new AlertDialog.Builder(AlipayPayment.getActivity(this.payment)).setTitle("检测失败").setMessage(exc.getMessage()).setPositiveButton("确定", DismissOnClickListener.getInstance()).show();
  }

  /**
   * Only reached through onDismissClick; the button index is carried along, and the dialog is
   * dismissed whatever its value.
   */
  private static void dismissDialog(DialogInterface dialogInterface, int i) {
    Object[] objArr = {dialogInterface, new Integer(i)};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "3c43c3b5fd1a3377f55b6623f2db9721", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "3c43c3b5fd1a3377f55b6623f2db9721");
      return;
    }
    dialogInterface.dismiss();
  }

  @Override
  public void onFinish() {
    Object[] objArr = new Object[0];
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "26419a593720e71d0f5c8b748201038b", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "26419a593720e71d0f5c8b748201038b");
    } else if (AlipayPayment.getProgressDialog(this.payment) != null && AlipayPayment.getProgressDialog(this.payment).isShowing()) {
      AlipayPayment.getProgressDialog(this.payment).dismiss();
    }
  }

  /**
   * Public entry for DismissOnClickListener, forwarding to the private static dismissDialog.
   */
  public static void onDismissClick(DialogInterface dialogInterface, int i) {
    dismissDialog(dialogInterface, i);
  }
}
