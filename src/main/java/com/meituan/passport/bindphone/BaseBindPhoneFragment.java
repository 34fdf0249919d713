/*
 * Binds a phone number for the login type held in loginType and then finishes the hosting
 * activity. readArguments pulls the phone, country code, ticket, loginType and currentPage from
 * the fragment arguments and creates one BindPhoneRequest. prepareService lazily builds a single
 * AccountRequest around that shared request and wires three callbacks. loginCallback logs the
 * returned User in, sets RESULT_OK, and either finishes or shows a tip chosen by getConfirmType;
 * resultCallback finishes with title extras; errorCallback writes failures into errorView.
 * showPrivacyDialog shows a non-cancelable agreement dialog and reports both its display and the
 * clicks on it.
 */
package com.meituan.passport.bindphone;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.meituan.android.singleton.ContextHolder;
import com.meituan.passport.BasePassportFragment;
import com.meituan.passport.PassportServiceFactory;
import com.meituan.passport.UserCenter;
import com.meituan.passport.clickaction.ClickAction3;
import com.meituan.passport.converter.LoginErrorHandler;
import com.meituan.passport.converter.ResponseCallback;
import com.meituan.passport.dialogs.ConfirmDialog;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.exception.babel.LoginMetricsReporter;
import com.meituan.passport.exception.skyeyemonitor.module.OauthUnbindedMonitor;
import com.meituan.passport.pojo.Mobile;
import com.meituan.passport.pojo.User;
import com.meituan.passport.pojo.request.BindPhoneRequest;
import com.meituan.passport.service.AccountRequest;
import com.meituan.passport.service.ConfigurableRequest;
import com.meituan.passport.service.RequestType;
import com.meituan.passport.utils.ErrorReporter2;
import com.meituan.passport.utils.LoadingHelper;
import com.meituan.passport.utils.LoginArguments;
import com.meituan.passport.utils.LoginMonitor;
import com.meituan.passport.utils.OauthUtil;
import com.meituan.passport.utils.Utils;
import com.meituan.passport.view.VerificationFrameView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

import java.util.Map;

public abstract class BaseBindPhoneFragment extends BasePassportFragment {
    /**
     * Every method and anonymous callback first offers its arguments to PatchProxy.isSupport with
     * this field; when that returns true, PatchProxy.accessDispatch runs instead and the normal
     * body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    protected String countryCode;
    protected String currentPage;
    protected LoginErrorHandler errorCallback;
    protected TextView errorView;
    protected ResponseCallback<User> loginCallback;
    protected LoadingHelper loadingHelper;
    protected String loginType;
    protected String phone;
    protected int pageType;
    /**
     * Created in readArguments; prepareService and getConfirmType dereference it, so readArguments
     * must run before either of them.
     */
    protected BindPhoneRequest request;
    protected String requestTag;
    protected ResponseCallback resultCallback;
    /**
     * Built once by prepareService and reused; its request, callbacks, page and login type are set
     * only on that first call.
     */
    protected AccountRequest<BindPhoneRequest, User> service;
    protected String ticket;
    protected VerificationFrameView verificationView;

    public BaseBindPhoneFragment() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "fab9b20a12fc7388aea3bf408f44f60b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "fab9b20a12fc7388aea3bf408f44f60b");
            return;
        }
        // Handles a bind that yields a User: logs the user in, reports success, marks the activity
        // result OK, then either finishes or shows a confirmation tip.
        this.loginCallback = new ResponseCallback<User>() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(User user) {
                Object[] objArr = {user};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "caaff05bf8285704ba68adaff9ab2221", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "caaff05bf8285704ba68adaff9ab2221");
                    return;
                }
                Activity activity = BaseBindPhoneFragment.this.getActivity();
                // If the fragment is detached there is no activity, and the whole success path is
                // skipped, including dismissing the loading indicator for requestTag.
                if (activity != null) {
                    BaseBindPhoneFragment.this.loadingHelper.dismiss(BaseBindPhoneFragment.this.requestTag);
                    // loginType "weixin" passes 600 to loginSuccess; any other type, including
                    // null, passes 700.
                    if (TextUtils.equals(BaseBindPhoneFragment.this.loginType, "weixin")) {
                        UserCenter.getInstance(ContextHolder.getContext()).loginSuccess(user, 600);
                    } else {
                        UserCenter.getInstance(ContextHolder.getContext()).loginSuccess(user, 700);
                    }
                    OauthUnbindedMonitor.reportUnbindedSuccess(BaseBindPhoneFragment.this.loginType);
                    OauthUtil.setOauthResult(true);
                    // -1 is Activity.RESULT_OK. It is set before the switch, so the caller sees
                    // success whether the activity finishes now or after the tip.
                    activity.setResult(-1);
                    // A confirm parameter of "2" shows the type-2 tip and leaves closing to the
                    // tip's button. A missing or unparsable value gives 0, and the activity
                    // finishes at once.
                    switch (BaseBindPhoneFragment.this.getConfirmType()) {
                        case 1:
                            BaseBindPhoneFragment.this.showAlert(activity, Utils.getString(R.string.passport_bind_confirm_type_1_tip));
                            return;
                        case 2:
                            BaseBindPhoneFragment.this.showAlert(activity, Utils.getString(R.string.passport_bind_confirm_type_2_tip));
                            return;
                        default:
                            activity.finish();
                            return;
                    }
                }
            }
        };
        // Shows API failures inline in errorView.
        this.errorCallback = new LoginErrorHandler() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onError(ApiException apiException, boolean z) {
                // The boolean is boxed as a Byte, 1 or 0, so it can travel in the Object array
                // handed to PatchProxy.
                Object[] objArr = {apiException, new Byte(z ? (byte) 1 : (byte) 0)};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "633f21f42d29ad1ec9459519475bd1d0", 4611686018427387904L)) {
                    return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "633f21f42d29ad1ec9459519475bd1d0")).booleanValue();
                } else if (z) {
                    return true;
                } else {
                    // 0 is View.VISIBLE; the view is shown before its text is chosen.
                    BaseBindPhoneFragment.this.errorView.setVisibility(0);
                    // Codes 121008 and 121019 also clear the typed code in verificationView and
                    // use the sms-code-error and sms-code-timeout strings respectively; any other
                    // code shows the exception's own message.
                    if (apiException.code == 121008 || apiException.code == 121019) {
                        BaseBindPhoneFragment.this.verificationView.clearInput();
                        BaseBindPhoneFragment.this.errorView.setText(apiException.code == 121008 ? R.string.passport_sms_code_error : R.string.passport_sms_code_timeout);
                    } else {
                        BaseBindPhoneFragment.this.errorView.setText(apiException.getMessage());
                    }
                    return false;
                }
            }
        };
        // Used when the request ends with a string map instead of a User: finishes the activity
        // with RESULT_OK and the map's titles as extras, without logging anyone in.
        this.resultCallback = new ResponseCallback<Map<String, String>>() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(Map<String, String> map) {
                Object[] objArr = {map};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "984622a474c663c197e7cbe3a6c89b77", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "984622a474c663c197e7cbe3a6c89b77");
                    return;
                }
                Activity activity = BaseBindPhoneFragment.this.getActivity();
                if (activity != null) {
                    Intent intent = new Intent();
                    // A null map still finishes with RESULT_OK, just with no extras. "maintitle"
                    // goes to "heading" and "subtitle" to "subheading"; a missing key becomes a
                    // null extra.
                    if (map != null) {
                        intent.putExtra("heading", map.get("maintitle"));
                        intent.putExtra("subheading", map.get("subtitle"));
                    }
                    activity.setResult(-1, intent);
                    activity.finish();
                }
            }
        };
    }

    @Override
    public void readArguments(Bundle bundle) {
        Object[] objArr = {bundle};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6961f43cab450f192ed2e526be079406", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6961f43cab450f192ed2e526be079406");
            return;
        }
        // Without arguments, phone, countryCode, ticket, loginType and currentPage all stay null.
        // The first three come through LoginArguments.BindArguments; the other two come straight
        // from the bundle.
        if (getArguments() != null) {
            Bundle arguments = getArguments();
            LoginArguments.BindArguments bindArguments = new LoginArguments.BindArguments(arguments);
            this.phone = bindArguments.getPhone();
            this.countryCode = bindArguments.getCountryCode();
            this.ticket = bindArguments.getTicket();
            this.loginType = arguments.getString("loginType");
            this.currentPage = arguments.getString("currentPage");
        }
        // The request is created even when there are no arguments, so later readers still find an
        // object.
        this.request = new BindPhoneRequest();
        this.request.requestType = RequestType.TYPE_BIND_PHONE;
    }

    @Override
    public void initView(View view, Bundle bundle) {
        Object[] objArr = {view, bundle};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "fd19117224178de495f91c9f746ec554", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "fd19117224178de495f91c9f746ec554");
            return;
        }
        TextView textView = (TextView) view.findViewById(R.id.passport_bind_phone_subtitle_real);
        if (textView != null) {
            // The subtitle template is filled with getChannelName(loginType), so an unknown or
            // empty login type inserts an empty string.
            textView.setText(String.format(Utils.getString(R.string.passport_bind_phone_subtitle), getChannelName(this.loginType)));
        }
    }

    /**
     * Returns the shared bind-phone AccountRequest and sets str as the request's type on every
     * call.
     */
    public AccountRequest prepareService(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "bd622016afbf3c9bf09a6ee1586e62fb", 4611686018427387904L)) {
            return (AccountRequest) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "bd622016afbf3c9bf09a6ee1586e62fb");
        }
        // First call only: creates the service, attaches this fragment as its container, puts
        // mobile, the ticket parameter and agreed=false into request, and wires the three
        // callbacks.
        if (this.service == null) {
            this.service = PassportServiceFactory.getInstance().createService(RequestType.TYPE_BIND_PHONE);
            this.service.setContainer(this);
            // Phone and country code are captured here once; changing those fields after the first
            // call does not change the mobile already in the request.
            this.request.mobile = ClickAction3.of(new Mobile(this.phone, this.countryCode));
            this.request.putParam("ticket", ClickAction3.of(this.ticket));
            this.request.agreed = ClickAction3.of(false);
            this.service.setRequest(this.request);
            this.service.setSuccessCallback(this.loginCallback);
            this.service.setErrorHandler(this.errorCallback);
            this.service.setResultCallback(this.resultCallback);
            AccountRequest<BindPhoneRequest, User> accountRequest = this.service;
            // Page and login type are passed only when the factory returned a ConfigurableRequest.
            if (accountRequest instanceof ConfigurableRequest) {
                ((ConfigurableRequest) accountRequest).setCurrentPage(this.currentPage);
                ((ConfigurableRequest) this.service).setLoginType(this.loginType);
            }
        }
        // Runs on every call, so prepareService("a") followed by prepareService("b") returns the
        // same service, whose request now carries type "b".
        this.request.type = ClickAction3.of(str);
        return this.service;
    }

    public void showAlert(Activity activity, String str) {
        Object[] objArr = {activity, str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5dc05824139523d6bf46b5ceeef42524", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5dc05824139523d6bf46b5ceeef42524");
        } else if (!activity.isFinishing() && !TextUtils.isEmpty(str)) {
            // The single negative button finishes the activity through finishActivity.
            new AlertDialog.Builder(activity).setTitle(R.string.passport_bindmobile_tip).setMessage(str).setNegativeButton(R.string.passport_bind_success, (dialogInterface, which) -> finishActivity(activity, dialogInterface, which)).show();
        }
    }

    /**
     * Static handler for the tip's button: ignores the dialog and the button index and finishes
     * the activity.
     */
    public static final void finishActivity(Activity activity, DialogInterface dialogInterface, int i) {
        Object[] objArr = {activity, dialogInterface, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "3ea35f7e04dbfac47b3ca3d1c89c93d4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "3ea35f7e04dbfac47b3ca3d1c89c93d4");
            return;
        }
        activity.finish();
    }

    // Reads the "confirm" parameter of the request; 0 when missing or not a number
    public int getConfirmType() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "52189ad053eccd409a048cd4c2bb9d75", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "52189ad053eccd409a048cd4c2bb9d75")).intValue();
        }
        int i = 0;
        // A missing parameter object or an empty string leaves the result at 0 without any parse
        // attempt.
        ClickAction3<String> confirmParam = this.request.getParam("confirm");
        String confirmValue = confirmParam != null ? confirmParam.get() : null;
        if (!TextUtils.isEmpty(confirmValue)) {
            try {
                i = Integer.parseInt(confirmValue);
            } catch (Exception e) {
                // A value such as "abc" makes parseInt throw; the exception is reported and the
                // method still returns 0.
                ErrorReporter2.report(e);
            }
        }
        return i;
    }

    /**
     * Maps a login type to the name used in the subtitle and in privacy reporting. "tencent" gives
     * "QQ" and "weixin" gives "微信"; null, empty or any other value gives an empty string.
     */
    public static String getChannelName(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "3e8cf4db29a37cc0b129dd6b184a8469", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "3e8cf4db29a37cc0b129dd6b184a8469");
        } else if (TextUtils.isEmpty(str)) {
            return "";
        } else {
            // 65535 marks "no match"; c becomes 0 or 1 only when both the hash check and equals
            // agree.
            char c = 65535;
            int hashCode = str.hashCode();
            if (hashCode != -1427573947) {
                if (hashCode == -791575966 && str.equals("weixin")) {
                    c = 1;
                }
            } else if (str.equals("tencent")) {
                c = 0;
            }
            if (c == 0) {
                return "QQ";
            }
            if (c != 1) {
                return "";
            }
            return "微信";
        }
    }

    /**
     * Shows the non-cancelable privacy agreement dialog for operator code str, reports that it was
     * shown, and forwards an accept click to onClickListener.
     */
    @Override
    public void showPrivacyDialog(String str, String str2, final View.OnClickListener onClickListener) {
        Object[] objArr = {str, str2, onClickListener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "38da9384405920d9a7ba98981b4dee91", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "38da9384405920d9a7ba98981b4dee91");
            return;
        }
        // The default term text is the one for "1". "0", "1" and "2" each select a term string;
        // null or any other code keeps the default.
        int i = R.string.passport_bind_phone_china_mobile_term_agreed;
        if (TextUtils.equals(str, "0")) {
            i = R.string.passport_bind_phone_china_telecom_term_agreed;
        } else if (TextUtils.equals(str, "1")) {
            i = R.string.passport_bind_phone_china_mobile_term_agreed;
        } else if (TextUtils.equals(str, "2")) {
            i = R.string.passport_bind_phone_china_unicom_term_agreed;
        }
        String string = getString(R.string.passport_agree_login);
        String string2 = getString(R.string.passport_reject_login);
        // The reject button only reports the click with its label; it does not call
        // onClickListener.
        ConfirmDialog.ConfirmDialogBuilder builder = ConfirmDialog.ConfirmDialogBuilder.builder().setMessageRes(i).setNegativeText(string2).setNegativeListener(new View.OnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                Object[] objArr = {view};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "860ea7a9807fe6c195cef0028cc74cac", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "860ea7a9807fe6c195cef0028cc74cac");
                    return;
                }
                LoginMonitor.getInstance().reportPrivacyClick(BaseBindPhoneFragment.this.getContext(), BaseBindPhoneFragment.getChannelName(BaseBindPhoneFragment.this.loginType), "不同意");
            }
        }).setPositiveText(string).setShowAgreement(true).setLayoutRes(R.layout.passport_fragment_privacy_agreement_dialog).setPageInfo(LoginMetricsReporter.createPageInfo(str, this));
        // The operator code and its term are added to the dialog only when initialized is true.
        if (this.initialized) {
            builder.setOperatorType(str).setShowOperatorTerm(true);
        }
        // The accept button reports the click, runs onClickListener if one was given, then records
        // the dialog result with value 1.
        builder.setTitle(getString(R.string.passport_privacy_dialog_title)).setStyle(4).setPositiveListener(new View.OnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                Object[] objArr = {view};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2dc1a0d5d7c80b74a4988414d625c817", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2dc1a0d5d7c80b74a4988414d625c817");
                    return;
                }
                LoginMonitor.getInstance().reportPrivacyClick(BaseBindPhoneFragment.this.getContext(), BaseBindPhoneFragment.getChannelName(BaseBindPhoneFragment.this.loginType), "同意并登录");
                if (onClickListener != null) {
                    onClickListener.onClick(view);
                }
                LoginMetricsReporter.reportPrivacyDialog(BaseBindPhoneFragment.this.loginType, 1, true);
            }
        });
        ConfirmDialog dialog = builder.build();
        dialog.setCancelable(false);
        // Shown through the child fragment manager under the tag "privacyDialog", so it is tied to
        // this fragment rather than to the activity.
        dialog.show(getChildFragmentManager(), "privacyDialog");
        // Display is reported to LoginMonitor with the channel name and to LoginMetricsReporter
        // with value 0; the accept button later reports value 1.
        LoginMonitor.getInstance().reportPrivacyShow(getContext(), getChannelName(this.loginType));
        LoginMetricsReporter.reportPrivacyDialog(this.loginType, 0, true);
    }
}
