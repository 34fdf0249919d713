/*
 * Pairs an int key with a RoomIndexer. The RoomIndexer accessors read and write the field named
 * value, and that name is what field-based tools see.
 */
package com.sankuai.mhotel.egg.bean.room;

import com.meituan.robust.ChangeQuickRedirect;

public class IndexerContainer {
    public static ChangeQuickRedirect changeQuickRedirect;
    private int key;
    private RoomIndexer value;

    public int getKey() {
        return this.key;
    }

    public void setKey(int key) {
        this.key = key;
    }

    public RoomIndexer getRoomIndexer() {
        return this.value;
    }

    public void setRoomIndexer(RoomIndexer roomIndexer) {
        this.value = roomIndexer;
    }
}
