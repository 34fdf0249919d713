package com.meituan.android.pay.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.meituan.android.pay.model.bean.BankInfo;
import com.meituan.android.pay.model.bean.NoPasswordGuide;
import com.meituan.android.pay.model.bean.PageDialogInfo;
import com.meituan.android.pay.model.bean.PayPageInfo;
import com.meituan.android.pay.fragment.NoPasswordPayFragment;
import com.meituan.android.pay.fragment.VerifyBankInfoFragment;
import com.meituan.android.pay.fragment.VerifyPasswordFragment;
import com.meituan.android.pay.fragment.VerifyPswToBindCardFragment;
import com.meituan.android.pay.model.request.SimpleRequest;
import com.meituan.android.pay.utils.DialogUtils;
import com.meituan.android.pay.utils.PayCallback;
import com.meituan.android.paycommon.lib.WebView.WebViewActivity;
import com.meituan.android.paycommon.lib.activity.PayBaseFragmentActivity;
import com.meituan.android.paycommon.lib.fragment.PayBaseFragment;
import com.meituan.android.paycommon.lib.request.RequestCallback;
import com.meituan.android.paycommon.lib.utils.ErrorHandler;
import com.sankuai.mhotel.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 快捷支付（银行卡支付、绑卡）流程的宿主页。
 * 收银台/钱包把支付接口地址放在 extra "orderInfo" 里启动本页（请求码 13），
 * 本页请求该地址，按返回的 BankInfo 走下一步：成功（可带免密引导/绑卡提示）、免密支付页、验证支付密码页、
 * 选银行（绑新卡，MTBanksActivity）、填写银行卡信息页、确认弹窗、直接退出。
 * 结果：成功 RESULT_OK，失败或退出 RESULT_CANCELED。
 */
public class PayActivity extends PayBaseFragmentActivity implements RequestCallback, PayCallback {

    public static final String ARG_ORDER_INFO = "orderInfo";

    /** 进入页面时的支付请求 */
    private static final int REQ_START_PAY = 1;
    /** 确认弹窗里再次提交 */
    private static final int REQ_SUBMIT = 2;
    /** 开通免密支付 */
    private static final int REQ_OPEN_NO_PASSWORD = 3;
    /** 选银行页（startActivityForResult） */
    private static final int REQ_CHOOSE_BANK = 4;

    private String payUrl;

    private BankInfo bankInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        payUrl = getIntent() == null ? null : getIntent().getStringExtra(ARG_ORDER_INFO);
        if (TextUtils.isEmpty(payUrl)) {
            finishWithFailure(this, getString(R.string.paycommon__error_msg_load_later));
            return;
        }
        if (savedInstanceState == null) {
            startPay();
        }
    }

    @Override
    public PayBaseFragment createContentFragment() {
        // 支付接口返回前页面是空的，只显示加载框
        return new PayBaseFragment();
    }

    private void startPay() {
        sendRequest(payUrl, null, null, REQ_START_PAY, this);
    }

    /**
     * 向支付接口地址 url 提交 params 与 extraParams，结果（BankInfo）交给 callback，带着 requestCode。
     */
    public static void sendRequest(String url, Map params, Map extraParams, int requestCode, RequestCallback callback) {
        SimpleRequest request = new SimpleRequest(url);
        putAll(request.getParams(), params);
        putAll(request.getParams(), extraParams);
        request.executeAsync(callback, requestCode);
    }

    public static void startRequest(String url, Map params, Map extraParams, int requestCode, RequestCallback callback) {
        sendRequest(url, params, extraParams, requestCode, callback);
    }

    public static void startForResult(String url, Map params, Map extraParams, int requestCode, RequestCallback callback) {
        sendRequest(url, params, extraParams, requestCode, callback);
    }

    public static void startPayRequest(String url, Map params, Map extraParams, int requestCode, RequestCallback callback) {
        sendRequest(url, params, extraParams, requestCode, callback);
    }

    private static void putAll(Map<String, String> target, Map<?, ?> source) {
        if (source == null) {
            return;
        }
        for (Map.Entry<?, ?> entry : source.entrySet()) {
            if (entry.getKey() != null && entry.getValue() != null) {
                target.put(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
            }
        }
    }

    /** 请求发出前（PayRequestTask 先回调 onFinish2） */
    @Override
    public void onFinish2(int requestCode) {
        showProgress();
    }

    /** 结果送达后 */
    @Override
    public void onStart2(int requestCode) {
        hideProgress();
    }

    @Override
    public void onResult(int requestCode, Object data) {
        if (requestCode == REQ_OPEN_NO_PASSWORD) {
            // 免密开通与否都不影响已经完成的支付
            finishWithSuccess(this);
            return;
        }
        if (data instanceof BankInfo) {
            onPayFinished((BankInfo) data, null);
        } else {
            finishWithFailure(this, "");
        }
    }

    @Override
    public void onError(int requestCode, Exception e) {
        if (requestCode == REQ_OPEN_NO_PASSWORD) {
            finishWithSuccess(this);
            return;
        }
        if (requestCode == REQ_START_PAY) {
            // 进页面的请求失败：没有可以继续的步骤，提示后退出，订单保持未支付
            exitPay(this, ErrorHandler.isPayException(e) && !TextUtils.isEmpty(e.getMessage())
                    ? e.getMessage() : getString(R.string.paycommon__error_msg_load_later));
            return;
        }
        ErrorHandler.handleException(this, e, null);
    }

    /**
     * 一步支付接口的返回：决定下一步
     */
    @Override
    public void onPayFinished(BankInfo info, Map<Object, Object> extension) {
        this.bankInfo = info;
        if (info == null) {
            finishWithFailure(this, "");
            return;
        }
        if (!TextUtils.isEmpty(info.getToast())) {
            com.meituan.android.paycommon.lib.utils.DialogUtils.showToast((Context) this, (Object) info.getToast());
        }
        if (info.isPaySuccess() || info.isBindCardSuccess()) {
            if (info.getNoPasswordGuide() != null) {
                showNoPasswordGuide(info.getNoPasswordGuide(), extension, info);
            } else if (!TextUtils.isEmpty(info.getBindCardTip())) {
                showBindCardTip(info);
            } else {
                finishWithSuccess(this);
            }
        } else if (info.getNoPasswordPayUi() != null) {
            showFragment(NoPasswordPayFragment.newInstance(info), false);
        } else if (info.getPayPageInfo() != null) {
            showFragment(verifyPasswordPage(info, extension), false);
        } else if (info.getBankListInfo() != null && !TextUtils.isEmpty(info.getSubmitUrl())) {
            MTBanksActivity.launch(this, info, extension, REQ_CHOOSE_BANK);
        } else if (info.getBankCardGroups() != null && !TextUtils.isEmpty(info.getSubmitUrl())) {
            showFragment(VerifyBankInfoFragment.newInstance(info, extension), false);
        } else if (info.getPageDialogInfo() != null && !TextUtils.isEmpty(info.getPageDialogInfo().getSubmitUrl())) {
            showPageDialog(info, extension);
        } else if (info.isDirectExit()) {
            exitPay(this, info.getTopMessage());
        } else {
            // 没有可以显示的下一步：按未支付结束
            finishWithFailure(this, info.getTopMessage());
        }
    }

    @Override
    public void onTimeUpdate(long timeout) {
    }

    /** 选银行页的结果：选了就带着银行提交（下一步填卡信息），没选就退出支付，订单未支付 */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQ_CHOOSE_BANK) {
            return;
        }
        BankInfo info = data == null ? null : (BankInfo) data.getSerializableExtra("bankInfo");
        if (resultCode != Activity.RESULT_OK || info == null) {
            exitPay(this);
            return;
        }
        sendRequest(info.getSubmitUrl(), (Map) data.getSerializableExtra("params"),
                (Map) data.getSerializableExtra("extradata"), REQ_SUBMIT, this);
    }

    /**
     * 验证支付密码页：输完密码提交到页面给的地址。页面带免密引导或免密额度调整时用支付的验密页，否则用绑卡的验密页
     */
    private static PayBaseFragment verifyPasswordPage(BankInfo info, Map<Object, Object> extension) {
        PayPageInfo page = info.getPayPageInfo();
        if (page.getNoPasswordGuide() != null
                || (page.getAdjustNoPasswordCredit() != null && page.getAdjustNoPasswordCredit().getNeedAdjust())) {
            return VerifyPasswordFragment.newInstance(info, extension);
        }
        VerifyPswToBindCardFragment fragment = new VerifyPswToBindCardFragment();
        Bundle args = new Bundle();
        args.putSerializable("bankInfo", info);
        if (extension != null) {
            args.putSerializable("extraData", new HashMap<>(extension));
        }
        fragment.setArguments(args);
        return fragment;
    }

    private void showPageDialog(BankInfo info, Map<Object, Object> extension) {
        PageDialogInfo dialogInfo = info.getPageDialogInfo();
        String cancelText = TextUtils.isEmpty(dialogInfo.getCancelText()) ? getString(R.string.mpay__btn_cancel) : dialogInfo.getCancelText();
        Dialog dialog = DialogUtils.showConfirmDialog(this, dialogInfo.getPageTitle(), dialogInfo.getPageTip(),
                getString(R.string.mpay__btn_ok), cancelText,
                DialogMapCallback.create(this, info, extension), ActivityDialogCallback.create(this), false, false);
        if (dialog == null) {
            // 弹窗没有内容：直接提交
            sendRequest(dialogInfo.getSubmitUrl(), extension, null, REQ_SUBMIT, this);
        }
    }

    private void showNoPasswordGuide(NoPasswordGuide guide, Map<Object, Object> extension, BankInfo info) {
        View view = LayoutInflater.from(this).inflate(R.layout.mpay__dialog_no_password_guide, null);
        PopupWindow window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        ((TextView) view.findViewById(R.id.title)).setText(guide.getTitle());
        ((TextView) view.findViewById(R.id.agreement_tip)).setText(guide.getAgreementTip());
        TextView agreement = (TextView) view.findViewById(R.id.agreement_name);
        agreement.setText(guide.getAgreementName());
        agreement.setOnClickListener(ItemClickListener.create(this, guide));
        TextView confirm = (TextView) view.findViewById(R.id.confirm);
        confirm.setText(guide.getConfirmText());
        confirm.setOnClickListener(ParamClickListener.create(this, window, guide, extension, info));
        TextView cancel = (TextView) view.findViewById(R.id.cancel);
        cancel.setText(guide.getCancelText());
        cancel.setOnClickListener(PopupClickListener.create(this, window));
        window.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    private void showBindCardTip(BankInfo info) {
        View view = LayoutInflater.from(this).inflate(R.layout.mpay__bind_card_success_dialog, null);
        PopupWindow window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        ((TextView) view.findViewById(R.id.bind_card_tip_text)).setText(info.getBindCardTip());
        view.findViewById(R.id.btn_i_have_known).setOnClickListener(BeanClickListener.create(this, window, info));
        window.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    /** 确认弹窗的取消：退出支付 */
    public static void handleDialogClick(PayActivity activity, Dialog dialog) {
        dialog.dismiss();
        exitPay(activity);
    }

    /** 确认弹窗的确定：带着参数提交弹窗给的地址 */
    public static void handleBankDialogClick(PayActivity activity, BankInfo bankInfo, Map params, Dialog dialog) {
        dialog.dismiss();
        sendRequest(bankInfo.getPageDialogInfo().getSubmitUrl(), params, null, REQ_SUBMIT, activity);
    }

    /** 免密引导的"暂不开通" */
    public static void handlePopupClick(PayActivity activity, PopupWindow window, View view) {
        window.dismiss();
        finishWithSuccess(activity);
    }

    /** 绑卡成功提示的"我知道了" */
    public static void handleBankPopupClick(PayActivity activity, PopupWindow window, BankInfo bankInfo, View view) {
        window.dismiss();
        finishWithSuccess(activity);
    }

    /** 免密引导的"开通"：以引导给的额度提交开通 */
    public static void handleGuidePopupClick(PayActivity activity, PopupWindow window, NoPasswordGuide guide, Map params, BankInfo bankInfo, View view) {
        window.dismiss();
        Map<Object, Object> openParams = new HashMap<>();
        openParams.put("nopasswordpay_credit", guide.getCredit());
        sendRequest(guide.getSubmitUrl(), openParams, params, REQ_OPEN_NO_PASSWORD, activity);
    }

    /** 免密引导里的协议 */
    public static void handleGuideClick(PayActivity activity, NoPasswordGuide guide, View view) {
        WebViewActivity.start(activity, guide.getAgreementUrl());
    }

    /** 设置免密等中间步骤完成后，重新发起支付 */
    public static void continuePay(Activity activity) {
        if (activity instanceof PayActivity) {
            ((PayActivity) activity).startPay();
        }
    }

    public static void finishWithSuccess(Activity activity) {
        if (activity == null) {
            return;
        }
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    public static void finishWithFailure(Activity activity, String message) {
        exitPay(activity, message);
    }

    public static void exitPay(Context context) {
        exitPay(context, "");
    }

    public static void exitPayWithMessage(Activity activity, String message) {
        exitPay(activity, message);
    }

    /**
     * 退出支付流程，订单保持未支付；message 不为空时先提示
     */
    public static void exitPay(Context context, String message) {
        if (!(context instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) context;
        if (!TextUtils.isEmpty(message)) {
            com.meituan.android.paycommon.lib.utils.DialogUtils.showToast(context, (Object) message);
        }
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
