package com.sankuai.mhotel.biz.verify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.sankuai.mhotel.biz.BizApi;
import com.sankuai.mhotel.biz.verify.model.CouponHistoryService;
import com.sankuai.mhotel.biz.verify.model.VerifyService;
import com.sankuai.mhotel.egg.bean.verify.Coupon;
import com.sankuai.mhotel.egg.bean.verify.CouponVerifyResult;
import com.sankuai.mhotel.egg.bean.verify.VerifyHistory;
import com.sankuai.mhotel.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 输码验券：一次买了三张的券码先查出 3 张可验，选 2 张确认后，验证记录今天多了这两张，再查只剩 1 张。
 * 参数按 VerifyFragment.buildVerifyParams 的写法。
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CouponVerifyTest {

    private VerifyService verify;
    private CouponHistoryService history;

    @Before
    public void setUp() throws Exception {
        String base = StandInServer.start();
        StandInServer.pointApp(base);
        verify = BizApi.create(VerifyService.class, base, "hotel_admin", "Hotel@2026");
        history = BizApi.create(CouponHistoryService.class, base, "hotel_admin", "Hotel@2026");
    }

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    @Test
    public void verifyTwoOfThreeCouponsShowsThemInTodaysHistory() {
        CouponVerifyResult found = verify.verifyCoupon(params(0, 1, null)).toBlocking().first();
        assertEquals(3, found.getNum());
        assertEquals("310000000012", found.getCodes().get(0));

        CouponVerifyResult done = verify.verifyCoupon(params(1, 2, String.join(",", found.getCodes()))).toBlocking().first();
        assertEquals(2, done.getCodes().size());

        VerifyHistory today = history.getVerifyHistoryList(30001L, 20001L, 0, 30).toBlocking().first().getData().get(0);
        List<String> codes = new ArrayList<>();
        for (Coupon coupon : today.getCoupons()) {
            codes.add(coupon.getCode());
        }
        assertEquals(2, codes.size());
        assertTrue(codes.containsAll(done.getCodes()));

        String left = found.getCodes().get(2);
        Map<String, String> again = params(0, 1, null);
        again.put("code", left);
        assertEquals(1, verify.verifyCoupon(again).toBlocking().first().getNum());
    }

    private static Map<String, String> params(int action, int num, String coupons) {
        Map<String, String> params = new HashMap<>();
        params.put("action", String.valueOf(action));
        params.put("num", String.valueOf(num));
        params.put("code", "310000000012");
        params.put("partnerId", "20001");
        params.put("poiId", "30001");
        params.put("verifySource", "2");
        params.put("bizacctId", "10001");
        if (coupons != null) {
            params.put("coupons", coupons);
        }
        return params;
    }
}
