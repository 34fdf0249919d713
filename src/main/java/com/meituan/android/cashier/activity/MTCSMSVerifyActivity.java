/*
 * 验证码 screen where the user enters an SMS verification code and hands it back to the calling
 * activity. onCreate builds the views, then asks for SMS permission. On grant it creates an
 * SmsCodeObserver tied to the code field and binds it to the custom keyboard; on denial the
 * keyboard is bound without one. The get-code button sends an SmsCodeRequest asynchronously as
 * mode 0, and a successful PaymentStatus in onResult starts a 60-second SmsCountDownTimer. That
 * timer drives updateGetCodeButton to disable the button and show the seconds left. Submit returns
 * the trimmed code as the "smsCode" extra with RESULT_OK, and the home button returns
 * RESULT_CANCELED.
 */
package com.meituan.android.cashier.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.cashier.model.bean.PaymentStatus;
import com.meituan.android.cashier.model.request.SmsCodeRequest;
import com.meituan.android.paycommon.lib.activity.PayBaseActivity;
import com.meituan.android.paycommon.lib.analyse.PayAnalyse;
import com.meituan.android.paycommon.lib.keyboard.KeyboardBinder;
import com.meituan.android.paycommon.lib.keyboard.KeyboardProvider;
import com.meituan.android.paycommon.lib.paypassword.SmsCodeObserver;
import com.meituan.android.paycommon.lib.permission.BasePermissionRequester;
import com.meituan.android.paycommon.lib.permission.SmsPermissionRequester;
import com.meituan.android.paycommon.lib.request.RequestCallback;
import com.meituan.android.paycommon.lib.utils.ConfigUtils;
import com.meituan.android.paycommon.lib.utils.DialogUtils;
import com.meituan.android.paycommon.lib.utils.ErrorHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

/**
 * 验证码 界面activity
 */
public class MTCSMSVerifyActivity extends PayBaseActivity
        implements TextWatcher, View.OnClickListener, RequestCallback {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * At most one timer is kept: startCountDown cancels the previous one before replacing it, and
     * onDestroy cancels it so no tick touches a destroyed screen.
     */
    private SmsCountDownTimer countDownTimer;
    private EditText verifyCodeInput;
    /**
     * Stays null until SMS permission is granted, which is why every use checks for null first.
     */
    private SmsCodeObserver payPassword;
    /**
     * Created in initViews and released in onDestroy.
     */
    private KeyboardProvider keyboard;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "f71753776c72f4e69215a7ea5e57d436", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "f71753776c72f4e69215a7ea5e57d436");
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cashier__activity_sms_verify);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        SmsCodeObserver.trackAutoReadEnabled(this);
        // Must run before the permission request, because both permission callbacks use
        // verifyCodeInput and keyboard, which initViews assigns. The keyboard binding made inside
        // initViews therefore receives a null observer.
        initViews();

        // An observer is created only on grant. On denial the keyboard is rebound to the input
        // with no observer, so the code has to be typed by hand.
        new SmsPermissionRequester(new BasePermissionRequester.Callback2() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onGranted() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3344a4d99b3b3b80205388034281004e", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3344a4d99b3b3b80205388034281004e");
                    return;
                }
                // Replaces the null observer that initViews bound, so the keyboard is bound again
                // below with the new one.
                payPassword = SmsCodeObserver.create(MTCSMSVerifyActivity.this, verifyCodeInput);
                payPassword.startObserving();

                KeyboardBinder.bind(keyboard, verifyCodeInput, payPassword);
            }

            @Override
            public void onDenied() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "796548d886e0b67ea02d41273ccfcb92", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "796548d886e0b67ea02d41273ccfcb92");
                    return;
                }
                KeyboardBinder.bind(keyboard, verifyCodeInput);
            }
        }).start(this);
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a83539745152fcd599c124d6d5198db3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a83539745152fcd599c124d6d5198db3");
            return;
        }
        super.onStart();
        // Resumes observing when the screen becomes visible again. Before permission is granted
        // the observer is null and nothing happens.
        if (payPassword != null) {
            payPassword.startObserving();
        }
    }

    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ce58313a11e64e733168cf1c8e1f8879", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ce58313a11e64e733168cf1c8e1f8879");
            return;
        }
        // While the screen is not visible, observing stops and pending observer work is cancelled.
        if (payPassword != null) {
            payPassword.stopObserving();
            payPassword.cancelPending();
        }
        // The tracked result is false whenever no observer exists, for example after permission
        // was denied.
        SmsCodeObserver.trackAutoReadResult(this, payPassword != null && payPassword.isCodeSent());
        super.onStop();
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1fdb70d7774ff8488dbdde6e1d78992f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1fdb70d7774ff8488dbdde6e1d78992f");
            return;
        }
        // A non-empty phone extra puts the number into the hint; a missing or empty one falls back
        // to the generic hint.
        String phoneNumber = getIntent().getStringExtra("phone");
        if (!TextUtils.isEmpty(phoneNumber)) {
            ((TextView) findViewById(R.id.txt_cashier_phone_num))
                    .setText(getString(R.string.cashier__sms_phone_num_hint, phoneNumber));
        } else {
            ((TextView) findViewById(R.id.txt_cashier_phone_num)).setText(getString(R.string.cashier__sms_hint));
        }

        verifyCodeInput = (EditText) findViewById(R.id.edit_cashier_verify_code);
        // The activity itself watches the field so that afterTextChanged can toggle the submit
        // button.
        verifyCodeInput.addTextChangedListener(this);

        keyboard = new KeyboardProvider(this, (LinearLayout) findViewById(R.id.root_view));
        KeyboardBinder.bind(keyboard, verifyCodeInput, payPassword);

        Button submitButton = (Button) findViewById(R.id.btn_cashier_submit);
        submitButton.setOnClickListener(this);
        ConfigUtils.setButtonStyle(this, submitButton);
        Button getSmsButton = (Button) findViewById(R.id.btn_cashier_get_code);
        getSmsButton.setOnClickListener(this);

        // An immediate send here only starts the countdown, posted so it runs after the current
        // message; no SmsCodeRequest is issued on this path. Without the flag, the get-code button
        // starts enabled with the resend label.
        if (getIntent().getBooleanExtra("sendCodeImmediately", false)) {
            new Handler().post(CountdownStarter.create(this));
        } else {
            getSmsButton.setText(R.string.cashier__sms_resend_code);
            getSmsButton.setEnabled(true);
        }
    }

    public void startCountDown() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3c117d01546c61e8b6a3ae999bdd66e2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3c117d01546c61e8b6a3ae999bdd66e2");
            return;
        }
        // Cancelling first keeps two timers from updating the same button at once.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // 60,000 ms in total with 1,000 ms ticks. Each tick passes whole seconds left, so 45,300
        // ms shows as 45.
        countDownTimer = new SmsCountDownTimer(60 * 1000, 1000);
        countDownTimer.start();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (PatchProxy.isSupport(new Object[]{editable}, this, changeQuickRedirect, false, "e7e5d5f1c1cc46b5fe944927e8306287", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{editable}, this, changeQuickRedirect, false, "e7e5d5f1c1cc46b5fe944927e8306287");
            return;
        }
        // Submit is enabled only at length 4 or more: 3 characters disable it, while 4 or 6 enable
        // it.
        findViewById(R.id.btn_cashier_submit).setEnabled(!(editable.length() < 4));
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "7c19aa1c65675fd3e2b2f5e76944be61", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "7c19aa1c65675fd3e2b2f5e76944be61");
            return;
        }
        // Buttons are told apart by view id; clicks from any other view are ignored.
        if (view.getId() == R.id.btn_cashier_get_code) {
            requestSmsCode();

        } else if (view.getId() == R.id.btn_cashier_submit) {
            PayAnalyse.logEvent2(getString(R.string.cashier__mge_cid_sms_verify)
                    , getString(R.string.cashier__mge_act_click_verify));
            submitSmsCode();
        }
    }

    private void requestSmsCode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "24d231f254e06b30094e76ab21fbdf6e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "24d231f254e06b30094e76ab21fbdf6e");
            return;
        }
        SmsCodeRequest smsCodeRequest = new SmsCodeRequest();
        // Mode 0 is returned to onResult and onError, which is how they recognise this request.
        smsCodeRequest.executeAsync(this, 0);

        // Observing restarts here because the countdown's end stops it.
        if (payPassword != null) {
            payPassword.startObserving();
        }
    }

    private void submitSmsCode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "509a52626559940f835e7e5d5ce44af9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "509a52626559940f835e7e5d5ce44af9");
            return;
        }
        // The value is trimmed, so input made only of whitespace counts as empty and shows a toast
        // instead of finishing.
        String inputCode = ((EditText) findViewById(R.id.edit_cashier_verify_code)).getText().toString().trim();
        if (!TextUtils.isEmpty(inputCode)) {
            Intent intent = new Intent();
            intent.putExtra("smsCode", inputCode);
            // The caller receives the code under the "smsCode" extra.
            setResult(RESULT_OK, intent);
            finish();
        } else {
            DialogUtils.showToast((Context) this, (Object) Integer.valueOf(R.string.cashier__sms_enter_code));
        }
    }

    public void updateGetCodeButton(long remainedTime) {
        if (PatchProxy.isSupport(new Object[]{new Long(remainedTime)}, this, changeQuickRedirect, false, "b3e03e78dd21f7b61b65da5c26e380e0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(remainedTime)}, this, changeQuickRedirect, false, "b3e03e78dd21f7b61b65da5c26e380e0");
            return;
        }
        Button getSmsButton = (Button) findViewById(R.id.btn_cashier_get_code);
        // Any value of 0 or more means the countdown is running, so the button shows the seconds
        // and stays disabled. The -1 from onFinish re-enables it and stops the observer until
        // requestSmsCode or onStart starts it again.
        if (remainedTime > -1) {
            getSmsButton.setText(getString(R.string.cashier__sms_resend_code_remaining, remainedTime));
            getSmsButton.setEnabled(false);
        } else {
            getSmsButton.setText(R.string.cashier__sms_resend_code);
            getSmsButton.setEnabled(true);
            if (payPassword != null) {
                payPassword.stopObserving();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, "851d73d14395a797b618bc51f1d81b96", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, "851d73d14395a797b618bc51f1d81b96");
        }
        // Leaving through the home button reports RESULT_CANCELED with no data.
        if (item.getItemId() == android.R.id.home) {
            setResult(RESULT_CANCELED);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart2(int mode) {

    }

    @Override
    public void onFinish2(int mode) {

    }

    @Override
    public void onResult(int mode, Object o) {
        if (PatchProxy.isSupport(new Object[]{new Integer(mode), o}, this, changeQuickRedirect, false, "693b841028aed794b24a47993651a11b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(mode), o}, this, changeQuickRedirect, false, "693b841028aed794b24a47993651a11b");
            return;
        }
        // Only mode 0 is handled, and a null result is ignored. A status that is not a success
        // shows a load-later toast without starting the countdown, so the button stays usable for
        // another try.
        if (mode == 0 && o != null) {
            PaymentStatus paymentStatus = (PaymentStatus) o;
            if (paymentStatus == null || !paymentStatus.isSuccess()) {
                DialogUtils.showToast((Context) this, (Object) Integer.valueOf(R.string.cashier__error_msg_load_later));
            } else {
                startCountDown();
            }
        }
    }

    @Override
    public void onError(int mode, Exception exception) {
        if (PatchProxy.isSupport(new Object[]{new Integer(mode), exception}, this, changeQuickRedirect, false, "cd150d1a5e25cb3ee8bf38caf94e656c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(mode), exception}, this, changeQuickRedirect, false, "cd150d1a5e25cb3ee8bf38caf94e656c");
            return;
        }
        // Every error, whatever its mode, goes to ErrorHandler together with MTCashierActivity's
        // class.
        ErrorHandler.handleException(this, exception, MTCashierActivity.class);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "59da292a35b4ee8d8e0dfcbffda6c4f8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "59da292a35b4ee8d8e0dfcbffda6c4f8");
            return;
        }
        // Cancelling stops the timer from calling updateGetCodeButton after the views are gone,
        // and the keyboard is released before the base class tears down.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (keyboard != null) {
            keyboard.release();
        }
        super.onDestroy();
    }

    /**
     * Static entry point used by the posted CountdownStarter.
     */
    public static void startCountDownFor(MTCSMSVerifyActivity activity) {
        activity.startCountDown();
    }

    /**
     * Inner and non-static, so its callbacks call updateGetCodeButton on the enclosing activity.
     */
    public class SmsCountDownTimer extends CountDownTimer {
        public static ChangeQuickRedirect changeQuickRedirect;

        public SmsCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            // The redirect check follows super because Java requires the super call to be the
            // constructor's first statement.
            if (PatchProxy.isSupport(new Object[]{MTCSMSVerifyActivity.this, new Long(millisInFuture), new Long(countDownInterval)}, this, changeQuickRedirect, false, "3f2ec96cb355da880b49a8ed169ac866", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{MTCSMSVerifyActivity.this, new Long(millisInFuture), new Long(countDownInterval)}, this, changeQuickRedirect, false, "3f2ec96cb355da880b49a8ed169ac866");
                return;
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (PatchProxy.isSupport(new Object[]{new Long(millisUntilFinished)}, this, changeQuickRedirect, false, "c65b947e6130371cba8139767b081ae1", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{new Long(millisUntilFinished)}, this, changeQuickRedirect, false, "c65b947e6130371cba8139767b081ae1");
                return;
            }
            // Integer division drops the fraction, e.g. 999 ms left reports 0.
            updateGetCodeButton(millisUntilFinished / 1000);
        }

        @Override
        public void onFinish() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "45bc4c3a9d7c6223ed5f1a9ad6bf0fcd", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "45bc4c3a9d7c6223ed5f1a9ad6bf0fcd");
                return;
            }
            // -1 is the value updateGetCodeButton treats as finished, since real ticks never go
            // below 0.
            updateGetCodeButton(-1);
        }
    }
}
