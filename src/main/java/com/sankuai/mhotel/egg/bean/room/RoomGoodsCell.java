/*
 * Holds one cell of a room-and-goods inventory grid: a date, a room and optionally a goods item,
 * with their sale status, stock counts, audit state and grid coordinates. A room-level cell
 * gathers its goods cells through putToList and reports their summed remaining stock through
 * getTotalLimitRemain. A goods cell can point back to its room-level cell through roomCell. copyTo
 * moves the status, stock and audit fields between two cells and leaves identity, names, date and
 * layout alone. The date helpers derive a display date, a year and a Chinese weekday label from
 * the long date field.
 */
package com.sankuai.mhotel.egg.bean.room;

import com.sankuai.mhotel.egg.bean.NoProguard;
import com.sankuai.mhotel.egg.utils.DateUtils2;
import com.sankuai.mhotel.egg.utils.DateUtils3;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@NoProguard
public class RoomGoodsCell implements Serializable {
    /**
     * The int codes overlap: 1 is OPEN, GOODS_INVENTORY_CLOSE and LIMIT, and 2 is UNLIMITED and
     * GOODS_INVENTORY_NULL, so a stored number only means something together with the field it
     * sits in.
     */
    public static final int OPEN = 1;
    public static final int CLOSE = 0;
    public static final int GOODS_INVENTORY_CLOSE = 1;
    public static final int UNLIMITED = 2;//2-不设置库存
    public static final int LIMIT = 1;//1-设置库存
    public static final int GOODS_INVENTORY_NULL = 2;
    public static final int ROOM_INVENTORY_CLOSE = 3;
    public static final int ROOM_INVENTORY_NULL = 4;

    public static final int UNUSABLE_WEEK = 5; //日历模式不可用的情况

    public static final int BEYOND_THIRD_CONFIRM_TIME_ROOM = 6;//超过三级下单锁定时间
    public static final int BEYOND_RESERVED_RETAIN_TIME_ROOM = 7;//超过预留保有时间
    public static final int EARLIER_RESERVED_TIME = 8;//比预留保有时间更早
    public static final int LATER_RESERVED_TIME = 9;//比三级下单锁定时间更晚

    public static final int GOOD_FULL_CAUSE_ROOM_FULL = 10;//售卖规则中的其他房型售满
    public static final int ROOM_FULL_CAUSE_GOOD_FULL = 11;//房型售满导致
    public static final int BEYOND_THIRD_CONFIRM_TIME_GOOD = 12;//商品超过三级下单锁定时间
    public static final int BEYOND_RESERVED_RETAIN_TIME_GOOD = 13;//商品超过预留保有时间


    private int position;
    private int row;
    private int column;
    private int roomStatus;
    private int availableCnt;
    private int occupiedCnt;
    private long containerId;
    //对应商品的Id
    private long goodsId;
    //超手，超手上显示的方式，0-不显示超手菜单及使用方，1-显示超手菜单及使用方，2-仅显示使用方
    private int chaoshouSwitch;
    //是否虚拟单元格
    private boolean ifFake;
    //是否要拦截事件
    private boolean isEditableCell;
    private String roomName;
    private long date;
    private String goodsName;
    /**
     * Remaining stock for this cell; getTotalLimitRemain sums this field across the goods cells in
     * allProducts.
     */
    private int limitRemain;
    private int invSwitch;//库存开关

    private int limitType;//2-不设置库存,1-设置库存
    private int fullRoomCode;
    //无房的场景，售满的原因，用于提示不能编辑的原因。
    private String fullRoomDesc;

    private long roomId;



    //审核标志位 0未审核 1审核中 2审核成功 3审核失败
    private int auditStatus;
    private boolean auditShow;
    private int auditId;


    /**
     * Goods cells gathered under this cell; it stays null until the first putToList, so
     * getAllProducts can return null.
     */
    private List<RoomGoodsCell> allProducts;
    private RoomGoodsCell roomCell;//对应的房型状态

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public long getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(long goodsId) {
        this.goodsId = goodsId;
    }

    public int getRoomStatus() {
        return roomStatus;
    }

    public void setRoomStatus(int roomStatus) {
        this.roomStatus = roomStatus;
    }

    public int getAvailableCnt() {
        return availableCnt;
    }

    public void setAvailableCnt(int availableCnt) {
        this.availableCnt = availableCnt;
    }

    public int getOccupiedCnt() {
        return occupiedCnt;
    }

    public void setOccupiedCnt(int occupiedCnt) {
        this.occupiedCnt = occupiedCnt;
    }

    public long getContainerId() {
        return containerId;
    }

    public void setContainerId(long containerId) {
        this.containerId = containerId;
    }

    public int getChaoshouSwitch() {
        return chaoshouSwitch;
    }

    public void setChaoshouSwitch(int chaoshouSwitch) {
        this.chaoshouSwitch = chaoshouSwitch;
    }

    public boolean isIfFake() {
        return ifFake;
    }

    public void setIfFake(boolean ifFake) {
        this.ifFake = ifFake;
    }

    public boolean isEditableCell() {
        return isEditableCell;
    }

    public void setEditableCell(boolean editableCell) {
        isEditableCell = editableCell;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    /**
     * Passes the stored date and the pattern yyyy-MM-dd to DateUtils2; RoomGoodsCompat formats its
     * own date with MM-dd instead.
     */
    public String getDateStr() {
        return DateUtils2.format(this.date, "yyyy-MM-dd");
    }

    public int getYear() {
        // Date.getYear counts years from 1900, so 1900 is added back; a value of 124 becomes 2024.
        Date cd = DateUtils3.toDate(this.date);
        return cd.getYear() + 1900;
    }

    public int getLimitRemain() {
        return limitRemain;
    }

    public void setLimitRemain(int limitRemain) {
        this.limitRemain = limitRemain;
    }

    public int getInvSwitch() {
        return invSwitch;
    }

    public void setInvSwitch(int invSwitch) {
        this.invSwitch = invSwitch;
    }

    public int getAuditStatus() {
        return auditStatus;
    }

    public void setAuditStatus(int auditStatus) {
        this.auditStatus = auditStatus;
    }

    public boolean isAuditShow() {
        return auditShow;
    }

    public void setAuditShow(boolean auditShow) {
        this.auditShow = auditShow;
    }

    public int getAuditId() {
        return auditId;
    }

    public void setAuditId(int auditId) {
        this.auditId = auditId;
    }

    public int getFullRoomCode() {
        return fullRoomCode;
    }

    public void setFullRoomCode(int fullRoomCode) {
        this.fullRoomCode = fullRoomCode;
    }

    public int getLimitType() {
        return limitType;
    }

    public void setLimitType(int limitType) {
        this.limitType = limitType;
    }

    public String getFullRoomDesc() {
        return fullRoomDesc;
    }

    public void setFullRoomDesc(String fullRoomDesc) {
        this.fullRoomDesc = fullRoomDesc;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getRow() {
        return row;
    }

    public void setRow(int row) {
        this.row = row;
    }

    public int getColumn() {
        return column;
    }

    public void setColumn(int column) {
        this.column = column;
    }

    public String getWeekday() {
        Calendar calendar = DateUtils3.toCalendar(this.date);
        // Calendar reports Sunday as 1 through Saturday as 7, so the final else branch catches
        // only Sunday.
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);

        if (Calendar.MONDAY == dayOfWeek) {
            return "周一";
        } else if (Calendar.TUESDAY == dayOfWeek) {
            return "周二";
        } else if (Calendar.WEDNESDAY == dayOfWeek) {
            return "周三";
        } else if (Calendar.THURSDAY == dayOfWeek) {
            return "周四";
        } else if (Calendar.FRIDAY == dayOfWeek) {
            return "周五";
        } else if (Calendar.SATURDAY == dayOfWeek) {
            return "周六";
        } else {
            return "周日";
        }
    }

    /**
     * 把商品放到list里
     */
    public void putToList(RoomGoodsCell cell) {
        // The list is created on first use; the same cell can be added more than once and then
        // counts twice in getTotalLimitRemain.
        if (allProducts == null) {
            allProducts = new ArrayList<RoomGoodsCell>();
        }

        allProducts.add(cell);
    }

    /**
     * 剩余房型库存
     */
    public int getTotalLimitRemain() {
        // -1 marks a cell that never received goods, as opposed to 0, which means goods exist but
        // none of them matched.
        if (allProducts == null) {
            return -1;
        }
        int totalRemain = 0;

        // Only goods whose roomStatus equals GOODS_INVENTORY_CLOSE (value 1) add their
        // limitRemain; for goods with statuses 1, 1, 2 and remains 3, 5, 7 the total is 3 + 5 = 8.
        for (RoomGoodsCell cell : allProducts) {
            if (cell.getRoomStatus() == GOODS_INVENTORY_CLOSE) {
                totalRemain += cell.getLimitRemain();
            }
        }

        return totalRemain;
    }

    public RoomGoodsCell getRoomCell() {
        return roomCell;
    }

    public void setRoomCell(RoomGoodsCell roomCell) {
        this.roomCell = roomCell;
    }

    /**
     * Copies the status, stock, audit and full-room fields from source onto target; ids, names,
     * date, grid position, chaoshouSwitch, the editable flag, auditId, allProducts and roomCell
     * keep their values on target. Both arguments must be non-null, otherwise the first getter or
     * setter call throws NullPointerException.
     */
    public static void copyTo (RoomGoodsCell source, RoomGoodsCell target) {
        target.setRoomStatus(source.getRoomStatus());
        target.setAvailableCnt(source.getAvailableCnt());
        target.setOccupiedCnt(source.getOccupiedCnt());
        target.setIfFake(source.isIfFake());
        target.setLimitRemain(source.getLimitRemain());
        target.setLimitType(source.getLimitType());
        target.setFullRoomCode(source.getFullRoomCode());
        target.setFullRoomDesc(source.getFullRoomDesc());
        target.setInvSwitch(source.getInvSwitch());
        target.setAuditStatus(source.getAuditStatus());
        target.setAuditShow(source.isAuditShow());
    }

    /**
     * Returns the live list, not a copy, so changes the caller makes show up in
     * getTotalLimitRemain.
     */
    public List<RoomGoodsCell> getAllProducts() {
        return allProducts;
    }
}
