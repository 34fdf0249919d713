package com.sankuai.mhotel.biz.room;

import android.content.Context;

import com.sankuai.mhotel.biz.room.base.DropDownAdapter;
import com.sankuai.mhotel.egg.bean.room.RoomParams;

import java.util.List;

/**
 * 房态页的房型下拉列表，第一行为全部房型/全部商品
 */
public class RoomDropDownAdapter extends DropDownAdapter<RoomParams> {

    public RoomDropDownAdapter(Context context, List<RoomParams> roomList) {
        super(context, roomList);
    }

    @Override
    public String getItemText(RoomParams item) {
        return item.getName();
    }
}
