package com.sankuai.mhotel.biz.rent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.sankuai.mhotel.biz.BizApi;
import com.sankuai.mhotel.biz.rent.model.RentOrderListDataItemModel;
import com.sankuai.mhotel.biz.rent.model.RentOrderListParamsModel;
import com.sankuai.mhotel.biz.rent.service.RentService;
import com.sankuai.mhotel.biz.rent.type.RentOrderManagerType;
import com.sankuai.mhotel.biz.rent.type.RentOrderStatusType;
import com.sankuai.mhotel.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * 公寓订单：“待签约”里的新订单签约（ACCEPT，如 RentContractActivity 所发）后为已签约，待处理数归零，记入操作记录；不能再操作。
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RentOrderSignTest {

    private RentService rent;

    @Before
    public void setUp() throws Exception {
        String base = StandInServer.start();
        StandInServer.pointApp(base);
        rent = BizApi.create(RentService.class, base, "hotel_admin", "Hotel@2026");
    }

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    @Test
    public void signedOrderLeavesToSignTab() {
        long poiId = rent.fetchPoiList(1, 10).toBlocking().first().getData().getPoilist().get(0).getPoiId();
        assertEquals(1, rent.getRentOrderCount(poiId, 20001L).toBlocking().first().getData().getUnhandleCount());
        RentOrderListParamsModel params = new RentOrderListParamsModel();
        params.setPoiId(poiId);
        params.setPartnerId(20001L);
        params.setPageNum(1);
        params.setPageSize(10);
        params.setTabName(RentOrderManagerType.NO_SIGN_CONTRACT.name());
        RentOrderListDataItemModel order = rent.getRentOrders(params).toBlocking().first().getData().getOrderList().get(0);

        assertTrue(rent.operationRentOrderStatus(order.getOrderId(), "ACCEPT").toBlocking().first().isOk());

        assertEquals(RentOrderStatusType.SIGNED_CONTRACT.getTypeValue(),
                rent.getRentOrderDetail(order.getOrderId()).toBlocking().first().getData().getOrderStatus());
        assertEquals(0, rent.getRentOrderCount(poiId, 20001L).toBlocking().first().getData().getUnhandleCount());
        assertEquals(2, rent.getRentOrderFlow(order.getOrderId()).toBlocking().first().getData().size());
        assertFalse(rent.operationRentOrderStatus(order.getOrderId(), "REFUSE").toBlocking().first().isOk());
    }
}
