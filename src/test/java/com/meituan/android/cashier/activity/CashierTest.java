package com.meituan.android.cashier.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.cashier.CashierLauncher;
import com.meituan.android.cashier.base.view.MTWalletPayView;
import com.meituan.android.pay.activity.PayActivity;
import com.meituan.android.paycommon.lib.config.DeviceConfig;
import com.meituan.android.paycommon.lib.config.PayConfig;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.standin.StandInServer;
import com.squareup.okhttp.apache.OkApacheClient;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * 收银台：CashierLauncher 的链接经路由页打开传统收银台（订单令牌不对时收银台自己向支付服务取数据），
 * 用银行卡（快捷支付）付：没有可用的卡，快捷支付页退出，订单仍未支付。
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CashierTest {

    private static final String TRADE = "T20261215001";
    private static final String TOKEN = "pt-lakeside-001";

    @Before
    public void setUp() throws Exception {
        String base = StandInServer.start();
        Object client = new OkApacheClient();
        DeviceConfig config = (DeviceConfig) Proxy.newProxyInstance(DeviceConfig.class.getClassLoader(), new Class[]{DeviceConfig.class},
                (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getBaseUrl":
                            return base;
                        case "getHttpClient":
                            return client;
                        case "getLocation":
                        case "generate1dBarcode":
                        case "generate2dBarcode":
                            return null;
                        default:
                            return method.getReturnType() == String.class ? "" : null;
                    }
                });
        setProvider(config);
    }

    @After
    public void tearDown() throws Exception {
        setProvider(null);
        StandInServer.stop();
    }

    private static void setProvider(DeviceConfig config) throws Exception {
        Field field = PayConfig.class.getDeclaredField("provider");
        field.setAccessible(true);
        field.set(null, config);
    }

    /** 等后台请求回来并在主线程处理完 */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String resolve(Intent intent) {
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        return info == null ? null : info.activityInfo.name;
    }

    private static Intent link(String token) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("meituanpayment://cashier/tradition?trade_number=" + TRADE + "&pay_token=" + token));
    }

    @Test
    public void bankCardPaymentWithoutACardEndsBackOnTheCashierUnpaid() throws Exception {
        // 钱包等处用 CashierLauncher 打开收银台：链接由清单交给路由页
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CashierLauncher.launch(host, TRADE, TOKEN, 7);
        Intent launch = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(MTCRouteActivity.class.getName(), resolve(launch));
        MTCRouteActivity route = Robolectric.buildActivity(MTCRouteActivity.class, launch).setup().get();

        // 路由页问支付服务用哪种收银台：传统收银台，带着收银台数据打开
        ShadowActivity.IntentForResult[] tradition = new ShadowActivity.IntentForResult[1];
        waitFor(() -> (tradition[0] = shadowOf(route).getNextStartedActivityForResult()) != null);
        assertNotNull(tradition[0]);
        assertEquals(MTCashierActivity.class.getName(), resolve(tradition[0].intent));
        MTCashierActivity cashier = Robolectric.buildActivity(MTCashierActivity.class, tradition[0].intent).setup().get();
        waitFor(() -> cashier.findViewById(R.id.header_info_name) != null);
        assertEquals("湖畔客栈 大床房 1晚", ((TextView) cashier.findViewById(R.id.header_info_name)).getText().toString());
        assertEquals("¥268.00", ((TextView) cashier.findViewById(R.id.header_info_money)).getText().toString());

        // 钱包余额为 0：钱包一行不可用；银行卡、支付宝各一行
        LinearLayout payTypes = cashier.findViewById(R.id.layout_cashier_pay_type);
        assertEquals(3, payTypes.getChildCount());
        MTWalletPayView wallet = (MTWalletPayView) payTypes.getChildAt(0);
        assertFalse(wallet.isEnabled());

        // 默认选中银行卡，点支付：下单后交给快捷支付页
        cashier.findViewById(R.id.btn_cashier_pay_confirm).performClick();
        ShadowActivity shadowCashier = shadowOf(cashier);
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        waitFor(() -> (started[0] = shadowCashier.getNextStartedActivityForResult()) != null);
        assertNotNull(started[0]);
        assertEquals(PayActivity.class.getName(), started[0].intent.getComponent().getClassName());
        assertFalse(cashier.isReadyToPay());

        // 快捷支付页：没有可用的银行卡，提示后退出，未支付
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, started[0].intent).setup().get();
        waitFor(pay::isFinishing);
        assertTrue(pay.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(pay).getResultCode());
        assertEquals("暂无可用的银行卡", ShadowToast.getTextOfLatestToast());

        // 回到收银台：提示支付未完成，可以再付
        shadowCashier.receiveResult(started[0].intent, Activity.RESULT_CANCELED, null);
        assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
        assertFalse(cashier.isFinishing());
        assertTrue(cashier.isReadyToPay());
    }

    @Test
    public void wrongPayTokenOffersRetryOrLeavingUnpaid() throws Exception {
        MTCashierActivity cashier = Robolectric.buildActivity(MTCashierActivity.class, link("not-the-token")).setup().get();
        // 加载中的进度框也是 AlertDialog：等到出错的提示框
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog)
                && !"加载中…".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertEquals("订单不存在或已失效", shadowOf(dialog).getMessage().toString());
        assertEquals(cashier.getString(R.string.cashier__retry), dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());

        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(cashier.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cashier).getResultCode());
    }
}
