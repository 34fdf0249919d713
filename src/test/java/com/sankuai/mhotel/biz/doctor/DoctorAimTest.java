package com.sankuai.mhotel.biz.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.sankuai.mhotel.biz.BizApi;
import com.sankuai.mhotel.biz.doctor.model.ConsumeDataModel;
import com.sankuai.mhotel.biz.doctor.model.DoctorHeadModel;
import com.sankuai.mhotel.biz.doctor.service.DoctorService;
import com.sankuai.mhotel.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * 经营目标（DoctorAimSettingsActivity：先看近 7 天间夜，再设目标）：近 7 天每天一条，最高的一天有在住的订单；
 * 设 30 天 60 间夜后再读目标就是它，已售从今天算起。
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DoctorAimTest {

    private DoctorService doctor;

    @Before
    public void setUp() throws Exception {
        String base = StandInServer.start();
        StandInServer.pointApp(base);
        doctor = BizApi.create(DoctorService.class, base, "hotel_admin", "Hotel@2026", "https://eb.example/api/");
    }

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    @Test
    public void goalReadsBackWithNightsSoldSinceToday() {
        ConsumeDataModel consume = doctor.getConsumeData(30001L, 7).toBlocking().first();
        assertEquals(7, consume.getDayValueList().size());
        assertTrue(consume.getMaxValue() > 0);

        DoctorHeadModel before = doctor.getAimData(30001L).toBlocking().first();
        assertTrue(doctor.setAimData(30001L, before.getData().getAimId(), 30, 60).toBlocking().first().isOk());

        DoctorHeadModel.DataBean aim = doctor.getAimData(30001L).toBlocking().first().getData();
        assertEquals(30, aim.getTotalDay());
        assertEquals(60, aim.getAimRoomNightNum());
        assertEquals(1, aim.getUseDay());
    }
}
