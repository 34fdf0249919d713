package com.sankuai.mhotel.biz.bill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.sankuai.mhotel.biz.BizApi;
import com.sankuai.mhotel.egg.bean.bill.BillBarCodeInfo;
import com.sankuai.mhotel.egg.bean.bill.BillOrderDetail;
import com.sankuai.mhotel.egg.bean.bill.BillOrderInfo;
import com.sankuai.mhotel.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * 押金收款：开通后按房费+押金生成收款码，客人扫码付款后账单列表里是已支付（1030），退押金后详情为 1042 并记下退款，不能再退。
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BillDepositTest {

    private BillService bills;

    @Before
    public void setUp() throws Exception {
        String base = StandInServer.start();
        StandInServer.pointApp(base);
        bills = BizApi.create(BillService.class, base, "hotel_admin", "Hotel@2026");
    }

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    @Test
    public void paidDepositIsListedAndRefunded() throws Exception {
        assertFalse(bills.isBillOpened("20001").toBlocking().first().isOpened());
        assertTrue(bills.toOpenBill("20001").toBlocking().first().isSuccessed());
        assertTrue(bills.isBillOpened("20001").toBlocking().first().isOpened());

        BillBarCodeInfo code = bills.loadBarcodeUrl(20001L, 30001L, 1, 1, 39900, 20000).toBlocking().first();
        assertEquals(59900, code.getTotalPayCent());
        // 客人扫码付款（app 之外）
        HttpURLConnection pay = (HttpURLConnection) new URL(code.getShortUrl()).openConnection();
        assertEquals(200, pay.getResponseCode());

        List<BillOrderInfo> paid = bills.getBillOrderList(20001L, 30001L, "", "", 1030, 0, 10).toBlocking().first().getOrderList();
        assertEquals(1, paid.size());
        long id = paid.get(0).getBillOrderId();

        assertTrue(bills.toRefundDeposit(id, 20000, 1030, 20001L).toBlocking().first().isRefundSuccessed());
        BillOrderDetail detail = bills.fetchOrderDetail(id).toBlocking().first();
        assertEquals(1042, detail.getOrderStatus());
        assertEquals(20000, detail.getRefundList().get(0).getRefundMoneyCent());
        assertFalse(bills.toRefundDeposit(id, 20000, 1030, 20001L).toBlocking().first().isRefundSuccessed());
    }
}
