package com.sankuai.mhotel.biz.hotelinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.sankuai.mhotel.biz.BizApi;
import com.sankuai.mhotel.biz.hotelinfo.basicinfo.BasicInfoService;
import com.sankuai.mhotel.egg.bean.hotelinfo.PoiBaseInfoModel;
import com.sankuai.mhotel.egg.bean.hotelinfo.PoiCorrectionReportParams;
import com.sankuai.mhotel.egg.bean.hotelinfo.ReportAttrsInfo;
import com.sankuai.mhotel.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

/**
 * 门店基本信息纠错：改地址提交后信息进入审核（waitForAudit），地址审核前不变，审核中不能再交。
 * 参数按 BasicInfoHomeFragment 的写法（地址属性 1000006，poiScope HOTEL）。
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BasicInfoCorrectionTest {

    private BasicInfoService info;

    @Before
    public void setUp() throws Exception {
        String base = StandInServer.start();
        StandInServer.pointApp(base);
        info = BizApi.create(BasicInfoService.class, base, "hotel_admin", "Hotel@2026");
    }

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    @Test
    public void reportedAddressWaitsForAudit() {
        PoiBaseInfoModel before = info.fetchBasicInfo(30001L).toBlocking().first();
        assertFalse(before.isWaitForAudit());

        assertTrue(info.reportPoiCorrection(address(before.getAddress(), "杭州市西湖区北山街 90 号")).toBlocking().first().isOk());

        PoiBaseInfoModel after = info.fetchBasicInfo(30001L).toBlocking().first();
        assertTrue(after.isWaitForAudit());
        assertEquals(before.getAddress(), after.getAddress());
        assertFalse(info.reportPoiCorrection(address(before.getAddress(), "杭州市西湖区北山街 92 号")).toBlocking().first().isOk());
    }

    private static PoiCorrectionReportParams address(String old, String value) {
        ReportAttrsInfo attr = new ReportAttrsInfo();
        attr.setAttrId(1000006);
        attr.setAttrOldValue(old);
        attr.setAttrValue(value);
        PoiCorrectionReportParams params = new PoiCorrectionReportParams();
        params.setPoiId(30001L);
        params.setSource(1);
        params.setPoiScope("HOTEL");
        params.setReportAttrs(Collections.singletonList(attr));
        return params;
    }
}
