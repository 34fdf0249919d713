package com.sankuai.mhotel.biz.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.sankuai.mhotel.biz.BizApi;
import com.sankuai.mhotel.biz.mine.model.MineService;
import com.sankuai.mhotel.egg.bean.mine.PushTimeConfig;
import com.sankuai.mhotel.egg.bean.mine.PushTimeParams;
import com.sankuai.mhotel.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * 消息设置：给这台设备设接收时段与铃声后再查到的就是它，另一台设备仍是默认（全天）。
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushTimeSettingTest {

    private MineService mine;

    @Before
    public void setUp() throws Exception {
        String base = StandInServer.start();
        StandInServer.pointApp(base);
        mine = BizApi.create(MineService.class, base, "hotel_admin", "Hotel@2026");
    }

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    @Test
    public void pushTimeIsKeptPerDevice() {
        PushTimeConfig config = new PushTimeConfig();
        config.setBizAccountId(10001L);
        config.setTerminalUuid("device-a");
        config.setPushTimeRange("08:00-22:00");
        config.setRingType(2);
        assertTrue(mine.setPushTimeConfig(config).toBlocking().first());

        PushTimeConfig saved = mine.queryPushTimeConfig(new PushTimeParams(10001L, "device-a")).toBlocking().first();
        assertEquals("08:00-22:00", saved.getPushTimeRange());
        assertEquals(2, saved.getRingType());
        assertEquals("00:00-24:00", mine.queryPushTimeConfig(new PushTimeParams(10001L, "device-b")).toBlocking().first().getPushTimeRange());
    }
}
