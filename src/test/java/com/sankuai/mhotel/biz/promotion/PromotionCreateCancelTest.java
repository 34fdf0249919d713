package com.sankuai.mhotel.biz.promotion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.sankuai.mhotel.biz.BizApi;
import com.sankuai.mhotel.biz.promotion.model.PromotionService;
import com.sankuai.mhotel.egg.bean.promotion.PromotionConfigResult;
import com.sankuai.mhotel.egg.bean.promotion.PromotionHistory;
import com.sankuai.mhotel.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 营销活动：给商品建一个明天起的首日立减，记录的“未开始”里有它；同日期再建同类被拒；取消后它到了“已结束”。
 * 表单按 PromotionConfigFragment 的写法。
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PromotionCreateCancelTest {

    private PromotionService promotions;

    @Before
    public void setUp() throws Exception {
        String base = StandInServer.start();
        StandInServer.pointApp(base);
        promotions = BizApi.create(PromotionService.class, base, "hotel_admin", "Hotel@2026");
    }

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    @Test
    public void createdPromotionIsListedUntilCancelled() {
        PromotionConfigResult created = promotions.configPromotion(form()).toBlocking().first();
        assertTrue(created.isFlag());
        assertTrue(contains(history("NOT_STARTED"), created.getPromotionId()));
        assertFalse(promotions.configPromotion(form()).toBlocking().first().isFlag());

        assertTrue(promotions.cancelPromotion(30001L, 20001L, 60002, created.getPromotionId()).toBlocking().first().isOk());
        assertFalse(contains(history("NOT_STARTED"), created.getPromotionId()));
        assertTrue(contains(history("ENDED"), created.getPromotionId()));
    }

    private List<PromotionHistory> history(String status) {
        return promotions.getPromotionHistoryList(30001L, 20001L, status, 1, 10).toBlocking().first().getData();
    }

    private static boolean contains(List<PromotionHistory> list, int promotionId) {
        for (PromotionHistory history : list) {
            if (history.getPromotionId() == promotionId) {
                return true;
            }
        }
        return false;
    }

    private static Map<String, String> form() {
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        day.add(Calendar.DAY_OF_MONTH, 1);
        Map<String, String> form = new HashMap<>();
        form.put("partnerId", "20001");
        form.put("poiId", "30001");
        form.put("goodsId", "60002");
        form.put("startTime", String.valueOf(day.getTimeInMillis()));
        day.add(Calendar.DAY_OF_MONTH, 2);
        form.put("endTime", String.valueOf(day.getTimeInMillis()));
        form.put("amount", String.valueOf(30 * 100));
        form.put("limitInventory", "false");
        form.put("limitInventoryCount", "0");
        form.put("promotionType", "MINUS_FIRST_DAY");
        return form;
    }
}
