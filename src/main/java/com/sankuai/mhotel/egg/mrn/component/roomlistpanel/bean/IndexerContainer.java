/*
 * Pairs an int key with a RoomIndexer, and the RoomIndexer is stored in a field named value but
 * exposed only through getRoomIndexer and setRoomIndexer.
 */
package com.sankuai.mhotel.egg.mrn.component.roomlistpanel.bean;

import com.meituan.robust.ChangeQuickRedirect;

public class IndexerContainer {
    public static ChangeQuickRedirect changeQuickRedirect;
    private int key;
    /**
     * No getValue or setValue exists, so code and any tools that access members by name must use
     * the RoomIndexer accessors.
     */
    private RoomIndexer value;

    public int getKey() {
        return key;
    }

    public void setKey(int key) {
        this.key = key;
    }

    public RoomIndexer getRoomIndexer() {
        return value;
    }

    public void setRoomIndexer(RoomIndexer roomIndexer) {
        this.value = roomIndexer;
    }


}
