package com.sankuai.mhotel.biz.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.sankuai.mhotel.biz.BizApi;
import com.sankuai.mhotel.biz.room.model.RoomBatchOperateParams;
import com.sankuai.mhotel.biz.room.model.RoomCommonBodyParams;
import com.sankuai.mhotel.biz.room.model.RoomExchangeStatisticsResult;
import com.sankuai.mhotel.biz.room.model.RoomService;
import com.sankuai.mhotel.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Calendar;
import java.util.Collections;

/**
 * 批量改限量（RoomBatchEditActivity 的顺序：先取统计，再 batchchange）：开房并设限量 5 后统计为有限量、最大 5；
 * 只减 2（房态不变）后可再减的最多为 3。
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RoomBatchLimitTest {

    private RoomService rooms;
    private long start;
    private long end;

    @Before
    public void setUp() throws Exception {
        String base = StandInServer.start();
        StandInServer.pointApp(base);
        rooms = BizApi.create(RoomService.class, base, "hotel_admin", "Hotel@2026");
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 1);
        start = day.getTimeInMillis();
        day.add(Calendar.DAY_OF_MONTH, 2);
        end = day.getTimeInMillis();
    }

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    @Test
    public void limitIsSetThenReduced() {
        assertTrue(statistics().isAllUnLimit());

        assertTrue(rooms.batchOperate(operate(RoomBatchOperateParams.OPERATE_OPEN, RoomBatchOperateParams.CHANGE_TYPE_SET_COUNT, 5, 0)).toBlocking().first());
        RoomExchangeStatisticsResult set = statistics();
        assertFalse(set.isAllUnLimit());
        assertEquals(5, set.getLimitCountMax());

        assertTrue(rooms.batchOperate(operate(RoomBatchOperateParams.OPERATE_NOT_CHANGE, RoomBatchOperateParams.CHANGE_TYPE_REDUCE_COUNT, 0, 2)).toBlocking().first());
        assertEquals(3, statistics().getGapValueMin());
    }

    private RoomExchangeStatisticsResult statistics() {
        RoomCommonBodyParams params = new RoomCommonBodyParams();
        params.partnerId = 20001L;
        params.poiId = 30001L;
        params.startDate = start;
        params.endDate = end;
        params.roomCategory = 1;
        params.addRoomId(40001L);
        return rooms.exchangeStatistics(params).toBlocking().first();
    }

    private RoomBatchOperateParams operate(String operator, int changeType, int total, int delta) {
        RoomBatchOperateParams params = new RoomBatchOperateParams(operator);
        params.partnerId = 20001L;
        params.poiId = 30001L;
        params.startDate = start;
        params.endDate = end;
        params.roomCategory = 1;
        params.limitChangeType = changeType;
        params.limitTotalCount = total;
        params.limitUpdateCount = delta;
        params.roomIds = Collections.singletonList(40001L);
        return params;
    }
}
