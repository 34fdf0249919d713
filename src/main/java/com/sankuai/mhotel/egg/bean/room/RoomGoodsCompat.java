/*
 * Groups the cells of one date and hands out, per room, the slice of cellList that belongs to that
 * room. It uses RoomIndexer entries keyed by room id to find where the slice starts and how long
 * it is. The slice is cached in tempNameList along with curRoomId, so asking again for the same
 * room returns the stored list without rebuilding it.
 */
package com.sankuai.mhotel.egg.bean.room;

import android.util.LongSparseArray;

import com.sankuai.mhotel.egg.utils.DateUtils2;
import com.sankuai.mhotel.egg.utils.DateUtils3;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RoomGoodsCompat {
    private long date;
    private String holiday;
    private int dayOfWeek;

    private List<RoomGoodsCell> cellList;
    private List<IndexerContainer> indexerContainers;
    private List<RoomGoodsCell> tempNameList;

    /**
     * Starts at -1, so the first request for any other room id builds a slice; a first request for
     * -1 finds no slice built yet and returns null.
     */
    private long curRoomId;

    private LongSparseArray<RoomIndexer> indexerList;

    public RoomGoodsCompat() {
        curRoomId = -1;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public String getHoliday() {
        return holiday;
    }

    public void setHoliday(String holiday) {
        this.holiday = holiday;
    }

    public int getDayOfWeek() {
        return dayOfWeek;
    }

    public void setDayOfWeek(int dayOfWeek) {
        this.dayOfWeek = dayOfWeek;
    }

    public List<RoomGoodsCell> getCellList(long roomId) {
        if (curRoomId == roomId) {
            return tempNameList;
        }

        curRoomId = roomId;

        int position = 0;
        int length = cellList.size();

        // Without an indexer entry for the room, the whole of cellList is returned.
        if (indexerList != null && indexerList.get(roomId) != null) {
            RoomIndexer roomIndexer = indexerList.get(roomId);
            position = roomIndexer.getPosition();
            length = roomIndexer.getLength();
        }

        // The same list object is cleared and reused for each new room, so a list handed out
        // earlier changes under whoever holds it.
        if (tempNameList == null) {
            tempNameList = new ArrayList<>();
        } else {
            tempNameList.clear();
        }

        // Indices outside cellList are skipped: position 8 and length 5 over 10 cells yield cells
        // 8 and 9 only.
        for (int i = position; i < position + length; i++) {
            if (i >= 0 && i < cellList.size()) {
                tempNameList.add(cellList.get(i));
            }
        }

        return tempNameList;
    }

    public List<RoomGoodsCell> getCellList() {
        return cellList;
    }

    /**
     * Replacing the list does not reset curRoomId, so a repeat request for the last room still
     * returns the slice taken from the old list.
     */
    public void setCellList(List<RoomGoodsCell> cellList) {
        this.cellList = cellList;
    }

    public String getDateStr() {
        return DateUtils2.format(this.date, "MM-dd");
    }

    public int getYear() {
        Date cd = DateUtils3.toDate(this.date);
        return cd.getYear() + 1900;
    }

    public LongSparseArray<RoomIndexer> getIndexerList() {
        return indexerList;
    }

    public void setIndexerList(LongSparseArray<RoomIndexer> indexerList) {
        this.indexerList = indexerList;
    }

    public List<IndexerContainer> getIndexerContainers() {
        return indexerContainers;
    }
}
