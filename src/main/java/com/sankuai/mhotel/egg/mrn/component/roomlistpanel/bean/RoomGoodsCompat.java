/*
 * Holds one day of the room grid: its timestamp, holiday name, weekday number and the flat list of
 * cells for every room on that day. getCellList(roomId) returns only one room's cells. It looks up
 * a RoomIndexer by room id to find where that room's run starts in the flat list and how long the
 * run is. The slice is built into a single reused list and cached against the last room id
 * requested, so the cell list and indexers need to be in place before the first lookup.
 */
package com.sankuai.mhotel.egg.mrn.component.roomlistpanel.bean;

import android.util.LongSparseArray;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.utils.DateFormatter;
import com.sankuai.mhotel.egg.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class RoomGoodsCompat {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 该天的长时间戳
     */
    private long date;
    /**
     * 对应的假日名称
     */
    private String holiday;
    /**
     * 星期
     */
    private int dayOfWeek;
    /**
     * 该天的所有商品单元格
     */
    private List<RoomGoodsCell> cellList;
    /**
     * 按房型id缓存的索引
     */
    private LongSparseArray<RoomIndexer> indexerList;
    /**
     * 缓存indexerContainers集合
     */
    private List<IndexerContainer> indexerContainers;

    /**
     * 用于缓存上一次（切换界面之前）的curRoomId，若此前没有调用过，默认给-1
     */
    private long curRoomId;

    /**
     * 用于降低粒度到房型
     */
    private List<RoomGoodsCell> tempNameList;

    public RoomGoodsCompat() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "cddc9be7595d6f8ada077d1480c99d9c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "cddc9be7595d6f8ada077d1480c99d9c");
            return;
        }
        // -1 marks that no slice has been built yet, so the first lookup for a real room id
        // rebuilds tempNameList.
        curRoomId = -1;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        if (PatchProxy.isSupport(new Object[]{new Long(date)}, this, changeQuickRedirect, false, "c9b02666e7d488b1d3a685915f45c999", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(date)}, this, changeQuickRedirect, false, "c9b02666e7d488b1d3a685915f45c999");
            return;
        }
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
        // Stored as given and not derived from date, so the caller keeps the two consistent.
        this.dayOfWeek = dayOfWeek;
    }

    public List<RoomGoodsCell> getCellList(long roomId) {
        if (PatchProxy.isSupport(new Object[]{new Long(roomId)}, this, changeQuickRedirect, false, "b01542999815f70523b9a71b307b09ca", 4611686018427387904L)) {
            return (List<RoomGoodsCell>) PatchProxy.accessDispatch(new Object[]{new Long(roomId)}, this, changeQuickRedirect, false, "b01542999815f70523b9a71b307b09ca");
        }
        // Cache hit: returns the same list as the previous call without rereading cellList or
        // indexerList, so replacing either keeps the old slice until a different room id is
        // requested.
        if (curRoomId == roomId) {
            return tempNameList;
        }
        curRoomId = roomId;
        int start = 0;
        // cellList must already be set, because its size is read here even when an indexer later
        // overrides the length.
        int length = cellList.size();
        // Without an indexer entry for this room the whole flat list is copied. Example: an
        // indexer with position 3 and length 4 over 5 cells selects indices 3 to 6.
        if (indexerList != null && indexerList.get(roomId) != null) {
            RoomIndexer indexer = indexerList.get(roomId);
            start = indexer.getPosition();
            length = indexer.getLength();
        }
        // The one list instance is cleared and refilled, so a list returned earlier changes its
        // contents when another room is requested.
        if (tempNameList == null) {
            tempNameList = new ArrayList<>();
        } else {
            tempNameList.clear();
        }
        for (int index = start; index < start + length; index++) {
            // Indices outside the list are skipped instead of throwing; in the example above only
            // 3 and 4 are added, giving two cells.
            if (index >= 0 && index < cellList.size()) {
                tempNameList.add(cellList.get(index));
            }
        }
        return tempNameList;
    }

    public List<RoomGoodsCell> getCellList() {
        return cellList;
    }

    public void setCellList(List<RoomGoodsCell> cellList) {
        this.cellList = cellList;
    }

    public String getDateStr() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c77005a8c5a1f32dd6bf2ddd2d795db4", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c77005a8c5a1f32dd6bf2ddd2d795db4");
        }
        // Month and day only, unlike the full date produced by RoomGoodsCell.getDateStr.
        return DateFormatter.formatTimestamp(date, "MM-dd");
    }

    public int getYear() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "356d8e62b7b74875da90a9880e7c6cbe", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "356d8e62b7b74875da90a9880e7c6cbe")).intValue();
        }
        // Date.getYear counts years from 1900, hence the added 1900.
        return TimeUtils.getDate(date).getYear() + 1900;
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
