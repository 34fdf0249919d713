/*
 * Common request body shared by the exchange statistics and batch check endpoints.
 */
package com.sankuai.mhotel.biz.room.model;

import com.sankuai.mhotel.egg.bean.NoProguard;

import java.util.ArrayList;
import java.util.List;

@NoProguard
public class RoomCommonBodyParams {

    public long partnerId;

    public long poiId;

    public int roomCategory;

    public long startDate;

    public long endDate;

    private List<Long> roomIds;

    private String operator;

    /**
     * The id list is created on first use, so it stays null until a room id is added; duplicates
     * are kept.
     */
    public void addRoomId(long roomId) {
        if (roomIds == null) {
            roomIds = new ArrayList<>();
        }
        roomIds.add(roomId);
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }
}
