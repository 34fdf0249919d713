package com.meituan.android.cashier.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.meituan.android.cashier.base.utils.CashierNavigator;
import com.meituan.android.cashier.callbacks.ParamsCallback;
import com.meituan.android.cashier.fragment.MTCashierFragment;
import com.meituan.android.cashier.model.bean.CashierData;
import com.meituan.android.cashier.model.bean.PayResult;
import com.meituan.android.cashier.model.params.DirectPayParams;
import com.meituan.android.cashier.model.params.PayInfoParams;
import com.meituan.android.cashier.model.request.DirectPayRequest;
import com.meituan.android.cashier.model.request.PayInfoRequest;
import com.meituan.android.cashier.payer.AlipayMobilePayer;
import com.meituan.android.cashier.payer.AlipaySimplePayer;
import com.meituan.android.cashier.payer.CallbackPayer;
import com.meituan.android.cashier.payer.Payer;
import com.meituan.android.cashier.payer.PayerFactory;
import com.meituan.android.pay.fragment.MTCBankListFragment;
import com.meituan.android.pay.fragment.MTCBanksFragment;
import com.meituan.android.pay.model.bean.BankCardInfo;
import com.meituan.android.paycommon.lib.activity.PayBaseActivity;
import com.meituan.android.paycommon.lib.analyse.PayAnalyse;
import com.meituan.android.paycommon.lib.fragment.PayBaseFragment;
import com.meituan.android.paycommon.lib.request.RequestCallback;
import com.meituan.android.paycommon.lib.utils.DialogUtils;
import com.meituan.android.paycommon.lib.utils.ErrorHandler;
import com.meituan.android.paycommon.lib.utils.SubscriberIdUtils;
import com.sankuai.mhotel.R;

/**
 * 传统收银台（meituanpayment://cashier/tradition?trade_number=&pay_token=[&callback_url=][&extra_data=]）。
 * 收银台数据由路由页带来（extra tradition_info），没有时向 /cashier/payinfo 取；
 * 用户选好支付方式后向 /cashier/directpay 下单，按返回的 pay_type 交给对应的支付方式去付。
 * 支付方式回报付款成功才按已支付结束（RESULT_OK），其余情况订单保持未支付。
 */
public class MTCashierActivity extends PayBaseActivity implements RequestCallback, ParamsCallback, MTCashierFragment.TimerCallbacks,
        MTCBankListFragment.OnBankSelectedListener {

    private static final int REQ_PAY_INFO = 1;
    private static final int REQ_DIRECT_PAY = 2;
    /** QuickBankPayer 打开快捷支付页用的请求码 */
    private static final int REQ_QUICK_BANK = 13;
    /** Payer.startWebPage 打开网页支付用的请求码 */
    private static final int REQ_WEB_PAY = 23;

    private String tradeNo;
    private String payToken;
    private String callbackUrl;
    private String extraData;
    private CashierData cashierData;
    private DirectPayParams payParams;
    /** 下单请求或第三方支付进行中 */
    private boolean paying;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paycommon__activity_base_fragment);
        Uri data = getIntent().getData();
        if (data != null) {
            tradeNo = data.getQueryParameter("trade_number");
            payToken = data.getQueryParameter("pay_token");
            callbackUrl = data.getQueryParameter("callback_url");
            extraData = data.getQueryParameter("extra_data");
        }
        if (TextUtils.isEmpty(tradeNo)) {
            tradeNo = getIntent().getStringExtra("trade_number");
            payToken = getIntent().getStringExtra("pay_token");
        }
        if (TextUtils.isEmpty(tradeNo) || TextUtils.isEmpty(payToken)) {
            DialogUtils.showToast((Context) this, (Object) getString(R.string.cashier__error_msg_load_later));
            exitCashier(this);
            return;
        }
        cashierData = (CashierData) getIntent().getSerializableExtra("tradition_info");
        if (savedInstanceState != null) {
            return;
        }
        if (cashierData != null) {
            showCashier();
        } else {
            loadPayInfo();
        }
    }

    private void loadPayInfo() {
        PayInfoParams params = new PayInfoParams();
        params.tradeNo = tradeNo;
        params.payToken = payToken;
        params.callbackUrl = callbackUrl;
        params.installedApps = CashierNavigator.getSupportedPayFlags(this);
        new PayInfoRequest(params).executeAsync(this, REQ_PAY_INFO);
    }

    private void showCashier() {
        MTCashierFragment fragment = new MTCashierFragment();
        Bundle args = new Bundle();
        args.putString("trade_number", tradeNo);
        args.putString("pay_token", payToken);
        args.putSerializable("cashier", cashierData);
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment, "content").commitAllowingStateLoss();
    }

    /** 收银台页选好支付方式后的下单 */
    @Override
    public void onParams(DirectPayParams params) {
        if (params == null) {
            return;
        }
        payParams = params;
        paying = true;
        new DirectPayRequest(params, SubscriberIdUtils.getSubscriberId2(this)).executeAsync(this, REQ_DIRECT_PAY);
    }

    /** 选银行页（网银支付）里选中了银行：由选银行页按该银行下单 */
    @Override
    public void onBankSelected(BankCardInfo bank) {
        for (android.support.v4.app.Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MTCBanksFragment && fragment.isAdded()) {
                ((MTCBanksFragment) fragment).orderWith(bank);
                return;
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
        if (requestCode == REQ_PAY_INFO) {
            cashierData = (CashierData) data;
            showCashier();
        } else if (requestCode == REQ_DIRECT_PAY) {
            startPayer((PayResult) data);
        }
    }

    @Override
    public void onError(int requestCode, Exception e) {
        if (requestCode == REQ_PAY_INFO) {
            // 收银台数据取不到：可以重试，或离开（订单未支付）
            new AlertDialog.Builder(this)
                    .setMessage(ErrorHandler.isPayException(e) && !TextUtils.isEmpty(e.getMessage()) ? e.getMessage() : getString(R.string.cashier__error_msg_load_later))
                    .setCancelable(false)
                    .setPositiveButton(R.string.cashier__retry, RetryDialogClickListener.create(this))
                    .setNegativeButton(R.string.cashier__cancel, ExitDialogClickListener.create(this))
                    .show();
        } else if (requestCode == REQ_DIRECT_PAY) {
            paying = false;
            ErrorHandler.handleException(this, e, null);
        }
    }

    private void startPayer(PayResult result) {
        Payer payer = result == null ? null : PayerFactory.getPayer(result.getPayType());
        if (payer == null) {
            paying = false;
            new AlertDialog.Builder(this).setMessage(R.string.cashier__not_support_pay_type)
                    .setPositiveButton(R.string.cashier__ok, DismissDialogClickListener.create(this)).show();
            return;
        }
        PayAnalyse.logEncodedEvent("MTCashierActivity", "startPayer", "payType:" + result.getPayType());
        com.meituan.android.cashier.callbacks.RequestCallback callback = new PayerCallback(this);
        if (payer instanceof AlipayMobilePayer) {
            ((AlipayMobilePayer) payer).setCallback(callback);
        }
        if (payer instanceof AlipaySimplePayer) {
            ((AlipaySimplePayer) payer).setCallback(callback);
        }
        if (payer instanceof CallbackPayer) {
            ((CallbackPayer) payer).setCallback(callback);
        }
        payer.pay2(this, payParams, result.getUrl());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_QUICK_BANK || requestCode == REQ_WEB_PAY) {
            if (resultCode == Activity.RESULT_OK) {
                onPaySucceeded();
            } else {
                onPayNotFinished(null);
            }
        }
    }

    private void onPaySucceeded() {
        paying = false;
        PayAnalyse.logEncodedEvent("MTCashierActivity", "onPaySucceeded", "tradeNo:" + tradeNo);
        CashierNavigator.jumpToPayResultPage(extraData, this, callbackUrl);
    }

    /** 没付成（取消、失败、没有可用的支付服务）：留在收银台，订单未支付 */
    private void onPayNotFinished(String message) {
        paying = false;
        DialogUtils.showToast((Context) this, (Object) (TextUtils.isEmpty(message) ? getString(R.string.cashier__pay_not_finished) : message));
    }

    /** 收银台页：下单或支付进行中时不能再点支付 */
    public boolean isReadyToPay() {
        return !paying;
    }

    public void handleNotReady(Activity activity) {
        DialogUtils.showToast((Context) activity, (Object) activity.getString(R.string.cashier__paying));
    }

    /** 输卡号页用：同 isReadyToPay */
    public boolean canPay() {
        return isReadyToPay();
    }

    public void handleCannotPay(Activity activity) {
        handleNotReady(activity);
    }

    /** 收银台倒计时到了：只能离开 */
    @Override
    public void onTimeout() {
        if (isFinishing()) {
            return;
        }
        AlertDialog dialog = new AlertDialog.Builder(this).setMessage(R.string.cashier__pay_timeout).setCancelable(false).create();
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.cashier__ok), ExitDialogClickListener.create(this));
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        PayBaseFragment content = (PayBaseFragment) getSupportFragmentManager().findFragmentByTag("content");
        if (getSupportFragmentManager().getBackStackEntryCount() > 0 || content == null) {
            super.onBackPressed();
            return;
        }
        if (content.interceptsBack()) {
            return;
        }
        // 离开收银台前确认：订单还没付
        AlertDialog dialog = new AlertDialog.Builder(this).setTitle(R.string.cashier__checkout_payment_title)
                .setMessage(R.string.cashier__checkout_payment_msg).create();
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.cashier__ok), ConfirmDialogClickListener.create(this));
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cashier__continue_pay), CancelDialogClickListener.create(this));
        dialog.show();
    }

    /** 离开确认的"确定" */
    public static void onConfirmDialogClick(MTCashierActivity activity, DialogInterface dialog, int which) {
        dialog.dismiss();
        PayAnalyse.logEvent2(activity.getString(R.string.cashier__mge_cid_homepage), activity.getString(R.string.cashier__mge_act_press_cancel));
        exitCashier(activity);
    }

    /** 离开确认的"继续支付" */
    public static void onCancelDialogClick(MTCashierActivity activity, DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /** 加载失败的"重试" */
    public static void onRetryDialogClick(MTCashierActivity activity, DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.loadPayInfo();
    }

    /** 加载失败或超时后离开 */
    public static void onExitDialogClick(MTCashierActivity activity, DialogInterface dialog, int which) {
        dialog.dismiss();
        exitCashier(activity);
    }

    public static void onDismissDialogClick(MTCashierActivity activity, DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /** 支付结果提示的按钮：关掉提示，留在收银台 */
    public static void handleDialogClick(MTCashierActivity activity, DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /** 支付结果提示里的"关闭" */
    public static void onDialogViewClick(MTCashierActivity activity, AlertDialog dialog, View view) {
        dialog.dismiss();
    }

    /** 订单未支付：以 RESULT_CANCELED 结束收银台 */
    private static void exitCashier(Activity activity) {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }

    /**
     * 需要回调的支付方式（支付宝、微信免密）的结果：onFinish 为付款成功；onSuccess 为用户取消；
     * onMessage、onError 为没付成
     */
    private static final class PayerCallback implements com.meituan.android.cashier.callbacks.RequestCallback {
        private final MTCashierActivity activity;

        PayerCallback(MTCashierActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess() {
            activity.onPayNotFinished(null);
        }

        @Override
        public void onError(Exception e) {
            activity.onPayNotFinished(e == null ? null : e.getMessage());
        }

        @Override
        public void onMessage(String s) {
            if (activity.isFinishing()) {
                return;
            }
            activity.paying = false;
            AlertDialog dialog = new AlertDialog.Builder(activity)
                    .setMessage(TextUtils.isEmpty(s) ? activity.getString(R.string.cashier__pay_not_finished) : s).create();
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, activity.getString(R.string.cashier__ok), DialogClickListener.create(activity));
            dialog.show();
        }

        @Override
        public void onFinish() {
            activity.onPaySucceeded();
        }
    }
}
