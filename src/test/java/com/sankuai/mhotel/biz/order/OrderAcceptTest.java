package com.sankuai.mhotel.biz.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dianping.nvnetwork.NVDefaultNetworkService;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.sankuai.mhotel.biz.order.model.OrderInfo;
import com.sankuai.mhotel.biz.order.model.OrderService;
import com.sankuai.mhotel.egg.bean.order.OrderList;
import com.sankuai.mhotel.egg.bean.order.OrderListParams;
import com.sankuai.mhotel.egg.bean.order.OrderNumResult;
import com.sankuai.mhotel.egg.service.net.retrofit.base.ResponseConverter;
import com.sankuai.mhotel.standin.StandInServer;
import com.sankuai.meituan.retrofit2.Converter;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import com.sankuai.meituan.retrofit2.callfactory.oknv.OkNvCallFactory;
import com.sankuai.meituan.retrofit2.converter.gson.GsonConverterFactory;
import com.squareup.okhttp.OkHttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * 接单：待确认的订单接单后移到待入住，两个数量跟着变；已接的单再拒绝得到 572。
 * 请求按 app 的写法发往它的业务域名，经 NV 网络服务的 mock 开关到本地替身服务。
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OrderAcceptTest {

    private OrderService orders;

    @Before
    public void setUp() throws Exception {
        String base = StandInServer.start();
        StandInServer.pointApp(base);
        String token = login(base, "hotel_admin", "Hotel@2026");
        OkNvCallFactory calls = OkNvCallFactory.create(new OkHttpClient(),
                new NVDefaultNetworkService.Builder(RuntimeEnvironment.getApplication()).enableMock(true).build());
        calls.setUseNVNetwork(true);
        orders = new Retrofit.Builder().baseUrl("https://api-hotel.example/bizapp/")
                .callFactory(calls)
                // 登录 token 作查询参数（app 里由 ConditionalParamInterceptor 加）
                .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                        .url(chain.request().url() + (chain.request().url().contains("?") ? "&" : "?") + "bizLoginToken=" + token).build()))
                .addConverterFactory(new Converter.Factory() {
                    @Override
                    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
                        Gson gson = new Gson();
                        return new ResponseConverter<>(gson, gson.getAdapter(TypeToken.get(type)), type);
                    }
                })
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build().create(OrderService.class);
    }

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    @Test
    public void acceptedOrderMovesToWaitingForCheckIn() {
        OrderNumResult before = count();
        OrderInfo order = list("WAIT_CONFIRM").getResults().get(0);
        String orderId = String.valueOf(order.getOrderId());

        assertTrue(orders.operateOrder(orderId, form(order, "ACCEPT")).toBlocking().first().isOk());

        OrderNumResult after = count();
        assertEquals(before.getBooking() - 1, after.getBooking());
        assertEquals(before.getBook_suc() + 1, after.getBook_suc());
        assertTrue(contains(list("WAIT_CHECKIN"), order.getOrderId()));
        assertFalse(contains(list("WAIT_CONFIRM"), order.getOrderId()));
        assertEquals(572, orders.operateOrder(orderId, form(order, "REFUSE")).toBlocking().first().getStatus());
    }

    private OrderNumResult count() {
        return orders.fetchOrderNumber("30001", "20001", "booking,book_suc,refuse_first", false).toBlocking().first();
    }

    private OrderList list(String filter) {
        OrderListParams params = new OrderListParams();
        params.setOffset(0);
        params.setLimit(10);
        params.setPoiId(30001L);
        params.setPartnerId(20001L);
        params.setFilter(filter);
        return orders.getOrderList(params).toBlocking().first();
    }

    private static boolean contains(OrderList list, long orderId) {
        for (OrderInfo info : list.getResults()) {
            if (info.getOrderId() == orderId) {
                return true;
            }
        }
        return false;
    }

    private static Map<String, String> form(OrderInfo order, String op) {
        Map<String, String> form = new HashMap<>();
        form.put("partnerId", "20001");
        form.put("poiId", "30001");
        form.put("userId", String.valueOf(order.getUserId()));
        form.put("op", op);
        return form;
    }

    private static String login(String base, String login, String password) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(base + "/gw/account/login").openConnection();
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = conn.getOutputStream()) {
            out.write(("login=" + login + "&password=" + java.net.URLEncoder.encode(password, "UTF-8")).getBytes(StandardCharsets.UTF_8));
        }
        try (InputStreamReader in = new InputStreamReader(conn.getInputStream(), StandardCharsets.UTF_8)) {
            return new JsonParser().parse(in).getAsJsonObject().getAsJsonObject("data")
                    .getAsJsonObject("accessToken").get("accessToken").getAsString();
        }
    }
}
