/*
 * Runs a voice verification page. The user enters a phone number or sees one prefilled, confirms a
 * tips dialog to request a voice code, then types and submits the code. onViewCreated hands
 * initViews to post, which binds the views and then prefills the number from pageData. Sending
 * runs showTipsDialog, onConvenientClick, requestVoiceCode and then VoiceFragment$3, which starts
 * the resend countdown held in countDownTimer. Verifying runs submitVoiceCode and ends in the
 * onVerify callbacks. When mobile is set, the number counts as already known.
 */
package com.meituan.android.yoda.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.yoda.YodaResponseListener;
import com.meituan.android.yoda.callbacks.ResponseListenerWrapper;
import com.meituan.android.yoda.callbacks.VerifyLauncher;
import com.meituan.android.yoda.config.ui.UiConfig;
import com.meituan.android.yoda.data.DataManager;
import com.meituan.android.yoda.util.CountDownHelper;
import com.meituan.android.yoda.util.KeyboardUtils;
import com.meituan.android.yoda.util.ResUtil;
import com.meituan.android.yoda.widget.view.BaseButton;
import com.meituan.android.yoda.widget.view.BaseEditText;
import com.meituan.android.yoda.widget.view.BaseImageView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

import java.util.HashMap;

public class VoiceFragment extends BaseFragment {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Shared by the four clickable views bound in bindViews; it forwards to onViewClick, which
     * chooses the action by view id.
     */
    private View.OnClickListener clickListener;

    /**
     * Made visible by showTipAfterSend once a voice code has been sent; nothing in this class
     * hides it again.
     */
    private View tipAfterSend;
    /**
     * Built on first use by showTipsDialog and set back to null in onDestroyView.
     */
    private AlertDialog tipsDialog;
    private BaseEditText phoneInput;
    private BaseButton sendCodeButton;
    private BaseImageView clearPhoneIcon;
    private BaseEditText codeInput;
    private BaseImageView clearCodeIcon;
    private BaseButton verifyButton;
    /**
     * Null when no countdown is active. startCountDown replaces it, resetSendCode clears it, and
     * stopCountDown clears it when it was running. The phone watcher checks it so that a valid
     * number does not re-enable sending during a countdown.
     */
    private CountDownHelper countDownTimer;
    /**
     * Number read from pageData in prefillMobile. When non-empty, the number is not added to the
     * send request, the phone watcher leaves the clear icon and send button alone, and
     * refreshVerifyButton treats the number as valid.
     */
    private String mobile;

    public VoiceFragment() {
        ChangeQuickRedirect patch = changeQuickRedirect;
        // As in every guarded method here, a replacement reported by PatchProxy takes the call and
        // the original body is skipped.
        if (PatchProxy.isSupport(new Object[0], this, patch, false,
                "9e21d3f05c9a5856224746318733bcef",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patch, false,
                    "9e21d3f05c9a5856224746318733bcef");
            return;
        }
        // The listener is created here so it already exists when bindViews attaches it to the
        // views.
        clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onViewClick(VoiceFragment.this, view);
            }
        };
    }

    /**
     * Static so the listener created in the constructor can call it with the fragment.
     */
    public static void onViewClick(VoiceFragment fragment, View view) {
        ChangeQuickRedirect patch = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{fragment, view}, null, patch, true,
                "fcb508fd32360089dd2a43b6aecb2425",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{fragment, view}, null, patch, true,
                    "fcb508fd32360089dd2a43b6aecb2425");
            return;
        }
        // Ids other than the four listed are ignored. The send button opens the tips dialog
        // instead of requesting the code directly.
        switch (view.getId()) {
            case R.id.yoda_sms_voice_clear_phone:
                fragment.phoneInput.setText("");
                break;
            case R.id.yoda_sms_voice_btn_send_code:
                fragment.showTipsDialog();
                break;
            case R.id.yoda_sms_voice_clear_confirm_code:
                fragment.codeInput.setText("");
                break;
            case R.id.yoda_sms_voice_btn_verify:
                // Hides the keyboard, then submits the code that was typed.
                KeyboardUtils.hideKeyboard(fragment.verifyButton);
                fragment.submitVoiceCode();
                break;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        ChangeQuickRedirect patch = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{bundle}, this, patch, false,
                "ba2bcb32c91a4463b3775014dce29dae",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, patch, false,
                    "ba2bcb32c91a4463b3775014dce29dae");
            return;
        }
        super.onCreate(bundle);
        // The instance is retained across configuration changes only when this fragment is
        // top-level, because Android does not allow retaining fragments nested in another
        // fragment.
        if (getParentFragment() == null) {
            setRetainInstance(true);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle bundle) {
        ChangeQuickRedirect patch = changeQuickRedirect;
        // Inflates the voice layout without attaching it to the container, unless a patch supplies
        // the view.
        return !PatchProxy.isSupport(
                new Object[]{inflater, container, bundle}, this, patch, false,
                "5171fc275c464691d13dd9f0a957fca7", 4611686018427387904L) ?
                inflater.inflate(R.layout.yoda_fragment_sms_voice, container, false) :
                (View) PatchProxy.accessDispatch(new Object[]{inflater, container, bundle}, this,
                        patch, false, "5171fc275c464691d13dd9f0a957fca7");
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle bundle) {
        ChangeQuickRedirect patch = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{view, bundle}, this, patch, false,
                "57f6d11076bcfde32b8dad535444ed5b",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, bundle}, this, patch, false,
                    "57f6d11076bcfde32b8dad535444ed5b");
            return;
        }
        super.onViewCreated(view, bundle);
        // initViews is handed to BaseFragment's post rather than called here, so the view fields
        // are filled in by that task.
        post(new Runnable() {
            @Override
            public void run() {
                initViews(VoiceFragment.this, view);
            }
        });

        // Binds the choose-other-type entry with its bid and passes a runnable that clears focus
        // from both input fields.
        bindOtherTypeEntry(view, R.id.yoda_sms_voice_choose_other_type, "b_eidl1in8",
                new Runnable() {
                    @Override
                    public void run() {
                        clearInputFocus(VoiceFragment.this);
                    }
                });
    }

    public static void initViews(VoiceFragment fragment, View view) {
        ChangeQuickRedirect patch = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{fragment, view}, null, patch, true,
                "6a9d1dce70cc26b7ccd404cd04b9ef97",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{fragment, view}, null, patch, true,
                    "6a9d1dce70cc26b7ccd404cd04b9ef97");
            return;
        }
        // Order matters: prefillMobile writes to phoneInput and the buttons that bindViews has
        // just looked up.
        fragment.bindViews(view);
        fragment.prefillMobile();
    }

    /**
     * The null checks cover a call made before initViews has bound the fields.
     */
    public static void clearInputFocus(VoiceFragment fragment) {
        ChangeQuickRedirect patch = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{fragment}, null, patch, true,
                "2398b782ab0392cadf671d8bc640bae1",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{fragment}, null, patch, true,
                    "2398b782ab0392cadf671d8bc640bae1");
            return;
        }
        if (fragment.phoneInput != null) {
            fragment.phoneInput.clearFocus();
        }
        if (fragment.codeInput != null) {
            fragment.codeInput.clearFocus();
        }
    }

    /**
     * Looks up each view, attaches bids and text watchers to it, and finally attaches the shared
     * click listener to the four clickable views.
     */
    private void bindViews(View view) {
        ChangeQuickRedirect patch = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{view}, this, patch, false,
                "7308b9092c9d468c550adc1ce473f9e9",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, patch, false,
                    "7308b9092c9d468c550adc1ce473f9e9");
            return;
        }
        tipAfterSend = view.findViewById(R.id.yoda_sms_voice_tip_after_send);
        clearPhoneIcon = (BaseImageView) view.findViewById(R.id.yoda_sms_voice_clear_phone);
        // bindBid attaches a bid string to each view; both clear icons get an empty one.
        bindBid(clearPhoneIcon, "");
        phoneInput = (BaseEditText) view.findViewById(R.id.yoda_sms_voice_editText_phone);
        // Limits the phone field to 11 characters.
        phoneInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        bindBid(phoneInput, "b_20j2aot6");
        phoneInput.addTextChangedListener(new TextWatcher() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                ChangeQuickRedirect patch = changeQuickRedirect;
                if (PatchProxy.isSupport(new Object[]{editable}, this, patch,
                        false,
                        "c51f6c138ad818377e8deca40683aa35",
                        4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{editable}, this, patch, false,
                            "c51f6c138ad818377e8deca40683aa35");
                    return;
                }
                // Only when no number came from pageData does typing change the clear icon and the
                // send button. The verify button is re-checked either way.
                if (TextUtils.isEmpty(mobile)) {
                    if (phoneInput.getText().length() > 0) {
                        if (clearPhoneIcon.getVisibility() == View.GONE) {
                            clearPhoneIcon.setVisibility(View.VISIBLE);
                        }
                        // A valid number enables sending unless a countdown is running. For
                        // example, typing the last digit during a countdown leaves the button
                        // disabled until resetSendCode re-enables it. An invalid number disables
                        // the button only if it is currently enabled.
                        if (ResUtil.isMobileValid("86", phoneInput.getText().toString())) {
                            if (countDownTimer == null || !countDownTimer.isRunning()) {
                                updateSendCodeButton(true);
                            }
                        } else if (sendCodeButton.isEnabled()) {
                            updateSendCodeButton(false);
                        }
                    } else {
                        // An emptied field hides the clear icon and disables sending.
                        clearPhoneIcon.setVisibility(View.GONE);
                        if (sendCodeButton.isEnabled()) {
                            updateSendCodeButton(false);
                        }
                    }
                }
                refreshVerifyButton();
            }
        });
        sendCodeButton = (BaseButton) view.findViewById(R.id.yoda_sms_voice_btn_send_code);
        // The send button starts with the query-code label, the same text resetSendCode puts back
        // after a countdown.
        sendCodeButton.setText(ResUtil.getString(R.string.yoda_voice_query_code));
        bindBid(sendCodeButton, "b_06ucgp03");
        codeInput = (BaseEditText) view.findViewById(R.id.yoda_sms_voice_editText_code);
        bindBid(codeInput, "b_7o8pvkaz");
        codeInput.setCursorVisible(true);
        codeInput.addTextChangedListener(new TextWatcher() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                ChangeQuickRedirect patch = changeQuickRedirect;
                if (PatchProxy.isSupport(new Object[]{editable}, this, patch,
                        false,
                        "be7a27daea46e49fe85c60990bfd7c1c",
                        4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{editable}, this, patch, false,
                            "be7a27daea46e49fe85c60990bfd7c1c");
                    return;
                }
                // The clear icon follows whether the code field has any text, then the verify
                // button is re-evaluated against the new code.
                if (!TextUtils.isEmpty(editable.toString())) {
                    clearCodeIcon.setVisibility(View.VISIBLE);
                } else {
                    clearCodeIcon.setVisibility(View.GONE);
                }
                refreshVerifyButton();
            }
        });
        clearCodeIcon = (BaseImageView) view.findViewById(R.id.yoda_sms_voice_clear_confirm_code);
        bindBid(clearCodeIcon, "");
        verifyButton = (BaseButton) view.findViewById(R.id.yoda_sms_voice_btn_verify);
        bindBid(verifyButton, "b_2zo66yoa");
        // Each of these clicks goes through clickListener to onViewClick.
        clearPhoneIcon.setOnClickListener(clickListener);
        sendCodeButton.setOnClickListener(clickListener);
        verifyButton.setOnClickListener(clickListener);
        clearCodeIcon.setOnClickListener(clickListener);
    }

    private void prefillMobile() {
        ChangeQuickRedirect patch = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, patch, false,
                "a0e56971ad24aa8c29a7ec9599068315",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patch, false,
                    "a0e56971ad24aa8c29a7ec9599068315");
            return;
        }
        // requestCode is read from the arguments before the pageData check, so it is set even when
        // there is no page data.
        requestCode = getArguments().getString("request_code");
        // Without pageData or its yodaResult, the method stops here. mobile stays unset and the
        // buttons keep the state bindViews left them in.
        if (pageData == null || pageData.yodaResult == null) {
            return;
        }
        // Any non-null value is turned into text with toString; a null value leaves mobile as it
        // was.
        Object mobileO = pageData.yodaResult.data.get("mobile");
        if (mobileO != null) {
            mobile = mobileO.toString();
        }
        // A known number is shown and sending is enabled at once. Otherwise the verify button is
        // re-checked and sending stays disabled until a valid number is typed. The phone field is
        // also enabled and gets focus and the keyboard 300 ms later.
        if (!TextUtils.isEmpty(mobile)) {
            phoneInput.setText(mobile);
            updateSendCodeButton(true);
        } else {
            refreshVerifyButton();
            updateSendCodeButton(false);
            phoneInput.setEnabled(true);
            phoneInput.postDelayed(new Runnable() {
                @Override
                public void run() {
                    focusPhoneInput(VoiceFragment.this);
                }
            }, 300);
        }
    }

    /**
     * Static helper run by the delayed task in prefillMobile; it focuses the phone field, then
     * opens the keyboard on it.
     */
    public static void focusPhoneInput(VoiceFragment fragment) {
        ChangeQuickRedirect patch = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{fragment}, null, patch, true,
                "6a3b4f941d4a6610da48aef9aedcc2dd",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{fragment}, null, patch, true,
                    "6a3b4f941d4a6610da48aef9aedcc2dd");
            return;
        }
        fragment.phoneInput.requestFocus();
        KeyboardUtils.showKeyboard(fragment.phoneInput);
    }

    /**
     * Sends the request for a voice code; the outcome is handled by VoiceFragment$3.
     */
    private void requestVoiceCode() {
        ChangeQuickRedirect patch = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, patch, false,
                "31b39f151bba42aa4c27e0ec7e2866d4",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patch, false,
                    "31b39f151bba42aa4c27e0ec7e2866d4");
            return;
        }
        // On an invalid page nothing happens: no progress is shown and the button keeps its state.
        if (isPageInvalid()) {
            return;
        }
        showProgress();
        // Sending stays disabled while the request is in flight. VoiceFragment$3 then either
        // starts the countdown or re-enables the button.
        updateSendCodeButton(false);
        HashMap<String, String> params = new HashMap<>();
        // The typed number is sent only when none came from pageData; with a known number, params
        // stays empty.
        if (TextUtils.isEmpty(mobile)) {
            params.put("mobile", phoneInput.getText().toString());
        }
        sendCodeRequest(params, new VoiceFragment$3(this));
    }

    private void submitVoiceCode() {
        ChangeQuickRedirect patch = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, patch, false,
                "7163d07630639e07d42aa02d8017f994",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patch, false,
                    "7163d07630639e07d42aa02d8017f994");
            return;
        }
        // On an invalid page the typed code is not submitted.
        if (isPageInvalid()) {
            return;
        }
        showProgress();
        // The verify button stays disabled until a callback below re-enables it. onVerifySuccess
        // does not re-enable it.
        setButtonEnabled(verifyButton, false);
        HashMap<String, String> params = new HashMap<>();
        // The code is sent as typed, under the voicecode key.
        params.put("voicecode", codeInput.getText().toString());
        verify(params, verifyListener);
    }

    @Override
    public void onVerifySuccess(String requestCode, String data) {
        ChangeQuickRedirect patch = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{requestCode, data}, this, patch,
                false,
                "cf298b5ca12898d2f3d07bcbc69ddddf",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{requestCode, data}, this, patch, false,
                    "cf298b5ca12898d2f3d07bcbc69ddddf");
            return;
        }
        // On success only the progress is hidden, and the verify button stays disabled.
        hideProgress();
    }

    @Override
    public void onVerifyError(String requestCode, com.meituan.android.yoda.retrofit.Error error) {
        ChangeQuickRedirect patch = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{requestCode, error}, this, patch,
                false,
                "3c8e3df1b535e9bd914631c7def040e7",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{requestCode, error}, this, patch, false,
                    "3c8e3df1b535e9bd914631c7def040e7");
            return;
        }
        hideProgress();
        // When handleError does not consume the error, the button is re-enabled and the code is
        // cleared. Clearing the code runs the code watcher, which hides the clear icon and
        // re-checks the verify button against the now empty code.
        if (!handleError(requestCode, error, true)) {
            setButtonEnabled(verifyButton, true);
            codeInput.setText("");
        }
    }

    @Override
    public void onVerifySwitch(String s, int i, @Nullable Bundle bundle) {
        ChangeQuickRedirect patch = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{s, new Integer(i), bundle}, this,
                patch,
                false,
                "a94e55891679e7e2fd4cbc4776d61254",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{s, new Integer(i), bundle}, this, patch, false,
                    "a94e55891679e7e2fd4cbc4776d61254");
            return;
        }
        // Ends the wait: hides the progress and re-enables verify.
        hideProgress();
        setButtonEnabled(verifyButton, true);
    }

    @Override
    public void onNextVerify(String s, int i, @Nullable Bundle bundle) {
        ChangeQuickRedirect patch = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{s, new Integer(i), bundle}, this,
                patch,
                false,
                "d1ef53998c1863db1c2b21ed11429fdd",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{s, new Integer(i), bundle}, this, patch, false,
                    "d1ef53998c1863db1c2b21ed11429fdd");
            return;
        }
        // Same handling as onVerifySwitch.
        hideProgress();
        setButtonEnabled(verifyButton, true);
    }

    /**
     * Launches a further verification for the given request code through VerifyLauncher. The
     * wrapped listener decides what this page does when that verification ends.
     */
    private void startYodaVerify(String requestCode) {
        ChangeQuickRedirect patch = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{requestCode}, this, patch, false,
                "205326196ab00e04165928e324e663cc",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{requestCode}, this, patch, false,
                    "205326196ab00e04165928e324e663cc");
            return;
        }
        // Nothing is launched on an invalid page.
        if (isPageInvalid()) {
            return;
        }
        ResponseListenerWrapper listener = new ResponseListenerWrapper(getActivity(),
                new YodaResponseListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onYodaResponse(String requestCode, String data) {
                ChangeQuickRedirect patch2 = changeQuickRedirect;
                if (PatchProxy.isSupport(
                        new Object[]{requestCode, data}, this, patch2, false,
                        "7bf4dd693de705e5f9dff391a4ba9abf",
                        4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{requestCode, data}, this, patch2,
                            false, "7bf4dd693de705e5f9dff391a4ba9abf");
                    return;
                }
                // On success the voice-code request is retried if the page is still valid.
                hideProgress();
                if (!isPageInvalid()) {
                    requestVoiceCode();
                }
                // The DataManager entry for the request code is removed in each of the three
                // outcomes, after the page has been updated.
                DataManager.remove(requestCode);
            }

            @Override
            public void onCancel(String s) {
                ChangeQuickRedirect patch2 = changeQuickRedirect;
                if (PatchProxy.isSupport(new Object[]{s}, this, patch2, false,
                        "d12b944eb99f5dbaf743fa1ac3898841",
                        4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{s}, this, patch2, false,
                            "d12b944eb99f5dbaf743fa1ac3898841");
                    return;
                }
                // On cancel the send button is re-enabled so the user can request again.
                hideProgress();
                if (!isPageInvalid()) {
                    updateSendCodeButton(true);
                }
                DataManager.remove(s);
            }

            @Override
            public void onError(String requestCode, com.meituan.android.yoda.retrofit.Error error) {
                ChangeQuickRedirect patch2 = changeQuickRedirect;
                if (PatchProxy.isSupport(
                        new Object[]{requestCode, error}, this, patch2, false,
                        "27e5cfad1c7687e05c98e77909e9bd04",
                        4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{requestCode, error}, this, patch2,
                            false, "27e5cfad1c7687e05c98e77909e9bd04");
                    return;
                }
                // Unlike the other two callbacks, this one hides progress only when the page is
                // still valid. An error that handleError does not handle re-enables sending.
                if (!isPageInvalid()) {
                    hideProgress();
                    if (!handleError(requestCode, error, true)) {
                        updateSendCodeButton(true);
                    }
                }
                DataManager.remove(requestCode);
            }
        });
        new VerifyLauncher(getActivity(), listener).launch(requestCode);
    }

    private void startCountDown() {
        ChangeQuickRedirect patch = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, patch, false,
                "423dfd9648813fa3409918f6c0bedfb5",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patch, false,
                    "423dfd9648813fa3409918f6c0bedfb5");
            return;
        }
        // Sending is disabled for the countdown, and any earlier timer is cancelled so its
        // callbacks stop before the new one starts.
        updateSendCodeButton(false);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Each tick writes the text it receives onto the send button, and the finish listener
        // restores the button through resetSendCode.
        countDownTimer =
                CountDownHelper.create(60000L, 1000L, new CountDownHelper.OnFinishListener() {
                    @Override
                    public void onFinish() {
                        resetSendCode();
                    }
                }, new CountDownHelper.OnTickListener() {
                    @Override
                    public void onTick(String text) {
                        setSendCodeText(VoiceFragment.this, text);
                    }
                });
        countDownTimer.start();
    }

    /**
     * Static so the tick listener can call it with the fragment; it replaces the send button's
     * label with the countdown text.
     */
    public static void setSendCodeText(VoiceFragment fragment, String text) {
        ChangeQuickRedirect patch = changeQuickRedirect;
        if (PatchProxy.isSupport(
                new Object[]{fragment, text}, null, patch, true,
                "de8dcf22c23d74bb12c8fe5c95654527", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{fragment, text}, null, patch, true,
                    "de8dcf22c23d74bb12c8fe5c95654527");
            return;
        }
        fragment.sendCodeButton.setText(text);
    }

    private void resetSendCode() {
        ChangeQuickRedirect patch = changeQuickRedirect;
        if (PatchProxy.isSupport(
                new Object[0], this, patch, false,
                "b8056a3f1cc6735e591a68cc89a81fae", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patch, false,
                    "b8056a3f1cc6735e591a68cc89a81fae");
            return;
        }
        // Cancels the timer even when it was the one that just finished.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // The label is restored only on a valid page. The button is re-enabled and the timer
        // dropped in any case.
        if (!isPageInvalid()) {
            sendCodeButton.setText(ResUtil.getString(R.string.yoda_voice_query_code));
        }
        updateSendCodeButton(true);
        countDownTimer = null;
    }

    /**
     * Enabled state and text color change together: darker gray text when enabled, lighter gray
     * when disabled.
     */
    private void updateSendCodeButton(boolean enable) {
        ChangeQuickRedirect patch = changeQuickRedirect;
        if (PatchProxy.isSupport(
                new Object[]{(byte) (enable ? 1 : 0)}, this, patch, false,
                "4a552e27557d71a03a1b51de61c5fd66", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{(byte) (enable ? 1 : 0)}, this, patch, false,
                    "4a552e27557d71a03a1b51de61c5fd66");
            return;
        }
        if (enable) {
            sendCodeButton.setEnabled(true);
            sendCodeButton.setTextColor(Color.parseColor("#666666"));
        } else {
            sendCodeButton.setEnabled(false);
            sendCodeButton.setTextColor(Color.parseColor("#B6B6B6"));
        }
    }

    private void refreshVerifyButton() {
        ChangeQuickRedirect patch = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, patch, false,
                "fe6c8cf47b99547f93c8ccc4c81f4bdd",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patch, false,
                    "fe6c8cf47b99547f93c8ccc4c81f4bdd");
            return;
        }
        // Verify is enabled only when the number is known or passes isMobileValid with "86", and
        // the code field is not empty. For example, mobile empty, a valid typed number and code
        // "1234" enable it, and clearing the code disables it again.
        if ((!TextUtils.isEmpty(mobile) || ResUtil.isMobileValid("86", phoneInput.getText().toString())) &&
                !TextUtils.isEmpty(codeInput.getText())) {
            setButtonEnabled(verifyButton, true);
        } else {
            setButtonEnabled(verifyButton, false);
        }
    }

    /**
     * The dialog is built on first use and reused until the view is destroyed. A touch outside
     * does not close it.
     */
    private void showTipsDialog() {
        ChangeQuickRedirect patch = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, patch, false,
                "a1dc37ad83867f79e02e5711b0de9928",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patch, false,
                    "a1dc37ad83867f79e02e5711b0de9928");
            return;
        }
        // On an invalid page no dialog is built or shown.
        if (isPageInvalid()) {
            return;
        }
        if (tipsDialog == null) {
            FragmentActivity context = getActivity();
            // Padding is worked out from 20 dp in pixels, so the dialog scales with screen
            // density.
            int dp20 = (int) ResUtil.dp2px(20.0F);
            LinearLayout container = new LinearLayout(context);
            container.setOrientation(LinearLayout.VERTICAL);
            TextView tip1 = new TextView(context);
            tip1.setText(ResUtil.getString(R.string.yoda_voice_user_tips1));
            tip1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            tip1.setTextColor(Color.BLACK);
            tip1.setPadding(dp20, dp20, dp20, dp20);
            container.addView(tip1);
            // Half of dp20 by right shift, rounding down: 60 px gives 30, and 61 px also gives 30.
            int dp10 = dp20 >> 1;
            LinearLayout btnContainer = new LinearLayout(context);
            btnContainer.setOrientation(LinearLayout.HORIZONTAL);
            // Both choices inflate the same layout and differ only in text, listener and order.
            // The inconvenient choice is added first, so it sits left of the convenient one.
            TextView tip3 = (TextView) LayoutInflater.from(context)
                    .inflate(R.layout.yoda_button_effective_other_confirm, null);
            tip3.setTextColor(UiConfig.getInstance().getThemeColor());
            tip3.setPadding(dp20, dp10, dp20, dp10);
            tip3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tip3.setText(ResUtil.getString(R.string.yoda_voice_user_tips3_inconvenient));
            tip3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onInconvenientClick(VoiceFragment.this, v);
                }
            });
            btnContainer.addView(tip3);
            TextView tip2 = (TextView) LayoutInflater.from(context)
                    .inflate(R.layout.yoda_button_effective_other_confirm, null);
            tip2.setTextColor(UiConfig.getInstance().getThemeColor());
            tip2.setPadding(dp20, dp10, dp20, dp10);
            tip2.setText(ResUtil.getString(R.string.yoda_voice_user_tips2_convenient));
            tip2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tip2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onConvenientClick(VoiceFragment.this, v);
                }
            });
            btnContainer.addView(tip2);
            LinearLayout.LayoutParams btnContainerLp =
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
            // The button row is right-aligned under the tip text, with a dp10 bottom margin.
            btnContainerLp.gravity = Gravity.RIGHT;
            btnContainerLp.bottomMargin = dp10;
            container.addView(btnContainer, btnContainerLp);
            tipsDialog = new AlertDialog.Builder(context)
                    .setView(container)
                    .create();
            // setCanceledOnTouchOutside(false) applies only here, when the dialog is first built.
            tipsDialog.setCanceledOnTouchOutside(false);
        }
        tipsDialog.show();
    }

    @Override
    public void onDestroyView() {
        // The dialog belongs to the current activity, so it is dropped with the view and rebuilt
        // on the next use.
        if (tipsDialog != null) {
            tipsDialog.dismiss();
            tipsDialog = null;
        }
        super.onDestroyView();
    }

    /**
     * Only closes the dialog; no request is sent and the send button keeps its state.
     */
    public static void onInconvenientClick(VoiceFragment fragment, View view) {
        ChangeQuickRedirect patch = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{fragment, view}, null, patch, true,
                "40bbd9d1b50442d8f817348048f7931b",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{fragment, view}, null, patch, true,
                    "40bbd9d1b50442d8f817348048f7931b");
            return;
        }
        fragment.tipsDialog.dismiss();
    }

    /**
     * Closes the dialog, then sends the voice-code request. This is the only way the send button
     * reaches requestVoiceCode.
     */
    public static void onConvenientClick(VoiceFragment fragment, View view) {
        ChangeQuickRedirect patch = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{fragment, view}, null, patch, true,
                "e05b6fdf72575eafb5f6b78cc863f865",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{fragment, view}, null, patch, true,
                    "e05b6fdf72575eafb5f6b78cc863f865");
            return;
        }
        fragment.tipsDialog.dismiss();
        fragment.requestVoiceCode();
    }

    private void showTipAfterSend() {
        ChangeQuickRedirect patch = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, patch, false,
                "16fc48ae8aac1fc9bcaee550c728f16b",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patch, false,
                    "16fc48ae8aac1fc9bcaee550c728f16b");
            return;
        }
        // Made visible by VoiceFragment$3 after a successful send.
        tipAfterSend.setVisibility(View.VISIBLE);
    }

    /**
     * This and the four accessors below let VoiceFragment$3 reach private members of the fragment.
     */
    public static void callUpdateSendCodeButton(VoiceFragment fragment, boolean enable) {
        fragment.updateSendCodeButton(enable);
    }

    public static void callStartYodaVerify(VoiceFragment fragment, String requestCode) {
        fragment.startYodaVerify(requestCode);
    }

    public static void callStartCountDown(VoiceFragment fragment) {
        fragment.startCountDown();
    }

    public static BaseEditText getCodeInput(VoiceFragment fragment) {
        return fragment.codeInput;
    }

    public static void callShowTipAfterSend(VoiceFragment fragment) {
        fragment.showTipAfterSend();
    }

    @Override
    public String getCid() {
        return "c_c177hug3";
    }

    @Override
    public int getType() {
        return 40;
    }

    @Override
    public int getPageMode() {
        return 1;
    }

    /**
     * Cancels and drops the timer only while it is running. Unlike resetSendCode, it leaves the
     * send button's label and enabled state as they are.
     */
    @Override
    public void stopCountDown() {
        ChangeQuickRedirect patch = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, patch, false,
                "2dfb1f555401b5d25aa483d39e6e0de5",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patch, false,
                    "2dfb1f555401b5d25aa483d39e6e0de5");
            return;
        }
        if (countDownTimer != null && countDownTimer.isRunning()) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Acts only on a configuration change. The phone text is cleared only while the field is
     * enabled, so a disabled field keeps its number. The code field is cleared whenever
     * configChanged is true.
     */
    @Override
    public void resetInput(boolean configChanged) {
        ChangeQuickRedirect patch = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{(byte) (configChanged ? 1 : 0)},
                this,
                patch,
                false,
                "d62d7d3e9e89ff993045d4b48f6bb85e",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{(byte) (configChanged ? 1 : 0)}, this, patch,
                    false,
                    "d62d7d3e9e89ff993045d4b48f6bb85e");
            return;
        }
        if (configChanged) {
            if (phoneInput.isEnabled()) {
                phoneInput.setText("");
            }
            codeInput.setText("");
        }
    }

    /**
     * Intentionally empty: a new request code changes nothing on this page.
     */
    @Override
    public void onRequestCodeUpdate(String requestCode) {
    }
}
