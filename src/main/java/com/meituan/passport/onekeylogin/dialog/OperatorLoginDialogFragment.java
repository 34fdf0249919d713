/*
 * Shows a bottom dialog that offers login with the phone number reported by the mobile carrier,
 * gated on a privacy-agreement checkbox. onCreate reads the page id, login type and fallback
 * carrier type from the arguments. onViewCreated binds the views, picks the carrier-specific
 * agreement text and hands control to a MobileOperatorLoginPresenter, which calls back through the
 * MobileProxyView methods to show the masked number, loading state, toasts and failures. A login
 * tap starts the presenter's proxy login only when the checkbox is ticked; otherwise the agreement
 * text shakes and a tip popup points at the checkbox. Close, back, cancel and other-login paths
 * end in dismissDialog or the LoginActivity's onBackPressed, and taps on close, login and the
 * checkbox also send metrics.
 */
package com.meituan.passport.onekeylogin.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.android.singleton.ContextHolder;
import com.meituan.passport.ClickableLinkMovement;
import com.meituan.passport.IdentityVerificationFragment;
import com.meituan.passport.LoginActivity;
import com.meituan.passport.PassportConfig;
import com.meituan.passport.clickaction.ClickAction;
import com.meituan.passport.dialogs.BottomDialogFragment;
import com.meituan.passport.dialogs.CommonDialog;
import com.meituan.passport.dialogs.ProgressDialogFragment;
import com.meituan.passport.exception.babel.LoginMetricsReporter;
import com.meituan.passport.exception.skyeyemonitor.module.OperatorLoginDialogMonitor;
import com.meituan.passport.login.LoginStateManager;
import com.meituan.passport.login.fragment.presenter.MobileProxyContract;
import com.meituan.passport.onekeylogin.MobileOperatorLoginPresenter;
import com.meituan.passport.onekeylogin.OperatorLoginUtil;
import com.meituan.passport.plugins.ImageCallbackPlugin;
import com.meituan.passport.plugins.PluginManager;
import com.meituan.passport.sso.SsoStorage;
import com.meituan.passport.utils.AnalyticsHelper;
import com.meituan.passport.utils.CarrierUtils;
import com.meituan.passport.utils.LogUtils2;
import com.meituan.passport.utils.LoginModeHelper;
import com.meituan.passport.utils.LoginMonitor;
import com.meituan.passport.utils.NavigationBarUtils;
import com.meituan.passport.utils.SpannableHelper;
import com.meituan.passport.utils.ToastHelper;
import com.meituan.passport.utils.Utils;
import com.meituan.passport.view.PassportButton;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

public class OperatorLoginDialogFragment extends BottomDialogFragment implements MobileProxyContract.MobileProxyView {

    /**
     * Passed to every PatchProxy.isSupport guard in this class and its inner classes. When a guard
     * returns true, the method hands its arguments to PatchProxy.accessDispatch and returns that
     * result or nothing, skipping its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private TextView phoneNumberView;

    /**
     * Host activity captured in onCreate; the click listeners, onCancel and the key listener read
     * it later instead of calling getActivity() at click time.
     */
    private Activity activity;

    /**
     * The single checkbox tip popup; showTipPopup replaces it on each call and onDestroyView
     * dismisses it and clears the reference.
     */
    private PopupWindow tipPopupWindow;
    private TextView otherLoginView;
    private TextView privacyAgreementView;
    /**
     * String resource for the carrier-specific agreement text; it stays 0 when the carrier type is
     * not "0", "1" or "2", and then the layout's own text is kept.
     */
    private int privacyAgreementTextRes;
    /**
     * Carrier type code used for text selection and metrics. It is resolved in onViewCreated, from
     * the plugin hook first and otherwise from operatorTypeBackup, and may stay null if both are
     * missing.
     */
    private String operatorType;
    /**
     * Shared OperatorLoginUtil instance, fetched in onViewCreated; it maps operatorType to the
     * channel string used in every metrics call, so it must be set before any listener fires.
     */
    private OperatorLoginUtil operatorPresenter;
    /**
     * Carrier type read from the "operatorType" argument, used only when no operator hook is
     * installed.
     */
    private String operatorTypeBackup;
    /**
     * Presenter that drives the login; this fragment is both its host and its MobileProxyView. It
     * is null until onViewCreated, and cancelOperatorLogin checks for that.
     */
    private MobileOperatorLoginPresenter operatorLoginHelper;

    /**
     * Values of the "type" and "cate_page" arguments; both feed LoginMonitor and the
     * dialog-success report, and categoryPage also picks the carrier type in parseArguments.
     */
    private String loginType;
    private String categoryPage;
    private ImageView portraitView;
    /**
     * Avatar shown when no portrait URL is stored or the portrait load fails.
     */
    private int defaultPortraitRes;

    private LinearLayout checkboxArea;
    private LinearLayout checkboxAgreementParent;
    private CheckBox agreementCheckBox;
    private View agreementTipsView;
    private ImageView closeView;
    private PassportButton loginButton;
    /**
     * Popup x offset in pixels, computed on first use. Integer.MIN_VALUE means not yet computed, so
     * any other value, negative ones included, is reused as is.
     */
    private int cachedPopupOffset = Integer.MIN_VALUE;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Arguments must be parsed before LoginMonitor.onDialogCreate runs, because that call
        // reports categoryPage and loginType.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "3454a6acde8f23d3386134dc0ae671e5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "3454a6acde8f23d3386134dc0ae671e5");
            return;
        }
        super.onCreate(savedInstanceState);
        activity = getActivity();
        parseArguments(getArguments());
        LoginMonitor.getInstance().onDialogCreate(categoryPage, loginType);
    }


    @Override
    public View createContentView(LayoutInflater layoutInflater, ViewGroup root) {
        if (PatchProxy.isSupport(new Object[]{layoutInflater, root}, this, changeQuickRedirect, false, "cf6cfa5c7a6b8058f3d00ba5ef8da3aa", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{layoutInflater, root}, this, changeQuickRedirect, false, "cf6cfa5c7a6b8058f3d00ba5ef8da3aa");
        }
        // The key listener goes on the dialog here, while the content view is created, so the back
        // key is handled from the first frame the dialog is shown.
        getDialog().setOnKeyListener(new DialogKeyListener());

        return layoutInflater.inflate(R.layout.passport_fragment_operator_login_dialog, root, false);
    }

    @Override
    public void onDestroyView() {
        // Dismisses a popup still on screen before the views go away, then drops the reference so
        // a later showTipPopup starts fresh.
        if (tipPopupWindow != null && tipPopupWindow.isShowing()) {
            tipPopupWindow.dismiss();
        }
        tipPopupWindow = null;
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8dd39a166e7df7012d3d3e0dd458e6d0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8dd39a166e7df7012d3d3e0dd458e6d0");
            return;
        }
        super.onResume();
    }


    /**
     * Reports a login-button exposure only if the view exists and is VISIBLE at call time; a
     * hidden or gone button sends nothing.
     */
    private void reportViewExposure(View view, String operatorType) {
        if (PatchProxy.isSupport(new Object[]{view, operatorType}, this, changeQuickRedirect, false, "3214e55939681a11a5f1d0d2cc03b0ac", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, operatorType}, this, changeQuickRedirect, false, "3214e55939681a11a5f1d0d2cc03b0ac");
            return;
        }

        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }

        LoginMetricsReporter.reportLoginBtn(operatorType, "曝光");
    }

    /**
     * Reports a phone-number exposure only when the TextView is visible and already holds text. If
     * showMessage has not yet filled it, for example because the number has not arrived, nothing
     * is sent.
     */
    private void reportPhoneExposure(TextView phoneTv) {
        if (PatchProxy.isSupport(new Object[]{phoneTv}, this, changeQuickRedirect, false, "46e267aec27c215b0d5f5edb9685d579", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{phoneTv}, this, changeQuickRedirect, false, "46e267aec27c215b0d5f5edb9685d579");
            return;
        }

        if (phoneTv == null || phoneTv.getVisibility() != View.VISIBLE || TextUtils.isEmpty(phoneTv.getText())) {
            return;
        }

        // The local shadows the field: the raw carrier code in this.operatorType is mapped to its
        // channel string before reporting.
        String operatorType = operatorPresenter.mapOperatorToChannel(this.operatorType);
        LoginMetricsReporter.reportUserKeyMsgShow(operatorType, LoginMonitor.getInstance().getLoginSource(operatorType), "手机号");
    }

    @Override
    public void onViewCreated(View contentView, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{contentView, savedInstanceState}, this, changeQuickRedirect, false, "3fe5941cc942b18981461f486ba3f61b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{contentView, savedInstanceState}, this, changeQuickRedirect, false, "3fe5941cc942b18981461f486ba3f61b");
            return;
        }
        super.onViewCreated(contentView, savedInstanceState);

        // Fetched first because the click listeners and the exposure reports at the end of this
        // method call mapOperatorToChannel on it.
        operatorPresenter = OperatorLoginUtil.getInstance(ContextHolder.getContext());

        defaultPortraitRes = R.drawable.pic_avatar;

        closeView = contentView.findViewById(R.id.operator_login_dialog_close);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close button only acts inside a LoginActivity; in any other host the tap
                // does nothing, with no report and no dismissal.
                if (activity instanceof LoginActivity) {
                    LoginMonitor.getInstance().reportDialogClose(activity, 0);
                    LoginMetricsReporter.reportDialogBtn("关闭",
                            Utils.operatorTypeToName(operatorType));
                    dismissDialog();
                }
            }
        });
        portraitView = contentView.findViewById(R.id.operator_login_dialog_portrait);
        agreementTipsView = contentView.findViewById(R.id.operator_login_dialog_agreement_tips);
        checkboxAgreementParent = contentView.findViewById(R.id.operator_login_dialog_checkbox_agreement_parent);
        privacyAgreementView = contentView.findViewById(R.id.operator_login_dialog_privacy_agreement);
        loginButton = contentView.findViewById(R.id.operator_login_dialog_operator_login);
        // The login tap is always reported. It then starts the presenter's proxy login only when
        // the agreement box is ticked; otherwise it shakes the agreement text, shows the tip popup
        // and reports the click as not allowed.
        loginButton.setClickAction(new ClickAction() {
            @Override
            public void onClick(View v) {
                LoginMetricsReporter.reportLoginBtn(operatorPresenter.mapOperatorToChannel(operatorType), "点击");
                if (agreementCheckBox != null && agreementCheckBox.isChecked()) {
                    cancelOperatorLogin();
                    LoginMonitor.getInstance().reportLoginClick(activity, true, Utils.operatorTypeToName(operatorType));
                } else {
                    shakeCheckboxTip(agreementTipsView, privacyAgreementView);
                    LoginMonitor.getInstance().reportLoginClick(activity, false, Utils.operatorTypeToName(operatorType));
                }
            }
        });
        otherLoginView = contentView.findViewById(R.id.operator_login_dialog_other_login);
        otherLoginView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoOtherLogin();
                LoginMetricsReporter.reportSwitchLoginTypeBtn(operatorPresenter.mapOperatorToChannel(operatorType), "其他方式登录");
            }
        });
        // Must run after otherLoginView is bound; it adds the navigation-bar height to that view's
        // bottom margin.
        adjustOtherLoginMargin();

        phoneNumberView = contentView.findViewById(R.id.operator_login_dialog_phone_number_content);
        agreementCheckBox = contentView.findViewById(R.id.operator_login_dialog_checkbox);
        // One listener instance serves both the checkbox and either the whole checkbox area or the
        // narrower checkbox-plus-agreement parent, chosen by
        // PassportConfig.isCheckboxAreaClickable.
        AgreementCheckboxClickListener click = new AgreementCheckboxClickListener();
        agreementCheckBox.setOnClickListener(click);
        checkboxArea = contentView.findViewById(R.id.operator_login_dialog_checkbox_area);
        if (PassportConfig.isCheckboxAreaClickable()) {
            checkboxArea.setOnClickListener(click);
        } else {
            checkboxAgreementParent.setOnClickListener(click);
        }

        // An installed operator hook takes precedence over the argument. If both are absent,
        // operatorType keeps its earlier value, null on a first creation, and none of the three
        // branches below match.
        if (PluginManager.getInstance().getOperatorHook() != null) {
            operatorType = PluginManager.getInstance().getOperatorHook().getOperatorType();
        } else if (!TextUtils.isEmpty(operatorTypeBackup)) {
            operatorType = operatorTypeBackup;
        }
        // Carrier codes "0", "1" and "2" pick the telecom, China Mobile and China Unicom agreement
        // text and each reports its module show; any other code leaves privacyAgreementTextRes at
        // 0.
        if (TextUtils.equals(operatorType, "0")) {
            privacyAgreementTextRes = R.string.passport_login_privacy_agreement_agreed_telecom;
            LoginMetricsReporter.reportModuleShow("china_tele");
        } else if (TextUtils.equals(operatorType, "1")) {
            privacyAgreementTextRes = R.string.passport_login_privacy_agreement_agreed_chinamobile;
            LoginMetricsReporter.reportModuleShow("china_mobile");
        } else if (TextUtils.equals(operatorType, "2")) {
            privacyAgreementTextRes = R.string.passport_login_privacy_agreement_agreed_china_unicom;
            LoginMetricsReporter.reportModuleShow("china_unicom");
        }
        if (privacyAgreementTextRes != 0) {
            privacyAgreementView.setText(privacyAgreementTextRes);
        }
        // The agreement text must have its final content before link styling is applied, and the
        // same movement instance is passed to bindAgreementLinks so link clicks reach
        // OperatorLoginRetryListener.
        ClickableLinkMovement movement = new ClickableLinkMovement();
        privacyAgreementView.setMovementMethod(movement);
        SpannableHelper.applyLinkStyle(privacyAgreementView);


        // Mapped once here and shared by the link listener, the checked-change listener and the
        // button exposure report.
        String operatorTypeMonitor = operatorPresenter.mapOperatorToChannel(operatorType);
        bindAgreementLinks(movement, operatorTypeMonitor);
        bindCheckBoxListener(agreementCheckBox, operatorTypeMonitor);


        // Created last, after phoneNumberView and portraitView are bound, because showMessage
        // writes to those views.
        operatorLoginHelper = new MobileOperatorLoginPresenter(this, this);

        operatorLoginHelper.initLogin();

        LogUtils2.log("OperatorLoginDialogFragment.onViewCreated", "", "");
        OperatorLoginDialogMonitor.reportDialogSuccess(categoryPage, loginType);

        // Both exposure reports run at the end, so they see the visibility and text the views have
        // once setup and initLogin are done.
        reportViewExposure(loginButton, operatorTypeMonitor);
        reportPhoneExposure(phoneNumberView);
    }

    /**
     * Static helper that reports an agreement-link click for the given channel string; it touches
     * no instance state.
     */
    public static final void reportAgreementClick(String operator) {
        if (PatchProxy.isSupport(new Object[]{operator}, null, changeQuickRedirect, true, "f1d3ad001430babd09dc5e8e461fee48", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{operator}, null, changeQuickRedirect, true, "f1d3ad001430babd09dc5e8e461fee48");
            return;
        }
        LoginMetricsReporter.reportPrivacyCheckboxLink("弹窗", operator, "点击协议", false);
    }

    /**
     * A null movement is ignored and leaves the links without a click listener.
     */
    public void bindAgreementLinks(ClickableLinkMovement clickableLinkMovement, String operator) {
        if (PatchProxy.isSupport(new Object[]{clickableLinkMovement,operator}, this, changeQuickRedirect, false, "d9c81ef55e4a904f47f5a4778cec5f7f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{clickableLinkMovement,operator}, this, changeQuickRedirect, false, "d9c81ef55e4a904f47f5a4778cec5f7f");
            return;
        }
        if (clickableLinkMovement != null) {
            clickableLinkMovement.setLinkClickListener(new OperatorLoginRetryListener(operator));
        }
    }

    /**
     * The checked-change listener receives this fragment and the channel string; a null checkbox
     * is skipped.
     */
    public void bindCheckBoxListener(CheckBox checkBox, String operator) {
        if (PatchProxy.isSupport(new Object[]{checkBox,operator}, this, changeQuickRedirect, false, "264d7bdfa2ab86deb9e1c5cfa05e061f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{checkBox,operator}, this, changeQuickRedirect, false, "264d7bdfa2ab86deb9e1c5cfa05e061f");
            return;
        }
        if (checkBox != null) {
            checkBox.setOnCheckedChangeListener(new OperatorLoginCheckListener(this, operator));
        }
    }


    /**
     * Entry point for checked-state changes; it only forwards to reportCheckboxChange with the
     * same channel and state.
     */
    public final void onCheckboxChanged(String operator, CompoundButton compound, boolean checked) {
        if (PatchProxy.isSupport(new Object[]{operator, compound, Byte.valueOf(checked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "841e0073621d72d4fa644e3e981139f1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{operator, compound, Byte.valueOf(checked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "841e0073621d72d4fa644e3e981139f1");
            return;
        }
        reportCheckboxChange(operator, checked);
    }


    private void adjustOtherLoginMargin() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0f0053658e502da19aea00e5346ea039", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0f0053658e502da19aea00e5346ea039");
            return;
        }

        RelativeLayout.LayoutParams otherLoginViewLayoutParams = (RelativeLayout.LayoutParams) otherLoginView.getLayoutParams();
        // A negative height from NavigationBarUtils is clamped to 0. The margin is added to, not
        // replaced: with a 16px layout margin and a 126px bar it becomes 142px, and a second call
        // would add the bar height again.
        int bottomInset = NavigationBarUtils.getNavBarHeight(activity);
        bottomInset = bottomInset >= 0 ? bottomInset : 0;
        // 为导航栏高度留出底边距
        otherLoginViewLayoutParams.bottomMargin += bottomInset;
        otherLoginView.setLayoutParams(otherLoginViewLayoutParams);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "fab6a30947ed364b2a97bf207fd7ac3b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "fab6a30947ed364b2a97bf207fd7ac3b");
            return;
        }

        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void showToast(int messageRes) {
        if (PatchProxy.isSupport(new Object[]{messageRes}, this, changeQuickRedirect, false, "98bf28fabda871cc98744f1d0af8d841", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{messageRes}, this, changeQuickRedirect, false, "98bf28fabda871cc98744f1d0af8d841");
            return;
        }
        // Skipped when the fragment is detached, since a toast needs an activity context.
        if (getActivity() != null) {
            ToastHelper.make(getActivity(), messageRes).show();
        }
    }

    @Override
    public void showLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ae6ef032f7b1a832dd57c22c984126c7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ae6ef032f7b1a832dd57c22c984126c7");
            return;
        }
        // Both loading methods return early unless the fragment is added and has an activity,
        // because the progress dialog lives in the child fragment manager.
        if (!isAdded() || getActivity() == null) {
            return;
        }
        ProgressDialogFragment.showProgress(getChildFragmentManager(), R.string.passport_login_loading);
    }

    @Override
    public void hideLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5414a8a43403384ee3c78e230cf411ec", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5414a8a43403384ee3c78e230cf411ec");
            return;
        }
        if (!isAdded() || getActivity() == null) {
            return;
        }
        ProgressDialogFragment.hideProgress(getChildFragmentManager());
    }

    @Override
    public void showMessage(String phoneNumber) {
        if (PatchProxy.isSupport(new Object[]{phoneNumber}, this, changeQuickRedirect, false, "5ba169bded5821ed903a0ebe1e6acf17", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{phoneNumber}, this, changeQuickRedirect, false, "5ba169bded5821ed903a0ebe1e6acf17");
            return;
        }
        // Ignores null, empty or too-short input: a 10-character string returns here, leaving the
        // number view and portrait unchanged, while an 11-character one is masked and shown.
        if (TextUtils.isEmpty(phoneNumber) || phoneNumber.length() < 11) {
            return;
        }

        phoneNumberView.setText(CarrierUtils.formatMaskedPhone(phoneNumber));

        // The portrait URL is looked up by phone number; a stored URL is loaded asynchronously and
        // PortraitLoadCallback falls back to the default avatar on failure, while a missing URL
        // sets the default at once.
        String url = SsoStorage.getPortraitUrl(getContext(), phoneNumber);
        if (!TextUtils.isEmpty(url)) {
            PluginManager.getInstance().getImageLoader().loadImage(url, new PortraitLoadCallback());
        } else {
            if (portraitView != null) {
                //未获取到头像，使用默认头像
                portraitView.setImageResource(defaultPortraitRes);
            }
        }

    }

    @Override
    public void onLoginFail(String message, int errorCode) {
        if (PatchProxy.isSupport(new Object[]{message, errorCode}, this, changeQuickRedirect, false, "281dd0c6549c4f4e51113bd107921926", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{message, errorCode}, this, changeQuickRedirect, false, "281dd0c6549c4f4e51113bd107921926");
            return;
        }

        // A message containing "operator_login_identify" ends handling before any UI work, so no
        // failure dialog is shown for it.
        if (!TextUtils.isEmpty(message) && message.contains("operator_login_identify")) {
            return;
        }

        if (!isAdded() || getActivity() == null) {
            return;
        }

        String defaultMessage = getResources().getString(R.string.passport_operator_login_dialog_text);
        boolean visible = false;
        // Checks whether the LoginActivity currently shows the fragment tagged "identify"; the
        // result decides below whether this dialog is hidden and whether the cancel button goes
        // back.
        if (activity instanceof LoginActivity) {
            IdentityVerificationFragment identifyVerification = (IdentityVerificationFragment) ((LoginActivity) activity).getSupportFragmentManager().findFragmentByTag("identify");
            if (identifyVerification != null && identifyVerification.isVisible()) {
                visible = true;
            }
        }
        // Copied into a final local so the anonymous click listeners created below can read it.
        final boolean isIdentifyVerifyShowing = visible;

        // An empty message falls back to the default dialog text before the error code is
        // examined.
        message = TextUtils.isEmpty(message) ? defaultMessage : message;
        switch (errorCode) {
            // Codes 101190 and 101157 show nothing and leave this dialog as it is.
            case 101190:
            case 101157:
                break;
            // Code 101222 keeps the given message and offers retry, which restarts proxy login, or
            // switching to another login method.
            case 101222:
                CommonDialog.Builder commonDialogBuilder = new CommonDialog.Builder();
                commonDialogBuilder.setMessage(message);
                commonDialogBuilder.setConfirmText(getResources().getString(R.string.passport_operator_login_dialog_retry));
                commonDialogBuilder.setCancelText(getResources().getString(R.string.passport_operator_login_dialog_other_login));
                commonDialogBuilder.setConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancelOperatorLogin();
                    }
                });
                commonDialogBuilder.setCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        gotoOtherLogin();
                    }
                });

                commonDialogBuilder.build().show(getActivity().getSupportFragmentManager(), "OperatorLoginDialogFragment.fail");
                //身份验证页未显示时，隐藏当前弹窗
                if (!isIdentifyVerifyShowing && getDialog() != null) {
                    getDialog().hide();
                }
                break;

            default:

                // Only codes 101144, 101116 and 101223 keep the caller's message; any other code
                // shows the default text. For example, code 500 with message "x" displays the
                // default string.
                if(errorCode != 101144 && errorCode != 101116 && errorCode != 101223){
                    message = defaultMessage;
                }

                CommonDialog.Builder builder = new CommonDialog.Builder();
                builder.setMessage(message);
                builder.setConfirmText(getResources().getString(R.string.passport_operator_login_dialog_other_login));
                builder.setCancelText(getResources().getString(R.string.passport_operator_login_dialog_cancel));
                builder.setConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        gotoOtherLogin();
                    }
                });
                // Cancel goes back through the LoginActivity only when the identity page is not
                // showing; while it is showing, cancel closes the failure dialog without
                // navigating.
                builder.setCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (activity instanceof LoginActivity) {
                            if (isIdentifyVerifyShowing) {
                                return;
                            }
                            ((LoginActivity) activity).onBackPressed();
                        }

                    }
                });
                // The failure dialog goes into the activity's fragment manager, not the child one,
                // so it stays shown after this dialog is hidden just below.
                builder.build().show(getActivity().getSupportFragmentManager(), "OperatorLoginDialogFragment.fail");
                //身份验证页未显示时，隐藏当前弹窗
                if (!isIdentifyVerifyShowing && getDialog() != null) {
                    getDialog().hide();
                }
                break;
        }

    }


    private void gotoOtherLogin() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "985bce6bceb3dd9908d97311749ee4ea", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "985bce6bceb3dd9908d97311749ee4ea");
            return;
        }
        // Does nothing outside a LoginActivity. The login source is set before onBackPressed, so
        // it is already in LoginStateManager when the back navigation runs.
        if (activity instanceof LoginActivity) {
            LoginStateManager.getInstance().setSource("operator_login_dialog_to_other");
            ((LoginActivity) activity).onBackPressed();
            CarrierUtils.reportOtherDialog(activity);
            AnalyticsHelper.logClick(this, "b_group_01zfvewt_mc", "c_edycunb");
            LogUtils2.log("OperatorLoginDialogFragment.gotoOtherLogin", "", "");

        }
    }

    private void cancelOperatorLogin() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "92540c259990f823afc0fa8c6ab41c34", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "92540c259990f823afc0fa8c6ab41c34");
            return;
        }
        // Named as a cancel but starts the presenter's proxy login; both the login button and the
        // retry action of the 101222 failure dialog call it. It is skipped if the presenter is not
        // created yet.
        if (operatorLoginHelper != null) {
            operatorLoginHelper.startProxyLogin();
        }
    }

    private int getPopupOffset() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7551daca201a28de221629f8c926e181", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7551daca201a28de221629f8c926e181");
        }
        // Returns the cached value after the first computation, so later screen or layout changes
        // do not move the popup.
        if (cachedPopupOffset != Integer.MIN_VALUE) {
            return cachedPopupOffset;
        }

        DisplayMetrics dm = getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int parentWidth = checkboxAgreementParent.getWidth();
        // Centres on the checkbox and shifts left by 21dp. For example, screen 1080px, parent
        // 900px, checkbox 60px and 21dp = 63px gives (1080 - 900) / 2 + 30 - 63 = 57.
        int offsetX = (screenWidth - parentWidth) / 2 + agreementCheckBox.getWidth() / 2 - Utils.dp2px(activity, 21F);

        showTipPopup(agreementTipsView, offsetX);
        cachedPopupOffset = offsetX;
        return cachedPopupOffset;
    }

    public void showTipPopup(View mAnchor, int xOff) {
        if (PatchProxy.isSupport(new Object[]{mAnchor, xOff}, this, changeQuickRedirect, false, "59bd7dd2d4a468d32b4c41aff052e48c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{mAnchor, xOff}, this, changeQuickRedirect, false, "59bd7dd2d4a468d32b4c41aff052e48c");
            return;
        }
        // Returns without a popup when the fragment has no context, for example after it is
        // detached.
        Context context = this.getContext();
        if (context == null) {
            return;
        }

        View contentView = LayoutInflater.from(context).inflate(R.layout.passport_operator_login_dialog_popupwindow_bg, null);
        // Below API 23 the background is moved from the inflated view to the PopupWindow's
        // drawable, set just below.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            contentView.setBackground(null);
        }

        // Each call dismisses any earlier popup, then builds a new one kept in tipPopupWindow.
        if (tipPopupWindow != null && tipPopupWindow.isShowing()) {
            tipPopupWindow.dismiss();
        }
        tipPopupWindow = new PopupWindow(contentView, Utils.dp2px(context, 93F), Utils.dp2px(context, 28F));

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Drawable bg = getResources().getDrawable(R.drawable.passport_operator_login_dialog_tip_bg);
            tipPopupWindow.setBackgroundDrawable(bg);
        }
        // The negative offset equals the popup height of 28dp, so the popup's bottom lines up with
        // the anchor's bottom instead of hanging below it.
        int yOff = -Utils.dp2px(context, 28.0F);

        tipPopupWindow.showAsDropDown(mAnchor, xOff, yOff);
        // Focus and outside-touch flags are changed after the popup is shown, so update() is
        // needed to apply them to the window on screen.
        tipPopupWindow.setFocusable(false);
        tipPopupWindow.setOutsideTouchable(true);
        tipPopupWindow.update();
    }


    public void shakeCheckboxTip(View popupAnchor, View parentAnimation) {
        if (PatchProxy.isSupport(new Object[]{popupAnchor, parentAnimation}, this, changeQuickRedirect, false, "7a569b32320252dc7034716e7f8e3a86", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{popupAnchor, parentAnimation}, this, changeQuickRedirect, false, "7a569b32320252dc7034716e7f8e3a86");
            return;
        }
        // Either view may be null; the method then does nothing, with no shake and no popup.
        if (popupAnchor == null || parentAnimation == null) {
            return;
        }

        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.passport_translate_checkbox_shake);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, "2577224cae2ef1f300efc6687fd50f3b", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, "2577224cae2ef1f300efc6687fd50f3b");
                    return;
                }
                // The tip popup appears only once the shake ends, anchored to the tips view at the
                // cached horizontal offset.
                showTipPopup(popupAnchor, getPopupOffset());
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        parentAnimation.startAnimation(animation);
    }

    public void reportCheckboxChange(String operatorTypeMonitor, boolean isChecked) {
        if (PatchProxy.isSupport(new Object[]{operatorTypeMonitor, Byte.valueOf(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "85144dc3402d733dd9a04f37792925df", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{operatorTypeMonitor, Byte.valueOf(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "85144dc3402d733dd9a04f37792925df");
            return;
        }
        // Reports a tick or untick of the agreement box from the dialog, with the label chosen by
        // the new state.
        LoginMetricsReporter.reportPrivacyCheckboxLink(operatorTypeMonitor, "弹窗", isChecked ? "勾选协议" : "取消勾选协议", false);
    }


    private void dismissDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b69b2d39a4ba98ad11abfb534002c90a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b69b2d39a4ba98ad11abfb534002c90a");
            return;
        }
        // Dismisses with state loss allowed, so it also works after onSaveInstanceState. The extra
        // back navigation happens only when the host is a LoginActivity and the login mode is 3.
        dismissAllowingStateLoss();
        FragmentActivity fa = getActivity();
        if (fa instanceof LoginActivity) {
            if (LoginModeHelper.getLoginMode() == 3) {
                ((LoginActivity) fa).onBackPressed();
            }
        }
    }

    @Override
    public void onCancel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4b7b1852342c9fc9dc38bf6bd3a30bfa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4b7b1852342c9fc9dc38bf6bd3a30bfa");
            return;
        }
        super.onCancel();
        // activity is set in onCreate; a null value here skips both the close report and
        // dismissDialog.
        if (activity == null) {
            return;
        }
        LoginMonitor.getInstance().reportDialogClose(activity, 1);
        dismissDialog();
    }

    private void parseArguments(Bundle args) {
        if (PatchProxy.isSupport(new Object[]{args}, this, changeQuickRedirect, false, "a578c31a116fa7c3ca70f69bb5abd05c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{args}, this, changeQuickRedirect, false, "a578c31a116fa7c3ca70f69bb5abd05c");
            return;
        }
        // With null arguments all three fields stay null; the log line still runs and the empty
        // categoryPage then returns before the carrier type is touched.
        if (args != null) {
            categoryPage = args.getString("cate_page");
            loginType = args.getString("type");
            operatorTypeBackup = args.getString("operatorType");
        }
        LogUtils2.log("OperatorLoginDialogFragment.parseArguments", "cid = " + categoryPage, ",type = " + loginType + ",operatorTypeBackup = " + operatorTypeBackup);

        if (TextUtils.isEmpty(categoryPage)) {
            return;
        }

        // Three listed page ids set carrier type "0" and any other non-empty page id sets "1";
        // with an empty page id the earlier global carrier type is kept.
        if (TextUtils.equals("c_group_htprgnei", categoryPage)
                || TextUtils.equals("c_group_h8tgwbjm", categoryPage)
                || TextUtils.equals("c_ozo3qpt", categoryPage)
        ) {
            CarrierUtils.setCarrierType("0");
        } else {
            CarrierUtils.setCarrierType("1");
        }

        LogUtils2.log("OperatorLoginDialogFragment.parseArguments", "cidType = " + CarrierUtils.getCarrierType(), "");

    }

    /**
     * Handles the dialog's back key: it reports the close and dismisses the dialog, as the close
     * button and onCancel do.
     */
    public class DialogKeyListener implements android.content.DialogInterface.OnKeyListener {

        private DialogKeyListener() {
            if (PatchProxy.isSupport(new Object[]{OperatorLoginDialogFragment.this}, this, changeQuickRedirect, false, "2323ea0f84fa6f8da7d9d5551b00d780", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{OperatorLoginDialogFragment.this}, this, changeQuickRedirect, false, "2323ea0f84fa6f8da7d9d5551b00d780");
            }
        }

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (PatchProxy.isSupport(new Object[]{dialog, Integer.valueOf(keyCode), event}, this, changeQuickRedirect, false, "78b907becf433600a406042d6a1d6436", 4611686018427387904L)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[]{dialog, Integer.valueOf(keyCode), event}, this, changeQuickRedirect, false, "78b907becf433600a406042d6a1d6436");
            }
            // Only the back key closes the dialog; every key, back included, is logged. Returning
            // false leaves the event unconsumed, so the dialog's default key handling still runs.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                LoginMonitor.getInstance().reportDialogClose(activity, 2);
                dismissDialog();
            }
            LogUtils2.log("OperatorLoginDialogFragment.OperatorLoginDialogOnKeyListener.onKey", "", "");
            return false;
        }
    }

    /**
     * Shared by the checkbox and the clickable area around it; it keeps the checked state and the
     * reported state in step for both sources.
     */
    public class AgreementCheckboxClickListener implements View.OnClickListener {

        private AgreementCheckboxClickListener() {
            if (PatchProxy.isSupport(new Object[]{OperatorLoginDialogFragment.this}, this, changeQuickRedirect, false, "03d11e0a4ef4c8e7e5dc77c4c4e6f6e8", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{OperatorLoginDialogFragment.this}, this, changeQuickRedirect, false, "03d11e0a4ef4c8e7e5dc77c4c4e6f6e8");
            }
        }

        @Override
        public void onClick(View v) {
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "96d587a2218b482aed015b5e780acdba", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "96d587a2218b482aed015b5e780acdba");
                return;
            }
            // Clicks that arrive before the checkbox is bound are ignored.
            if (agreementCheckBox == null) {
                return;
            }
            boolean currentState = agreementCheckBox.isChecked();
            // 点击的不是复选框本身时，手动切换勾选状态
            if (!(v instanceof CompoundButton)) {
                agreementCheckBox.setChecked(!currentState);
                reportCheckboxChange(operatorPresenter.mapOperatorToChannel(operatorType), !currentState);
            }
            // Reads the state after any toggle above, so the reported text always matches what the
            // checkbox now shows.
            String uncheckedText = activity.getResources().getString(R.string.passport_operator_login_dialog_checkbox_uncheck);
            String checkedText = agreementCheckBox.isChecked() ? activity.getResources().getString(R.string.passport_operator_login_dialog_checkbox_check) : uncheckedText;
            LoginMonitor.getInstance().reportCheckboxClick(activity, checkedText, operatorPresenter.mapOperatorToChannel(operatorType));
        }
    }


    /**
     * Image callback for the portrait load started in showMessage.
     */
    public class PortraitLoadCallback extends ImageCallbackPlugin {
        private PortraitLoadCallback() {
            if (PatchProxy.isSupport(new Object[]{OperatorLoginDialogFragment.this}, this, changeQuickRedirect, false, "fd5fa08d7bcdaaa90168464a6c979d6b", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{OperatorLoginDialogFragment.this}, this, changeQuickRedirect, false, "fd5fa08d7bcdaaa90168464a6c979d6b");
            }
        }

        @Override
        public void onPortraitFailed() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "eb2eb17d51674e66b715c6e9ed916527", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "eb2eb17d51674e66b715c6e9ed916527");
                return;
            }

            // The view reference may be null, and the fallback is then skipped.
            if (portraitView != null) {
                //未获取到头像，使用默认头像
                portraitView.setImageResource(defaultPortraitRes);
            }
        }

    }

}
