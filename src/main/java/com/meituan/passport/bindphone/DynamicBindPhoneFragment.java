/*
 * Runs the SMS-code step of phone binding. It sends a verification SMS for the held number, shows
 * a resend countdown on the send button, and, once a full code is typed, builds and sends the bind
 * request through the base class. readArguments must run before initViews, because initViews and
 * the send button use the SMS request it builds. A successful send copies the returned action and
 * code into the bind request and into static fields shared by every instance in the process. A
 * fragment later recreated for the same number can then reuse that code without another SMS.
 */
package com.meituan.passport.bindphone;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.meituan.android.singleton.ContextHolder;
import com.meituan.passport.PassportServiceFactory;
import com.meituan.passport.UserCenter;
import com.meituan.passport.clickaction.ClickAction;
import com.meituan.passport.clickaction.ParamHolder;
import com.meituan.passport.converter.LoginErrorHandler;
import com.meituan.passport.converter.ResponseCallback;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.exception.babel.BabelErrorLog;
import com.meituan.passport.pojo.Mobile;
import com.meituan.passport.pojo.request.MobileParams;
import com.meituan.passport.pojo.response.SmsRequestCode;
import com.meituan.passport.pojo.response.SmsResult;
import com.meituan.passport.service.AccountRequest;
import com.meituan.passport.service.RequestType;
import com.meituan.passport.utils.LoadingHelper;
import com.meituan.passport.utils.LoginMonitor;
import com.meituan.passport.utils.Utils;
import com.meituan.passport.view.PassportEditText;
import com.meituan.passport.view.TextButton;
import com.meituan.passport.view.VerificationFrameView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.ColorUtils;
import com.sankuai.common.utils.NumberParser;
import com.sankuai.mhotel.R;

public class DynamicBindPhoneFragment extends BaseBindPhoneFragment implements LoadingHelper.CountdownListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Static, so it outlives any single fragment. A successful send sets it, and initViews reads
     * it to skip a new SMS. Empty means no code is pending; resetPendingState and the resend
     * branch of initViews both clear it.
     */
    private static String pendingRequestCode = "";
    /**
     * Action that came with pendingRequestCode and is restored with it; 0 goes with an empty code.
     */
    private static int pendingAction;
    /**
     * Number the pending code was issued for; initViews reuses the code only when this equals the
     * current phone.
     */
    private static String pendingPhone = "";
    private TextButton sendCodeButton;
    private TextView phoneNumberView;
    /**
     * Built once in initSmsRequest and reused for the first send from initViews and for every tap
     * on the send button.
     */
    private AccountRequest<MobileParams, SmsResult> smsRequest;
    private VerificationFrameView.VerifyListener verifyListener;
    private ResponseCallback<SmsResult> smsCallback;

    public DynamicBindPhoneFragment() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Each method here first asks PatchProxy whether a redirect is registered in
        // changeQuickRedirect. If one is, the call is dispatched there and the rest of the body,
        // including the listener setup below, is skipped.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "863d2cc8912a7a32f3ad2d9222fe5013", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "863d2cc8912a7a32f3ad2d9222fe5013");
            return;
        }
        // Fires when the verification view reports a complete code. The keyboard is hidden first,
        // then a bind request is built from the entered code and sent.
        this.verifyListener = new VerificationFrameView.VerifyListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onVerify() {
                Object[] objArr = new Object[0];
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "823073d8d9abbbd31974f174d115782c", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "823073d8d9abbbd31974f174d115782c");
                    return;
                }
                Utils.hideKeyboard(DynamicBindPhoneFragment.this);
                DynamicBindPhoneFragment.this.buildBindRequest(DynamicBindPhoneFragment.this.verificationView.getParam()).send();
            }
        };
        this.smsCallback = new ResponseCallback<SmsResult>() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(SmsResult result) {
                Object[] objArr = {result};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9fb25d273323c0c350d37587ae8e3247", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9fb25d273323c0c350d37587ae8e3247");
                    return;
                }
                // The label, the bind request and the shared pending fields are all filled before
                // clearCachedState drops the loading tag. A fragment created later for this number
                // then finds the code and reuses it if LoadingHelper reports the tag neither
                // active nor stored.
                DynamicBindPhoneFragment.this.phoneNumberView.setText(Utils.formatString(DynamicBindPhoneFragment.this.getContext(), R.string.passport_sms_will_send_to_mobile, DynamicBindPhoneFragment.this.getFullPhoneNumber()));
                DynamicBindPhoneFragment.this.verificationView.requestFocus();
                // The live bind request and the static copies get the same action and code, so
                // this screen and any later instance bind with identical values.
                DynamicBindPhoneFragment.this.request.action = result.action;
                pendingAction = result.action;
                DynamicBindPhoneFragment.this.request.value = ParamHolder.of(result.requestCode);
                pendingRequestCode = result.requestCode;
                pendingPhone = DynamicBindPhoneFragment.this.phone;
                DynamicBindPhoneFragment.this.clearCachedState();
                DynamicBindPhoneFragment.this.verificationView.onCodeSent();
            }
        };
    }

    /**
     * The SMS request is built right after the base class reads the bundle, so it exists before
     * initViews sends the first SMS.
     */
    @Override
    public void readArguments(Bundle bundle) {
        Object[] objArr = {bundle};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d8ac7488922969734b405bc17b6e1569", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d8ac7488922969734b405bc17b6e1569");
            return;
        }
        super.readArguments(bundle);
        initSmsRequest();
    }

    @Override
    public void initViews(View view, Bundle bundle) {
        Object[] objArr = {view, bundle};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4e0d784aebd990f383ea8463ec0a4c46", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4e0d784aebd990f383ea8463ec0a4c46");
            return;
        }
        this.sendCodeButton = (TextButton) view.findViewById(R.id.send_code_and_time_btn);
        // Each tap logs a click for the login channel, clears the previous error, resets the
        // button label and sends the same prebuilt SMS request again.
        this.sendCodeButton.setClickAction(new ClickAction() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                Object[] objArr = {view};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "967001712fdbb6c5292474ffde98b297", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "967001712fdbb6c5292474ffde98b297");
                    return;
                }
                LoginMonitor.getInstance().trackClick(DynamicBindPhoneFragment.this.getContext(), BaseBindPhoneFragment.getChannelName(DynamicBindPhoneFragment.this.loginType));
                DynamicBindPhoneFragment.this.errorView.setText("");
                DynamicBindPhoneFragment.this.sendCodeButton.setText(R.string.passport_bindmobile_message_send);
                DynamicBindPhoneFragment.this.smsRequest.send();
            }
        });
        this.verificationView = (VerificationFrameView) view.findViewById(R.id.input_dynamic_code);
        this.verificationView.setLoginType(this.loginType, "验证码", "短信绑定输入验证码");
        this.verificationView.setVerifyListener(this.verifyListener);
        // Any non-empty text disables the confirm control of a BindPhoneActivity host. Clearing
        // the text does not re-enable it, and other host activities are left untouched.
        this.verificationView.setTextChangeListener(new PassportEditText.TextChangeListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onTextChanged(Editable editable) {
                Object[] objArr = {editable};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "440e9d88ad202d0bfbaa28a608eb554b", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "440e9d88ad202d0bfbaa28a608eb554b");
                    return;
                }
                FragmentActivity activity = DynamicBindPhoneFragment.this.getActivity();
                if (activity instanceof BindPhoneActivity && !TextUtils.isEmpty(editable)) {
                    ((BindPhoneActivity) activity).setConfirmEnabled(false);
                }
            }
        });
        // The verification view takes a six-character code.
        this.verificationView.setLength(6);
        this.errorView = (TextView) view.findViewById(R.id.passport_error_tips);
        this.phoneNumberView = (TextView) view.findViewById(R.id.phone_number);
        // Keying the tag by number gives each phone its own countdown record; for phone "123" the
        // tag is "BIND_PHONE_123".
        this.requestTag = "BIND_PHONE_" + this.phone;
        // The fragment is the helper's CountdownListener, so its ticks arrive in onCountdownTick
        // and onCountdownFinished.
        this.loadingHelper = new LoadingHelper(this.phone, this);
        // The pending code is reused only when no countdown is active or stored for this tag and a
        // code issued for this number exists. Otherwise the tag is stored, the pending code is
        // dropped and a new SMS is sent.
        if (!this.loadingHelper.isActive(this.requestTag) && !this.loadingHelper.isStored(this.requestTag) && !TextUtils.isEmpty(pendingRequestCode) && TextUtils.equals(pendingPhone, this.phone)) {
            // No SMS is sent on this path; the stored action and code go straight into the bind
            // request and the code input is shown. Returning for "123" after a send to "123" lands
            // here, while switching to "456" takes the else branch.
            this.request.action = pendingAction;
            this.request.value = ParamHolder.of(pendingRequestCode);
            clearCachedState();
            this.phoneNumberView.setText(Utils.formatString(getContext(), R.string.passport_sms_will_send_to_mobile, getFullPhoneNumber()));
            this.verificationView.showCodeInput();
        } else {
            // The resend path clears both static pending fields before sending, so a failed send
            // leaves no earlier code to reuse.
            this.loadingHelper.store(this.requestTag);
            pendingRequestCode = "";
            pendingAction = 0;
            this.errorView.setText("");
            this.smsRequest.send();
        }
        if (!TextUtils.isEmpty(getFullPhoneNumber())) {
            setHintForLoginType(this.phoneNumberView, this.loginType, "短信绑定输入验证码");
        }
    }

    /**
     * Drops this fragment's tag from LoadingHelper. It is called whenever a request code has just
     * been placed into the bind request, both after a successful send and on reuse.
     */
    private void clearCachedState() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f2c8874d74115a52806ef13a2840b891", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f2c8874d74115a52806ef13a2840b891");
        } else {
            this.loadingHelper.remove(this.requestTag);
        }
    }

    /**
     * Builds the send-SMS request lazily; later calls return the instance already built. The
     * number, country code, ticket and login type are read into the params at build time, and the
     * fragment becomes the request's countdown listener.
     */
    private AccountRequest initSmsRequest() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8f245cc14328a395546dec59dd09c000", 4611686018427387904L)) {
            return (AccountRequest) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8f245cc14328a395546dec59dd09c000");
        }
        if (this.smsRequest == null) {
            this.smsRequest = PassportServiceFactory.getInstance().createRequest(RequestType.TYPE_BP_SEND_SMS_CODE);
            this.smsRequest.setCountdownListener(this);
            MobileParams mobileParams = new MobileParams();
            mobileParams.requestType = RequestType.TYPE_BP_SEND_SMS_CODE;
            mobileParams.mobileInfo = ParamHolder.of(new Mobile(this.phone, this.countryCode));
            mobileParams.putParam("ticket", ParamHolder.of(this.ticket));
            mobileParams.putParam("loginType", ParamHolder.of(this.loginType));
            this.smsRequest.setParams(mobileParams);
            this.smsRequest.setResultCallback(this.smsCallback);
            // On failure the phone label is still filled in, and the server message goes to the
            // error view when an exception is present. A failure message is logged each time.
            this.smsRequest.setErrorHandler(new LoginErrorHandler() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public boolean handle(ApiException apiException, boolean z) {
                    Object[] objArr = {apiException, Byte.valueOf(z ? (byte) 1 : 0)};
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "531a50745a3e60ee6c6ba46231ce6b8e", 4611686018427387904L)) {
                        return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "531a50745a3e60ee6c6ba46231ce6b8e")).booleanValue();
                    }
                    DynamicBindPhoneFragment.this.phoneNumberView.setText(Utils.formatString(DynamicBindPhoneFragment.this.getContext(), R.string.passport_sms_will_send_to_mobile, DynamicBindPhoneFragment.this.getFullPhoneNumber()));
                    if (apiException != null) {
                        DynamicBindPhoneFragment.this.errorView.setText(apiException.getMessage());
                    }
                    BabelErrorLog.addMessage("三方绑定获取短信失败");
                    return false;
                }
            });
        }
        return this.smsRequest;
    }

    /**
     * Copies an externally obtained code into the bind request without touching the shared pending
     * fields, so a later instance does not reuse it. A null request or a null argument makes this
     * a no-op.
     */
    public void applySmsRequestCode(SmsRequestCode smsRequestCode) {
        Object[] objArr = {smsRequestCode};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b30d326bbabb9c3f1c23b98d14e4d7a3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b30d326bbabb9c3f1c23b98d14e4d7a3");
            return;
        }
        if (this.request != null && smsRequestCode != null) {
            this.request.action = smsRequestCode.action;
            this.request.value = ParamHolder.of(smsRequestCode.value);
        }
    }

    /**
     * The country code is parsed only to choose the formatting service, with 86 as the fallback
     * given to parseIntOrDefault, while the raw text is what gets printed. With countryCode "86"
     * the result is " +86 " followed by the number as that service formats it, leading space
     * included.
     */
    public String getFullPhoneNumber() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6905e92b2d3ed4280d267b33bbdc757d", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6905e92b2d3ed4280d267b33bbdc757d");
        }
        int parseIntOrDefault = NumberParser.parseIntOrDefault(this.countryCode, 86);
        return " +" + this.countryCode + " " + PassportServiceFactory.getInstance().createService(parseIntOrDefault).formatPhone(this.phone);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.passport_fragment_dynamic_code_input_bindphone;
    }

    @Override
    public void onCountdownTick(int i) {
        Object[] objArr = {Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1d97cea6dd285e58522336f0e0b8bbab", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1d97cea6dd285e58522336f0e0b8bbab");
        } else if (isAdded()) {
            if (i > 59) {
                this.sendCodeButton.setText(R.string.passport_bindmobile_message_send);
                this.sendCodeButton.setClickable(true);
                // A colour string that fails to parse falls back to -16777216, which is opaque
                // black.
                this.sendCodeButton.setTextColor(ColorUtils.parseColorOrDefault("#ff0A77F5", -16777216));
                return;
            }
            String format = String.format(Utils.getString(R.string.passport_bindmobile_retry_delay_certain_seconds), new Object[]{Integer.valueOf(i)});
            this.sendCodeButton.setText(format);
            this.sendCodeButton.setClickable(false);
            this.sendCodeButton.setTextColor(ColorUtils.parseColorOrDefault("#ff999999", -16777216));
        }
    }

    @Override
    public void onCountdownFinished() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f7da40a3f77622ec669c4db2f9f8c0a5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f7da40a3f77622ec669c4db2f9f8c0a5");
        } else if (isAdded()) {
            this.sendCodeButton.setText(R.string.passport_bindmobile_message_send);
            this.sendCodeButton.setTextColor(ColorUtils.parseColorOrDefault("#ff0A77F5", -16777216));
            this.sendCodeButton.setClickable(true);
            this.loadingHelper.release(this.requestTag);
        }
    }

    @Override
    public void onResume() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a2b26371a2f0d52c7e43dc8fbc3a71fa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a2b26371a2f0d52c7e43dc8fbc3a71fa");
            return;
        }
        super.onResume();
        // Reports a page view for the channel derived from loginType on every resume.
        LoginMonitor.getInstance().trackPageView(BaseBindPhoneFragment.getChannelName(this.loginType), "c_group_y20tkrhr");
    }

    @Override
    public void onStop() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "029812080d9077288a389360238019c6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "029812080d9077288a389360238019c6");
            return;
        }
        super.onStop();
        Utils.hideKeyboard(this);
        // The tag is released and stored again only while a user is logged in. Under the initViews
        // condition, a tag reported as stored makes the next view for this number send a new SMS
        // instead of reusing the pending code.
        if (UserCenter.getInstance(ContextHolder.getContext()).isLogin()) {
            this.loadingHelper.release(this.requestTag);
            this.loadingHelper.store(this.requestTag);
        }
    }

    @Override
    public void onDestroy() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8cf9ba75e89235ad8205bbf3cc62023e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8cf9ba75e89235ad8205bbf3cc62023e");
            return;
        }
        super.onDestroy();
        // Ends the helper after the base teardown. loadingHelper is created in initViews, so this
        // step expects the views to have been set up.
        this.loadingHelper.destroy();
    }

    /**
     * Clears the shared code and action so no later instance reuses them. pendingPhone is kept,
     * but reuse also needs a non-empty code.
     */
    public static void resetPendingState() {
        pendingRequestCode = "";
        pendingAction = 0;
    }
}
