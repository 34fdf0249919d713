/*
 * Drives one Alipay payment for an activity. startPayment checks for the quick-pay package: when
 * it is missing it launches an AlipayCheckTask that may download the installer, otherwise it
 * decodes the order string and hands it to MobileSecurePayer with a Handler. That Handler parses
 * the returned result with AlipayResult and reports success, a result message or an error to the
 * PayCallback, which may be null. The static accessors let AlipayCheckTask read and set this
 * object's private state.
 */
package com.meituan.android.cashier.alipay;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.meituan.android.cashier.base.utils.DecodeUtils;
import com.meituan.android.cashier.payer.PayCallback;
import com.meituan.android.paycommon.lib.activity.PayBaseActivity;
import com.meituan.android.paycommon.lib.utils.DialogUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AlipayPayment {
  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * Optional; every use checks for null, and startPayment falls back to a toast without it.
   */
  private PayCallback paymentCallback;
  /**
   * Created by AlipayCheckTask.onStart through setProgressDialog and dismissed in its onFinish.
   */
  private ProgressDialog progressDialog;
  private Handler handler;
  /**
   * The constructor's string, passed back unchanged to onSuccess; it is not the string given to
   * startPayment.
   */
  private String tradeInfo;
  private PayBaseActivity activity;
  private AlipayInstallChecker checker;

  public static ProgressDialog setProgressDialog(AlipayPayment payment, ProgressDialog progressDialog) {
    payment.progressDialog = progressDialog;
    return progressDialog;
  }

  public static PayCallback getCallback(AlipayPayment payment) {
    return payment.paymentCallback;
  }

  public static String getTradeInfo(AlipayPayment payment) {
    return payment.tradeInfo;
  }

  public static PayBaseActivity getActivity(AlipayPayment payment) {
    return payment.activity;
  }

  public static ProgressDialog getProgressDialog(AlipayPayment payment) {
    return payment.progressDialog;
  }

  public static AlipayInstallChecker getChecker(AlipayPayment payment) {
    return payment.checker;
  }

  public AlipayPayment(PayBaseActivity payBaseActivity, String str) {
    Object[] objArr = {payBaseActivity, str};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "dac5f9253706d43029e1e1f3489a8b3b", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "dac5f9253706d43029e1e1f3489a8b3b");
      return;
    }
    // The no-argument Handler binds to the Looper of the constructing thread, so results are
    // delivered on that thread, normally the activity's main thread.
    this.handler = new Handler() {
      public static ChangeQuickRedirect changeQuickRedirect;

      @Override
      public void handleMessage(Message message) {
        Object[] objArr = {message};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8bdde9aac3fef1ad28610b86af2c2025", 4611686018427387904L)) {
          PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8bdde9aac3fef1ad28610b86af2c2025");
          return;
        }
        try {
            String str = (String) message.obj;
            // what == 1 carries the raw result string of the Alipay call
            if (message.what == 1) {
                try {
                    AlipayResult alipayResult = new AlipayResult(str);
                    String resultMessage = alipayResult.getResultMessage();
                    // isPaySuccess decides between onSuccess with the stored tradeInfo and
                    // onResult with the parsed message; a parse failure goes to onError instead.
                    if (alipayResult.isPaySuccess()) {
                        if (AlipayPayment.this.paymentCallback != null) {
                            AlipayPayment.this.paymentCallback.onSuccess(AlipayPayment.this.tradeInfo);
                        }
                    } else if (AlipayPayment.this.paymentCallback != null) {
                        AlipayPayment.this.paymentCallback.onResult(resultMessage);
                    }
                } catch (Exception e) {
                    if (AlipayPayment.this.paymentCallback != null) {
                        AlipayPayment.this.paymentCallback.onError(e);
                    }
                }
            }
            // Exceptions from onSuccess or onResult land in the inner catch and reach onError;
            // only a failure in onError itself, or in the base handler, reaches the outer catch,
            // which just prints it.
            super.handleMessage(message);
        }catch (Exception e){
            e.printStackTrace();
        }
      }
    };
    this.tradeInfo = str;
    this.activity = payBaseActivity;
    this.checker = new AlipayInstallChecker(payBaseActivity);
  }

  /**
   * Can be set any time before the result arrives, since the handler reads the field when the
   * message is delivered.
   */
  public void setCallback(PayCallback aVar) {
    this.paymentCallback = aVar;
  }

  public void startPayment(String str) {
    Object[] objArr = {str};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "bd86433f0cf1002bd55b963901d87ee0", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "bd86433f0cf1002bd55b963901d87ee0");
    } else if (!this.checker.isAlipayInstalled()) {
      // No payment is attempted in this branch; the user only gets the install check, and nothing
      // here retries the payment afterwards.
      runCheckTask();
    } else {
      try {
        // The 1 passed here is the message what that handleMessage checks, so change both
        // together. new String uses the platform default charset. PayCallback has no started
        // event, so nothing is reported until handleMessage gets the result.
        new MobileSecurePayer().pay(new String(DecodeUtils.decode(str)), this.handler, 1, this.activity);
      } catch (Exception e) {
        PayCallback aVar = this.paymentCallback;
        if (aVar != null) {
          // Decoding or launch failures go to the callback when there is one, otherwise to a toast
          // with the exception message.
          aVar.onError(e);
        } else {
          DialogUtils.showToast((Context) this.activity, (Object) e.getMessage(), false);
        }
      }
    }
  }

  private void runCheckTask() {
    Object[] objArr = new Object[0];
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f15e852ed99349dc833dd08bfbe013f1", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f15e852ed99349dc833dd08bfbe013f1");
    } else {
      new AlipayCheckTask(this).execute();
    }
  }
}
