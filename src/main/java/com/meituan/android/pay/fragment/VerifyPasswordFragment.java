package com.meituan.android.pay.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.meituan.android.pay.activity.PayActivity;
import com.meituan.android.pay.model.bean.BankInfo;
import com.meituan.android.pay.model.bean.CreditAdjustInfo;
import com.meituan.android.pay.model.bean.NoPasswordGuide;
import com.meituan.android.pay.model.bean.PayPageInfo;
import com.meituan.android.pay.utils.PayCallback;
import com.meituan.android.pay.utils.PayErrorDialogUtils;
import com.meituan.android.paycommon.lib.WebView.WebViewActivity;
import com.meituan.android.paycommon.lib.analyse.PayAnalyse;
import com.meituan.android.paycommon.lib.assist.PayException;
import com.meituan.android.paycommon.lib.business.AbstractPasswordKeyboardFragment;
import com.meituan.android.paycommon.lib.paypassword.retrievepassword.RetrievePasswordActivity;
import com.meituan.android.paycommon.lib.request.RequestCallback;
import com.sankuai.mhotel.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付时验证支付密码。页面（BankInfo.pay_page_info）可以带免密引导：勾选开通后随密码一起提交免密额度；
 * 也可以带免密额度调整：勾选后按调整后的额度提交。输完六位密码提交到页面给的地址，结果交给宿主的 PayCallback。
 */
public class VerifyPasswordFragment extends AbstractPasswordKeyboardFragment implements RequestCallback {

    /** 密码错误次数过多、被锁 */
    private static final int CODE_PASSWORD_LOCKED = 120020;
    /** 密码错误，可重试 */
    private static final int CODE_PASSWORD_WRONG = 120021;
    /** 密码错误，在页面内提示 */
    private static final int LEVEL_INLINE = 5;
    /** 找回密码的场景：支付 */
    private static final int SCENE_PAY = 303;

    private PayCallback callbacks;

    private BankInfo bankInfo;

    private PayPageInfo pageInfo;

    private Map<Object, Object> extraData;

    private Map<Object, Object> payParams;

    /** 勾选了开通免密 */
    private boolean openNoPassword;

    /** 勾选了调整免密额度 */
    private boolean adjustCredit;

    public static VerifyPasswordFragment newInstance(BankInfo bankInfo, Map<Object, Object> extraData) {
        VerifyPasswordFragment fragment = new VerifyPasswordFragment();
        Bundle args = new Bundle();
        args.putSerializable("bankInfo", bankInfo);
        if (extraData != null) {
            args.putSerializable("extraData", new HashMap<>(extraData));
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (getTargetFragment() instanceof PayCallback) {
            callbacks = (PayCallback) getTargetFragment();
        } else if (activity instanceof PayCallback) {
            callbacks = (PayCallback) activity;
        } else {
            throw new IllegalStateException("must implements PayCallbacks");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            bankInfo = (BankInfo) getArguments().getSerializable("bankInfo");
            extraData = (Map<Object, Object>) getArguments().getSerializable("extraData");
            pageInfo = bankInfo == null ? null : bankInfo.getPayPageInfo();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (pageInfo == null) {
            return;
        }
        if (!TextUtils.isEmpty(pageInfo.getPageTip())) {
            topMessage.setText(pageInfo.getPageTip());
        }
        if (!TextUtils.isEmpty(pageInfo.getPageSubTip())) {
            subMessage.setText(pageInfo.getPageSubTip());
            subMessage.setVisibility(View.VISIBLE);
        }
        ViewGroup parent = (ViewGroup) subMessage.getParent();
        int index = parent.indexOfChild(subMessage) + 1;

        TextView forget = new TextView(getActivity());
        forget.setText(R.string.mpay__password_forget);
        forget.setTextColor(getResources().getColor(R.color.cashier__bank_name));
        forget.setPadding(0, 10, 0, 10);
        forget.setOnClickListener(PasswordClickListener.create(this));
        parent.addView(forget, index++);

        NoPasswordGuide guide = pageInfo.getNoPasswordGuide();
        if (guide != null) {
            CheckBox open = new CheckBox(getActivity());
            open.setText(guide.getTitle());
            open.setOnClickListener(VerifyPasswordViewClickListener.create(this));
            parent.addView(open, index++);
            if (!TextUtils.isEmpty(guide.getAgreementName())) {
                TextView agreement = new TextView(getActivity());
                agreement.setText(TextUtils.isEmpty(guide.getAgreementTip()) ? guide.getAgreementName() : guide.getAgreementTip() + guide.getAgreementName());
                agreement.setOnClickListener(VerifyPasswordBeanClickListener.create(this, guide));
                parent.addView(agreement, index++);
            }
        }
        CreditAdjustInfo adjust = pageInfo.getAdjustNoPasswordCredit();
        if (adjust != null && adjust.getNeedAdjust()) {
            CheckBox adjustBox = new CheckBox(getActivity());
            adjustBox.setText(adjust.getGuideTip());
            adjustBox.setOnCheckedChangeListener(VerifyPasswordCheckedChangeListener.create(this, adjust, 0));
            parent.addView(adjustBox, index);
        }
    }

    @Override
    public void onPasswordEntered(String password) {
        if (pageInfo == null || TextUtils.isEmpty(pageInfo.getSubmitUrl())) {
            return;
        }
        PayAnalyse.logEvent2(getString(R.string.paycommon_mge_cid_password_verify_page),
                getString(R.string.paycommon_mge_act_submit_password), "SCENE:pay");
        payParams = new HashMap<>();
        payParams.put("pay_password", password);
        if (openNoPassword && pageInfo.getNoPasswordGuide() != null && pageInfo.getNoPasswordGuide().getCredit() != null) {
            payParams.put("nopasswordpay_credit", pageInfo.getNoPasswordGuide().getCredit());
        } else if (adjustCredit && pageInfo.getAdjustNoPasswordCredit() != null) {
            payParams.put("nopasswordpay_credit", String.valueOf(pageInfo.getAdjustNoPasswordCredit().getCreditNew()));
        }
        PayActivity.sendRequest(pageInfo.getSubmitUrl(), payParams, extraData, 0, this);
    }

    /** 请求发出前（PayRequestTask 先回调 onFinish2） */
    @Override
    public void onFinish2(int requestCode) {
        if (getActivity() instanceof PayActivity) {
            ((PayActivity) getActivity()).showProgress();
        }
    }

    /** 结果送达后 */
    @Override
    public void onStart2(int requestCode) {
        if (getActivity() instanceof PayActivity) {
            ((PayActivity) getActivity()).hideProgress();
        }
    }

    @Override
    public void onResult(int requestCode, Object data) {
        if (data instanceof BankInfo && callbacks != null) {
            if (extraData != null) {
                payParams.putAll(extraData);
            }
            callbacks.onPayFinished((BankInfo) data, payParams);
        }
    }

    @Override
    public void onError(int requestCode, Exception e) {
        if (!isAdded()) {
            return;
        }
        if (e instanceof PayException) {
            PayException payException = (PayException) e;
            if (payException.getLevel() == LEVEL_INLINE) {
                refreshPasswordView();
                showErrorTip(payException.getMessage());
                return;
            }
            if (payException.getCode() == CODE_PASSWORD_WRONG) {
                new AlertDialog.Builder(getActivity()).setMessage(payException.getMessage()).setCancelable(false)
                        .setPositiveButton(R.string.mpay__btn_retry, PasswordPositiveListener.create(this))
                        .setNeutralButton(R.string.mpay__password_forget, PasswordNeutralListener.create(this))
                        .setNegativeButton(R.string.mpay__btn_cancel, PasswordNegativeListener.create(this))
                        .show();
                return;
            }
            if (payException.getCode() == CODE_PASSWORD_LOCKED) {
                new AlertDialog.Builder(getActivity()).setMessage(payException.getMessage()).setCancelable(false)
                        .setPositiveButton(R.string.mpay__password_retrieve, PasswordNeutralListener.create(this))
                        .setNegativeButton(R.string.mpay__btn_cancel, VerifyPasswordClickListener.createClickListener(this))
                        .show();
                return;
            }
        }
        PayErrorDialogUtils.showErrorDialog(getActivity(), e, bankInfo != null && bankInfo.isDirectExit()
                ? PayErrorDialogUtils.EXIT_PAY : PayErrorDialogUtils.STAY);
    }

    /** 返回：确认后放弃支付 */
    @Override
    public boolean interceptsBack() {
        new AlertDialog.Builder(getActivity()).setMessage(R.string.mpay__give_up_pay_tips)
                .setPositiveButton(R.string.mpay__btn_ok, VerifyPasswordDialogClickListener.create(this))
                .setNegativeButton(R.string.mpay__btn_cancel, null)
                .show();
        return true;
    }

    /** "忘记密码" */
    public static void onPasswordClick(VerifyPasswordFragment fragment, View view) {
        if (fragment.isAdded()) {
            RetrievePasswordActivity.startRetrieve(fragment.getActivity(), SCENE_PAY);
        }
    }

    /** 密码错误弹窗的"重试" */
    public static void onPositiveClick(VerifyPasswordFragment fragment, DialogInterface dialog, int which) {
        dialog.dismiss();
        fragment.clearInput();
    }

    /** 密码错误弹窗的"忘记密码"/"找回密码" */
    public static void onNeutralClick(VerifyPasswordFragment fragment, DialogInterface dialog, int which) {
        dialog.dismiss();
        onPasswordClick(fragment, null);
    }

    /** 密码错误弹窗的"取消"：放弃支付 */
    public static void onNegativeClick(VerifyPasswordFragment fragment, DialogInterface dialog, int which) {
        onDialogClick(fragment, dialog, which);
    }

    /** 放弃支付 */
    public static void onDialogClick(VerifyPasswordFragment fragment, DialogInterface dialog, int which) {
        dialog.dismiss();
        PayAnalyse.logEvent2(fragment.getString(R.string.paycommon_mge_cid_password_verify_page),
                fragment.getString(R.string.paycommon_mge_act_page_cancel), "SCENE:pay");
        PayActivity.exitPay(fragment.getActivity());
    }

    /** 免密协议 */
    public static void onGuideClick(VerifyPasswordFragment fragment, NoPasswordGuide guide, View view) {
        if (guide != null && fragment.isAdded()) {
            WebViewActivity.start(fragment.getActivity(), guide.getAgreementUrl());
        }
    }

    /** 勾选/取消开通免密 */
    public static void onViewClick(VerifyPasswordFragment fragment, View view) {
        fragment.openNoPassword = view instanceof CompoundButton && ((CompoundButton) view).isChecked();
    }

    /** 勾选/取消调整免密额度 */
    public static void onCreditCheckedChanged(VerifyPasswordFragment fragment, CreditAdjustInfo adjust, int position,
                                              CompoundButton button, boolean isChecked) {
        fragment.adjustCredit = isChecked;
    }
}
