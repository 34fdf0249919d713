/*
 * Screen where the user enters an amount, sends it to the server, and is handed on to the cashier
 * to pay. onCreate binds the views and fires a precharge request with type code 1, whose result
 * fills the input hint and the tip text. A valid amount enables the submit button, and either a
 * tap or the keyboard's done action calls submitVoucher, which sends a charge request with type
 * code 2. The activity is the callback for both requests, so every callback branches on the type
 * code, and a successful charge launches the cashier.
 */
package com.meituan.android.wallet.voucher;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.cashier.CashierLauncher;
import com.meituan.android.paycommon.lib.activity.PayBaseActivity;
import com.meituan.android.paycommon.lib.keyboard.KeyboardProvider;
import com.meituan.android.paycommon.lib.request.RequestCallback;
import com.meituan.android.paycommon.lib.utils.DialogUtils;
import com.meituan.android.paycommon.lib.utils.ErrorHandler;
import com.meituan.android.wallet.index.WalletActivity;
import com.meituan.android.wallet.voucher.request.ChargeRequest;
import com.meituan.android.wallet.voucher.request.PrechargeRequest;
import com.meituan.android.wallet.voucher.request.PrechargeResult;
import com.meituan.android.wallet.voucher.request.VoucherSubmitResult;
import com.meituan.android.wallet.widget.EditTextWithClearButton;
import com.meituan.android.wallet.widget.item.WalletPrecisionInputItem;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

/**
 * 代金券界面Activity
 */
public class VoucherActivity extends PayBaseActivity implements View.OnClickListener, RequestCallback,
        EditTextWithClearButton.EditTextListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    private Button submitButton;
    /**
     * Amount input. Its content-state callback decides whether submitButton is enabled.
     */
    private WalletPrecisionInputItem inputItem;
    private TextView tipView;
    /**
     * Trade number, message and extra info from the last successful charge response, set in
     * onResult for code 2.
     */
    private String tradeNo;
    private String message;
    private String extraInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "e0fe1c9821a6eff2928209f87543b6bd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "e0fe1c9821a6eff2928209f87543b6bd");
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallet__voucher_activty);
        inputItem = (WalletPrecisionInputItem) findViewById(R.id.voucher_input);
        inputItem.setTitleName(getString(R.string.wallet__text_input_money_title));
        inputItem.setEditTextListener(this);
        tipView = (TextView) findViewById(R.id.voucher_tip);
        submitButton = (Button) findViewById(R.id.voucher_submit);
        submitButton.setOnClickListener(this);


        // The amount is typed on a keyboard supplied by KeyboardProvider, which is built against
        // the root LinearLayout.
        KeyboardProvider keyboardProvider = new KeyboardProvider(this, (LinearLayout) findViewById(R.id.root_view));
        inputItem.setKeyboardBuilder(keyboardProvider, 3);
        // Loading starts only after every view is bound, because resetViews and the precharge
        // callback both write to inputItem and tipView.
        requestVoucherInfo();
    }

    @Override
    public void onEditorDone() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2f48d4b0fc6f1c6d9e7738c1830f104c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2f48d4b0fc6f1c6d9e7738c1830f104c");
            return;
        }
        // The done action submits only while the button is enabled. It therefore passes the same
        // validity gate as a tap, and stays blocked while submitVoucher has the button disabled.
        if (submitButton.isEnabled()) {
            submitVoucher();
        }
    }

    /**
     * 请求优惠券信息
     */
    public void requestVoucherInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3f3c49f0e50a44034d837780a515ce49", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3f3c49f0e50a44034d837780a515ce49");
            return;
        }
        // Clearing the input and tip first means a repeated request shows the default hint until
        // the precharge result replaces it.
        resetViews();
        // Type code 1 marks this precharge request in every callback below.
        new PrechargeRequest().executeAsync(this, 1);
    }

    /**
     * 重置界面
     */
    private void resetViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5991f3def7536ff01be9f78d3e5ab5fd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5991f3def7536ff01be9f78d3e5ab5fd");
            return;
        }
        this.inputItem.clearText();
        this.inputItem.setContentEditTextHint(getString(R.string.wallet__text_voucher_content_hint));
        this.tipView.setText("");
    }

    @Override
    public void onContentStateChanged(boolean isContentCorrect) {
        if (PatchProxy.isSupport(new Object[]{(byte) (isContentCorrect ? 1 : 0)}, this, changeQuickRedirect, false, "10d4b968865ac7ccb1e374b51527c582", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{(byte) (isContentCorrect ? 1 : 0)}, this, changeQuickRedirect, false, "10d4b968865ac7ccb1e374b51527c582");
            return;
        }
        // isContentCorrect comes from the input item's own validation. Besides a successful charge
        // result in onResult, this is the only place that enables the button.
        if (isContentCorrect) {
            submitButton.setEnabled(true);
        } else {
            submitButton.setEnabled(false);
        }
    }

    /**
     * 获取优惠券内容
     */
    private String getAmountText() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fd8b829eea2003ebce66edd14ad2c010", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fd8b829eea2003ebce66edd14ad2c010");
        }
        return this.inputItem.getContent();
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "8ce26241fc107bba79b07bbe73672b88", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "8ce26241fc107bba79b07bbe73672b88");
            return;
        }
        // Only the submit button registers this listener in onCreate. The id check still keeps any
        // other view from submitting.
        int id = v.getId();
        if (id == R.id.voucher_submit) {
            submitVoucher();
        }
    }

    /**
     * 提交优惠券
     */
    private void submitVoucher() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a9929752e1a6bf52d8c7d11ae429a907", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a9929752e1a6bf52d8c7d11ae429a907");
            return;
        }
        String amount = getAmountText();
        float currentAmount = 0f;
        try {
            // The amount is parsed only to check that it is positive. ChargeRequest receives the
            // original text, so "12.50" is sent as typed rather than as 12.5.
            currentAmount = Float.parseFloat(amount);
        } catch (NumberFormatException e) {
            DialogUtils.showToast(getApplicationContext(), (Object) getString(R.string.wallet__text_withdraw_amount_exception));
            inputItem.clearText();
        }
        // A zero or negative amount, such as "0" or "-3", shows the zero-amount toast and clears
        // the input instead of sending.
        if (currentAmount > 0) {
            // Disabling the button stops a second submit while the charge is pending. onResult for
            // code 2 enables it again.
            submitButton.setEnabled(false);
            new ChargeRequest(amount).executeAsync(this, 2);
                    } else {
            DialogUtils.showToast(getApplicationContext(), (Object) getString(R.string.wallet__amount_zero));
            inputItem.clearText();
        }

    }

    @Override
    public void onFinish2(int type) {
        if (PatchProxy.isSupport(new Object[]{type}, this, changeQuickRedirect, false, "a1cd238c0cdb3df65016a20c19b7be25", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{type}, this, changeQuickRedirect, false, "a1cd238c0cdb3df65016a20c19b7be25");
            return;
        }
        // Progress handling applies only to the charge request, code 2; the precharge load shows
        // none.
        if (2 == type) {
            showProgress(getString(R.string.wallet__loading));
        }
    }

    @Override
    public void onResult(int type, Object data) {
        if (PatchProxy.isSupport(new Object[]{type, data}, this, changeQuickRedirect, false, "35849db777173e995d4afd71e3196183", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{type, data}, this, changeQuickRedirect, false, "35849db777173e995d4afd71e3196183");
            return;
        }
        // Null data is ignored for both codes. The cast to PrechargeResult or VoucherSubmitResult
        // depends on the code, so the code each request is sent with in requestVoucherInfo and
        // submitVoucher must stay paired with these branches.
        if (1 == type && data != null) {
            PrechargeResult result = (PrechargeResult) data;
            inputItem.setContentEditTextHint(result.getMessage());
            tipView.setText(result.getTradeNo());
        } else if (2 == type && data != null) {
            VoucherSubmitResult result = (VoucherSubmitResult) data;
            tradeNo = result.getTradeNo();
            message = result.getMessage();
            extraInfo = result.getExtraInfo();
            submitButton.setEnabled(true);
            // Payment continues in the cashier, identified by this response's trade number and pay
            // token.
            CashierLauncher.launch(this, result.getTradeNo(), result.getPayToken(), 0);
        }
    }

    @Override
    public void onError(int type, Exception e) {
        if (PatchProxy.isSupport(new Object[]{type, e}, this, changeQuickRedirect, false, "669b82ed12fc3b169c9202311b53aaf0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{type, e}, this, changeQuickRedirect, false, "669b82ed12fc3b169c9202311b53aaf0");
            return;
        }
        // Every failed request goes to ErrorHandler with WalletActivity.class. Only a failed
        // charge also clears the amount, so a precharge failure leaves the input as it was.
        ErrorHandler.handleException(this, e, WalletActivity.class);
        if (2 == type) {
            inputItem.clearText();
        }
    }

    @Override
    public void onStart2(int type) {
        if (PatchProxy.isSupport(new Object[]{type}, this, changeQuickRedirect, false, "3a97d5520c3c82886c731dcc692cc704", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{type}, this, changeQuickRedirect, false, "3a97d5520c3c82886c731dcc692cc704");
            return;
        }
        // Like onFinish2, this reacts only to code 2.
        if (2 == type) {
            hideProgress();
        }
    }
}
