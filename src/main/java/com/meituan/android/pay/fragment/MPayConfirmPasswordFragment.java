/*
 * Runs the second, confirming step of setting a payment password and then submits it. The first
 * password comes in through the arguments and is compared with what the user types on the
 * keyboard. A match sends request 1 to the page's submit URL. onResult and onError branch on the
 * request id: 1 for that first submit, 2 for a resubmit from the confirm button or the
 * stay-on-page dialog, and 0 for the no-password opt-in sent from the guide popup. The submitted,
 * bankInfo and cancelDialogInfo fields carry state between these callbacks and decide what the
 * back key does.
 */
package com.meituan.android.pay.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.meituan.android.pay.activity.PayActivity;
import com.meituan.android.pay.activity.SetPasswordActivity;
import com.meituan.android.pay.model.bean.BankInfo;
import com.meituan.android.pay.model.bean.CancelDialogInfo;
import com.meituan.android.pay.model.bean.NoPasswordGuide;
import com.meituan.android.pay.model.bean.PageConfig;
import com.meituan.android.pay.model.bean.SubmitInfo;
import com.meituan.android.pay.utils.DialogUtils;
import com.meituan.android.pay.utils.PayErrorDialogUtils;
import com.meituan.android.paycommon.lib.WebView.WebViewActivity;
import com.meituan.android.paycommon.lib.activity.PayBaseFragmentActivity;
import com.meituan.android.paycommon.lib.analyse.PayAnalyse;
import com.meituan.android.paycommon.lib.assist.PayException;
import com.meituan.android.paycommon.lib.business.AbstractPasswordKeyboardFragment;
import com.meituan.android.paycommon.lib.request.RequestCallback;
import com.meituan.android.paycommon.lib.utils.ErrorHandler;
import com.sankuai.mhotel.R;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

public class MPayConfirmPasswordFragment extends AbstractPasswordKeyboardFragment implements RequestCallback {
    /**
     * Argument key under which the password from the first entry step is read in onCreate.
     */
    private static final String PASSWORD = "password";
    /**
     * Password typed on the previous step; each submit sends it as both password fields.
     */
    private String password;
    private SubmitInfo submitInfo;
    private CancelDialogInfo cancelDialogInfo;
    private BankInfo bankInfo;
    private Button confirmButton;
    /**
     * True once a matching password has been sent or applyBankInfo has run, and reset only by a
     * non-password error on request 1 or 2. While false, back returns to the first entry step;
     * while true, back asks for confirmation.
     */
    private boolean submitted;
    // Set when the page has no submit text, so no confirm button is shown
    private boolean withoutConfirmButton;

    public MPayConfirmPasswordFragment() {
        this.confirmButton = null;
        this.submitted = false;
        this.withoutConfirmButton = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments the password stays null, so pwd.equals(password) is false and every
        // entry is treated as a mismatch.
        if (getArguments() != null) {
            this.password = getArguments().getString(PASSWORD);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast needs a SetPasswordActivity host, or it throws ClassCastException. A null
        // processInfo leaves submitInfo and cancelDialogInfo null here.
        PageConfig processInfo = ((SetPasswordActivity) getActivity()).getProcessInfo();
        if (processInfo != null) {
            this.submitInfo = processInfo.getPage2Tip();
            this.cancelDialogInfo = processInfo.getCancelAlert();
        }
        // Must run before submitInfo is read below, because it replaces the null objects with
        // empty ones and fills in default texts.
        fillDefaultTexts();
        this.topMessage.setText(this.submitInfo.getMainText());
        if (!TextUtils.isEmpty(this.submitInfo.getViceText())) {
            this.subMessage.setText(this.submitInfo.getViceText());
            // 0 is View.VISIBLE; the sub message stays in its layout state when the vice text is
            // empty.
            this.subMessage.setVisibility(0);
        }
        initConfirmButton();
    }

    @Override
    public void onPasswordEntered(String pwd) {
        PayAnalyse.logEvent2(getString(R.string.paycommon_mge_cid_password_setting_page), getString(R.string.paycommon_mge_act_submit_password), "SCENE:pay");
        // On a mismatch the tip is shown first, and only after its animation finishes is this
        // fragment replaced by the set-password page carrying the mismatch message.
        if (!pwd.equals(this.password)) {
            showErrorTip(getString(R.string.mpay__password_not_match));
            setAnimationFinishListener(() -> showPasswordNotMatchPage());
            refreshPasswordView();
        } else {
            this.submitted = true;
            startPasswordPay(this.submitInfo.getSubmitUrl(), 1);
        }
        // The logged flag is the negation of equality, so it reads true when the two entries
        // differ.
        PayAnalyse.logEncodedEvent("ConfirmPasswordFragment", "onPasswordInserted", "两次输入密码是否一致:" + (pwd.equals(this.password) ? false : true));
    }

    private void showPasswordNotMatchPage() {
        showErrorPage(getString(R.string.mpay__password_not_match));
    }

    @Override
    public void onResult(int requestId, Object result) {
        // The casts below assume every result is a BankInfo and throw ClassCastException
        // otherwise. The field is kept so later steps can reuse its submit URL.
        if (result instanceof BankInfo) {
            this.bankInfo = (BankInfo) result;
        }
        // A successful first submit shows the guide or finishes. A failed one ends with a
        // bind-card toast when there is no confirm button. Otherwise the page is switched to the
        // next step through applyBankInfo.
        if (1 == requestId) {
            PayAnalyse.logEvent2(getString(R.string.paycommon_mge_cid_password_setting_page), getString(R.string.paycommon_mge_act_password_setting_result), "SCENE:pay,IS_SUC:true");
            BankInfo backModel = (BankInfo) result;
            if (backModel.isPaySuccess()) {
                // Here bankInfo and backModel are the same object, assigned just above.
                if (this.bankInfo.getNoPasswordGuide() != null) {
                    showNoPasswordGuide(this.bankInfo.getNoPasswordGuide(), (Map<Object, Object>) null);
                    return;
                }
                PayActivity.finishWithSuccess(getActivity());
            } else if (this.withoutConfirmButton) {
                if (this.bankInfo.isBindCardSuccess()) {
                    com.meituan.android.paycommon.lib.utils.DialogUtils.showToast((Context) getActivity(), (Object) getResources().getString(R.string.mpay__bind_card_success_toast));
                    PayActivity.finishWithSuccess(getActivity());
                    return;
                }
                com.meituan.android.paycommon.lib.utils.DialogUtils.showToast((Context) getActivity(), (Object) getResources().getString(R.string.mpay__bind_card_failed_toast));
                PayActivity.finishWithFailure(getActivity(), "");
            } else {
                applyBankInfo(backModel);
            }
        } else if (2 == requestId) {
            PayAnalyse.logEvent2(getString(R.string.paycommon_mge_cid_password_setting_page), getString(R.string.paycommon_mge_act_password_setting_result), "SCENE:pay,IS_SUC:true");
            BankInfo backModel2 = (BankInfo) result;
            if (backModel2.getNoPasswordGuide() != null) {
                showNoPasswordGuide(backModel2.getNoPasswordGuide(), (Map<Object, Object>) null);
            } else {
                PayActivity.finishWithSuccess(getActivity());
            }
        } else if (requestId == 0) {
            BankInfo backModel3 = (BankInfo) result;
            if (!TextUtils.isEmpty(backModel3.getToast())) {
                com.meituan.android.paycommon.lib.utils.DialogUtils.showToast((Context) getActivity(), (Object) backModel3.getToast());
            }
            if (!TextUtils.isEmpty(backModel3.getBindCardTip())) {
                showBindCardSuccessDialog(backModel3.getBindCardTip());
            } else {
                PayActivity.finishWithSuccess(getActivity());
            }
        }
    }

    @Override
    public void onError(int requestId, Exception error) {
        // Password errors keep submitted unchanged and return to the entry page with the error
        // text after the tip animation. Other errors show a dialog and clear submitted. A
        // non-critical PayException also returns to a fresh set-password page.
        if (1 == requestId || 2 == requestId) {
            boolean isPayExp = error instanceof PayException;
            // For example, a PayException with code 1001 is logged as ERROR_TYPE:1001, and any
            // other exception as ERROR_TYPE:unknown.
            String errorType = isPayExp ? String.valueOf(((PayException) error).getCode()) : "unknown";
            PayAnalyse.logEvent2(getString(R.string.paycommon_mge_cid_password_setting_page), getString(R.string.paycommon_mge_act_password_setting_result), "SCENE:pay,IS_SUC:false,ERROR_TYPE:" + errorType);
            if (ErrorHandler.isPasswordError(error)) {
                showErrorTip(error.getMessage());
                setAnimationFinishListener(() -> showExceptionPage(error));
                refreshPasswordView();
                return;
            }
            PayErrorDialogUtils.showErrorDialog(getActivity(), error, 1);
            if (isPayExp && !((PayException) error).isCritical()) {
                backToSetPassword();
            }
            this.submitted = false;
        } else if (requestId == 0) {
            PayActivity.finishWithSuccess(getActivity());
        }
    }

    private void showExceptionPage(Exception error) {
        showErrorPage(error.getMessage());
    }

    private void backToSetPassword() {
        ((PayBaseFragmentActivity) getActivity()).showFragment(new MPaySetPasswordFragment(), false);
    }

    private void showErrorPage(String errorMsg) {
        ((PayBaseFragmentActivity) getActivity()).showFragment(MPaySetPasswordFragment.newInstance(errorMsg), false);
    }

    /**
     * Always consumes the back key. After submission the first dialog callback dismisses the
     * dialog and resends request 2, and the second ends the flow with failure.
     */
    @Override
    public boolean interceptsBack() {
        if (!this.submitted) {
            backToSetPassword();
            return true;
        }
        DialogUtils.showConfirmDialog(getActivity(), "", this.cancelDialogInfo.getCancelTip(), this.cancelDialogInfo.getLeftButton(), this.cancelDialogInfo.getRightButton(), dialog -> stayOnPage(dialog), dialog -> leavePage(dialog), false, true);
        return true;
    }

    private void stayOnPage(Dialog dialog) {
        // Does nothing if no BankInfo has arrived yet, for example when back is pressed while
        // request 1 is still pending.
        if (dialog != null) {
            dialog.dismiss();
            BankInfo bankInfo = this.bankInfo;
            if (bankInfo != null) {
                startPasswordPay(bankInfo.getSubmitUrl(), 2);
                PayAnalyse.logEncodedEvent("ConfirmPasswordFragment", "onBackPressed", "用户选择不退出页面");
            }
        }
    }

    private void leavePage(Dialog dialog) {
        // The flow ends with failure even when no dialog was passed.
        if (dialog != null) {
            dialog.dismiss();
        }
        PayActivity.finishWithFailure(getActivity(), "");
        PayAnalyse.logEncodedEvent("ConfirmPasswordFragment", "onBackPressed", "用户选择退出页面");
    }

    @Override
    public void onStart2(int id) {
        hideLoading();
    }

    @Override
    public void onFinish2(int id) {
        showLoading();
    }

    private void showBindCardSuccessDialog(String msg) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.mpay__bind_card_success_dialog, null);
        // The popup covers the window (-1 is MATCH_PARENT), is focusable, and is centred (17 is
        // Gravity.CENTER) over the activity's decor view.
        PopupWindow dialog = new PopupWindow(view, -1, -1, true);
        dialog.showAtLocation(getActivity().getWindow().getDecorView(), 17, 0, 0);
        ((TextView) view.findViewById(R.id.bind_card_tip_text)).setText(msg);
        view.findViewById(R.id.btn_i_have_known).setOnClickListener(v -> onBindCardTipKnown(dialog, v));
        PayAnalyse.logEncodedEvent("ConfirmPasswordFragment", "showBindCardSuccessDialog", "");
    }

    /**
     * Acknowledging the bind-card tip is the only way this popup ends the flow.
     */
    private void onBindCardTipKnown(PopupWindow dialog, View view) {
        dialog.dismiss();
        PayActivity.finishWithSuccess(getActivity());
    }

    /**
     * Both callers pass a null mapParam, which is forwarded unchanged as the extra parameter map
     * of the opt-in request.
     */
    private void showNoPasswordGuide(NoPasswordGuide noPasswordGuideInfo, Map<Object, Object> mapParam) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.mpay__dialog_no_password_guide, null);
        PopupWindow dialog = new PopupWindow(view, -1, -1, true);
        dialog.showAtLocation(getActivity().getWindow().getDecorView(), 17, 0, 0);
        ((TextView) view.findViewById(R.id.title)).setText(noPasswordGuideInfo.getTitle());
        ((TextView) view.findViewById(R.id.agreement_tip)).setText(noPasswordGuideInfo.getAgreementTip());
        TextView textView = (TextView) view.findViewById(R.id.agreement_name);
        textView.setText(noPasswordGuideInfo.getAgreementName());
        // The URL is also stored as the view's tag, but openAgreement reads it from the guide
        // object instead.
        textView.setTag(noPasswordGuideInfo.getAgreementUrl());
        textView.setOnClickListener(v -> openAgreement(noPasswordGuideInfo, v));
        TextView confirmView = (TextView) view.findViewById(R.id.confirm);
        confirmView.setText(noPasswordGuideInfo.getConfirmText());
        confirmView.setOnClickListener(v -> onOpenNoPasswordClicked(dialog, noPasswordGuideInfo, mapParam, v));
        TextView cancelView = (TextView) view.findViewById(R.id.cancel);
        cancelView.setText(noPasswordGuideInfo.getCancelText());
        cancelView.setOnClickListener(v -> onCancelNoPasswordClicked(dialog, v));
    }

    private void openAgreement(NoPasswordGuide noPasswordGuideInfo, View view) {
        WebViewActivity.start(getActivity(), noPasswordGuideInfo.getAgreementUrl());
    }

    private void onOpenNoPasswordClicked(PopupWindow dialog, NoPasswordGuide noPasswordGuideInfo, Map<Object, Object> mapParam, View view) {
        PayAnalyse.logEvent2(getString(R.string.mpay__mge_cid_no_psw_guide_popup), getString(R.string.mpay__mge_act_press_open_no_psw));
        dialog.dismiss();
        // Hashtable rejects null values, so put throws NullPointerException when the guide's
        // credit is null.
        Map<Object, Object> paramsMap = new Hashtable<>();
        paramsMap.put("nopasswordpay_credit", noPasswordGuideInfo.getCredit());
        // Request id 0 routes the reply to the opt-in branch of onResult and onError.
        PayActivity.sendRequest(noPasswordGuideInfo.getSubmitUrl(), paramsMap, mapParam, 0, this);
        PayAnalyse.logEncodedEvent("ConfirmPasswordFragment", "showNoPswGuideWindow", "click confirm button");
    }

    /**
     * Declining the opt-in still finishes the payment as successful.
     */
    private void onCancelNoPasswordClicked(PopupWindow dialog, View view) {
        PayAnalyse.logEvent2(getString(R.string.mpay__mge_cid_no_psw_guide_popup), getString(R.string.mpay__mge_act_press_not_open_no_psw));
        dialog.dismiss();
        PayAnalyse.logEncodedEvent("ConfirmPasswordFragment", "showNoPswGuideWindow", "cacel confirm button");
        PayActivity.finishWithSuccess(getActivity());
    }

    /**
     * An empty submit text means no button is inflated and withoutConfirmButton changes how a
     * failed request 1 is handled. Otherwise the button starts disabled until applyBankInfo
     * enables it.
     */
    private void initConfirmButton() {
        if (TextUtils.isEmpty(this.submitInfo.getSubmitText())) {
            this.withoutConfirmButton = true;
            return;
        }
        ViewStub viewStub = (ViewStub) getActivity().findViewById(R.id.confirm_btn);
        viewStub.setLayoutResource(R.layout.mpay__password_orange_btn);
        this.confirmButton = (Button) viewStub.inflate();
        this.confirmButton.setText(this.submitInfo.getSubmitText());
        this.confirmButton.setEnabled(false);
        this.confirmButton.setOnClickListener(this);
        PayAnalyse.logEncodedEvent("ConfirmPasswordFragment", "initConfirmButton", "comfirmBtn 是否为空:" + (this.confirmButton == null));
    }

    private void hideSafeKeyboard() {
        // 4 is View.INVISIBLE, so the keyboard keeps its layout space while hidden.
        getActivity().findViewById(R.id.safe_keyboard).setVisibility(4);
    }

    /**
     * The requestId chooses the onResult and onError branch, and this fragment receives both
     * callbacks.
     */
    private void startPasswordPay(String submitUrl, int requestId) {
        Map<Object, Object> params = new HashMap<>();
        params.put("pay_password1", this.password);
        params.put("pay_password2", this.password);
        PayActivity.sendRequest(submitUrl, params, (Map<Object, Object>) null, requestId, this);
    }

    /**
     * Only applyBankInfo sets the tag, so clicks on the button before that send nothing.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.btn && view.getTag() != null) {
            startPasswordPay((String) view.getTag(), 2);
        }
    }

    /**
     * Turns the page into a resubmit step after an unsuccessful request 1. The keyboard is hidden,
     * the button points at the new submit URL, and the title, message and cancel dialog come from
     * the reply. Setting submitted makes back ask for confirmation from now on.
     */
    private void applyBankInfo(BankInfo info) {
        hideSafeKeyboard();
        if (this.confirmButton != null) {
            this.confirmButton.setEnabled(true);
            this.confirmButton.setText(info.getButtonText());
            this.confirmButton.setTag(info.getSubmitUrl());
        }
        getActivity().setTitle(info.getPageTitle());
        this.topMessage.setText(info.getTopMessage());
        this.cancelDialogInfo = info.getCancelAlert();
        this.submitted = true;
    }

    /**
     * Guarantees that submitInfo and cancelDialogInfo are non-null and that their texts are
     * non-empty, using string resources as fallbacks. The submit text gets no default, so leaving
     * it empty still suppresses the confirm button.
     */
    private void fillDefaultTexts() {
        if (this.submitInfo == null) {
            this.submitInfo = new SubmitInfo();
        }
        if (this.cancelDialogInfo == null) {
            this.cancelDialogInfo = new CancelDialogInfo();
        }
        if (TextUtils.isEmpty(this.submitInfo.getMainText())) {
            this.submitInfo.setMainText(getString(R.string.mpay__comfirm_password_top_message));
        }
        if (TextUtils.isEmpty(this.cancelDialogInfo.getCancelTip())) {
            this.cancelDialogInfo.setCancelTip(getString(R.string.mpay__cancel_setting_password_tips));
        }
        if (TextUtils.isEmpty(this.cancelDialogInfo.getLeftButton())) {
            this.cancelDialogInfo.setLeftButton(getString(R.string.mpay__btn_ok));
        }
        if (TextUtils.isEmpty(this.cancelDialogInfo.getRightButton())) {
            this.cancelDialogInfo.setRightButton(getString(R.string.mpay__btn_cancel));
        }
    }
}
