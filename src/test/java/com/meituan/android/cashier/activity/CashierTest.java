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
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meituan.android.cashier.CashierLauncher;
import com.meituan.android.cashier.base.dialog.BankSelectDialog;
import com.meituan.android.cashier.base.view.IndicatorView;
import com.meituan.android.cashier.base.view.MTWalletPayView;
import com.meituan.android.pay.activity.MTBanksActivity;
import com.meituan.android.pay.activity.PayActivity;
import com.meituan.android.pay.fragment.MTCBankListFragment;
import com.meituan.android.pay.fragment.VerifyBankInfoFragment;
import com.meituan.android.pay.fragment.VerifyPasswordFragment;
import com.meituan.android.pay.model.bean.BankCard2;
import com.meituan.android.pay.model.bean.BankCardInfo;
import com.meituan.android.pay.widget.bankinfoitem.BankCardInfoItem;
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
 * 用银行卡（快捷支付）付：没有绑定的卡，选银行、填卡信息绑卡，再验证支付密码；新卡没有余额，订单仍未支付。
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CashierTest {

    private static final String TRADE = "T20261215001";
    private static final String TOKEN = "pt-lakeside-001";

    private Object appBefore;

    @Before
    public void setUp() throws Exception {
        // 支付密码输入框按应用的资源算尺寸：先放好应用实例
        Field app = com.sankuai.mhotel.MHotelApplication.class.getDeclaredField("instance");
        app.setAccessible(true);
        appBefore = app.get(null);
        app.set(null, RuntimeEnvironment.getApplication());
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
        Field app = com.sankuai.mhotel.MHotelApplication.class.getDeclaredField("instance");
        app.setAccessible(true);
        app.set(null, appBefore);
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

    /** 最新的一个消息为 message 的提示框 */
    private static AlertDialog dialogSaying(String message) throws InterruptedException {
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && message.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertEquals(message, String.valueOf(shadowOf(dialog).getMessage()));
        return dialog;
    }

    /** 填卡表单里参数名为 factorKey 的输入框 */
    private static EditText row(View form, String factorKey) {
        if (form instanceof BankCardInfoItem && factorKey.equals(((BankCardInfoItem) form).getFactorKey())) {
            return (EditText) ((BankCardInfoItem) form).getChildAt(1);
        }
        for (int i = 0; form instanceof ViewGroup && i < ((ViewGroup) form).getChildCount(); i++) {
            EditText found = row(((ViewGroup) form).getChildAt(i), factorKey);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void fill(View form, String factorKey, String value) {
        row(form, factorKey).setText(value);
    }

    @Test
    public void addingABankCardAndPayingWithPasswordLeavesTheTradeUnpaid() throws Exception {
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
        assertFalse(((MTWalletPayView) payTypes.getChildAt(0)).isEnabled());

        // 默认选中银行卡，点支付：下单后交给快捷支付页
        cashier.findViewById(R.id.btn_cashier_pay_confirm).performClick();
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        waitFor(() -> (started[0] = shadowOf(cashier).getNextStartedActivityForResult()) != null);
        assertNotNull(started[0]);
        assertEquals(PayActivity.class.getName(), started[0].intent.getComponent().getClassName());
        assertFalse(cashier.isReadyToPay());

        // 没有绑定的卡：快捷支付页打开选银行页
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, started[0].intent).setup().get();
        ShadowActivity.IntentForResult[] picker = new ShadowActivity.IntentForResult[1];
        waitFor(() -> (picker[0] = shadowOf(pay).getNextStartedActivityForResult()) != null);
        assertNotNull(picker[0]);
        assertEquals(MTBanksActivity.class.getName(), picker[0].intent.getComponent().getClassName());
        MTBanksActivity banks = Robolectric.buildActivity(MTBanksActivity.class, picker[0].intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        MTCBankListFragment list = (MTCBankListFragment) banks.getContentFragment().getChildFragmentManager()
                .findFragmentById(R.id.mpay__bank_list_container);
        ListView rows = list.getListView();
        // 卡类型、热门银行（工商、建设），再按首字母：G 工商、H 湖州、J 建设、Z 招商
        assertEquals(13, rows.getAdapter().getCount());
        assertEquals("湖州银行", ((BankCardInfo) rows.getAdapter().getItem(8)).getName());
        // 湖州银行单笔限额 200 元，付不了 268 元：点了不选
        rows.performItemClick(null, 8, 8);
        assertFalse(banks.isFinishing());
        assertEquals("招商银行", ((BankCardInfo) rows.getAdapter().getItem(12)).getName());
        rows.performItemClick(null, 12, 12);
        assertTrue(banks.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(banks).getResultCode());

        // 带着银行回到快捷支付页：填写银行卡信息
        shadowOf(pay).receiveResult(picker[0].intent, Activity.RESULT_OK, shadowOf(banks).getResultIntent());
        waitFor(() -> pay.getContentFragment() instanceof VerifyBankInfoFragment && pay.getContentFragment().getView() != null);
        View form = pay.getContentFragment().getView();
        assertEquals("请绑定持卡人本人的招商银行卡", ((TextView) form.findViewById(R.id.mpay__verify_bank_info_tip)).getText().toString());
        fill(form, "bankcard_no", "6225 88");
        fill(form, "truename", "林晓");
        fill(form, "identity_no", "33050219900101123X");
        fill(form, "mobile", "13800001111");
        // 每项按自己的参数名输入：姓名是文字，证件号可输 X，手机号不按卡号分组
        assertEquals(InputType.TYPE_CLASS_TEXT, row(form, "truename").getInputType() & InputType.TYPE_MASK_CLASS);
        assertTrue(row(form, "identity_no").getKeyListener() instanceof DigitsKeyListener);
        assertEquals("13800001111", row(form, "mobile").getText().toString());
        form.findViewById(R.id.mpay__verify_bank_info_submit).performClick();
        dialogSaying("银行卡号有误，请核对").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        fill(form, "bankcard_no", "6225 8801 2345 6789");
        form.findViewById(R.id.mpay__verify_bank_info_submit).performClick();

        // 卡绑上了：验证支付密码，密码不对可重试
        waitFor(() -> pay.getContentFragment() instanceof VerifyPasswordFragment && pay.getContentFragment().getView() != null);
        VerifyPasswordFragment password = (VerifyPasswordFragment) pay.getContentFragment();
        password.onPasswordChanged("135791", true);
        dialogSaying("支付密码错误，请重试").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // 密码对了：新绑的卡没有余额，支付没成，留在本页，订单未支付
        password.onPasswordChanged("246810", true);
        dialogSaying("银行卡余额不足，本次支付未成功");
        assertFalse(pay.isFinishing());
        assertFalse(shadowOf(pay).getResultCode() == Activity.RESULT_OK);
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

    @Test
    public void tappingADisabledWalletBankKeepsTheCheckedOne() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // 钱包里两张卡：招商银行不限额；湖州银行单笔限额 200 元，付不了 268 元
        BankCard2 wallet = new Gson().fromJson("{\"pay_type\":\"wallet\",\"bank_list_page\":{\"banklist\":["
                + "{\"name\":\"招商银行\",\"pay_type\":\"bankpay\"},"
                + "{\"name\":\"湖州银行\",\"pay_type\":\"bankpay\",\"amount_limit\":200}]}}", BankCard2.class);
        BankSelectDialog dialog = new BankSelectDialog(host, true, null, wallet, 268f);
        assertEquals("招商银行", dialog.getSelectedBank().getName());
        // 点了付不了的湖州银行：不选；关掉对话框，收银台读到的仍是招商银行
        ((ListView) dialog.findViewById(R.id.bank_list)).performItemClick(null, 1, 1);
        dialog.cancel();
        assertEquals("招商银行", dialog.getSelectedBank().getName());
    }

    @Test
    public void bannerDotsFollowTheLatestPageCount() {
        IndicatorView dots = new IndicatorView(RuntimeEnvironment.getApplication());
        dots.setPageCount(3);
        // 轮播数据刷新成两张：只剩两个点
        dots.setPageCount(2);
        assertEquals(2, dots.getChildCount());
        // 再刷新成没有：不留点，移动位置也不出错
        dots.setPageCount(0);
        dots.setPosition(1);
        assertEquals(0, dots.getChildCount());
    }
}
