package com.meituan.android.wallet.index;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.meituan.android.paycommon.lib.config.DeviceConfig;
import com.meituan.android.paycommon.lib.config.PayConfig;
import com.sankuai.mhotel.R;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import com.squareup.okhttp.apache.OkApacheClient;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WalletTest {

    private static final String WALLET_MAIN = "{\"data\":{"
            + "\"specialInfo\":{\"yellowTip\":\"银行卡即将过期\"},"
            + "\"settingInfo\":{\"settingTitle\":\"支付设置\",\"settingDesc\":\"免密支付\",\"settingRed\":true},"
            + "\"serviceInfo\":[{\"name\":\"转账\",\"link_url\":\"https://example.com/a\"},"
            + "{\"name\":\"还款\",\"link_url\":\"https://example.com/b\"}]}}";

    /** 第一页：一张已过期（type 2）在前，一张可用（type 1）在后 */
    private static final String CASH_TICKETS = "{\"data\":{\"cashTickets\":["
            + "{\"title\":\"过期券\",\"amount\":5,\"type\":2},"
            + "{\"title\":\"可用券\",\"amount\":10,\"type\":1}],"
            + "\"counts\":{\"count\":2,\"total\":2}}}";

    private HttpServer server;

    /** 宿主交给支付模块的设备配置：接口地址指向本机的小服务 */
    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        answer("/api/wallet/walletmain", WALLET_MAIN);
        answer("/api/wallet/cashticket", CASH_TICKETS);
        answer("/api/wallet/enter-nopasspay-verify", "{\"data\":{\"title\":\"请输入支付密码\",\"subtitle\":\"以开通免密支付\"}}");
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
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
                        case "reportRequestStats":
                            return null;
                        default:
                            return method.getName().equals("getUserId") ? "1001" : "";
                    }
                });
        setProvider(config);
    }

    private void answer(String path, String json) {
        server.createContext(path, exchange -> {
            byte[] body = json.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
    }

    /** 等后台请求回来并在主线程处理完 */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    @After
    public void tearDown() throws Exception {
        server.stop(0);
        setProvider(null);
    }

    private static void setProvider(DeviceConfig config) throws Exception {
        Field field = PayConfig.class.getDeclaredField("provider");
        field.setAccessible(true);
        field.set(null, config);
    }

    @Test
    public void walletHomeShowsTheServicesTipAndSettingFromTheWalletMainAnswer() throws Exception {
        WalletActivity activity = Robolectric.buildActivity(WalletActivity.class).setup().get();
        GridView services = activity.findViewById(R.id.wallet_home_services);
        waitFor(() -> services.getAdapter().getCount() > 0);
        assertEquals(2, services.getAdapter().getCount());
        TextView tip = activity.findViewById(R.id.wallet_home_yellow_tip);
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertEquals("银行卡即将过期", tip.getText().toString());
        assertEquals("免密支付", ((TextView) activity.findViewById(R.id.wallet_home_setting_desc)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.wallet_home_setting_red).getVisibility());

        // 点黄条收起
        tip.performClick();
        assertEquals(View.GONE, tip.getVisibility());
    }

    @Test
    public void cashTicketListPutsUsableTicketsFirstThenTheOthersBehindASectionRow() throws Exception {
        com.meituan.android.wallet.cashticket.WalletCashTicketListActivity activity =
                Robolectric.buildActivity(com.meituan.android.wallet.cashticket.WalletCashTicketListActivity.class).setup().get();
        android.widget.ListView list = activity.findViewById(android.R.id.list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getFooterViewsCount());
        android.widget.ListAdapter adapter = ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        assertEquals(3, adapter.getCount());
        assertEquals("可用券", ((com.meituan.android.wallet.cashticket.CashTicket) adapter.getItem(0)).getTitle());
        assertEquals(4, ((com.meituan.android.wallet.cashticket.CashTicket) adapter.getItem(1)).getType());
        assertEquals("过期券", ((com.meituan.android.wallet.cashticket.CashTicket) adapter.getItem(2)).getTitle());
    }

    @Test
    public void confirmPasswordScreenPutsTheHintTitleOnTopAndTheSubtitleBelow() throws Exception {
        // 支付密码输入框按应用的资源算尺寸：先放好应用实例
        Field app = com.sankuai.mhotel.MHotelApplication.class.getDeclaredField("instance");
        app.setAccessible(true);
        Object appBefore = app.get(null);
        app.set(null, org.robolectric.RuntimeEnvironment.getApplication());
        try {
            android.app.Activity activity = Robolectric.buildActivity(com.meituan.android.wallet.paymanager.WalletConfirmPswActivity.class).setup().get();
            waitFor(() -> activity.findViewById(R.id.top_message) != null);
            assertEquals("请输入支付密码", ((TextView) activity.findViewById(R.id.top_message)).getText().toString());
            TextView sub = activity.findViewById(R.id.sub_message);
            assertEquals("以开通免密支付", sub.getText().toString());
            assertEquals(View.VISIBLE, sub.getVisibility());
        } finally {
            app.set(null, appBefore);
        }
    }
}
