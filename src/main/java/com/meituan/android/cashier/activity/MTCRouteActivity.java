/*
 * Routes a payment to a cashier screen. onCreate reads trade_number, pay_token, callback_url and
 * extra_data from the intent URI and, on a fresh start, sends a DispatcherRequest with the
 * activity itself as callback. onFinish2 and onStart2 show and hide progress. onResult and onError
 * log the time elapsed since startTime, then either embed MTCFlashPayFragment or pass the four
 * fields to CashierNavigator.jumpToTraditionCashier. Those fields are the state shared between the
 * request and its callbacks.
 */
package com.meituan.android.cashier.activity;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.meituan.android.cashier.base.utils.CashierNavigator;
import com.meituan.android.cashier.fragment.MTCFlashPayFragment;
import com.meituan.android.cashier.model.bean.CashierChannel;
import com.meituan.android.cashier.model.bean.PayFlow;
import com.meituan.android.cashier.model.request.DispatcherRequest;
import com.meituan.android.paycommon.lib.activity.PayBaseActivity;
import com.meituan.android.paycommon.lib.analyse.PayAnalyse;
import com.meituan.android.paycommon.lib.crypt.CryptAbTest;
import com.meituan.android.paycommon.lib.request.RequestCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

public class MTCRouteActivity extends PayBaseActivity implements RequestCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * This field and the other three string fields except logTag are set only in onCreate and are
     * forwarded unchanged to whichever cashier is chosen. Each one stays null when the URI lacks
     * that parameter or the intent has no data.
     */
    private String callbackUrl;
    private String extraData;
    private String logTag;
    private String payToken;
    /**
     * This is the wall-clock time in milliseconds from onCreate. onResult and onError subtract it
     * from the current time, so a response arriving 1700 ms later logs 1700.
     */
    private long startTime;
    private String tradeNumber;

    /**
     * In this constructor the guarded branch skips only the logTag assignment, so a dispatched
     * constructor leaves logTag null for the PayAnalyse calls.
     */
    public MTCRouteActivity() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e5f627987f41b88d2b8a578d203e7bc6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e5f627987f41b88d2b8a578d203e7bc6");
        } else {
            this.logTag = "MTCRouteActivity";
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        Object[] objArr = {bundle};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7b432c252aff831c7b040d533cc5b03b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7b432c252aff831c7b040d533cc5b03b");
            return;
        }
        super.onCreate(bundle);
        getSupportActionBar().hide();
        getWindow().setBackgroundDrawableResource(R.color.cashier__transparent);
        setContentView(R.layout.cashier__layout_content);
        // getData is null when the activity starts without a URI. The fields then stay null and
        // the request below still sends them.
        Uri data = getIntent().getData();
        if (data != null) {
            this.tradeNumber = data.getQueryParameter("trade_number");
            this.payToken = data.getQueryParameter("pay_token");
            this.callbackUrl = data.getQueryParameter("callback_url");
            this.extraData = data.getQueryParameter("extra_data");
        }
        if (!TextUtils.isEmpty(this.tradeNumber)) {
            // The result of this check is not used.
            TextUtils.isEmpty(this.payToken);
        }
        // bundle is null only on a first creation. After recreation the fields are read from the
        // intent again, but the request is not resent and CryptAbTest is not registered again.
        if (bundle == null) {
            // Passing this as the callback routes the response to onResult or onError below.
            new DispatcherRequest(this.tradeNumber, this.payToken, this.callbackUrl, CashierNavigator.getSupportedPayFlags(this)).executeAsync(this, 1370);
            CryptAbTest.registerAbTest();
        }
        this.startTime = System.currentTimeMillis();
    }

    @Override
    public void onResult(int i, Object obj) {
        Object[] objArr = {Integer.valueOf(i), obj};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3cfbeab652f3a380439361a553d67977", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3cfbeab652f3a380439361a553d67977");
            return;
        }
        CashierChannel cashierChannel = (CashierChannel) obj;
        PayAnalyse.logEncodedEvent(this.logTag, "信息获取成功", "接口访问时长:" + (System.currentTimeMillis() - this.startTime) + "毫秒");
        // With no cashier info, the tradition cashier opens with null flow data. Flash pay is
        // embedded only when the type is "flashpay" and getFlashPay() is non-null. Type
        // "traditionpay" passes getTraditionPay(). Any other type passes getWalletPay(), and so
        // does "flashpay" with null flash-pay data.
        if (cashierChannel.getCashierInfo() != null) {
            if (!TextUtils.equals("flashpay", cashierChannel.getCashierType()) || cashierChannel.getCashierInfo().getFlashPay() == null) {
                if (TextUtils.equals("traditionpay", cashierChannel.getCashierType())) {
                    CashierNavigator.jumpToTraditionCashier(this, this.tradeNumber, this.payToken, this.callbackUrl, this.extraData, cashierChannel.getCashierInfo().getTraditionPay());
                } else {
                    CashierNavigator.jumpToTraditionCashier(this, this.tradeNumber, this.payToken, this.callbackUrl, this.extraData, cashierChannel.getCashierInfo().getWalletPay());
                }
            } else {
                showFlashPayFragment(cashierChannel.getCashierInfo().getFlashPay());
            }
        } else {
            CashierNavigator.jumpToTraditionCashier(this, this.tradeNumber, this.payToken, this.callbackUrl, this.extraData, null);
        }
    }

    @Override
    public void onError(int i, Exception exc) {
        Object[] objArr = {Integer.valueOf(i), exc};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f2c755c7ab31bb2cb423ba544cfd4e2b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f2c755c7ab31bb2cb423ba544cfd4e2b");
            return;
        }
        // The error code stays 0 for exceptions that are not PayException, so a logged errorCode:0
        // can also come from a PayException whose code is 0.
        int i2 = 0;
        if (exc instanceof com.meituan.android.paycommon.lib.assist.PayException) {
            i2 = ((com.meituan.android.paycommon.lib.assist.PayException) exc).getCode();
        }
        PayAnalyse.logEncodedEvent(this.logTag, "接口访问时长:" + (System.currentTimeMillis() - this.startTime) + "毫秒", PayAnalyse.joinParams("信息获取失败", "message:" + exc.getMessage(), "errorCode:" + String.valueOf(i2)));
        // Any request failure still opens the tradition cashier, with null flow data.
        CashierNavigator.jumpToTraditionCashier(this, this.tradeNumber, this.payToken, this.callbackUrl, this.extraData, null);
    }

    @Override
    public void onStart2(int i) {
        Object[] objArr = {Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3eb84fe305c3aa6f3cf4595337adf16f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3eb84fe305c3aa6f3cf4595337adf16f");
        } else {
            // Hides the progress shown in onFinish2 (PayRequestTask calls it before the request).
            hideProgress();
        }
    }

    @Override
    public void onFinish2(int i) {
        Object[] objArr = {Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "bc21597a41e8733ff4524b90633097f4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "bc21597a41e8733ff4524b90633097f4");
        } else {
            showProgress();
        }
    }

    /**
     * Puts the four routing values, under the same keys the URI uses, and the PayFlow, as a
     * Serializable under route_info, into the arguments of a new MTCFlashPayFragment.
     */
    private void showFlashPayFragment(PayFlow payFlow) {
        Object[] objArr = {payFlow};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6a27fe4e2de91066f7cf8f0ab4d8e1e2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6a27fe4e2de91066f7cf8f0ab4d8e1e2");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("trade_number", this.tradeNumber);
        bundle.putString("pay_token", this.payToken);
        bundle.putString("callback_url", this.callbackUrl);
        bundle.putString("extra_data", this.extraData);
        bundle.putSerializable("route_info", payFlow);
        MTCFlashPayFragment mTCFlashPayFragment = new MTCFlashPayFragment();
        mTCFlashPayFragment.setArguments(bundle);
        // The fragment goes into android.R.id.content, the window's root content frame, under the
        // tag "content". commitAllowingStateLoss keeps the commit from throwing if the result
        // arrives after state was saved.
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, mTCFlashPayFragment, "content").commitAllowingStateLoss();
        PayAnalyse.logEncodedEvent(this.logTag, "initFlashPayFragment", "使用极速支付");
    }
}
