package com.sankuai.mhotel.biz.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import com.sankuai.mhotel.biz.BizApi;
import com.sankuai.mhotel.biz.order.model.DidPhone;
import com.sankuai.mhotel.biz.order.model.OrderService;
import com.sankuai.mhotel.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * 联系客人（OrderFragment.requestPhone / 敏感信息）：开了号码保护的门店给虚拟号（同一单两次相同），已取消的单为 302；
 * 敏感信息给出联系人姓名。
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OrderCallGuestTest {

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
    public void maskedNumberForOpenOrderNoneForCancelled() {
        DidPhone phone = orders.fetchDidPhone(7000000101L, 10001L).toBlocking().first();
        assertEquals(0, phone.getStatus());
        assertFalse(phone.getData().isReal());
        assertEquals(phone.getData().getContactNum(), orders.fetchDidPhone(7000000101L, 10001L).toBlocking().first().getData().getContactNum());
        assertEquals(302, orders.fetchDidPhone(7000000105L, 10001L).toBlocking().first().getStatus());

        assertEquals("张伟", orders.getSensitiveData("7000000101", "1", 10001L).toBlocking().first().getData().get(0).getName());
    }
}
