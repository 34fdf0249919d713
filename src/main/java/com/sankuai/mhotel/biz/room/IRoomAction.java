package com.sankuai.mhotel.biz.room;

import com.sankuai.mhotel.egg.bean.room.RoomParams;

import java.util.List;

/**
 * 房态列表加载完成后通知宿主刷新房型下拉列表
 */
public interface IRoomAction {

    /**
     * @param featureType 房态表的模式（1 只有房型，4 房型和商品）
     * @param poiId       当前选中的房型 id，-996 为全部
     * @param rooms       房态表的行
     */
    void onRoomsLoaded(int featureType, long poiId, List<RoomParams> rooms);
}
