/*
 * Reply of the batch check endpoint. It holds an all-passed flag and the reasons for failure,
 * grouped by class (code and description). Each class lists the affected rooms, and each room
 * lists its denied date ranges.
 */
package com.sankuai.mhotel.biz.room.model;

import com.sankuai.mhotel.egg.bean.NoProguard;

import java.util.List;

@NoProguard
public class RoomBatchCheckResult {

    private boolean allPassed;
    private List<RoomBatchCheckDeniedClass> notPassedReason;

    public boolean isAllPassed() {
        return allPassed;
    }

    public List<RoomBatchCheckDeniedClass> getNotPassedReason() {
        return notPassedReason;
    }

    @NoProguard
    public static class RoomBatchCheckDeniedClass {
        public int code;
        public String desc;
        public List<DeniedRoomInfo> roomInfo;
    }

    @NoProguard
    public static class DeniedRoomInfo {
        public long roomId;
        public String roomName;
        public List<DeniedDateRange> dateList;
    }

    @NoProguard
    public static class DeniedDateRange {
        /**
         * Both bounds are passed to DateUtils2.formatDate when the denied reasons are shown.
         */
        public long startDate;
        public long endDate;
    }
}
