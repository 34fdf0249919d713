package com.sankuai.mhotel.biz.finance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.sankuai.mhotel.biz.BizApi;
import com.sankuai.mhotel.egg.bean.finance.FinanceAggregateAmountInfo;
import com.sankuai.mhotel.egg.bean.finance.FinanceBillingEntity;
import com.sankuai.mhotel.egg.bean.finance.FinanceProjectAmountInfo;
import com.sankuai.mhotel.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.math.BigDecimal;

/**
 * 对账：结算主体下待确认的预订对账单确认后，再读列表是已确认、不能再确认；再确认一次失败。
 * 明细：团购对账单按商品汇总的金额与券码明细相符。
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FinanceConfirmStatementTest {

    private FinanceService finance;

    @Before
    public void setUp() throws Exception {
        String base = StandInServer.start();
        StandInServer.pointApp(base);
        finance = BizApi.create(FinanceService.class, base, "hotel_admin", "Hotel@2026");
    }

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    @Test
    public void confirmedStatementCannotBeConfirmedAgain() {
        String partyId = finance.fetchStatementParty(0, 10).toBlocking().first().getPagingData().get(0).getPartyId();
        FinanceBillingEntity open = first(partyId);
        assertTrue(open.isCanConfirm());

        assertTrue(finance.confirmStatement("booking", open.getId()).toBlocking().first().isOk());
        FinanceBillingEntity after = first(partyId);
        assertEquals(open.getId(), after.getId());
        assertFalse(after.isCanConfirm());
        assertFalse(finance.confirmStatement("booking", open.getId()).toBlocking().first().isOk());
    }

    /** 团购对账单按商品汇总的应付等于该商品券码明细之和。 */
    @Test
    public void groupDealAmountIsTheSumOfItsCoupons() {
        FinanceAggregateAmountInfo deal = finance.getGroupDealList("ST-20001-G1", 0, 10).toBlocking().first().getPagingData().get(0);
        BigDecimal sum = BigDecimal.ZERO;
        for (FinanceProjectAmountInfo coupon : finance.getGroupCouponList("ST-20001-G1", deal.getProductId(), 0, 10).toBlocking().first().getPagingData()) {
            sum = sum.add(new BigDecimal(coupon.getPayableAccount()));
        }
        assertEquals(0, sum.compareTo(new BigDecimal(deal.getPayableAccount())));
        assertTrue(sum.signum() > 0);
    }

    private FinanceBillingEntity first(String partyId) {
        return finance.getFinanceBillingList(partyId, "booking", 0, 10).toBlocking().first().getPagingData().get(0);
    }
}
