/*
 * Runs the SMS verification step of a flash-pay flow inside its hosting activity. onCreate reads
 * page info and a timing flag from the launching intent. onViewCreated then adds a code input item
 * to the container layout and either starts a 60-second countdown or sends the item -1. Most
 * helpers find the item again as the container's first child, while the codeInfoItem field is read
 * only where it is built and in onCodeStateChanged. Submitting returns the typed code to the
 * caller with RESULT_OK and finishes the activity; a dismissal returns RESULT_CANCELED.
 */
package com.meituan.android.cashier.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.meituan.android.cashier.base.view.FlashPaySMSCodeInfoItem;
import com.meituan.android.cashier.model.bean.SmsVerifyPageInfo;
import com.meituan.android.cashier.model.request.PathParamsRequest;
import com.meituan.android.pay.widget.EditTextWithClearAndHelpButton;
import com.meituan.android.pay.widget.bankinfoitem.SMSCodeInfoItem;
import com.meituan.android.paycommon.lib.analyse.PayAnalyse;
import com.meituan.android.paycommon.lib.paypassword.PayErrorHandler;
import com.meituan.android.paycommon.lib.request.RequestCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

import java.lang.ref.WeakReference;

/**
 * The fragment is itself the edit-text, SMS-code and request callback, so one instance listens to
 * its input item and to the request it sends.
 */
public class MTCFlashPaySMSVerifyFragment extends SMSVerifyFragment
        implements EditTextWithClearAndHelpButton.EditTextListener, SMSCodeInfoItem.SMSCodeListener, RequestCallback {

    /**
     * Passed to every PatchProxy.isSupport check in this class; when a check passes, the call goes
     * to PatchProxy.accessDispatch instead and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    protected Button submitButton;
    /**
     * Comes from the intent extra "verify_pay_risksms" and may be null; then no input item is
     * built and the text getters fall back to the superclass.
     */
    private SmsVerifyPageInfo verifyInfo;
    /**
     * Set only in onViewCreated when verifyInfo is non-null, and stays null otherwise.
     */
    private FlashPaySMSCodeInfoItem codeInfoItem;

    /**
     * At most one timer is kept: startCountDown cancels the old one before making a new one, and
     * onDetach cancels and clears it.
     */
    private SmsCountDownTimer countDownTimer;
    /**
     * Decides whether the countdown starts as soon as the view is built; read from the "istime"
     * extra, which defaults to false.
     */
    private boolean isTimed;

    /**
     * A static nested class that holds the fragment only through a weak reference, so a running
     * timer does not keep the fragment reachable. Ticks that arrive after the fragment has been
     * collected are dropped.
     */
    public static class SmsCountDownTimer extends CountDownTimer {
        public static ChangeQuickRedirect changeQuickRedirect;
        public WeakReference<MTCFlashPaySMSVerifyFragment> fragmentRef;

        public SmsCountDownTimer(MTCFlashPaySMSVerifyFragment fragment, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            // This is the same patch check each method starts with; if it passes, the constructor
            // returns before fragmentRef is set.
            if (PatchProxy.isSupport(new Object[]{fragment, new Long(millisInFuture), new Long(countDownInterval)}, this, changeQuickRedirect, false, "464dfa208b0d41d345f6b56c86bfce7d", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{fragment, new Long(millisInFuture), new Long(countDownInterval)}, this, changeQuickRedirect, false, "464dfa208b0d41d345f6b56c86bfce7d");
                return;
            }
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (PatchProxy.isSupport(new Object[]{millisUntilFinished}, this, changeQuickRedirect, false, "09a8334b9a4aa0062767039b04b5b2c1", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{millisUntilFinished}, this, changeQuickRedirect, false, "09a8334b9a4aa0062767039b04b5b2c1");
                return;
            }
            MTCFlashPaySMSVerifyFragment fragment = fragmentRef.get();
            // The weak reference may already be cleared; the tick is then ignored. Example: with
            // 59,400 ms left, integer division gives 59.
            if (fragment != null) {
                // remaining time in seconds
                fragment.updateCountDown(millisUntilFinished / 1000);
            }
        }

        @Override
        public void onFinish() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "13e63474b1ff4c1cff53a77effb18052", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "13e63474b1ff4c1cff53a77effb18052");
                return;
            }
            MTCFlashPaySMSVerifyFragment fragment = fragmentRef.get();
            if (fragment != null) {
                // -1 is the end signal, the same value onViewCreated sends when the page is not
                // timed, so the item gets one signal for both cases.
                fragment.updateCountDown(-1);
            }
        }
    }

    public MTCFlashPaySMSVerifyFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fb2701b5ce97016a57ad0f3fcd4bcf2c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fb2701b5ce97016a57ad0f3fcd4bcf2c");
            return;
        }
        // Starts untimed; onCreate overwrites this from the intent.
        isTimed = false;
    }

    @Override
    public void onAttach(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, "eb5c8f3bf1447e2529c500e18f8618e3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, "eb5c8f3bf1447e2529c500e18f8618e3");
            return;
        }
        super.onAttach(activity);

    }

    @Override
    public void onDetach() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "97a7b7ff54d43c1a79d2f03de83e87e3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "97a7b7ff54d43c1a79d2f03de83e87e3");
            return;
        }
        super.onDetach();
        // The timer is cancelled here because it is not tied to the view's lifetime. Without this
        // it keeps ticking after the fragment leaves its activity and keeps calling
        // updateCountDown through the weak reference.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "5390e0defa15ea0788c14a370d642c22", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "5390e0defa15ea0788c14a370d642c22");
            return;
        }
        super.onCreate(savedInstanceState);
        // Logs the show event once each time the fragment is created, before the intent is read.
        PayAnalyse.logEvent2(getString(R.string.cashier__mge_cid_flash_pay_verify_sms), getString(R.string.cashier__mge_act_show_verify_sms));

        // Both values come from the hosting activity's intent, so the fragment needs an activity
        // to be attached. A missing extra leaves verifyInfo null.
        verifyInfo = (SmsVerifyPageInfo) getActivity().getIntent().getSerializableExtra("verify_pay_risksms");
        isTimed = getActivity().getIntent().getBooleanExtra("istime", false);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "444feefcdc34ad58d5e54aa46bdbf9fe", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "444feefcdc34ad58d5e54aa46bdbf9fe");
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        submitButton = (Button) view.findViewById(R.id.submit_button);
        // The fragment handles the button's clicks, and onClick routes them to submitVerification.
        submitButton.setOnClickListener(this);

        // Without verifyInfo nothing is added to the container. Every lookup helper then gets null
        // and does nothing, and getSmsCode returns an empty string.
        if (verifyInfo != null) {
            codeInfoItem = new FlashPaySMSCodeInfoItem(getActivity(), verifyInfo);
            codeInfoItem.setEditTextListener(this);
            codeInfoItem.setSMSCodeListener(this);
            // The SMS code URL from the page info is stored as the resend button's tag.
            codeInfoItem.setResendButtonTag(verifyInfo.getSmscodeUrl());
            // getCodeInfoItem finds the item only if it ends up as child 0 of this container.
            LinearLayout container = (LinearLayout) getView().findViewById(R.id.container);
            container.addView(codeInfoItem);
            String hint = getContentHint();
            if (!TextUtils.isEmpty(hint)) {
                codeInfoItem.setContentEditTextHint(hint);
            }
            // A timed page starts the 60-second countdown at once; otherwise the item gets -1, the
            // same value the timer sends when it finishes.
            if (isTimed()) {
                startCountDown();
            } else {
                updateCountDown(-1);
            }
        }

    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "08a439758b4eb878da26e2ea3b381513", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "08a439758b4eb878da26e2ea3b381513");
            return;
        }
        super.onClick(v);
        // super.onClick runs first for every view; only the submit button leads to verification
        // here.
        if (v.getId() == R.id.submit_button) {
            submitVerification();
        }
    }

    private void submitVerification() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d27857be6953a600954e62f4d0538e1f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d27857be6953a600954e62f4d0538e1f");
            return;
        }
        // The current input is returned under "smsCode" (an empty string if there is no item), and
        // the caller reads it from the RESULT_OK intent.
        PayAnalyse.logEvent2(getString(R.string.cashier__mge_cid_flash_pay_verify_sms), getString(R.string.cashier__mge_act_press_next_btn));
        Intent result = new Intent();
        result.putExtra("smsCode", getSmsCode());
        getActivity().setResult(Activity.RESULT_OK, result);
        getActivity().finish();
    }

    public void setButtonEnabled(boolean enabled) {
        if (PatchProxy.isSupport(new Object[]{(byte) (enabled ? 1 : 0)}, this, changeQuickRedirect, false, "2004426e1e1d9cc8b93ccfd9ca8d3deb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{(byte) (enabled ? 1 : 0)}, this, changeQuickRedirect, false, "2004426e1e1d9cc8b93ccfd9ca8d3deb");
            return;
        }
        // Called from onCodeStateChanged with the item's own validity result.
        submitButton.setEnabled(enabled);
    }

    @Override
    public void onVerifyDismissed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a58a93b4f63459028402baa3e89e12b8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a58a93b4f63459028402baa3e89e12b8");
            return;
        }
        // Skips a dismissal that arrives after the fragment has left its activity, when
        // getActivity() may return null.
        if (!isAdded()) {
            return;
        }
        getActivity().setResult(Activity.RESULT_CANCELED);
        getActivity().finish();
    }

    @Override
    public String getTitleText() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "09ea1d7d86201cdd29a492f7eb39891d", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "09ea1d7d86201cdd29a492f7eb39891d");
        }
        // Each text getter uses a non-empty value from verifyInfo and otherwise defers to the
        // superclass.
        if (verifyInfo != null && !TextUtils.isEmpty(verifyInfo.getPageTitle())) {
            return verifyInfo.getPageTitle();
        }
        return super.getTitleText();
    }

    @Override
    public String getContentText() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "05330113f0a36d2626d63b92309f13f3", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "05330113f0a36d2626d63b92309f13f3");
        }
        if (verifyInfo != null && !TextUtils.isEmpty(verifyInfo.getPageText())) {
            return verifyInfo.getPageText();
        }
        return super.getContentText();
    }

    @Override
    public String getSubmitButtonText() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "814fc7c760e77716c73c04dc0f334b8f", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "814fc7c760e77716c73c04dc0f334b8f");
        }
        if (verifyInfo != null && !TextUtils.isEmpty(verifyInfo.getButtonText())) {
            return verifyInfo.getButtonText();
        }
        return super.getSubmitButtonText();
    }

    public String getContentHint() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f84044d204a17904cf2c330ff51b893c", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f84044d204a17904cf2c330ff51b893c");
        }
        // Unlike the other getters this one has no superclass fallback: it returns null, and
        // onViewCreated then leaves the item's hint unchanged.
        if (verifyInfo != null && !TextUtils.isEmpty(verifyInfo.getPageTip())) {
            return verifyInfo.getPageTip();
        }
        return null;
    }

    @Override
    public void submitSmsCode(String code) {
        if (PatchProxy.isSupport(new Object[]{code}, this, changeQuickRedirect, false, "02ab3724b6979ef9721a1e9e95cd2225", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{code}, this, changeQuickRedirect, false, "02ab3724b6979ef9721a1e9e95cd2225");
            return;
        }

        // Clears the input and restarts the 60-second countdown before sending, so every call
        // resets the timer, even when verifyInfo is null and no request goes out.
        resetCodeInput();
        startCountDown();
        if (verifyInfo != null) {
            // Tag 1 comes back in the RequestCallback methods. onResult, onStart2 and onFinish2
            // have empty bodies, so only a failure reaches the user, through onError.
            new PathParamsRequest(code, verifyInfo.getOuterParams()).executeAsync(this, 1);
        }
    }

    public FlashPaySMSCodeInfoItem getCodeInfoItem() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8095b33a5601c99a9ff9dab267c01f84", 4611686018427387904L)) {
            return (FlashPaySMSCodeInfoItem) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8095b33a5601c99a9ff9dab267c01f84");
        }
        // Reads the live view hierarchy on every call, so getView() must be non-null. Returns null
        // when the container has no children or child 0 is of another type.
        ViewGroup container = (ViewGroup) getView().findViewById(R.id.container);
        View child = container.getChildAt(0);
        if (child instanceof FlashPaySMSCodeInfoItem) {
            return (FlashPaySMSCodeInfoItem) child;
        }
        return null;
    }

    public void resetCodeInput() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "79f81143d50041e22e61558d2aabe189", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "79f81143d50041e22e61558d2aabe189");
            return;
        }
        FlashPaySMSCodeInfoItem codeInfoItem = getCodeInfoItem();
        if (codeInfoItem != null) {
            // Does nothing when there is no input item.
            codeInfoItem.resetInput();
        }

    }

    public void setCodeText(String text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, false, "119cb620bd620ae1863ddd8eda216c7f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, false, "119cb620bd620ae1863ddd8eda216c7f");
            return;
        }
        FlashPaySMSCodeInfoItem codeInfoItem = getCodeInfoItem();
        if (codeInfoItem != null) {
            codeInfoItem.setCodeText(text);
        }
    }

    public void resetCodeView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9ce9c7c16a0535cc4c6e2d8dbe8833a2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9ce9c7c16a0535cc4c6e2d8dbe8833a2");
            return;
        }
        FlashPaySMSCodeInfoItem codeInfoItem = getCodeInfoItem();
        if (codeInfoItem != null) {
            codeInfoItem.resetView();
        }
    }

    public String getSmsCode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8e308efc38239cac9c7051e095c06a58", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8e308efc38239cac9c7051e095c06a58");
        }
        // Falls back to an empty string when there is no item.
        FlashPaySMSCodeInfoItem cinfoItem = getCodeInfoItem();
        if (cinfoItem != null) {
            return cinfoItem.getContentEditTextContent();
        }
        return "";
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e7ca6650c40cd9c1dbb890e227121c77", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e7ca6650c40cd9c1dbb890e227121c77");
            return;
        }
        super.onStart();

    }

    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d4fc0d95f3985611756112a89a05417b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d4fc0d95f3985611756112a89a05417b");
            return;
        }
        super.onStop();


    }

    @Override
    public void onStart2(int tag) {

    }


    @Override
    public void onError(int tag, Exception error) {
        if (PatchProxy.isSupport(new Object[]{tag, error}, this, changeQuickRedirect, false, "1a06be2f9370b652f7e7d6435fe77112", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{tag, error}, this, changeQuickRedirect, false, "1a06be2f9370b652f7e7d6435fe77112");
            return;
        }
        // The error is shown against the hosting activity for any tag. The input and countdown
        // stay as submitSmsCode left them.
        PayErrorHandler.showErrorMessage(getActivity(), error);
    }

    @Override
    public void onResult(int tag, Object response) {

    }


    @Override
    public void onFinish2(int tag) {

    }


    public void startCountDown() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e0dbe11bc29d946cc236f3b6683c98b5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e0dbe11bc29d946cc236f3b6683c98b5");
            return;
        }
        // Cancelling first keeps a single live timer; without it, a second call would leave two
        // timers both driving updateCountDown.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // 60 * 1000 ms in 1000 ms steps: onTick sends values starting near 60 (59,998 ms becomes
        // 59) and going down, then onFinish sends -1.
        countDownTimer = new SmsCountDownTimer(this, 60 * 1000, 1000);
        countDownTimer.start();
    }

    public boolean isTimed() {
        return isTimed;
    }

    public void updateCountDown(long second) {
        if (PatchProxy.isSupport(new Object[]{second}, this, changeQuickRedirect, false, "7e19e0e6725b1bd489fabd7d10292fd5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{second}, this, changeQuickRedirect, false, "7e19e0e6725b1bd489fabd7d10292fd5");
            return;
        }
        // Passes the seconds (or -1) to the item; without an item the update is dropped.
        FlashPaySMSCodeInfoItem codeInfoItem = getCodeInfoItem();
        if (codeInfoItem != null) {
            codeInfoItem.updateCountDown(second);
        }
    }

    @Override
    public void onSmsCodeInput(String code) {
        if (PatchProxy.isSupport(new Object[]{code}, this, changeQuickRedirect, false, "a4f86294c9a1fab6b8e63dcaa58401ce", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{code}, this, changeQuickRedirect, false, "a4f86294c9a1fab6b8e63dcaa58401ce");
            return;
        }
        // Codes from the SMS-code listener are written into the item through setCodeText, which
        // does nothing without an item.
        setCodeText(code);
    }

    @Override
    public void onSmsCodeReset() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "948dc9684bf4cab814c51cfbc1336616", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "948dc9684bf4cab814c51cfbc1336616");
            return;
        }
        // Resets the item's view through the same container lookup as the other helpers.
        resetCodeView();
    }

    @Override
    public void cancel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b32f7ff197f30488ba25c76a4f3fa2e6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b32f7ff197f30488ba25c76a4f3fa2e6");
            return;
        }
        // Logs the cancel press, then leaves the actual cancel handling to the superclass.
        PayAnalyse.logEvent2(getString(R.string.cashier__mge_cid_flash_pay_verify_sms), getString(R.string.cashier__mge_act_press_cancel_sms));

        super.cancel();
    }

    @Override
    public void onCodeStateChanged(boolean available) {
        if (PatchProxy.isSupport(new Object[]{(byte) (available ? 1 : 0)}, this, changeQuickRedirect, false, "fa81016d2604acb9f1a9707cce51d9a4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{(byte) (available ? 1 : 0)}, this, changeQuickRedirect, false, "fa81016d2604acb9f1a9707cce51d9a4");
            return;
        }
        // The passed flag is not used; the submit button follows the item's own isContentValid
        // check. This reads the field directly, so it relies on onViewCreated having built the
        // item.
        if (codeInfoItem.isContentValid()) {
            setButtonEnabled(true);
        } else {
            setButtonEnabled(false);
        }
    }

    @Override
    public void onSmsTaskStop() {
    }

    /** 支付安全键盘的按键直接进验证码输入框 */
    @Override
    public void onKeyInput(String data) {
        // The key's text goes to the item found in the container, not to the field; nothing
        // happens when there is no item.
        FlashPaySMSCodeInfoItem codeInfoItem = getCodeInfoItem();
        if (codeInfoItem != null) {
            codeInfoItem.insertText(data);
        }
    }

    @Override
    public void onKeyDelete() {
        FlashPaySMSCodeInfoItem codeInfoItem = getCodeInfoItem();
        // Each delete key press calls the item's deleteText once; nothing happens when there is no
        // item.
        if (codeInfoItem != null) {
            codeInfoItem.deleteText();
        }
    }
}
