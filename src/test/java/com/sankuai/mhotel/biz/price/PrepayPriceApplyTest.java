package com.sankuai.mhotel.biz.price;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.sankuai.mhotel.biz.BizApi;
import com.sankuai.mhotel.biz.price.model.PriceService;
import com.sankuai.mhotel.egg.bean.price.prepay.PricePrepayGoodsDetail;
import com.sankuai.mhotel.egg.bean.price.prepay.PricePrepayOnedayPrice;
import com.sankuai.mhotel.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 改预付房价：明天起三天改成 420 元，再读价格日历，这三天是新价，第四天仍是原价，并多了一条改价记录。
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PrepayPriceApplyTest {

    private static final long DAY = 24L * 60 * 60 * 1000;
    private static final long GOODS_ID = 60001;

    private PriceService prices;
    private long tomorrow;

    @Before
    public void setUp() throws Exception {
        String base = StandInServer.start();
        StandInServer.pointApp(base);
        prices = BizApi.create(PriceService.class, base, "hotel_admin", "Hotel@2026");
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        day.add(Calendar.DAY_OF_MONTH, 1);
        tomorrow = day.getTimeInMillis();
    }

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    @Test
    public void appliedPriceReadsBackForItsDatesOnly() {
        List<Long> before = dayPrices();
        assertNotEquals(42000L, (long) before.get(0));

        Map<String, String> form = new HashMap<>();
        form.put("goodsId", String.valueOf(GOODS_ID));
        form.put("poiId", "30001");
        form.put("partnerId", "20001");
        form.put("startDate", String.valueOf(tomorrow));
        form.put("endDate", String.valueOf(tomorrow + 2 * DAY));
        form.put("normalSalePrice", "42000");
        form.put("weekSalePrice", "42000");
        form.put("weekDiff", "0");
        assertTrue(prices.applyPrepayPrice(form).toBlocking().first().isOk());

        List<Long> after = dayPrices();
        assertEquals(42000L, (long) after.get(0));
        assertEquals(42000L, (long) after.get(2));
        assertEquals(before.get(3), after.get(3));
        PricePrepayGoodsDetail detail = prices.fetchPricePrepayGoodsDetail(GOODS_ID, tomorrow, tomorrow + 3 * DAY).toBlocking().first();
        assertEquals(1, detail.getRecordList().size());
    }

    /** 明天起四天的售价（分），按日期排。 */
    private List<Long> dayPrices() {
        PricePrepayGoodsDetail detail = prices.fetchPricePrepayGoodsDetail(GOODS_ID, tomorrow, tomorrow + 3 * DAY).toBlocking().first();
        List<Long> list = new ArrayList<>();
        for (PricePrepayOnedayPrice one : new TreeMap<>(detail.getEverydayPrice()).values()) {
            list.add(one.getPrice());
        }
        assertEquals(4, list.size());
        return list;
    }
}
