package com.sankuai.mhotel.biz.price;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.sankuai.mhotel.biz.BizApi;
import com.sankuai.mhotel.biz.price.model.PriceService;
import com.sankuai.mhotel.egg.bean.price.DealChangePriceInfo;
import com.sankuai.mhotel.egg.bean.price.DealPriceApplyInfo;
import com.sankuai.mhotel.egg.bean.price.DealPriceInfo;
import com.sankuai.mhotel.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * 团购改价（DealChangePriceDetailActivity → ConfirmActivity 的顺序）：高于门市价校验不过；小幅调价免审，提交后列表即新价；
 * 大幅降价要审核（530）。
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GroupDealPriceTest {

    private PriceService prices;

    @Before
    public void setUp() throws Exception {
        String base = StandInServer.start();
        StandInServer.pointApp(base);
        prices = BizApi.create(PriceService.class, base, "hotel_admin", "Hotel@2026");
    }

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    @Test
    public void smallChangeAppliesAtOnceLargeOneNeedsCheck() {
        DealChangePriceInfo deal = prices.getDealChangePriceList(20001L, 30001L, 0, 10).toBlocking().first().getPagingData().get(0);
        int original = deal.getNormalPrice().getOriginalPrice();

        assertEquals(1, prices.validateDealPrice(apply(deal, original + 100)).toBlocking().first().getRuleType());

        int lower = deal.getNormalPrice().getSalePrice() - 1000;
        DealPriceApplyInfo info = apply(deal, lower);
        assertEquals(0, prices.validateDealPrice(info).toBlocking().first().getRuleType());
        assertEquals(0, prices.needCheckDealPrice(info).toBlocking().first().getStatus());
        assertTrue(prices.applyDealPrice(20001L, 30001L, info).toBlocking().first().isOk());
        assertEquals(lower, prices.getDealChangePriceList(20001L, 30001L, 0, 10).toBlocking().first().getPagingData().get(0).getNormalPrice().getSalePrice());

        assertEquals(530, prices.needCheckDealPrice(apply(deal, lower / 2)).toBlocking().first().getStatus());
    }

    private static DealPriceApplyInfo apply(DealChangePriceInfo deal, int salePrice) {
        DealPriceInfo price = new DealPriceInfo();
        price.setSalePrice(salePrice);
        DealPriceApplyInfo info = new DealPriceApplyInfo();
        info.setDealId(deal.getDealId());
        info.setGoodsId(deal.getGoodsId());
        info.setEffectiveDate(System.currentTimeMillis());
        info.setNormalPrice(price);
        info.setWeekPrice(price);
        return info;
    }
}
