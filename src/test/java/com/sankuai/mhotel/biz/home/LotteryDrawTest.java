package com.sankuai.mhotel.biz.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import android.app.Application;

import com.sankuai.mhotel.biz.BizApi;
import com.sankuai.mhotel.biz.home.model.HomeLotteryModel;
import com.sankuai.mhotel.biz.home.model.HomeLotteryResultModel;
import com.sankuai.mhotel.egg.service.channelpromotion.ChannelPromotionService;
import com.sankuai.mhotel.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * 首页抽奖（HomeLotteryManager 的两步）：有一次机会时抽到奖品，次数用完后再抽被拒。
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LotteryDrawTest {

    private ChannelPromotionService lottery;

    @Before
    public void setUp() throws Exception {
        String base = StandInServer.start();
        StandInServer.pointApp(base);
        lottery = BizApi.create(ChannelPromotionService.class, base, "lakeside_inn", "Lake@2026");
    }

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    @Test
    public void lastDrawWinsThenNoneLeft() {
        HomeLotteryModel active = lottery.getLotteryActive(1).toBlocking().first();
        assertEquals(1, active.getRemainNum());

        HomeLotteryResultModel result = lottery.startLottery(active.getId()).toBlocking().first();
        assertNotNull(result.getWareName());
        assertEquals(0, result.getRemainNum());
        try {
            lottery.startLottery(active.getId()).toBlocking().first();
            fail("no draws left");
        } catch (RuntimeException expected) {
            // 次数用完：ApiErrorException
        }
    }
}
