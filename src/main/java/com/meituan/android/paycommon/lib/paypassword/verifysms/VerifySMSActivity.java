/*
 * Runs the SMS-verification step of a payment-password flow: it shows a masked phone number, sends
 * a code, and forwards the typed code to the password-setting screen once the server accepts it.
 * On first creation onCreate sends a code through requestSmsCode, which also starts a 60-second
 * ResendTimer that keeps the resend button disabled and counting down. The verify button sends the
 * typed code with request code 2, and a successful result opens SetPasswordActivity with that code
 * and the current scene. If SMS permission is granted, an observer fills the input automatically;
 * onStart, onStop, onClick and the timer's end start and stop it.
 */
package com.meituan.android.paycommon.lib.paypassword.verifysms;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.paycommon.lib.activity.PayBaseActivity;
import com.meituan.android.paycommon.lib.analyse.PayAnalyse;
import com.meituan.android.paycommon.lib.keyboard.KeyboardBinder;
import com.meituan.android.paycommon.lib.keyboard.KeyboardProvider;
import com.meituan.android.paycommon.lib.paypassword.PayErrorHandler;
import com.meituan.android.paycommon.lib.paypassword.SmsCodeObserver;
import com.meituan.android.paycommon.lib.paypassword.setpassword.PageText;
import com.meituan.android.paycommon.lib.paypassword.setpassword.SetPasswordActivity;
import com.meituan.android.paycommon.lib.paypassword.verifysms.request.SendSmsCodeRequest2;
import com.meituan.android.paycommon.lib.paypassword.verifysms.request.VerifySmsCodeRequest;
import com.meituan.android.paycommon.lib.permission.BasePermissionRequester;
import com.meituan.android.paycommon.lib.permission.SmsPermissionRequester;
import com.meituan.android.paycommon.lib.request.RequestCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

/**
 * Acts as its own click listener, text watcher and request callback, so every button, input change
 * and network reply arrives in this class and is told apart by view id or request code.
 */
public class VerifySMSActivity extends PayBaseActivity implements TextWatcher,
        View.OnClickListener, RequestCallback {
    /**
     * Checked by every PatchProxy guard below; when the guard reports support, accessDispatch runs
     * instead and the method returns before its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Scene value sent with both requests and passed on to the next screen; 101 unless the intent
     * supplies one.
     */
    private int scene;
    /**
     * Only one timer is kept; startCountdown cancels the old one before replacing it.
     */
    private ResendTimer countdownTimer;
    private KeyboardProvider keyboardHelper;
    private EditText smsCodeInput;
    /**
     * Stays null until SMS permission is granted, so every use below checks for null first.
     */
    private SmsCodeObserver presenter;
    /**
     * Set on each verify click and read in onResult, so the code forwarded is the one that was
     * sent for verification.
     */
    private String smsCode;

    public VerifySMSActivity() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "4790cecef69267d0bb233482da97c8fc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "4790cecef69267d0bb233482da97c8fc");
            return;
        }
        // Gives scene a value before onCreate reads the intent, which falls back to the same 101.
        scene = 101;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "1dade9846b51c6da1862657fd0ffad36", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "1dade9846b51c6da1862657fd0ffad36");
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paycommon__password_verify_sms);
        getSupportActionBar().setTitle(R.string.paycommon__password_verify_sms_title);
        // A missing or short extra yields an empty string, so the top message then shows no
        // number.
        String phone = formatPhone(this.getIntent().getStringExtra("phone"));
        scene = this.getIntent().getIntExtra("scene", 101);
        TextView topMessage = (TextView) findViewById(R.id.top_message);
        topMessage.setText(getString(R.string.paycommon__verify_sms_code_top_message, phone));
        Button resendSMS = (Button) this.findViewById(R.id.resend_sms);
        Button verifySMS = (Button) this.findViewById(R.id.verify_sms);
        resendSMS.setOnClickListener(this);
        verifySMS.setOnClickListener(this);
        smsCodeInput = (EditText) this.findViewById(R.id.sms_code);
        smsCodeInput.addTextChangedListener(this);
        keyboardHelper = new KeyboardProvider(this, (LinearLayout) this.findViewById(R.id.root_view));
        // Binds the keyboard before the permission result arrives; onGranted and onDenied bind it
        // again once the outcome is known.
        KeyboardBinder.bind(keyboardHelper, smsCodeInput, presenter);
        //request permission
        new SmsPermissionRequester(new BasePermissionRequester.Callback2() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onGranted() {
                if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "f92ba3739670117b45ca9796d18e4225", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "f92ba3739670117b45ca9796d18e4225");
                    return;
                }
                // The observer writes found codes into smsCodeInput, which then goes through
                // afterTextChanged like typed input.
                presenter = SmsCodeObserver.create(getApplicationContext(), smsCodeInput);
                presenter.startObserving();
                KeyboardBinder.bind(keyboardHelper, smsCodeInput, presenter);
            }

            @Override
            public void onDenied() {
                if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "f7ed7ca3695420c30da807faebc4640e", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "f7ed7ca3695420c30da807faebc4640e");
                    return;
                }
                // Without permission the keyboard is bound with no observer, so the code must be
                // typed by hand.
                KeyboardBinder.bind(keyboardHelper, smsCodeInput);
            }
        }).start(this);
        // A code is sent only on first creation. After recreation the button states come from the
        // bundle written by onSaveInstanceState.
        if (savedInstanceState == null) {
            // Request code 1 marks the send request; onResult ignores it, so only errors from
            // sending reach the user.
            requestSmsCode(scene, 1);
        } else {
            resendSMS.setEnabled(savedInstanceState.getBoolean("stateResendBtn"));
            verifySMS.setEnabled(savedInstanceState.getBoolean("stateVerifyBtn"));
        }
        SmsCodeObserver.trackAutoReadEnabled(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Button states are saved by view id so onCreate can restore them without sending a new
        // code.
        outState.putBoolean("stateResendBtn", findViewById(R.id.resend_sms).isEnabled());
        outState.putBoolean("stateVerifyBtn", findViewById(R.id.verify_sms).isEnabled());
    }

    /**
     * Masks the middle of a phone number. Input of fewer than 11 characters, or null or empty
     * input, gives an empty string.
     */
    private String formatPhone(String phone) {
        if (PatchProxy.isSupport(new Object[]{phone}, this, changeQuickRedirect, false, "49ceed580d348b12774beae1e1411d57", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{phone}, this, changeQuickRedirect, false, "49ceed580d348b12774beae1e1411d57");
        }
        if (TextUtils.isEmpty(phone)) {
            return "";
        }
        if (phone.length() < 11) {
            return "";
        }

        StringBuilder formatted = new StringBuilder();
        for (int i = 0; i < phone.length(); i++) {
            // Keeps indices 0 to 2 and 7 onward and masks 3 to 6, so "12345678901" becomes
            // "123****8901"; longer input keeps every extra character.
            if (i < 3 || i > 6) {
                formatted.append(phone.charAt(i));
            } else {
                formatted.append('*');
            }
        }
        return formatted.toString();
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "3e0a900335536db935180d4d052810ca", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "3e0a900335536db935180d4d052810ca");
            return;
        }
        super.onStart();
        // Resumes reading incoming SMS after the activity becomes visible again, matching the stop
        // in onStop.
        if(this.presenter != null){
            this.presenter.startObserving();
        }
    }

    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "9821217ae7b4f23bef3b723271ab5c20", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "9821217ae7b4f23bef3b723271ab5c20");
            return;
        }
        if(presenter != null){
            presenter.stopObserving();
            // Stops observing and drops any pending work before reporting, so nothing writes into
            // the input while the activity is hidden.
            presenter.cancelPending();
        }
        // Reports false when permission was never granted, because presenter is then null.
        SmsCodeObserver.trackAutoReadResult(this, presenter != null && presenter.isCodeSent());
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "3d39a9700d3964854983a119e63e7dab", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "3d39a9700d3964854983a119e63e7dab");
            return;
        }
        int id = v.getId();
        if (id == R.id.resend_sms) {
            if(presenter != null){
                // The observer is stopped when the countdown ends, so it is restarted here before
                // a new code is requested.
                presenter.startObserving();
            }
            requestSmsCode(scene, 1);
        } else if (id == R.id.verify_sms) {
            // Logs the verify click before the request is sent.
            PayAnalyse.logEvent2(getString(R.string.paycommon__mge_cid_sms_verify), getString(R.string.paycommon__mge_act_click_verify));
            EditText smsCodeInput = (EditText) this.findViewById(R.id.sms_code);
            // Saved to the field because onResult needs the same code to pass on to the next
            // screen.
            smsCode = smsCodeInput.getText().toString();
            // Request code 2 is the only code onResult acts on.
            new VerifySmsCodeRequest(smsCode, scene).executeAsync(this, 2);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        //do nothing
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        //do nothing
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, false, "6a3deef17318ade197cca911a6ba453f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, false, "6a3deef17318ade197cca911a6ba453f");
            return;
        }
        // The verify button turns on once the input reaches 4 characters and turns off again if it
        // drops below.
        boolean enabled = s.toString().length() >= 4;
        findViewById(R.id.verify_sms).setEnabled(enabled);
    }

    /**
     * Takes seconds remaining, or -1 to mark the end of the countdown.
     */
    public void updateResendCountdown(long timeLeft) {
        if (PatchProxy.isSupport(new Object[]{timeLeft}, this, changeQuickRedirect, false, "6df17aacd2c5e5fe0fc8d566768799e9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{timeLeft}, this, changeQuickRedirect, false, "6df17aacd2c5e5fe0fc8d566768799e9");
            return;
        }
        Button resendSMS = (Button) this.findViewById(R.id.resend_sms);
        // Any value of 0 or more shows the remaining seconds and keeps resend disabled; only -1
        // from onFinish re-enables it.
        if (timeLeft > -1) {
            resendSMS.setText(getString(R.string.paycommon__verify_sms_resend_sms_code_time_remaining, timeLeft));
            resendSMS.setEnabled(false);
        } else {
            resendSMS.setText(R.string.paycommon__verify_sms_resend_sms_code);
            resendSMS.setEnabled(true);
            if(presenter != null){
                // Auto-read stops once the code window closes; a resend click restarts it.
                presenter.stopObserving();
            }
        }
    }

    @Override
    public void onStart2(int requestCode) {
        if (PatchProxy.isSupport(new Object[]{requestCode}, this, changeQuickRedirect, false, "663bc44029076ff9b6b2c8887549479e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{requestCode}, this, changeQuickRedirect, false, "663bc44029076ff9b6b2c8887549479e");
            return;
        }
        hideProgress();
    }

    @Override
    public void onFinish2(int requestCode) {
        if (PatchProxy.isSupport(new Object[]{requestCode}, this, changeQuickRedirect, false, "924a4a70f3382b38109ac854f02ff631", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{requestCode}, this, changeQuickRedirect, false, "924a4a70f3382b38109ac854f02ff631");
            return;
        }
        showProgress();
    }

    @Override
    public void onResult(int requestCode, Object requestResult) {
        if (PatchProxy.isSupport(new Object[]{requestCode, requestResult}, this, changeQuickRedirect, false, "68ea0d8272cf3bce8c59bb31abe5271c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{requestCode, requestResult}, this, changeQuickRedirect, false, "68ea0d8272cf3bce8c59bb31abe5271c");
            return;
        }
        // Only the verify reply (2) leads anywhere; its result is cast to PageText and handed on
        // as the next screen's text.
        if (2 == requestCode) {
            PageText pageText = (PageText) requestResult;
            Intent nextIntent = new Intent(this, SetPasswordActivity.class);
            nextIntent.putExtra("verifycode", smsCode);
            // Type 2 is passed along with the verified code and the scene.
            nextIntent.putExtra("type", 2);
            nextIntent.putExtra("scene", scene);
            nextIntent.putExtra("page_text", pageText);
            startActivityForResult(nextIntent, 0);
        }
    }

    @Override
    public void onError(int requestCode, Exception error) {
        if (PatchProxy.isSupport(new Object[]{requestCode, error}, this, changeQuickRedirect, false, "20db408624e3fae87229924a4f9f3541", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{requestCode, error}, this, changeQuickRedirect, false, "20db408624e3fae87229924a4f9f3541");
            return;
        }
        // Errors from both the send and the verify request are shown the same way, whatever the
        // request code.
        PayErrorHandler.showErrorMessage(this, error);
    }

    /**
     * Takes the scene and request code as parameters rather than reading the fields, so callers
     * decide both.
     */
    public void requestSmsCode(int scene, int requestCode) {
        if (PatchProxy.isSupport(new Object[]{scene, requestCode}, this, changeQuickRedirect, false, "2d8e2d067f7a104279e4fe95721c8612", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{scene, requestCode}, this, changeQuickRedirect, false, "2d8e2d067f7a104279e4fe95721c8612");
            return;
        }
        // The countdown starts before the request is sent, so resend is disabled at once whether
        // or not the send later fails.
        startCountdown();
        new SendSmsCodeRequest2(scene).executeAsync(this, requestCode);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "76d858f336a9db5f44eafe7ee34bd066", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "76d858f336a9db5f44eafe7ee34bd066");
            return;
        }
        if (countdownTimer != null) {
            // Cancels the timer so no tick runs after the activity is destroyed, since each tick
            // updates this activity's button.
            countdownTimer.cancel();
            countdownTimer = null;
        }
        if (keyboardHelper != null) {
            keyboardHelper.release();
        }
        super.onDestroy();
    }

    /**
     * Restarts the 60-second resend window each time a code is requested.
     */
    private void startCountdown() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "4ff0fc4476297b5450f18940f3ed6e6f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "4ff0fc4476297b5450f18940f3ed6e6f");
            return;
        }
        if (countdownTimer != null) {
            // Cancelling first stops an older timer from still writing to the button alongside the
            // new one.
            countdownTimer.cancel();
        }
        // 60,000 ms in total, ticking every 1,000 ms.
        countdownTimer = new ResendTimer(60 * 1000, 1000);
        countdownTimer.start();
    }

    /**
     * An inner class, so its callbacks can call updateResendCountdown on the owning activity; it
     * therefore holds that activity until cancelled.
     */
    public class ResendTimer extends CountDownTimer {
        public static ChangeQuickRedirect changeQuickRedirect;

        public ResendTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            if (PatchProxy.isSupport(new Object[]{VerifySMSActivity.this, new Long(millisInFuture), new Long(countDownInterval)}, this, changeQuickRedirect, false, "a0b55a042e36212cc574802f4d3e44b0", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{VerifySMSActivity.this, new Long(millisInFuture), new Long(countDownInterval)}, this, changeQuickRedirect, false, "a0b55a042e36212cc574802f4d3e44b0");
                return;
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (PatchProxy.isSupport(new Object[]{millisUntilFinished}, this, changeQuickRedirect, false, "b86cd4a302102b78a99c2ce549365f08", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{millisUntilFinished}, this, changeQuickRedirect, false, "b86cd4a302102b78a99c2ce549365f08");
                return;
            }
            // Integer division truncates, so 59,400 ms remaining shows as 59 seconds.
            updateResendCountdown(millisUntilFinished / 1000);
        }

        @Override
        public void onFinish() {
            if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "dd135e0a72783815b42f4fc896b25d61", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "dd135e0a72783815b42f4fc896b25d61");
                return;
            }
            // -1 is the sentinel updateResendCountdown treats as the end of the countdown.
            updateResendCountdown(-1);
        }
    }
}
