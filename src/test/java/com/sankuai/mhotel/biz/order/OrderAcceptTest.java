package com.sankuai.mhotel.biz.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.sankuai.mhotel.biz.BizApi;
import com.sankuai.mhotel.biz.order.model.OrderInfo;
import com.sankuai.mhotel.biz.order.model.OrderService;
import com.sankuai.mhotel.egg.bean.order.OrderList;
import com.sankuai.mhotel.egg.bean.order.OrderListParams;
import com.sankuai.mhotel.egg.bean.order.OrderNumResult;
import com.sankuai.mhotel.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

/**
 * 接单：待确认的订单接单后移到待入住，两个数量跟着变；已接的单再拒绝得到 572。
 * 请求按 app 的写法发往它的业务域名，经 NV 网络服务的 mock 开关到本地替身服务（BizApi）。
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OrderAcceptTest {

    private OrderService orders;

    @Before
    public void setUp() throws Exception {
        String base = StandInServer.start();
        StandInServer.pointApp(base);
        orders = BizApi.create(OrderService.class, base, "hotel_admin", "Hotel@2026");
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
}
