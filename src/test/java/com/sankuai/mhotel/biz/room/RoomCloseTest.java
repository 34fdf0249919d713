package com.sankuai.mhotel.biz.room;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.sankuai.mhotel.biz.BizApi;
import com.sankuai.mhotel.biz.room.model.RoomService;
import com.sankuai.mhotel.egg.bean.room.RoomGoodsCell;
import com.sankuai.mhotel.egg.bean.room.RoomGoodsWrapper;
import com.sankuai.mhotel.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * 关房：把明天的高级大床房关掉，再读房态表，这一格是关房，后天仍开着。
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RoomCloseTest {

    private RoomService rooms;
    private long tomorrow;

    @Before
    public void setUp() throws Exception {
        String base = StandInServer.start();
        StandInServer.pointApp(base);
        rooms = BizApi.create(RoomService.class, base, "hotel_admin", "Hotel@2026");
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        day.add(Calendar.DAY_OF_MONTH, 1);
        tomorrow = day.getTimeInMillis();
    }

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    @Test
    public void closedRoomReadsBackClosedForThatDateOnly() {
        RoomGoodsCell cell = table().getRoomCells().get(0).get(0);
        assertEquals(RoomGoodsCell.OPEN, cell.getRoomStatus());

        Map<String, String> form = new HashMap<>();
        form.put("goodsId", "-1");
        form.put("roomId", String.valueOf(cell.getRoomId()));
        form.put("limitType", "0");
        rooms.modifyStatus(String.valueOf(cell.getContainerId()), String.valueOf(tomorrow), "CLOSE", "1", form).toBlocking().first();

        RoomGoodsWrapper after = table();
        assertEquals(RoomGoodsCell.CLOSE, after.getRoomCells().get(0).get(0).getRoomStatus());
        assertEquals(RoomGoodsCell.OPEN, after.getRoomCells().get(0).get(1).getRoomStatus());
        assertEquals(RoomGoodsCell.OPEN, after.getRoomCells().get(1).get(0).getRoomStatus());
    }

    /** 北山店明后两天的房态（行：房型，列：日期）。 */
    private RoomGoodsWrapper table() {
        Map<String, String> params = new HashMap<>();
        params.put("partnerId", "20001");
        params.put("poiId", "30001");
        params.put("beginDate", String.valueOf(tomorrow));
        params.put("endDate", String.valueOf(tomorrow + 24L * 60 * 60 * 1000));
        params.put("roomCategory", "1");
        return rooms.fetchRoomStatusList(params).toBlocking().first();
    }
}
