/*
 * Base activity for bar code payment screens that turns payment callbacks into a return to
 * BarCodeActivity. Each callback first checks the destroyed flag and does nothing once the
 * activity is gone. onFinish returns with result 1, onMessage shows any text and returns with 2,
 * and onSuccess only shows a cancel toast. A PayException goes to handleException, which returns
 * with 1 for one code and passes every other code to ErrorHandler. The remaining overrides supply
 * the WeChat no-password flow with its query request, open URL and layouts.
 */
package com.meituan.android.barcodecashier.base;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.meituan.android.barcodecashier.barcode.BarCodeActivity;
import com.meituan.android.cashier.callbacks.PayResultCallback;
import com.meituan.android.cashier.model.request.QueryWxNpOpenRequest;
import com.meituan.android.paycommon.lib.assist.PayException;
import com.meituan.android.paycommon.lib.request.BaseBusinessRequest;
import com.meituan.android.paycommon.lib.utils.DialogUtils;
import com.meituan.android.paycommon.lib.utils.ErrorHandler;
import com.meituan.android.paycommon.lib.wxpay.WxPayBaseActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

public class BarcodeBaseActivity extends WxPayBaseActivity implements PayResultCallback {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onFinish() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2bc10a4a64cf775628f21587a501fce0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2bc10a4a64cf775628f21587a501fce0");
            return;
        }
        if (!isActivityAlive()) {
            return;
        }
        // Result 1 goes to BarCodeActivity as the "result" extra; onMessage uses 2, and the 117003
        // branch of handleException reuses 1.
        returnToBarCode(1);
    }

    @Override
    public void onMessage(String message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, "6e5acd02483e9eb1bf40d4cc3cf345c7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, "6e5acd02483e9eb1bf40d4cc3cf345c7");
            return;
        }
        if (!isActivityAlive()) {
            return;
        }
        // A null or empty message skips the toast but still returns to the bar code screen with
        // result 2.
        if (!TextUtils.isEmpty(message)) {
            DialogUtils.showToast((Context) this, (Object) message);
        }
        returnToBarCode(2);
    }

    @Override
    public void onSuccess() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "58fc3200ae82e4698f5603f1ce3bf07a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "58fc3200ae82e4698f5603f1ce3bf07a");
            return;
        }
        if (!isActivityAlive()) {
            return;
        }
        // Unlike onFinish and onMessage, this stays on the current screen and shows only a toast.
        DialogUtils.showToast((Context) this, (Object) Integer.valueOf(R.string.barcode__pay_cancel));
    }

    @Override
    public void onError(Exception error) {
        if (PatchProxy.isSupport(new Object[]{error}, this, changeQuickRedirect, false, "2f73250daccf788ec01705efbf65d528", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{error}, this, changeQuickRedirect, false, "2f73250daccf788ec01705efbf65d528");
            return;
        }
        if (!isActivityAlive()) {
            return;
        }
        // Errors that are not a PayException get a generic toast and no navigation.
        if (error instanceof PayException) {
            handleException((PayException) error);
        } else {
            DialogUtils.showToast((Context) this, (Object) Integer.valueOf(R.string.barcode__error_msg_pay_later));
        }
    }

    private void handleException(PayException exception) {
        if (PatchProxy.isSupport(new Object[]{exception}, this, changeQuickRedirect, false, "cc6a84396a50b425459eb69eae2102a2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{exception}, this, changeQuickRedirect, false, "cc6a84396a50b425459eb69eae2102a2");
            return;
        }
        // Code 117003 shows the exception's message and returns with result 1, as onFinish does;
        // any other code goes to ErrorHandler with BarCodeActivity as the target class.
        if (117003 == exception.getCode()) {
            DialogUtils.showToast((Context) this, (Object) exception.getMessage());
            returnToBarCode(1);
        } else {
            ErrorHandler.handleException(this, exception, BarCodeActivity.class);
        }
    }

    // Brings the existing bar code screen back to the front with the given result code
    private void returnToBarCode(int result) {
        if (PatchProxy.isSupport(new Object[]{new Integer(result)}, this, changeQuickRedirect, false, "4566044adefd2b62460e906f4bfa3a81", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(result)}, this, changeQuickRedirect, false, "4566044adefd2b62460e906f4bfa3a81");
            return;
        }
        Intent intent = new Intent(this, BarCodeActivity.class);
        // With both flags set, an existing BarCodeActivity in the task has the activities above it
        // finished and receives the intent through onNewIntent instead of being recreated;
        // otherwise a new instance starts.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("result", result);
        startActivity(intent);
    }

    private boolean isActivityAlive() {
        // isDestroyed is inherited state; this wrapper gives every callback one guard, so no toast
        // or navigation runs on a destroyed activity.
        return !isDestroyed;
    }

    @Override
    public String getOpenUrl() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0d17db82e31ab5abcd819ff34d284179", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0d17db82e31ab5abcd819ff34d284179");
        }
        String openSuccessUrl = null;
        // payInfo is inherited and may be null, in which case the URL returned is null too.
        if (payInfo != null) {
            openSuccessUrl = payInfo.getUrl();
        }
        return openSuccessUrl;
    }

    @Override
    public BaseBusinessRequest getRequestManager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4e7e7c5fb23dcb5b1375a777d88279b3", 4611686018427387904L)) {
            return (BaseBusinessRequest) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4e7e7c5fb23dcb5b1375a777d88279b3");
        }
        // A new request is built on each call from the inherited prepay parameters and the fixed
        // string "meituan-paycode".
        return new QueryWxNpOpenRequest(prepayParam, prepayExtra, "meituan-paycode");
    }

    @Override
    public int getSuccessLayoutId() {
        return R.layout.paycommon__open_wechatpay_without_psw_success;
    }

    @Override
    public int getFailLayoutId() {
        return R.layout.paycommon__open_wechatpaywithoutpsw_fail;
    }

}
