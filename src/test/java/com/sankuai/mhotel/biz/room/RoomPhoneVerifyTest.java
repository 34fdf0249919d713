package com.sankuai.mhotel.biz.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.sankuai.mhotel.biz.BizApi;
import com.sankuai.mhotel.biz.room.model.RoomService;
import com.sankuai.mhotel.egg.bean.room.PhoneCode;
import com.sankuai.mhotel.egg.bean.room.SendSmsCodeBody;
import com.sankuai.mhotel.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * 带理由关房前的手机验证（PhoneValidCodeActivity 的顺序）：取商家负责人手机、发码，错码不过，对码通过且只能用一次。
 * 前台账号登录，验证码发到主账号的手机。
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RoomPhoneVerifyTest {

    private RoomService rooms;

    @Before
    public void setUp() throws Exception {
        String base = StandInServer.start();
        StandInServer.pointApp(base);
        rooms = BizApi.create(RoomService.class, base, "hotel_front", "Front@2026");
    }

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    @Test
    public void kpPhoneCodePassesOnce() {
        String phone = rooms.fetchKpInfo().toBlocking().first().getPhone();
        assertEquals("13800000001", phone);
        assertTrue(rooms.sendSmsCode(new SendSmsCodeBody(phone)).toBlocking().first().isOk());
        String code = StandInServer.state().lastSmsCode(phone);

        assertFalse(rooms.checkSmsCode(new PhoneCode(phone, code.equals("000000") ? "111111" : "000000")).toBlocking().first());
        assertTrue(rooms.checkSmsCode(new PhoneCode(phone, code)).toBlocking().first());
        assertFalse(rooms.checkSmsCode(new PhoneCode(phone, code)).toBlocking().first());
    }
}
