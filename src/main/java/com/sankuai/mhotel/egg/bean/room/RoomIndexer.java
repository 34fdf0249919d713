package com.sankuai.mhotel.egg.bean.room;

import com.sankuai.mhotel.egg.bean.NoProguard;

/**
 * 房态表中一行（房型）在格子列表里的起始位置与长度
 */
@NoProguard
public class RoomIndexer {
    private int position;
    private int length;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }
}
