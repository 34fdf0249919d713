/*
 * Runs the screen that binds the phone number detected by the carrier to the current account in
 * one tap. initView reads the operator type once, shows the masked number, picks the
 * carrier-specific texts and wires the agreement checkbox and links. A tap with the agreement
 * accepted calls startOperatorBind, which asks ActivityResultHelper for an operator token. The
 * token goes to requestBindMobile, which posts it to bindGetMobile together with the page ticket.
 * The response body reaches bindWithResult, which runs a bind-mobile login request. Failures at
 * the token, bind or login stage show either a network toast or a dialog whose confirm button
 * opens the dynamic bind page through openDynamicBind.
 */
package com.meituan.passport.bindphone;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.meituan.passport.ClickableLinkMovement;
import com.meituan.passport.OperatorActionCallback;
import com.meituan.passport.PassportConfig;
import com.meituan.passport.PassportServiceFactory;
import com.meituan.passport.clickaction.ClickAction;
import com.meituan.passport.clickaction.ParamWrapper;
import com.meituan.passport.converter.LoginErrorHandler;
import com.meituan.passport.dialogs.ConfirmDialog;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.exception.ApiExceptions;
import com.meituan.passport.exception.babel.LoginMetricsReporter;
import com.meituan.passport.exception.skyeyemonitor.module.MonitorReporter;
import com.meituan.passport.exception.skyeyemonitor.module.SkyeyeMonitor;
import com.meituan.passport.handler.resume.recommend.RecommendCloseHandler;
import com.meituan.passport.interfaces.PassportBaseCallback;
import com.meituan.passport.interfaces.UmcCallback;
import com.meituan.passport.plugins.ApiSwitchPlugin;
import com.meituan.passport.plugins.PluginManager;
import com.meituan.passport.pojo.Mobile;
import com.meituan.passport.pojo.YodaResult;
import com.meituan.passport.pojo.request.BindMobileRequest;
import com.meituan.passport.pojo.request.OperatorTokenRequest;
import com.meituan.passport.service.AccountRequest;
import com.meituan.passport.service.MobileLoginRequest;
import com.meituan.passport.service.RequestType;
import com.meituan.passport.successcallback.LoginSuccessCallback;
import com.meituan.passport.network.CallRequestBuilder;
import com.meituan.passport.utils.ActivityResultHelper;
import com.meituan.passport.utils.AnalyticsHelper;
import com.meituan.passport.utils.ApiServiceProvider;
import com.meituan.passport.utils.CarrierUtils;
import com.meituan.passport.utils.CommonHornUtils;
import com.meituan.passport.utils.ErrorReporter;
import com.meituan.passport.utils.LoginArguments;
import com.meituan.passport.utils.LoginModeHelper;
import com.meituan.passport.utils.LoginMonitor;
import com.meituan.passport.utils.OauthUtil;
import com.meituan.passport.utils.SpannableHelper;
import com.meituan.passport.utils.ToastHelper;
import com.meituan.passport.utils.Utils;
import com.meituan.passport.view.PassportButton;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.mhotel.R;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class BindPhoneOperatorFragment extends BaseBindPhoneFragment {
    /**
     * Static slot that the PatchProxy guard at the top of the methods reads; it is shared by every
     * instance of this fragment.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Static flag shared by all instances; when it is true, initView ticks the agreement box as
     * soon as the view is built.
     */
    public static boolean shouldAutoCheck;
    protected TextView serviceText;
    protected TextView termText;
    protected AppCompatCheckBox agreeCheckBox;
    /**
     * Tips view passed to showPrivacyTips when the user taps bind without agreeing; its width is
     * matched to the tips container after layout.
     */
    protected View privacyTips;
    /**
     * Either the dedicated centered tips view or the tips container itself, chosen in initView
     * from PassportConfig; it gets the same click listener as the term text and checkbox.
     */
    private View centerTips;
    /**
     * Carrier code string from the API switch plugin, read once in initView; "0", "1" and "2"
     * select telecom, mobile and unicom texts, and the same value feeds getOperatorCode and the
     * bind-result report.
     */
    private String operatorType;

    @Override
    public void readArguments(Bundle bundle) {
        Object[] objArr = {bundle};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy reports a registered replacement for this method, the call is forwarded
        // with the same arguments and the body is skipped; most methods in this class open with
        // the same guard.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "beb227505cdb35c1e4eee9c00846b1c8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "beb227505cdb35c1e4eee9c00846b1c8");
            return;
        }
        super.readArguments(bundle);
        FragmentActivity activity = getActivity();
        // setPageTitle is static, but it is only called when this fragment is hosted by
        // BindPhoneActivity, so other hosts keep their own title.
        if (activity instanceof BindPhoneActivity) {
            BindPhoneActivity.setPageTitle("\u4e00\u952e\u7ed1\u5b9a");
        }
    }

    @Override
    public void initView(View view, Bundle bundle) {
        Object[] objArr = {view, bundle};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0732c1e1c7d50f7f097900a1cad91119", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0732c1e1c7d50f7f097900a1cad91119");
            return;
        }
        super.initView(view, bundle);
        this.serviceText = (TextView) view.findViewById(R.id.passport_bind_phone_chinamobile_service);
        TextView realPhone = (TextView) view.findViewById(R.id.user_phone_text);
        this.termText = (TextView) view.findViewById(R.id.passport_bind_operator_tip_term_agree);
        this.agreeCheckBox = (AppCompatCheckBox) view.findViewById(R.id.passport_bind_operator_checkbox);
        this.privacyTips = view.findViewById(R.id.passport_bind_privacy_tips);
        // Read once and kept in the field; later taps, link setup and result reports all use this
        // value rather than querying the plugin again.
        this.operatorType = PluginManager.getInstance().getApiSwitchPlugin().getOperatorType();
        // The displayed number is the operator number held by ActivityResultHelper, passed through
        // CarrierUtils masking before it is shown.
        realPhone.setText(CarrierUtils.formatMaskedPhone(ActivityResultHelper.getOperatorPhone()));
        ((PassportButton) view.findViewById(R.id.bind_phone_operator_btn)).setClickAction(new ClickAction() {
            public ChangeQuickRedirect changeQuickRedirect;

            // Reports the tap first, so even blocked attempts are counted, then either starts the
            // bind or shows the privacy tips.
            @Override
            public void onClick(View view) {
                Object[] objArr = {view};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "945b020511986f6cdbbf08255a03e1c0", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "945b020511986f6cdbbf08255a03e1c0");
                    return;
                }
                LoginMetricsReporter.reportClick(BindPhoneOperatorFragment.this.loginType, "\u8fd0\u8425\u5546\u7ed1\u5b9a", "\u672c\u673a\u53f7\u7801\u4e00\u952e\u7ed1\u5b9a");
                // A missing checkbox is treated as consent, so the bind starts without a privacy
                // prompt in that case.
                if (BindPhoneOperatorFragment.this.agreeCheckBox == null || BindPhoneOperatorFragment.this.agreeCheckBox.isChecked()) {
                    BindPhoneOperatorFragment.this.startOperatorBind();
                    return;
                }
                // The tips are anchored to the term text and given both the raw operator type and
                // its code, for example "1" and "china_mobile".
                BindPhoneOperatorFragment.this.showPrivacyTips(BindPhoneOperatorFragment.this.termText, BindPhoneOperatorFragment.this.privacyTips, BindPhoneOperatorFragment.this.operatorType, BindPhoneOperatorFragment.this.getOperatorCode(BindPhoneOperatorFragment.this.operatorType), (String) null);
                // The same bind-click event is reported with 0 here, whereas startOperatorBind
                // reports it with 1 once a bind actually starts.
                LoginMonitor.getInstance().reportBindClick(BindPhoneOperatorFragment.this.getContext(), BaseBindPhoneFragment.getChannelName(BindPhoneOperatorFragment.this.loginType), 0);
            }
        });
        final TextView otherType = (TextView) view.findViewById(R.id.other_bind_phone_type);
        otherType.setOnClickListener(new View.OnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                Object[] objArr = {v};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "fcf4287c1a3040d0f93f9db63f2b2ab6", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "fcf4287c1a3040d0f93f9db63f2b2ab6");
                    return;
                }
                // Opens the page for binding a different number via SMS, carrying the ticket,
                // login type and current page.
                BindPhoneOperatorFragment.this.openDynamicBind();
                LoginMetricsReporter.reportClick(BindPhoneOperatorFragment.this.loginType, "\u8fd0\u8425\u5546\u7ed1\u5b9a", "\u7ed1\u5b9a\u5176\u4ed6\u624b\u673a\u53f7");
            }
        });
        this.pageType = LoginModeHelper.getPageType();
        // Page type 1 adds an end-side drawable to the link; the context check skips this when the
        // fragment is no longer attached.
        if (this.pageType == 1) {
            Context context = getContext();
            if (context != null) {
                otherType.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.drawable.passport_recommend_other_login_ic), null);
            }
        }
        // Any operator type other than the three known codes, null included, leaves the service
        // and term texts as set in the layout.
        if (TextUtils.equals(this.operatorType, "0")) {
            this.serviceText.setText(R.string.passport_china_telecom_login_tip);
            this.termText.setText(R.string.passport_bind_phone_china_telecom_term_agreed);
        } else if (TextUtils.equals(this.operatorType, "1")) {
            this.serviceText.setText(R.string.passport_china_mobile_login_tip);
            this.termText.setText(R.string.passport_bind_phone_china_mobile_term_agreed);
        } else if (TextUtils.equals(this.operatorType, "2")) {
            this.serviceText.setText(R.string.passport_unicom_login_tip);
            this.termText.setText(R.string.passport_bind_phone_china_unicom_term_agreed);
        }
        final View tipsContainer = view.findViewById(R.id.passport_bind_operator_tips_container);
        // When centered tips are off, the tips container itself serves as the clickable tips area.
        this.centerTips = PassportConfig.isCenterPrivacyTips() ? view.findViewById(R.id.passport_bind_operator_center_tips) : tipsContainer;
        // Match the privacy tips width to the tips container once it is laid out.
        tipsContainer.post(new Runnable() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                Object[] objArr = new Object[0];
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "12b4028b99ecafd65378b05dd2f21f49", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "12b4028b99ecafd65378b05dd2f21f49");
                    return;
                }
                // The runnable is posted to the container's queue, so the width read here is taken
                // after the container has been laid out instead of the zero width an unmeasured
                // view reports; a container laid out at 900 px sets the privacy tips to 900 px.
                int width = tipsContainer.getWidth();
                ViewGroup.LayoutParams layoutParams = BindPhoneOperatorFragment.this.privacyTips.getLayoutParams();
                layoutParams.width = width;
                BindPhoneOperatorFragment.this.privacyTips.setLayoutParams(layoutParams);
            }
        });
        // The tips area, term text and checkbox share one base-class click listener, so taps on
        // any of them follow the same agreement path.
        this.centerTips.setOnClickListener(this.clickListener);
        this.termText.setOnClickListener(this.clickListener);
        this.agreeCheckBox.setOnClickListener(this.clickListener);
        // Replaces the base actionCallback with the operator-specific callback defined below.
        initAgreementListener();
        ClickableLinkMovement linkMovement = new ClickableLinkMovement();
        // The link movement method lets the spans in the term text receive taps; it is then
        // configured with the operator code so link handling matches the carrier.
        this.termText.setMovementMethod(linkMovement);
        setupLinkMovement(linkMovement, getOperatorCode(this.operatorType));
        setupAgreementCheckBox(this.agreeCheckBox, getOperatorCode(this.operatorType));
        SpannableHelper.applyLinks(this.termText);
        // Auto-check runs after setupAgreementCheckBox so the forced checked state is set last.
        if (shouldAutoCheck) {
            setAgreementChecked(this.agreeCheckBox, true);
        }
        setupPhoneView(realPhone, this.loginType, "\u8fd0\u8425\u5546\u7ed1\u5b9a");
    }

    /**
     * Starts the dynamic bind page with a fresh argument bundle built from the current ticket plus
     * login type and current page, then reports the switch; it is reached from the other-type link
     * and from the confirm button of the error dialog.
     */
    private void openDynamicBind() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a0cb6f84220298159290137981a4ac39", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a0cb6f84220298159290137981a4ac39");
            return;
        }
        FragmentActivity activity = getActivity();
        Bundle args = new LoginArguments.Builder().setTicket(this.ticket).build();
        args.putString("loginType", this.loginType);
        args.putString("currentPage", this.currentPage);
        Utils.startPage(activity, BindPhoneHandler.BindDynamic.getPageName(), args);
        LoginMonitor.getInstance().reportOtherBindClick(getContext(), getChannelName(this.loginType));
    }

    /**
     * Called from initView after the checkbox field is assigned; the callback reads agreeCheckBox
     * each time it fires rather than capturing it.
     */
    public void initAgreementListener() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3d42ff860ad8584f9d9b02cf37cd8dee", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3d42ff860ad8584f9d9b02cf37cd8dee");
        } else {
            this.actionCallback = new OperatorActionCallback() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onTermClick(View view) {
                    Object[] objArr = {view};
                    boolean alreadyChecked = false;
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "abaa35e7277e92512620ed89c41dd8b4", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "abaa35e7277e92512620ed89c41dd8b4");
                        return;
                    }
                    if (BindPhoneOperatorFragment.this.agreeCheckBox != null && BindPhoneOperatorFragment.this.agreeCheckBox.isChecked()) {
                        alreadyChecked = true;
                    }
                    // A CompoundButton toggles itself on click, so flipping it again here would
                    // undo the user's tap; only taps from other views such as the term text toggle
                    // the box manually and announce a click event (type 1) for accessibility.
                    if (!(view instanceof CompoundButton)) {
                        BindPhoneOperatorFragment bindPhoneOperatorFragment = BindPhoneOperatorFragment.this;
                        bindPhoneOperatorFragment.setAgreementChecked(bindPhoneOperatorFragment.agreeCheckBox, !alreadyChecked);
                        BindPhoneOperatorFragment.this.agreeCheckBox.sendAccessibilityEvent(1);
                    }
                }

                @Override
                public void onAgreeAndBind(@NonNull String operator) {
                    Object[] objArr = {operator};
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1e862b6269326c71aa0b0bf3f748d2c7", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1e862b6269326c71aa0b0bf3f748d2c7");
                        return;
                    }
                    if (BindPhoneOperatorFragment.this.agreeCheckBox != null) {
                        BindPhoneOperatorFragment bindPhoneOperatorFragment = BindPhoneOperatorFragment.this;
                        bindPhoneOperatorFragment.setAgreementChecked(bindPhoneOperatorFragment.agreeCheckBox, true);
                    }
                    BindPhoneOperatorFragment.this.startOperatorBind();
                }
            };
        }
    }

    /**
     * Sends one analytics view with elapsed time, result flag, operator type and a localized
     * status text; nothing is sent when the horn switch disables bind reporting. A bind started at
     * 1000 ms and reported at 1750 ms logs time 750 and result 1 or 0.
     */
    private void reportBindResult(boolean success, long startTime) {
        Object[] objArr = {new Byte(success ? (byte) 1 : 0), new Long(startTime)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "088fff26c3af44be5176e3439b909d58", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "088fff26c3af44be5176e3439b909d58");
        } else if (!CommonHornUtils.isBindReportDisabled()) {
            Map<String, Object> params = new HashMap<>();
            params.put("time", Long.valueOf(System.currentTimeMillis() - startTime));
            params.put("result", success ? 1 : 0);
            params.put("operator_type", this.operatorType);
            if (success) {
                params.put("status", Utils.getString(R.string.passport_return_success));
                AnalyticsHelper.logModuleView(this, "b_group_hgkr5eoe_mv", "c_lfb1eao8", params);
                return;
            }
            params.put("status", Utils.getString(R.string.passport_return_fail));
            AnalyticsHelper.logModuleView(this, "b_group_hgkr5eoe_mv", "c_lfb1eao8", params);
        }
    }

    /**
     * Reports a started bind, blocks the host's back navigation when it is BindPhoneActivity, then
     * asks for the operator token; the callbacks below continue the flow.
     */
    private void startOperatorBind() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "00410963fdd95634cc88353434270c4f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "00410963fdd95634cc88353434270c4f");
            return;
        }
        LoginMonitor.getInstance().reportBindClick(getContext(), getChannelName(this.loginType), 1);
        FragmentActivity activity = getActivity();
        if (activity instanceof BindPhoneActivity) {
            ((BindPhoneActivity) activity).setBackEnabled(false);
        }
        // Captured before the token request so the reported time covers the whole token fetch.
        final Long startTime = Long.valueOf(System.currentTimeMillis());
        ActivityResultHelper.requestOperatorToken(new UmcCallback() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onUmcSuccess(UmcCallback.UmcLoginResultBean result) {
                Object[] objArr = {result};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1a74c2881c587203595f5514065c4ccd", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1a74c2881c587203595f5514065c4ccd");
                } else if (result != null) {
                    // The token's refresh token is passed as the bindToken argument of
                    // requestBindMobile, together with the access token, scene and page ticket.
                    BindPhoneOperatorFragment.this.requestBindMobile(BindPhoneOperatorFragment.this.ticket, result.accessToken, result.refreshToken, result.scene);
                    // Success is recorded as soon as the token arrives; the outcome of the bind
                    // request itself is reported through SkyeyeMonitor instead.
                    BindPhoneOperatorFragment.this.reportBindResult(true, startTime.longValue());
                } else {
                    BindPhoneOperatorFragment.this.reportBindResult(false, startTime.longValue());
                }
            }

            @Override
            public void onUmcError(int errorCode, String message) {
                Object[] objArr = {new Integer(errorCode), message};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "06b8956a87f2e76b36141f9bfbb90f5e", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "06b8956a87f2e76b36141f9bfbb90f5e");
                    return;
                }
                BindPhoneOperatorFragment bindPhoneOperatorFragment = BindPhoneOperatorFragment.this;
                // Token errors always show the fallback dialog, which offers the dynamic bind
                // page, then send the error code and message to SkyeyeMonitor.
                bindPhoneOperatorFragment.showConfirmDialog(bindPhoneOperatorFragment.getActivity(), Utils.getContextString(BindPhoneOperatorFragment.this.getContext(), R.string.passport_bind_phone_error_dialog_message));
                Map<String, Object> params = new HashMap<>();
                params.put("code", Integer.valueOf(errorCode));
                params.put("message", message);
                SkyeyeMonitor.reportOperatorError(params);
                BindPhoneOperatorFragment.this.reportBindResult(false, startTime.longValue());
            }
        });
    }

    /**
     * Maps the operator type to the code used by links, checkbox setup and privacy tips: null
     * gives "-999", "0" gives "china_tele", "1" gives "china_mobile", "2" gives "china_unicom",
     * and any other value gives an empty string.
     */
    public String getOperatorCode(String key) {
        Object[] objArr = {key};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ed18e9e0fdca92db9315357f3e21d772", 4611686018427387904L) ? (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ed18e9e0fdca92db9315357f3e21d772") : key == null ? "-999" : key.equals("0") ? "china_tele" : key.equals("1") ? "china_mobile" : key.equals("2") ? "china_unicom" : "";
    }

    /**
     * Does nothing when the activity is null or the hint is empty; otherwise shows a
     * non-cancelable two-button dialog whose confirm opens the dynamic bind page and whose cancel
     * only reports the choice.
     */
    private void showConfirmDialog(FragmentActivity activity, String hint) {
        Object[] objArr = {activity, hint};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3db794c5c28b952b33b926079f4b43ff", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3db794c5c28b952b33b926079f4b43ff");
        } else if (activity != null && !TextUtils.isEmpty(hint)) {
            // Both button labels are read once and captured by the listeners, so the reported
            // click text is exactly the label shown.
            final String cancelText = Utils.getString(R.string.passport_reopen_cancel);
            final String confirmText = Utils.getString(R.string.passport_bind_phone_error_dialog_agree_btn);
            ConfirmDialog otherBindDialog = ConfirmDialog.ConfirmDialogBuilder.create().setMessage(hint).setConfirmText(confirmText).setCancelText(cancelText).setConfirmListener(new View.OnClickListener() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    Object[] objArr = {v};
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5f737962c1829db35bb313e6475ae80a", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5f737962c1829db35bb313e6475ae80a");
                        return;
                    }
                    LoginMonitor.getInstance().reportDialogClick(BindPhoneOperatorFragment.this.getContext(), BaseBindPhoneFragment.getChannelName(BindPhoneOperatorFragment.this.loginType), confirmText);
                    BindPhoneOperatorFragment.this.openDynamicBind();
                }
            }).setCancelListener(new View.OnClickListener() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    Object[] objArr = {v};
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6c5220ac69951ccaaeef92006b59e356", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6c5220ac69951ccaaeef92006b59e356");
                        return;
                    }
                    LoginMonitor.getInstance().reportDialogClick(BindPhoneOperatorFragment.this.getContext(), BaseBindPhoneFragment.getChannelName(BindPhoneOperatorFragment.this.loginType), cancelText);
                }
            }).setButtonStyle(2).setLayoutId(R.layout.passport_fragment_privacy_agreement_dialog).setCustomStyle(true).build();
            // Without setCancelable(false) the dialog could be dismissed by back or outside taps,
            // and neither click report would be sent.
            otherBindDialog.setCancelable(false);
            // Shown through the activity's support fragment manager under the tag
            // "bindOtherPhoneDialog"; the dialog-show report follows the show call.
            otherBindDialog.show(activity.getSupportFragmentManager(), "bindOtherPhoneDialog");
            LoginMonitor.getInstance().reportDialogShow(getContext(), getChannelName(this.loginType));
        }
    }

    @Override
    public void onResume() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2bb27431cc1e2ca13e07fff6cb0e1ce4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2bb27431cc1e2ca13e07fff6cb0e1ce4");
            return;
        }
        super.onResume();
        // A page view is reported on every resume, not only on first display, so returning from
        // the dynamic bind page counts again.
        LoginMonitor.getInstance().reportPageView(getChannelName(this.loginType), "c_group_aug4qpbz");
    }

    /**
     * Posts the operator token to the bind endpoint and hands a successful body to bindWithResult;
     * it returns without any request or report when the fragment has no activity or no API switch
     * plugin is available.
     */
    private void requestBindMobile(String ticket2, String accessToken, String bindToken, String scene) {
        Object[] objArr = {ticket2, accessToken, bindToken, scene};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ea578e774ad36465a2632b2720e9f4ad", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ea578e774ad36465a2632b2720e9f4ad");
            return;
        }
        final FragmentActivity activity = getActivity();
        ApiSwitchPlugin apiSwitchPlugin = PluginManager.getInstance().getApiSwitchPlugin();
        if (activity != null && apiSwitchPlugin != null) {
            OperatorTokenRequest operatorTokenRequest = new OperatorTokenRequest();
            // The user type comes from getUserType, so the value depends on LoginMonitor's current
            // service type at the moment of the request.
            operatorTokenRequest.userType = ParamWrapper.wrap(Integer.valueOf(getUserType()));
            operatorTokenRequest.appKey = ParamWrapper.wrap(apiSwitchPlugin.getAppKey());
            operatorTokenRequest.accessToken = ParamWrapper.wrap(accessToken);
            // The refresh token and scene are sent only when non-empty; a null or empty value
            // leaves those fields unset in the request parameters.
            if (!TextUtils.isEmpty(bindToken)) {
                operatorTokenRequest.refreshToken = ParamWrapper.wrap(bindToken);
            }
            if (!TextUtils.isEmpty(scene)) {
                operatorTokenRequest.scene = ParamWrapper.wrap(scene);
            }
            // The parameter map is sent together with device info, client info and the given
            // ticket, which is this fragment's ticket when called from startOperatorBind.
            Call<YodaResult> bindRequest = ApiServiceProvider.getService().bindGetMobile(operatorTokenRequest.toParams(), ApiServiceProvider.getDeviceInfo(), ApiServiceProvider.getClientInfo(), ticket2);
            // Passing the activity's fragment manager lets the request builder attach its own UI
            // to this activity while the call runs.
            CallRequestBuilder.create().setCall(bindRequest).setFragmentManager(activity.getSupportFragmentManager()).setCallback(new PassportBaseCallback<YodaResult>() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onResponse(Call<YodaResult> call, Response<YodaResult> response) {
                    Object[] objArr = {call, response};
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6d5e540237d0c16a2d2cf5130e61b035", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6d5e540237d0c16a2d2cf5130e61b035");
                        return;
                    }
                    // Only a successful response with a body continues to the login step; any
                    // other response is dropped here without a toast, dialog or report.
                    if (response != null && response.isSuccessful() && response.body() != null) {
                        BindPhoneOperatorFragment.this.bindWithResult(activity, response.body());
                        SkyeyeMonitor.reportBindSuccess((Map<String, Object>) null);
                    }
                }

                @Override
                public void handleApiError(Call<YodaResult> call, @NonNull ApiException e) {
                    Object[] objArr = {call, e};
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "502b7c6c8e164bf9280bbdc96585b6c5", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "502b7c6c8e164bf9280bbdc96585b6c5");
                    } else if (TextUtils.equals(e.getMessage(), Utils.getString(R.string.passport_network_error)) || TextUtils.equals(e.getMessage(), Utils.getString(R.string.passport_tips_io_error))) {
                        ToastHelper.showToast(BindPhoneOperatorFragment.this, activity, Utils.getContextString(BindPhoneOperatorFragment.this.getContext(), R.string.passport_bind_phone_get_real_phone_network_error));
                        BindPhoneOperatorFragment.this.reportException(e);
                    } else {
                        BindPhoneOperatorFragment bindPhoneOperatorFragment = BindPhoneOperatorFragment.this;
                        bindPhoneOperatorFragment.showConfirmDialog(bindPhoneOperatorFragment.getActivity(), Utils.getContextString(BindPhoneOperatorFragment.this.getContext(), R.string.passport_bind_phone_error_dialog_message));
                        // Recommend errors still show the fallback dialog, but they are then
                        // passed to RecommendCloseHandler and reported as recommend errors instead
                        // of going through reportException.
                        if (ApiExceptions.isRecommendError(e)) {
                            new RecommendCloseHandler<>(activity).handle(e, activity);
                            SkyeyeMonitor.reportRecommendError(e, BindPhoneOperatorFragment.this.loginType);
                            return;
                        }
                        BindPhoneOperatorFragment.this.reportException(e);
                    }
                }
            }).execute();
        }
    }

    /**
     * Sends an API exception from the bind request to SkyeyeMonitor as a bind error.
     */
    private void reportException(ApiException loginException) {
        Object[] objArr = {loginException};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8903ac00ada33858a52a3bfc227f7ba7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8903ac00ada33858a52a3bfc227f7ba7");
        } else {
            SkyeyeMonitor.reportBindError(loginException);
        }
    }

    /**
     * Turns the bind response into a bind-mobile login request and runs it; nothing happens when
     * the activity or result is null.
     */
    private void bindWithResult(final FragmentActivity activity, YodaResult result) {
        Object[] objArr = {activity, result};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1cb3d48bcfce1fd5af6d2205421f7ba5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1cb3d48bcfce1fd5af6d2205421f7ba5");
        } else if (activity != null && result != null) {
            // The response carries whether this is a new sign-up and a new ticket; the new ticket,
            // not the fragment's own, goes into the login request.
            final boolean isSignUp = ((Boolean) result.getValue("isSignUp")).booleanValue();
            String ticket2 = (String) result.getValue("ticket");
            AccountRequest accountRequest = PassportServiceFactory.getInstance().createRequest(RequestType.TYPE_BIND_MOBILE_LOGIN);
            accountRequest.setActivity(activity);
            BindMobileRequest bindMobileRequest = new BindMobileRequest();
            // Sign-up uses bind type 3 and an existing account uses 2; the mobile field is an
            // empty placeholder because the ticket identifies the number.
            bindMobileRequest.bindType = isSignUp ? 3 : 2;
            bindMobileRequest.mobile = ParamWrapper.wrap(new Mobile("", ""));
            bindMobileRequest.putParam("ticket", ParamWrapper.wrap(ticket2));
            accountRequest.setParams(bindMobileRequest);
            // Only MobileLoginRequest instances accept page and login type, so other request types
            // run without them.
            if (accountRequest instanceof MobileLoginRequest) {
                MobileLoginRequest mobileLoginRequest = (MobileLoginRequest) accountRequest;
                mobileLoginRequest.setCurrentPage(this.currentPage);
                mobileLoginRequest.setLoginType(this.loginType);
            }
            accountRequest.setErrorHandler(new LoginErrorHandler() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public boolean handleError(ApiException e, boolean preHandlerResult) {
                    Object[] objArr = {e, new Byte(preHandlerResult ? (byte) 1 : 0)};
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9df902909f48c4e8e0e428745c408120", 4611686018427387904L)) {
                        return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9df902909f48c4e8e0e428745c408120")).booleanValue();
                    }
                    ErrorReporter.getInstance().reportFailure(activity, BindPhoneOperatorFragment.this.currentPage, BindPhoneOperatorFragment.this.loginType, 3);
                    LoginMonitor loginMonitor = LoginMonitor.getInstance();
                    FragmentActivity fragmentActivity = activity;
                    String str = BindPhoneOperatorFragment.this.loginType;
                    String str2 = isSignUp ? "signup" : "login";
                    // -999 is the code reported when no exception object is given.
                    int i2 = -999;
                    if (e != null) {
                        i2 = e.code;
                    }
                    loginMonitor.reportLoginResult(fragmentActivity, str, str2, i2);
                    // Error monitoring skips null exceptions, recommend errors and codes 401 to
                    // 405.
                    if (!(e == null || ApiExceptions.isRecommendError(e) || Arrays.asList(401, 402, 403, 404, 405).contains(Integer.valueOf(e.code)))) {
                        MonitorReporter.setLoginType(BindPhoneOperatorFragment.this.loginType);
                        MonitorReporter.reportError(e);
                    }
                    FragmentActivity fragmentActivity2 = activity;
                    if (e != null) {
                        i2 = e.code;
                    }
                    LoginMonitor.getInstance().reportLoginError(fragmentActivity2, i2, BindPhoneOperatorFragment.this.loginType, isSignUp ? "signup" : "login");
                    // The failure report also skips 101157, 101055 and silent codes, so it covers
                    // fewer cases than the login error report just above.
                    if (!(e == null || e.code == 101157 || ApiExceptions.isSilentCode(e.code) || Arrays.asList(401, 402, 403, 404, 405).contains(Integer.valueOf(e.code)) || e.code == 101055)) {
                        LoginMonitor.getInstance().reportLoginFailure(activity, BindPhoneOperatorFragment.this.loginType, isSignUp ? "signup" : "login", e.code);
                    }
                    // Cleared before any UI is shown, so a later OAuth attempt is not blocked by
                    // this failed bind.
                    OauthUtil.setInProgress(false);
                    // A null exception falls to the dialog branch; only the two network messages
                    // produce the toast.
                    if (e != null && (TextUtils.equals(e.getMessage(), Utils.getString(R.string.passport_network_error)) || TextUtils.equals(e.getMessage(), Utils.getString(R.string.passport_tips_io_error)))) {
                        ToastHelper.showToast(BindPhoneOperatorFragment.this, activity, Utils.getContextString(BindPhoneOperatorFragment.this.getContext(), R.string.passport_bind_phone_get_real_phone_network_error));
                    } else {
                        BindPhoneOperatorFragment bindPhoneOperatorFragment = BindPhoneOperatorFragment.this;
                        bindPhoneOperatorFragment.showConfirmDialog(bindPhoneOperatorFragment.getActivity(), Utils.getContextString(BindPhoneOperatorFragment.this.getContext(), R.string.passport_bind_phone_error_dialog_message));
                    }
                    return false;
                }
            });
            accountRequest.setResultCallback(this.resultCallback);
            // The success callback gets mode 3 for a sign-up and 0 for an existing account,
            // matching the bind type chosen above.
            accountRequest.setSuccessCallback(new LoginSuccessCallback(activity, isSignUp ? 3 : 0, this.loginType, this.currentPage));
            accountRequest.execute();
        }
    }

    // Maps the operator service type to the user type sent with the token request.
    private int getUserType() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7afd7dc8277b6f31e8539553f21703e9", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7afd7dc8277b6f31e8539553f21703e9")).intValue();
        }
        // Service type 0 gives user type 2, service type 2 gives 4, and any other value, for
        // example 1, gives 1.
        int serviceType = LoginMonitor.getInstance().getServiceType();
        if (serviceType == 0) {
            return 2;
        }
        return 2 == serviceType ? 4 : 1;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.passport_fragment_bindphone_operator;
    }
}
